package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.Test;

/** The animations of an invisible group are ticked by hand at given times; the canvas ticks the visible ones */
public class AnimationsTest
{
	private static int[] xs(String name, long[] ticks)
	{
		BaseProperty element = (BaseProperty) Midlet.find(name);
		int[] xs = new int[ticks.length];
		for (int i = 0; i < ticks.length; i++) {
			element.setStartTime(ticks[i]);
			xs[i] = element.getX();
		}
		return xs;
	}

	private static String string(int[] values)
	{
		StringBuffer text = new StringBuffer();
		for (int i = 0; i < values.length; i++) text.append(values[i]).append(' ');
		return text.toString().trim();
	}

	/** Once, loop and back-and-forth modes step from the start value to the element's own */
	@Test
	public void interpolatesInEachMode() throws Exception
	{
		Midlet.open("/anim.xml");
		long[] ticks = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10};
		assertEquals("20 40 60 80 80 80 80 80 80 80", string(xs("once", ticks)));
		assertEquals("20 40 60 80 20 40 60 80 20 40", string(xs("loop", ticks)));
		assertEquals("20 40 60 80 60 40 20 0 20 40", string(xs("swing", ticks)));
		BaseProperty swing = (BaseProperty) Midlet.find("swing");
		assertEquals(50, swing.getAlpha());
		assertEquals(10, swing.getY());
		// held 100 ms, then a step every 50 ms
		assertEquals("0 0 0 20 20 40", string(xs("held", new long[] {1000, 1050, 1100, 1150, 1160, 1210})));
	}

	private static String out()
	{
		return ((Element) Midlet.find("out")).getText();
	}

	/** A screen's animations stand at the steps its markup set; after gs.back() its animations and timers start again */
	@Test
	public void restartsTheClocksOfAScreen() throws Exception
	{
		Midlet.open("/clock.xml");
		final BaseProperty mover = (BaseProperty) Midlet.find("mover");
		Midlet.waitFor(new Midlet.Condition() { public boolean holds() { return mover.getX() == 80 && out().equals("T"); } });
		assertEquals(new Integer(1), ((BaseProperty) Midlet.find("held")).getProperty("ZO"));
		Midlet.open("/home.xml");
		Midlet.script("gs.back();");
		Midlet.shown("/clock.xml");
		assertTrue(mover.getX() < 80);
		Midlet.waitFor(new Midlet.Condition() { public boolean holds() { return mover.getX() == 80 && out().equals("TT"); } });
	}

	/** With animations off (AppDef sf="false") every element of a screen stands at its own position and opacity */
	@Test
	public void standsAtTheEndWithAnimationsOff() throws Exception
	{
		AppState.animationsEnabled = false;
		try {
			Midlet.open("/clock.xml");
			BaseProperty mover = (BaseProperty) Midlet.find("mover");
			assertEquals(80, mover.getX());
			assertEquals(100, mover.getAlpha());
		} finally {
			AppState.animationsEnabled = true;
		}
	}

	/** A sprite draws the frame of its step */
	@Test
	public void stepsThroughFrames() throws Exception
	{
		Midlet.open("/anim.xml");
		ScaledSprite sprite = (ScaledSprite) Midlet.find("sprite");
		sprite.visible = true;
		int[] colours = new int[4];
		for (int i = 0; i < 4; i++) {
			Image image = Image.createImage(AppState.viewWidth, AppState.viewHeight);
			sprite.paint(image.getGraphics());
			int[] pixel = new int[1];
			image.getRGB(pixel, 0, 1, 30, 90, 1, 1);
			colours[i] = pixel[0] & 0xFFFFFF;
			sprite.setStartTime(i + 1);
		}
		assertEquals("ff0000 ff00 ff ff", Integer.toHexString(colours[0]) + " " + Integer.toHexString(colours[1]) + " "
			+ Integer.toHexString(colours[2]) + " " + Integer.toHexString(colours[3]));
	}

	/** A timer runs its script when its time is up; a timed screen gives way to the pending one */
	@Test
	public void runsTimers() throws Exception
	{
		Midlet.open("/anim.xml");
		Midlet.waitFor(new Midlet.Condition() { public boolean holds() { return "time is up".equals(out()); } });
		Midlet.shows(0x00cc00, 62, 92);	// drawn with no key pressed
		AppState.pendingUrl = "/home.xml";
		Midlet.open("/timed.xml");
		long shown = System.currentTimeMillis();
		assertEquals("/timed.xml", AppState.currentScreen.id);
		Midlet.shown("/home.xml");
		assertTrue(System.currentTimeMillis() - shown >= 250);
		Midlet.script("gs.back();");
		assertEquals("/anim.xml", AppState.currentScreen.id);
	}
}
