package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.microemu.app.Headless;
import org.microemu.device.DeviceFactory;
import org.microemu.device.j2se.J2SEDeviceDisplay;

/**
 * Starts the MIDlet once in MicroEmulator's headless runner, with the test AppDef.xml,
 * and drives it as a user does: keys to the canvas, screens opened by address.
 */
final class Midlet
{
	// MicroEmulator's default device: game action keys
	static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5;

	static synchronized void start() throws Exception
	{
		if (AppState.canvas == null) {
			Thread runner = new Thread(new Runnable() {
				public void run() {
					Headless.main(new String[] {"--usesystemclassloader", "net.talneza.engine.app.Browser"});
				}
			});
			runner.setDaemon(true);
			runner.start();
			waitFor(new Condition() { public boolean holds() { return AppState.canvas != null && AppState.canvas.isReady()
				&& AppState.display.getCurrent() == AppState.canvas; } });
		}
	}

	/** Opens a screen as gs.open does and waits until its scripts ran */
	static Container open(String url) throws Exception
	{
		start();
		AppState.scriptBridge.runScript("gs.open('" + url + "');", true);
		return shown(url);
	}

	/** Waits until the screen of that address is current and its scripts ran */
	static Container shown(final String url) throws Exception
	{
		waitFor(new Condition() { public boolean holds() {
			return AppState.currentScreen != null && url.equals(AppState.currentScreen.id)
				&& AppState.canvas.shown == AppState.currentScreen;
		} });
		return AppState.currentScreen;
	}

	/** Presses the keys on the display's event thread, as the phone delivers them, and waits until they were handled */
	static void keys(final int[] codes) throws Exception
	{
		final boolean[] done = new boolean[1];
		AppState.display.callSerially(new Runnable() { public void run() {
			try {
				for (int i = 0; i < codes.length; i++) AppState.canvas.keyPressed(codes[i]);
			} finally {
				done[0] = true;
			}
		} });
		waitFor(new Condition() { public boolean holds() { return done[0]; } });
	}

	static Object find(String name)
	{
		return AppState.currentScreen.findChild(name);
	}

	/** Runs a script as the engine does and waits until it ran */
	static void script(String text) throws Exception
	{
		AppState.scriptBridge.runScript(text, false);
	}

	/** The colour of a pixel of the phone's display as it was last painted, at a point in design units */
	static int pixel(int x, int y)
	{
		int[] rgb = new int[1];
		((J2SEDeviceDisplay) DeviceFactory.getDevice().getDeviceDisplay()).getDisplayImage()
			.getRGB(rgb, 0, 1, x * AppState.viewWidth / AppState.designWidth, y * AppState.viewHeight / AppState.designHeight, 1, 1);
		return rgb[0] & 0xFFFFFF;
	}

	/** Waits until the display shows that colour at a point in design units */
	static void shows(final int colour, final int x, final int y) throws Exception
	{
		waitFor(new Condition() { public boolean holds() { return pixel(x, y) == colour; } });
	}

	/** Presses FIRE, waits until the screen of that address is shown and painted, and gives what was logged as errors */
	static String fire(final String url)
	{
		return errors(new Runnable() { public void run() {
			try {
				keys(new int[] {FIRE});
				shown(url);
				Thread.sleep(200);	// the paints asked for are done
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		} });
	}

	/** What the engine logs to System.err while the action runs */
	static String errors(Runnable action)
	{
		PrintStream err = System.err;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setErr(new PrintStream(out, true));
		try {
			action.run();
		} finally {
			System.setErr(err);
		}
		return out.toString();
	}

	interface Condition
	{
		boolean holds();
	}

	static void waitFor(Condition condition) throws Exception
	{
		long end = System.currentTimeMillis() + 10000;
		while (!condition.holds()) {
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
			Thread.sleep(20);
		}
	}
}
