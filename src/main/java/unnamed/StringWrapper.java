package unnamed;

/**
 *
 * Wraps a string value.
 *
 */
public final class StringWrapper
{
	/**
	 * Shared empty instance.
	 */
	public static final StringWrapper EMPTY = new StringWrapper("");

	public String text = "";

	public StringWrapper(String value)
	{
		this.text = value;
	}

	/**
	 * Gets the wrapped string.
	 *
	 * @return	The wrapped string.
	 */
	public final String toString()
	{
		return text;
	}
}
