package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The engine's copy of its start resource (AppDef "wH"), read once, for the engine
 * states of AppDef "vR": in state 3 every screen is read from the copy, in state 2
 * every text of a screen is the copy's next line.
 */
public final class ResourceCache
{
	private byte[] data = null;
	private int position = 0;		// where nextLine() reads the next line

	/** The next line of the copy */
	public final String nextLine() throws IOException
	{
		read();
		int end = position;
		while (end < data.length && data[end] != '\n') end++;
		String line = new String(data, position, end - position, AppState.encoding).trim();
		position = (end < data.length) ? end + 1 : 0;
		return line;
	}

	/** A stream over the copy */
	public final InputStream openStream() throws IOException
	{
		read();
		return new ByteArrayInputStream(data);
	}

	private void read() throws IOException
	{
		if (data == null) {
			InputStream is = EngineUtil.isHttpUrl(AppState.currentUrl)
					? EngineUtil.openConnection(AppState.currentUrl).openInputStream()
					: getClass().getResourceAsStream(AppState.currentUrl);
			if (is == null) throw new IOException(AppState.currentUrl);
			try {
				data = EngineUtil.readStream(is).getBytes("ISO-8859-1");
			} finally {
				is.close();
			}
		}
	}
}
