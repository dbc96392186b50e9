package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class StartTest
{
	/** The MIDlet reads /AppDef.xml, loads the plug-ins and shows the start screen with its scripts run */
	@Test
	public void startsWithTheAppDef() throws Exception
	{
		Midlet.start();
		Container home = Midlet.shown("/home.xml");
		assertEquals(88, AppState.viewX);
		assertEquals(110, AppState.viewY);
		assertEquals(5, Cache.cacheSize);
		assertEquals(1, AppState.logLevel);
		assertNotNull(AppState.currentForm.getModule("RMS"));
		assertNotNull(AppState.dataStore.scriptEngine);
		// not on MicroEmulator: these stay out
		assertNull(AppState.currentForm.getModule("CommandMenus"));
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
}
