/*
 * Wires the MIDlet lifecycle to shared static state in AppState. The constructor creates the
 * display, canvas and script bridge, and startApp loads the app definition and shows the
 * full-screen canvas. The static helpers switch the display between an input form and that canvas.
 */
package net.talneza.engine.app;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

import unnamed.AppDefLoader;
import unnamed.AppState;
import unnamed.Canvas2;
import unnamed.Element;
import unnamed.InputForm;
import unnamed.ModuleRegistry;
import unnamed.ScriptBridge;
import unnamed.Settings;

public class Browser extends MIDlet {
	
	public Browser() {
		AppState.browser = this;
		AppState.display = Display.getDisplay(this);
		AppState.canvas = new Canvas2();
		AppState.scriptBridge = new ScriptBridge(new Settings());
	}
	
	public void startApp() {
		// The started flag keeps a resume after pauseApp from rebuilding the module registry and
		// reloading the definition.
		if (!AppState.canvas.started) {
			AppState.moduleRegistry = new ModuleRegistry();
			new AppDefLoader().load();
			AppState.canvas.setFullScreenMode(true);
			AppState.display.setCurrent(AppState.canvas);
		} 
	}
	
	public void pauseApp() {
	}
	
	public void destroyApp(boolean unconditional) throws MIDletStateChangeException {
		Browser.restoreCanvas();
	}
	
	public static void showScreen(Element s) {
		AppState.display.setCurrent(new InputForm(s));
	}
	
	public static void showMainCanvas() {
		AppState.canvas.setFullScreenMode(true);
		AppState.display.setCurrent(AppState.canvas);
		AppState.canvas.state = 1;
	}
	
	public static void restoreCanvas() {
		AppState.canvas.refresh();
	}
	
}
