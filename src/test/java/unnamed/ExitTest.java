package unnamed;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import javax.microedition.io.HttpConnection;

import org.junit.Test;

public class ExitTest
{
	/** gs.exit() shuts the engine down, closes the last HTTP connection and ends the MIDlet */
	@Test
	public void exitsFromAScript() throws Exception
	{
		HttpScreensTest.serve();	// and starts the MIDlet
		try {
			// a connection left open, as ResourceCache leaves the one it reads the "wH" copy through
			HttpConnection connection = EngineUtil.openConnection(HttpScreensTest.base + "/page.xml");
			assertNotNull(connection.getURL());
			Midlet.script("gs.exit();");
			assertNull(connection.getURL());	// closed
			assertNull(AppState.canvas);
			assertNull(AppState.currentScreen);
			assertNull(AppState.browser);
		} finally {
			HttpScreensTest.stop();
		}
	}
}
