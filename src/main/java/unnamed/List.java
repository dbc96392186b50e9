package unnamed;

/**
 * A list of Items ("nI"). Its listType binds it to a soft key: on a BlackBerry its
 * items become menu commands, -156 the escape command, -157 none.
 */
public final class List extends CursorList
{
	public int listType = 0;	// "Lt"

	public void setProperty(String key, String value)
	{
		if (key.equals("Lt"))	listType = Integer.parseInt(value);
		else					super.setProperty(key, value);
	}

	public Object getProperty(String key)
	{
		Object result = null;
		if (key.equals("Lt"))	result = new Integer(listType);
		else					result = super.getProperty(key);
		return result;
	}
}
