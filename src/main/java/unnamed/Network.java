package unnamed;

import java.io.IOException;

import javax.microedition.io.HttpConnection;

/**
 * Holds the last HTTP connection that EngineUtil.openConnection opened, so that
 * AppState.shutdown can close it.
 */
public final class Network
{
	public static HttpConnection connection = null;

	public static void close()
	{
		try {
			if (connection != null) connection.close();
		} catch (IOException e) {
		}
		connection = null;
	}
}
