/*
 * Looks up text in resource files that are split into numbered group files. An index resource
 * lists key ranges, and range i names the group formed by appending _ and i to the index name.
 * load must run first to fill table; lookup then returns the value stored for an exact key, and
 * findByPrefix lists up to 15 keys starting with a prefix. Every file is read as UTF-8 from the
 * classpath, with each line's key and value split by the separator.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

public final class ResourceTable
{
	/// <summary>Character used for separator</summary>
	public static char separator = '#';
	/**
	 * Rows of [first key, last key] in index order; the keys of row i live in group file
	 * resourceBase_i.
	 */
	public String[][] table;

	/**
	 * Name the index was loaded from, and the prefix of every group file name.
	 */
	public String resourceBase = null;

	/**
	 * Each separator or line break ends an entry, and consecutive entries pair up as a row's first
	 * and last key. Example: a#f, a newline, then g#m gives rows [a,f] and [g,m]; an unpaired last
	 * entry is dropped by the halving. Read errors are printed, and table is left as it was.
	 */
	public final void load(String fileName)
	{
		try
		{
			resourceBase = fileName;

			// Loaded table entries
			Vector tableEntries = new Vector(50, 10);

			// Line buffer
			StringBuffer line = new StringBuffer(7);

			InputStream in = getClass().getResourceAsStream(fileName);
			// Read character
			int c;

			// Create stream reader
			InputStreamReader reader = new InputStreamReader(in, "UTF-8");

			while((c = reader.read()) > -1)
			{
				if(c == '\n' || c == separator)
				{
					tableEntries.addElement(line.toString());
					line.setLength(0);				
				}
				else
				{
					line.append((char)c);
				}
			}

			// Close stream
			reader.close();

			// Keeps the final entry when the file does not end with a line break.
			if(line.length() > 0)
			{
				tableEntries.addElement(line.toString());
			}

			// Define table dimension: a row per first#last pair; a last entry without its pair is left out
			table = new String[tableEntries.size()/2][2];

			for(int i = 0; i < table.length * 2; i++)
			{
				// (i+2)%2 equals i%2, so entries alternate between the first and last column.
				table[i/2][(i+2)%2] = (String)tableEntries.elementAt(i);
			}
		}
		catch(IOException ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * Reads the groups whose range can hold keys with the prefix, ignoring case. The prefix is
	 * compared with the first key cut to the prefix length and with the whole last key. Example:
	 * prefix ca against [bat, cow] gives ba <= ca <= cow, so that group is read. The first match
	 * gives up to 15 keys; if fewer, the next match fills the rest and returns at once. Null when
	 * no row matches.
	 */
	public final String[] findByPrefix(String prefix)
	{
		String[] results = null;

		boolean available = false;

		for(int i = 0; i < table.length; i++)
		{
			String start = table[i][0].toLowerCase();

			if(start.length() > prefix.length())
			{
				start = start.toLowerCase().substring(0, prefix.length());
			}

			if((prefix.toLowerCase().compareTo(start) >= 0) &&
					(prefix.toLowerCase().compareTo(table[i][1].toLowerCase()) <= 0))
			{
				// This indexes a group of resource names, then open it
				try
				{
					if(!available)
					{
						results = readMatches(prefix, resourceBase + "_" + i, 15);

						available = true;

						if(results.length == 15) break;
					}
					else if(results == null)
					{
						continue;
					}
					else
					{
						return concat(results, readMatches(prefix, resourceBase + "_" + i, 15 - results.length));
					}
				}
				catch(IOException ex)
				{
					ex.printStackTrace();
				}
			}
		}

		return results;
	}

	/**
	 * Returns, in file order, the keys that start with prefix ignoring case, stopping after
	 * maxLength matches. A key is a line's text before its first separator; the rest of the line
	 * is ignored, and a line without a separator is never tested.
	 */
	private String[] readMatches(String prefix, String fileName, int maxLength) throws IOException
	{
		InputStream in = this.getClass().getResourceAsStream(fileName);
		int c;

		StringBuffer line = new StringBuffer();
		boolean validLine = false;
		boolean lineEnded = false;
		short matches = 0;
		String[] results;
		int currentIndex = 0;
		Vector tempVector = new Vector(20, 10);

		// Create stream reader
		InputStreamReader reader = new InputStreamReader(in, "UTF-8");

		while((c = reader.read()) > -1)
		{
			if(c == '\n')
			{
				line.setLength(0);
				lineEnded = false;
				validLine = false;
			}
			else if(c != separator && !validLine)
			{
				line.append((char)c);
			}
			else
			{
				if(lineEnded) continue;	// Valid line and line ended: ignore any character until line separator

				lineEnded = true;

				if(line.length() >= prefix.length() &&
						prefix.toLowerCase().compareTo(line.toString().toLowerCase().substring(0, prefix.length())) == 0)
				{
					tempVector.addElement(line.toString());

					if(++matches == maxLength) break;
				}

				validLine = true;
			}
		}

		in.close();

		results = new String[tempVector.size()];

		for(int i = 0; i < tempVector.size(); i++)
		{
			results[i] = (String)tempVector.elementAt(i);
		}

		return results;
	}

	/**
	 * Finds the first row whose range holds key, case-sensitive, then returns the text after the
	 * separator on the line whose key equals key, up to the line break. Example: the line hello#Hi
	 * there gives Hi there. Null when no range holds key, and an empty string when the group lacks
	 * it.
	 */
	public final String lookup(String key)
	{
		String fileName = null;
		boolean found = false;

		for(int i = 0; i < table.length; i++)
		{
			if((key.compareTo(table[i][0]) >= 0) && (key.compareTo(table[i][1]) <= 0))
			{
				// This indexes a group of texts, then open it
				fileName = resourceBase + "_" + i;

				break;
			}
		}

		if(fileName == null) return null;

		// Line buffer
		StringBuffer line = new StringBuffer(13);

		// Read character
		int c;

		InputStream in = this.getClass().getResourceAsStream(fileName);

		try
		{
			// Create stream reader
			InputStreamReader reader = new InputStreamReader(in, "UTF-8");

			while((c = reader.read()) > -1)
			{
				if(c == '\n')
				{
					if(found)
					{
						break;
					}
					else
					{
						found = false;
						line.setLength(0);
					}
				}
				else if(c == separator)
				{
					if(line.toString().compareTo(key) == 0)
					{
						found = true;
						line.setLength(0);
					}
				}
				else
				{
					line.append((char)c);
				}
			}

			// Close stream
			in.close();
		}
		catch(IOException ex)
		{
			ex.printStackTrace();
		}

		return found ? line.toString() : "";
	}

	//concatenate arrays
	private static String[] concat(String[] array1, String[] array2)
	{
		// A null input gives null; otherwise array1's items are followed by array2's.
		if(array1 == null || array2 == null) return null;

		String[] results = new String[array1.length+array2.length];
		int index = array1.length;

		for(int i = 0; i < array1.length; i++)
		{
			results[i] = array1[i];
		}

		for(int i = 0; i < array2.length; i++)
		{
			results[index + i] = array2[i];
		}

		return results;
	}
}
