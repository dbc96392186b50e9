package unnamed;

import java.util.Vector;

import net.talneza.engine.app.Browser;

/**
 * The "gs" module: script functions that reach the screen stack and the start.
 *   gs.open(url)     opens a screen, keeping the current one on the stack
 *   gs.back()        goes back to the screen before
 *   gs.drop()        forgets the screen before
 *   gs.remove(name)  forgets a screen on the stack by its address or name
 *   gs.find(name)    true when a screen of that address is on the stack
 *   gs.clear()       forgets every screen on the stack
 *   gs.edit(name)    edits the text of an element in a text box
 *   gs.exit()        ends the application
 *   gs.MP()          repaints the screen after a menu command ran
 */
public final class Input implements ScriptObject
{
	private static Input instance = null;

	public static Input getInstance()
	{
		if (instance == null) instance = new Input();
		return instance;
	}

	public static void reset()
	{
		instance = null;
	}

	public final String getTypeName()
	{
		return "gs";
	}

	public final boolean isFinished()
	{
		return true;
	}

	public final Object callMethod(String method, Vector params)
	{
		Object result = null;
		String arg = (params != null && params.size() > 0) ? String.valueOf(params.firstElement()) : null;
		if (method.equals("open") && arg != null) {
			AppState.canvas.open(arg);
		} else if (method.equals("back")) {
			if (AppState.hasStackEntries()) {
				AppState.currentScreen = AppState.pop();
				AppState.currentScreen.resetClock();	// its animations and timers start again
				AppState.moduleRegistry.onCancel();
			}
		} else if (method.equals("drop")) {
			if (AppState.hasStackEntries()) AppState.removeTop();
		} else if (method.equals("remove") && arg != null) {
			AppState.removeByName(arg);
		} else if (method.equals("find") && arg != null) {
			result = new Boolean(AppState.findByName(arg) != null);
		} else if (method.equals("clear")) {
			AppState.clearStack();
		} else if (method.equals("edit") && arg != null && AppState.currentScreen.findChild(arg) instanceof Element) {
			Browser.showScreen((Element) AppState.currentScreen.findChild(arg));
		} else if (method.equals("exit")) {
			AppState.shutdown();
		} else if (method.equals("MP")) {
			AppState.canvas.refresh();
		} else {
			AppState.log(2, 7, getTypeName() + '.' + method, true);
		}
		return result;
	}
}
