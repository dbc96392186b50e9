package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Enumeration;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.junit.Test;

import net.talneza.engine.app.Browser;
import net.talneza.plugins.BlackBerryMenus;

/** Each plug-in of net.talneza.plugins driven through the MIDlet: its screen /plugins.xml, keys and scripts */
public class PluginsTest
{
	private static final String PLATFORM = "microedition.platform";

	private static String text(String name)
	{
		return ((Element) Midlet.find(name)).getText();
	}

	private static Object value(String expression)
	{
		return AppState.scriptBridge.evaluate(expression, false);
	}

	private static void keys(String codes) throws Exception
	{
		int[] keys = new int[codes.length()];
		for (int i = 0; i < keys.length; i++) keys[i] = codes.charAt(i);
		Midlet.keys(keys);
	}

	private static String errors(final String script)
	{
		return Midlet.errors(new Runnable() { public void run() {
			try {
				Midlet.script(script);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		} });
	}

	/** Values stored and flushed persist in the record store; read and get assign them to a property and variables; delete drops it */
	@Test
	public void rmsStoresReadsAndDeletes() throws Exception
	{
		Midlet.open("/plugins.xml");
		Midlet.script("RMS.open('db'); RMS.storeUTF('db', 'Ann'); RMS.storeInt('db', 42); RMS.storeBoolean('db', true);"
			+ "RMS.flush('db'); RMS.close('db');");
		RecordStore store = RecordStore.openRecordStore("db", false);
		assertEquals(3, store.getNumRecords());
		store.closeRecordStore();
		Midlet.script("int n = 0; boolean b = false; RMS.open('db');"
			+ "RMS.readUTF('db', 'out.Tx'); RMS.readInt('db', 'n'); RMS.readBoolean('db', 'b'); RMS.get('db');");
		assertEquals("Ann", text("out"));
		assertEquals(new Integer(42), value("n"));
		assertEquals(Boolean.TRUE, value("b"));
		// a value stored after a get is read after the ones stored before it
		Midlet.script("string s = ''; n = 0; RMS.storeUTF('db', 'Bo'); RMS.flush('db');"
			+ "RMS.readUTF('db', 'out.Tx'); RMS.readInt('db', 'n'); RMS.readBoolean('db', 'b'); RMS.readUTF('db', 's'); RMS.get('db');");
		assertEquals(new Integer(42), value("n"));
		assertEquals("Bo", value("s"));
		// a quote, backslash and line break are read back as stored
		Midlet.script("RMS.open('q'); RMS.storeUTF('q', 'O\\'Neil\\\\\\n'); RMS.flush('q'); RMS.readUTF('q', 's'); RMS.get('q'); RMS.close('q'); RMS.delete('q');");
		assertEquals("O'Neil\\\n", value("s"));
		Midlet.script("RMS.close('db'); RMS.delete('db');");
		String[] stores = RecordStore.listRecordStores();
		for (int i = 0; stores != null && i < stores.length; i++) assertFalse("db".equals(stores[i]));
	}

	/** The string methods, and the tokenizer in a script's loop */
	@Test
	public void stringUtilsMethodsAndTokenizer() throws Exception
	{
		Midlet.open("/plugins.xml");
		Midlet.script("string s = ''; StringUtils.Tokenizer('ab,c,,d', ',');\n"
			+ "while (StringUtils.hasNextToken()) {\n s = s + '[' + StringUtils.nextToken() + ']';\n}\n"
			+ "out.Tx = s + StringUtils.substring('hello', 1, 3) + StringUtils.substring('hello', 3)"
			+ " + StringUtils.um('hello', 'l') + StringUtils.um('hello', 'l', 3) + StringUtils.length('abc')"
			+ " + StringUtils.upperCase('aB') + StringUtils.lowerCase('aB') + StringUtils.trim(' x ')"
			+ " + StringUtils.toString(7) + (StringUtils.toInt('12') + 1);");
		assertEquals("[ab][c][][d]ello233ABabx713", text("out"));
	}

	/** Missing arguments and unknown methods are logged, and the script goes on */
	@Test
	public void pluginErrorsAreLogged() throws Exception
	{
		Midlet.open("/plugins.xml");
		String log = errors("StringUtils.length(); StringUtils.reverse('a'); cal.foo(); RMS.compact('db'); RMS.open(); out.Tx = 'on';");
		assertEquals("on", text("out"));
		assertTrue(log, log.indexOf("ERROR-(/plugins.xml)-2-7-StringUtils //") >= 0);
		assertTrue(log, log.indexOf("-2-7-StringUtils.reverse //") >= 0);
		assertTrue(log, log.indexOf("-2-3-cal.foo //") >= 0);
		assertTrue(log, log.indexOf("-2-7-RMS.compact //") >= 0);
		assertTrue("RMS.open() without a store name: " + log, log.indexOf("-2-7-RMS.open") >= 0);
	}

	/** Multi-tap letters and their pause, cursor moves, clear, numeric, maxchars and uppercase of a ready text field */
	@Test
	public void textFieldTakesKeys() throws Exception
	{
		Midlet.open("/plugins.xml");
		Element tf = (Element) Midlet.find("tf");
		keys("22");
		assertEquals("", tf.getText());	// not ready yet
		Midlet.script("tf.T3 = true;");
		keys("2233");
		assertEquals("be", tf.getText());
		Thread.sleep(1000);	// the multi-tap pause ends the letter
		keys("3");
		assertEquals("bed", tf.getText());
		Midlet.keys(new int[] {Midlet.LEFT, Midlet.LEFT, '4', Midlet.RIGHT, -8});
		assertEquals("bgd", tf.getText());
		Midlet.script("tf.numeric = true; tf.maxchars = 5;");
		keys("2222");
		assertEquals("bg22d", tf.getText());
		Midlet.script("tf.numeric = false; tf.uppercase = true; tf.maxchars = 3; tf.Tx = 'A';");
		keys("77723");
		assertEquals("ARA", tf.getText());
		Midlet.script("tf.Tx = 'AR';");
		keys("22");	// at maxchars a quick second tap still changes the last letter
		assertEquals("ARB", tf.getText());
	}

	/** Typed digits and letters bring suggestions from the index parts; UP/DOWN move, FIRE takes the word or its text */
	@Test
	public void dictionarySuggestsWords() throws Exception
	{
		Midlet.open("/plugins.xml");
		Item dic = (Item) Midlet.find("dic");
		Midlet.script("dic.T3 = true;");
		keys("222");
		assertEquals("c", dic.getText());
		assertTrue(dic.isActive());
		Midlet.keys(new int[] {Midlet.DOWN, Midlet.DOWN, Midlet.UP, Midlet.FIRE});
		assertEquals("cake", dic.getText());
		assertFalse(dic.isActive());
		Midlet.script("dic.drawsearch = true; dic.Tx = '';");
		keys("gu");
		Midlet.keys(new int[] {Midlet.DOWN, Midlet.FIRE});
		assertEquals("chew", dic.getText());
		assertEquals("chew", value("dic.getSearchedText()"));
		assertEquals("ran", text("out"));	// its action did not run
	}

	/** Keys move the date by day and week across months of a leap year; FIRE runs the action; year/month/day set it */
	@Test
	public void calendarMovesByKeys() throws Exception
	{
		Midlet.open("/plugins.xml");
		Midlet.keys(new int[] {Midlet.RIGHT});
		assertEquals("2024-2-28", value("cal.year + '-' + cal.month + '-' + cal.day"));	// neither ready nor active
		Midlet.script("cal.AA = true;");
		Midlet.keys(new int[] {Midlet.RIGHT});
		assertEquals("2024-2-29", value("cal.year + '-' + cal.month + '-' + cal.day"));
		Midlet.keys(new int[] {Midlet.RIGHT, Midlet.DOWN, Midlet.LEFT});
		assertEquals("2024-3-7", value("cal.year + '-' + cal.month + '-' + cal.day"));
		Midlet.keys(new int[] {Midlet.UP, Midlet.UP, Midlet.FIRE});
		assertEquals("22", text("out"));
		Midlet.script("cal.year = 2023; cal.month = 12; cal.day = 31; cal.AA = false; cal.T3 = true;");
		Midlet.keys(new int[] {Midlet.RIGHT});
		assertEquals("2024-1-1", value("cal.year + '-' + cal.month + '-' + cal.day"));
		Midlet.script("cal.day = 31; cal.month = 4;");	// a day past the month's end becomes its last
		assertEquals("2024-4-30", value("cal.year + '-' + cal.month + '-' + cal.day"));
		Midlet.script("cal.month = 2; cal.day = 29; cal.year = 2023;");
		assertEquals("2023-2-28", value("cal.year + '-' + cal.month + '-' + cal.day"));
	}

	/** The ticker's red text is drawn inside its yellow frame with the blue outline */
	@Test
	public void tickerDrawsTextInItsFrame() throws Exception
	{
		Midlet.open("/plugins.xml");
		int w = AppState.viewWidth, h = AppState.viewHeight;
		Image img = Image.createImage(w, h);
		Canvas2.drawScreen(img.getGraphics());
		int[] rgb = new int[w * h];
		img.getRGB(rgb, 0, w, 0, 0, w, h);
		int left = w, top = h, right = -1, bottom = -1, red = 0, outside = 0;
		for (int i = 0; i < rgb.length; i++) {
			int c = rgb[i] & 0xFFFFFF, x = i % w, y = i / w;
			if (c == 0xFFFF00 || c == 0x0000FF) {
				left = Math.min(left, x); right = Math.max(right, x); top = Math.min(top, y); bottom = Math.max(bottom, y);
			}
		}
		for (int i = 0; i < rgb.length; i++) {
			int x = i % w, y = i / w;
			if ((rgb[i] & 0xFFFFFF) == 0xFF0000) {
				red++;
				if (x < left || x > right || y < top || y > bottom) outside++;
			}
		}
		String frame = "frame " + left + "," + top + "-" + right + "," + bottom + ", text at " + ((Element) Midlet.find("tk")).getX() + "," + ((Element) Midlet.find("tk")).getY();
		assertTrue(frame, right > left);
		assertTrue("no text drawn: " + frame, red > 0);
		assertEquals(frame, 0, outside);
	}

	/** On a BlackBerry the items of a screen's lists become commands; a command runs its item and repaints */
	@Test
	public void blackBerryMenusMakeCommands() throws Exception
	{
		Midlet.start();
		String platform = System.getProperty(PLATFORM);
		try {
			System.setProperty(PLATFORM, "RIM Wireless Handheld");
			AppState.moduleRegistry.loadModule("net.talneza.plugins.BlackBerryMenus");
			final BlackBerryMenus menus = (BlackBerryMenus) AppState.moduleRegistry.getModule("CommandMenus");
			assertEquals(";deviceside=false;ConnectionType=mds-public", AppState.urlSuffix);
			Midlet.open("/plugin_menu.xml");
			// a list of several items keeps its first as its title
			assertEquals(3, menus.commands.size());
			assertEquals("Exit", ((Element) menus.defaultCommand).getText());
			Command load = null;
			for (Enumeration e = menus.commands.keys(); e.hasMoreElements();) {
				Command c = (Command) e.nextElement();
				if (c.getLabel().equals("Load")) load = c;
			}
			assertEquals(Command.ITEM, load.getCommandType());
			final Command command = load;
			Midlet.shows(0xff0000, 42, 22);
			String log = Midlet.errors(new Runnable() { public void run() { menus.commandAction(command, AppState.canvas); } });
			assertEquals("", log);
			assertEquals("loaded", text("out"));
			Midlet.shows(0x00ff00, 42, 22);	// gs.MP() repainted
			// a command it does not know runs the escape item; its own methods are none
			menus.commandAction(new Command("Back", Command.BACK, 0), AppState.canvas);
			assertEquals("exit", text("out"));
			assertTrue(errors("CommandMenus.show();").indexOf("-2-7-CommandMenus.show //") >= 0);
		} finally {
			System.setProperty(PLATFORM, platform);
			AppState.urlSuffix = "";
		}
	}

	/** Only on a Sony Ericsson the plug-in shows a full screen canvas */
	@Test
	public void sonyFullScreenShowsItsCanvas() throws Exception
	{
		Midlet.start();
		String platform = System.getProperty(PLATFORM);
		try {
			AppState.moduleRegistry.loadModule("net.talneza.plugins.SonyFullScreen");
			assertSame(AppState.canvas, AppState.display.getCurrent());
			System.setProperty(PLATFORM, "SonyEricssonK750/R1");
			AppState.moduleRegistry.loadModule("net.talneza.plugins.SonyFullScreen");
			Midlet.waitFor(new Midlet.Condition() { public boolean holds() {
				return AppState.display.getCurrent() instanceof FullScreenCanvas;
			} });
		} finally {
			Browser.showMainCanvas();
			System.setProperty(PLATFORM, platform);
		}
		Midlet.waitFor(new Midlet.Condition() { public boolean holds() {
			return AppState.display.getCurrent() == AppState.canvas;
		} });
	}

	/** Without ScriptMe scripts are off and logged; loading it gives an engine that runs a screen's script */
	@Test
	public void scriptMeEnablesScripts() throws Exception
	{
		Midlet.open("/plugins.xml");
		ScriptEngine engine = AppState.scriptBridge.scriptEngine;
		try {
			AppState.scriptBridge.scriptEngine = null;
			String log = errors("out.Tx = 'x';");
			assertTrue(log, log.indexOf("-2-5-out.Tx = 'x';") >= 0);
			assertEquals("ran", text("out"));
			AppState.moduleRegistry.loadModule("net.talneza.plugins.ScriptMe");
			assertNotNull(AppState.scriptBridge.scriptEngine);
			assertNotSame(engine, AppState.scriptBridge.scriptEngine);
			Midlet.open("/plugins.xml");
			assertEquals("ran", text("out"));
		} finally {
			AppState.scriptBridge.scriptEngine = engine;
		}
	}
}
