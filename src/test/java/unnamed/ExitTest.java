package unnamed;

import static org.junit.Assert.assertNull;

import org.junit.Test;

public class ExitTest
{
	/** gs.exit() shuts the engine down and ends the MIDlet */
	@Test
	public void exitsFromAScript() throws Exception
	{
		Midlet.start();
		Midlet.script("gs.exit();");
		assertNull(AppState.canvas);
		assertNull(AppState.currentScreen);
		assertNull(AppState.browser);
	}
}
