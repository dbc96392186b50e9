package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.Test;

public class StartTest
{
	/** The MIDlet reads /AppDef.xml, loads the plug-ins and shows the start screen with its scripts run */
	@Test
	public void startsWithTheAppDef() throws Exception
	{
		Midlet.start();
		Container home = Midlet.shown("/home.xml");
		assertEquals(88, AppState.designWidth);
		assertEquals(110, AppState.designHeight);
		assertEquals(5, Cache.cacheSize);
		assertEquals(1, AppState.logLevel);
		assertNotNull(AppState.moduleRegistry.getModule("RMS"));
		assertNotNull(AppState.scriptBridge.scriptEngine);
		// not on MicroEmulator: these stay out
		assertNull(AppState.moduleRegistry.getModule("CommandMenus"));
		assertEquals("home", home.name);
		assertEquals("Welcome", ((Element) Midlet.find("title")).getText());
		// a binding that calls the application script's public function with its global
		assertEquals("2", ((Element) Midlet.find("count")).getText());
	}

	/** Log lines up to the AppDef's level go to System.out, errors always, to System.err */
	@Test
	public void logsByLevel() throws Exception
	{
		Midlet.start();
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		String errors;
		try {
			errors = Midlet.errors(new Runnable() { public void run() {
				AppState.log(3, 9, "quiet", false);
				AppState.log(1, 9, "told", false);
				AppState.log(3, 23, "loud", true);
			} });
		} finally {
			System.setOut(out);
		}
		assertTrue(errors, errors.indexOf("ERROR-(/home.xml)-3-23-loud") >= 0);
		assertTrue(printed.toString(), printed.toString().indexOf("(/home.xml)-1-9-told") >= 0);
		assertTrue(printed.toString(), printed.toString().indexOf("quiet") < 0);
	}

	/** Started with an AppDef that has no ry table, a bitmap-font text logs the missing table and the screen draws on */
	@Test
	public void startsWithoutAFontTable() throws Exception
	{
		File log = new File("target/nofont.log");
		Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-Djava.awt.headless=true", "-cp",
			"target/test-classes/nofont_app" + File.pathSeparator + System.getProperty("java.class.path"),
			"org.microemu.app.Headless", "--usesystemclassloader", "net.talneza.engine.app.Browser")
			.redirectErrorStream(true).redirectOutput(log).start();
		String seen = "";
		try {	// until the screen's timer ends the MIDlet
			for (long stop = System.currentTimeMillis() + 20000; seen.indexOf("notifyDestroyed") < 0 && System.currentTimeMillis() < stop; Thread.sleep(100))
				seen = new String(Files.readAllBytes(log.toPath()), "UTF-8");
		} finally {
			p.destroy();
		}
		int end = seen.indexOf("notifyDestroyed");
		assertTrue(seen, end > seen.indexOf("ERROR-(/nofont.xml)-0-17-Bitmap") && seen.lastIndexOf("Exception", end) < 0);
	}
}
