package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CustomItem;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

public class KeysTest
{
	/** A plug-in that counts the screen changes ModuleRegistry tells its Listeners of */
	public static class Counter implements ScriptObject, Listener
	{
		static int forward, back;
		public String getTypeName() { return "counter"; }
		public Object callMethod(String method, Vector params) { return null; }
		public boolean isFinished() { return true; }
		public void onConfirm() { forward++; }
		public void onCancel() { back++; }
	}

	private static int selected(String list)
	{
		return ((SelectableList) Midlet.find(list)).selectedIndex;
	}

	private static String out()
	{
		return ((Element) Midlet.find("out")).getText();
	}

	private static void use(String list) throws Exception
	{
		Midlet.script("grid.T3 = false; vlist.T3 = false; menu.T3 = false; tabs.T3 = false; " + list + ".T3 = true;");
	}

	/** A grid list moves by row and column, edges stay; select runs the selected item; a disabled item gets no key */
	@Test
	public void movesInAGrid() throws Exception
	{
		Midlet.open("/keys.xml");
		use("grid");
		Midlet.keys(new int[] {Midlet.RIGHT, Midlet.RIGHT});
		assertEquals(1, selected("grid"));
		Midlet.keys(new int[] {Midlet.DOWN, Midlet.DOWN, Midlet.FIRE});
		assertEquals(3, selected("grid"));
		assertEquals("grid3", out());
		Midlet.keys(new int[] {Midlet.LEFT, Midlet.FIRE});
		assertEquals(2, selected("grid"));
		assertEquals("grid3", out());
		// the item with a toggle image toggles
		Midlet.keys(new int[] {Midlet.UP, Midlet.RIGHT, Midlet.FIRE});
		assertEquals(Boolean.TRUE, ((Storage) Midlet.find("g1")).getProperty("Bb"));
		assertEquals("grid1", out());
	}

	/** A vertical list scrolls to show the next item; the bar and the link follow; a letter jumps; values are read */
	@Test
	public void scrollsAList() throws Exception
	{
		Midlet.open("/keys.xml");
		use("vlist");
		BaseProperty first = (BaseProperty) Midlet.find("v0");
		Midlet.keys(new int[] {Midlet.UP, Midlet.DOWN});
		assertEquals(1, selected("vlist"));
		assertEquals(0, first.getY());
		Midlet.keys(new int[] {Midlet.DOWN, Midlet.DOWN});
		assertEquals(3, selected("vlist"));
		assertEquals(-36, first.getY());
		assertEquals("Delta", ((Element) Midlet.find("link")).getLabelText());
		Canvas2.drawScreen(Image.createImage(AppState.viewWidth, AppState.viewHeight).getGraphics());
		assertTrue(((ScrollContainer) Midlet.find("bar")).thumb.getY() > 0);
		Midlet.keys(new int[] {'b'});
		assertEquals(1, selected("vlist"));
		Storage list = (Storage) Midlet.find("vlist");
		assertEquals("2", list.callMethod("i9", null));
		assertEquals("Bravo", list.callMethod("g2", null));
		// an active item takes every key until it lets go
		Midlet.script("v1.AA = true;");
		Midlet.keys(new int[] {Midlet.DOWN});
		assertEquals(1, selected("vlist"));
		Midlet.script("v1.AA = false;");
		Midlet.keys(new int[] {Midlet.DOWN});
		assertEquals(2, selected("vlist"));
		// rolled back, every move rolls the list
		Midlet.script("vlist.rb = true; vlist.eO = 0;");
		int top = first.getY();
		Midlet.keys(new int[] {Midlet.DOWN});
		assertEquals(1, selected("vlist"));
		assertTrue(first.getY() < top);
	}

	/** An active menu takes the keys; its item opens a sub-menu, LEFT closes it back to its parent */
	@Test
	public void opensAndClosesMenus() throws Exception
	{
		Midlet.open("/keys.xml");
		use("menu");
		Midlet.script("menu.AA = true;");
		Menu menu = (Menu) Midlet.find("menu");
		Menu sub = (Menu) Midlet.find("sub");
		assertEquals(menu, sub.parent);
		Midlet.keys(new int[] {Midlet.FIRE});
		assertTrue(sub.visible);
		Midlet.keys(new int[] {Midlet.FIRE});
		assertEquals("sub", out());
		Midlet.keys(new int[] {Midlet.LEFT});
		assertFalse(sub.visible);
		assertTrue(menu.isActive());
	}

	/** Tabs show the page of the selected tab */
	@Test
	public void switchesTabs() throws Exception
	{
		Midlet.open("/keys.xml");
		use("tabs");
		Midlet.keys(new int[] {Midlet.RIGHT});
		assertEquals(1, selected("tabs"));
		Canvas2.drawScreen(Image.createImage(AppState.viewWidth, AppState.viewHeight).getGraphics());
		assertFalse(((ElementGroup) Midlet.find("p0")).visible);
		assertTrue(((ElementGroup) Midlet.find("p1")).visible);
	}

	/** Screens open on the stack and close back; the plug-ins hear of each change */
	@Test
	public void keepsTheScreenStack() throws Exception
	{
		Midlet.start();
		AppState.moduleRegistry.loadModule("unnamed.KeysTest$Counter");
		Midlet.open("/keys.xml");
		Midlet.script("gs.clear();");
		int forward = Counter.forward, back = Counter.back;
		Midlet.open("/scripts.xml");
		assertEquals(forward + 1, Counter.forward);
		assertEquals(Boolean.TRUE, AppState.scriptBridge.evaluate("gs.find('/keys.xml')", false));
		Midlet.script("gs.back();");
		Midlet.shown("/keys.xml");
		assertEquals(back + 1, Counter.back);
		assertFalse(AppState.hasStackEntries());
		Midlet.open("/scripts.xml");
		Midlet.script("gs.remove('keys'); gs.back();");
		assertEquals("/scripts.xml", AppState.currentScreen.id);
		Midlet.open("/keys.xml");
		Midlet.script("gs.drop();");
		assertFalse(AppState.hasStackEntries());
	}

	/** FIRE on an item that opens a screen with a scroll bar: the screen is laid out before it is painted */
	@Test
	public void paintsAnOpenedScreenLaidOut() throws Exception
	{
		Midlet.open("/open.xml");
		assertEquals("", Midlet.fire("/list.xml"));
	}

	/** Editing an element's text: Clear deletes the last character, Ok stores it and returns to the canvas */
	@Test
	public void editsAText() throws Exception
	{
		Midlet.open("/keys.xml");
		Midlet.script("gs.edit('note');");
		Midlet.waitFor(new Midlet.Condition() { public boolean holds() { return AppState.display.getCurrent() instanceof InputForm; } });
		InputForm form = (InputForm) AppState.display.getCurrent();
		assertTrue(form.get(1) instanceof CustomItem);
		((TextField) form.get(0)).setString("hello");
		form.commandAction(command(form, "clearCommand"), form);
		assertEquals("hell", ((TextField) form.get(0)).getString());
		form.commandAction(command(form, "okCommand"), form);
		assertEquals("hell", ((Element) Midlet.find("note")).getText());
		Midlet.waitFor(new Midlet.Condition() { public boolean holds() { return AppState.display.getCurrent() == AppState.canvas; } });
	}

	private static Command command(InputForm form, String name) throws Exception
	{
		Field field = InputForm.class.getDeclaredField(name);
		field.setAccessible(true);
		return (Command) field.get(form);
	}

}
