package unnamed;

import java.util.Vector;

/**
 * The attributes of a markup tag, names and values in the order they were read.
 */
public final class Event
{
	private Vector names = new Vector();
	private Vector values = new Vector();

	/** Sets the value of a name, replacing one read before */
	public final void put(String name, String value)
	{
		int index = names.indexOf(name);
		if (index < 0) append(name, value);
		else           values.setElementAt(value, index);
	}

	/** Adds a name and its value, keeping those read before */
	public final void append(String name, String value)
	{
		names.addElement(name);
		values.addElement(value);
	}

	public final int size()
	{
		return names.size();
	}

	public final String nameAt(int index)
	{
		return (String) names.elementAt(index);
	}

	public final String valueAt(int index)
	{
		return (String) values.elementAt(index);
	}
}
