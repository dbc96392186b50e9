package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The main full-screen canvas. Its thread opens the start screen (AppDef "wH") and every
 * screen that becomes current: rescales it from the design size to the view, paints it
 * and runs its scripts. It ticks the animations, gives way from a timed screen to the
 * pending one, and hands each key to the current screen.
 */
public final class Canvas2 extends Canvas implements Runnable
{
	public boolean started = false;		// the start screen was asked for
	public int state = 0;				// 1 once a screen is shown
	public int repaintMode = 0;			// set to ask the thread for a repaint
	Container shown = null;				// the screen whose scripts ran last
	private long shownAt = 0;

	public final boolean isReady()
	{
		return state == 1;
	}

	public final void refresh()
	{
		repaintMode = 0;
		repaint();
	}

	/** Paints the current screen */
	public static void drawScreen(Graphics g)
	{
		g.setColor(0xFFFFFF);
		g.fillRect(0, 0, AppState.viewWidth, AppState.viewHeight);
		if (AppState.currentScreen != null) AppState.currentScreen.paint(g);
	}

	protected final void paint(Graphics g)
	{
		drawScreen(g);
	}

	protected final void showNotify()
	{
		if (!started) {
			started = true;
			new Thread(this).start();
		}
	}

	protected final void sizeChanged(int w, int h)
	{
		if (AppState.viewWidth != 0 && (w != AppState.viewWidth || h != AppState.viewHeight)) {
			AppState.viewWidth = w;
			AppState.viewHeight = h;
			AppState.paintAll(null);
			if (AppState.currentScreen != null)
				AppState.currentScreen.updateBounds(null, AppState.designWidth, AppState.designHeight, w, h);
		}
	}

	/** Hands a key to the current screen: game actions UP 1, LEFT 2, RIGHT 5, DOWN 6, FIRE as -158, else the key code */
	public final void keyPressed(int keyCode)
	{
		if (isReady() && AppState.currentScreen != null) {
			int action = getGameAction(keyCode);
			int key = (action == FIRE) ? -158 : (action == UP || action == LEFT || action == RIGHT || action == DOWN) ? action : keyCode;
			AppState.currentScreen.handleKey(key);
			refresh();
		}
	}

	/** Reads a screen and makes it current, keeping the one before on the stack unless it was a timed one */
	public final void open(String url)
	{
		ElementGroup screen = AppState.createScreen(url);
		if (screen instanceof Container) {
			((Container) screen).id = url;
			if (AppState.currentScreen != null && !(AppState.currentScreen instanceof TimeoutSetting))
				AppState.push(AppState.currentScreen);
			// laid out before it can be painted
			screen.updateBounds(null, AppState.designWidth, AppState.designHeight, AppState.viewWidth, AppState.viewHeight);
			AppState.currentScreen = (Container) screen;
			AppState.moduleRegistry.onConfirm();
		} else {
			AppState.log(0, 12, url, true);
		}
	}

	public final void run()
	{
		AppState.viewWidth = getWidth();
		AppState.viewHeight = getHeight();
		// without a design size the screens are drawn as written
		if (AppState.designWidth == 0 || AppState.designHeight == 0) {
			AppState.designWidth = AppState.viewWidth;
			AppState.designHeight = AppState.viewHeight;
		}
		open(AppState.currentUrl);
		while (AppState.canvas == this) {
			long now = System.currentTimeMillis();
			Container screen = AppState.currentScreen;
			if (screen != null && screen != shown) {
				show(screen, now);
			} else if (screen != null) {
				if (AppState.animationsEnabled) {
					screen.setStartTime(now);
					if (screen.hasAnimation()) repaintMode = 1;
				}
				if (AppState.pendingUrl != null && (!(screen instanceof TimeoutSetting) ||
						now - shownAt >= ((TimeoutSetting) screen).timeout)) {
					String url = AppState.pendingUrl;
					AppState.pendingUrl = null;
					open(url);
				}
			}
			if (repaintMode != 0) refresh();
			try {
				Thread.sleep(40);
			} catch (InterruptedException e) {
			}
		}
	}

	// Rescales a screen that became current, paints it and runs its scripts
	private void show(Container screen, long now)
	{
		shownAt = now;
		screen.updateBounds(null, AppState.designWidth, AppState.designHeight, AppState.viewWidth, AppState.viewHeight);
		refresh();
		state = 1;
		ScriptEngine engine = AppState.scriptBridge.scriptEngine;
		if (engine == null) {
			load(null, AppState.pendingTag);
			AppState.pendingTag = null;
			load(null, screen.alias);
		} else synchronized (engine) {		// after the script that runs now, as every script
			if (AppState.pendingTag != null) {
				engine.inApplicationScript = true;		// the application script may define public functions and globals
				load(engine, AppState.pendingTag);
				engine.inApplicationScript = false;
				AppState.pendingTag = null;
			}
			engine.resetHeap();
			load(engine, screen.alias);
		}
		String bindings = AppState.pendingBindings;
		AppState.pendingBindings = "";
		if (bindings.length() > 0) AppState.scriptBridge.runScript(bindings, false);
		// with animations off every element stands at its end
		if (!AppState.animationsEnabled) screen.setEndTime(now);
		shown = screen;
		refresh();
	}

	// Reads a script into the engine's heap, so that its functions can be called later, and runs it;
	// without an engine it is logged as every script is
	private static void load(ScriptEngine engine, String script)
	{
		if (script != null && engine == null) {
			AppState.scriptBridge.runScript(script, false);
		} else if (script != null) {
			try {
				engine.parseSource(script);
				engine.execute();
			} catch (Exception e) {
				AppState.log(0, 4, e.getMessage(), true);
			}
		}
	}
}
