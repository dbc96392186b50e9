package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.Test;

public class ScreensTest
{
	private static int[] draw()
	{
		Image image = Image.createImage(AppState.viewWidth, AppState.viewHeight);
		Canvas2.drawScreen(image.getGraphics());
		int[] pixels = new int[AppState.viewWidth * AppState.viewHeight];
		image.getRGB(pixels, 0, AppState.viewWidth, 0, 0, AppState.viewWidth, AppState.viewHeight);
		return pixels;
	}

	private static int at(int[] pixels, int x, int y)
	{
		return pixels[y * AppState.viewWidth + x] & 0xFFFFFF;
	}

	/** Every tag builds its element with the properties of the markup; an unknown tag is logged */
	@Test
	public void buildsTheTree() throws Exception
	{
		Midlet.start();
		String errors = Midlet.errors(new Runnable() { public void run() {
			try { Midlet.open("/screens.xml"); } catch (Exception e) { throw new RuntimeException(e); }
		} });
		assertTrue(errors, errors.indexOf("-2-23-Unknown") >= 0);
		Container screen = AppState.currentScreen;
		assertEquals("screens", screen.name);
		String[] names = {"tiles", "box", "arc", "line", "tri", "text", "bitmap", "image", "sprite", "widget", "menu", "bar", "link", "bar2"};
		Class[] kinds = {TiledBackground.class, RoundRectElement.class, ArcShape.class, LineShape.class, TriangleShape.class,
			Element.class, Element.class, ImageItem.class, ScaledSprite.class, LayeredWidget.class, CursorList.class,
			ScrollContainer.class, PropertyLink.class, RepeatedImageBar.class};
		assertEquals(names.length, screen.size());
		for (int i = 0; i < names.length; i++) assertEquals(names[i], kinds[i], screen.elementAt(i).getClass());
		Storage text = (Storage) Midlet.find("text");
		assertEquals("Hello", text.getProperty("Tx"));
		assertEquals("PJ|Xe", text.getProperty("Fs"));
		assertEquals("mS", text.getProperty("Fz"));
		assertEquals("ZR", ((Storage) Midlet.find("bitmap")).getProperty("Ff"));
		assertEquals("bg|rk", ((Storage) Midlet.find("widget")).getProperty("Ah"));
		assertEquals("ff00", ((Storage) Midlet.find("box")).getProperty("MD"));
		assertEquals("/red.png", ((Storage) Midlet.find("widget")).getProperty("u0.vE"));
		assertEquals("menu", ((Storage) Midlet.find("bar")).getProperty("QH"));
		assertEquals("First", ((Element) Midlet.find("link")).getLabelText());
		assertEquals(new Integer(3), ((Storage) Midlet.find("menu")).callMethod("Du", null));
		// a Si group stands as a screen's root too
		assertTrue(Midlet.open("/group2.xml") instanceof Group2);
		assertEquals("inside", ((Element) Midlet.find("inside")).getText());
	}

	/** The screen is rescaled from the AppDef's 88x110 design size to the 176x220 canvas */
	@Test
	public void rescalesToTheView() throws Exception
	{
		Midlet.open("/screens.xml");
		BaseProperty box = (BaseProperty) Midlet.find("box");
		assertEquals(10, box.getX());
		assertEquals(10, box.getY());
		assertEquals(40, box.getWidth());
		assertEquals(20, box.getHeight());
		assertEquals(new Integer(140), ((Storage) Midlet.find("tri")).getProperty("aW"));
		assertEquals(new Integer(30), ((Storage) Midlet.find("tri")).getProperty("cX"));
		// a tiled background keeps its tile's size (layout flags x0|fK)
		assertEquals(8, ((BaseProperty) Midlet.find("tiles")).getWidth());
		// the sprite's strip of three frames, one frame wide
		assertEquals(32, ((BaseProperty) Midlet.find("sprite")).getWidth());
		// the list's visible area
		assertEquals(100, ((Component) Midlet.find("menu")).bounds.getX());
		// an item's images scale with it
		assertEquals(new Integer(32), ((Storage) Midlet.find("widget")).getProperty("u0.Wv"));
	}

	/** Each element is drawn where and how its attributes say */
	@Test
	public void drawsTheElements() throws Exception
	{
		Midlet.open("/screens.xml");
		int[] pixels = draw();
		assertEquals(0x00FF00, at(pixels, 25, 20));			// the round rectangle's fill
		assertEquals(0x000000, at(pixels, 25, 10));			// and its outline
		assertEquals(0x0000FF, at(pixels, 70, 12));			// the arc's upper half
		assertEquals(0xFF00FF, at(pixels, 123, 20));			// the triangle
		assertEquals(0xFF0000, at(pixels, 100, 20));			// the line
		assertEquals(0xFF0000, at(pixels, 82, 70));			// the widget's main image, anchored at its vertical centre
		int tint = at(pixels, 12, 66);						// the image at 50% over the tiles
		assertTrue(Integer.toHexString(tint), tint == 0x7F0000 || tint == 0x800000 || tint == 0xFF7F00 || tint == 0xFF8000 || tint == 0xFF7F7F);
		boolean blue = false, red = false;
		for (int x = 60; x < 116; x++) for (int y = 40; y < 52; y++) blue |= at(pixels, x, y) == 0x0000FF;
		for (int x = 10; x < 50; x++) for (int y = 40; y < 52; y++) red |= at(pixels, x, y) == 0xFF0000;
		assertTrue("bitmap text in its colour", blue);
		assertTrue("system font text in its colour", red);
	}

	/** A film strip without Bj is as wide as its image; a dictionary index may end in a line without its pair */
	@Test
	public void buildsUnfinishedParts() throws Exception
	{
		Midlet.start();
		String errors = Midlet.errors(new Runnable() { public void run() {
			try {
				Midlet.open("/parts.xml");
				Midlet.script("out.Tx = string(strip.Wv);");
			} catch (Exception e) { throw new RuntimeException(e); }
		} });
		assertEquals("", errors);
		assertEquals("96", ((Element) Midlet.find("out")).getText());
		assertTrue(Midlet.find("dic") instanceof Item);
	}
}
