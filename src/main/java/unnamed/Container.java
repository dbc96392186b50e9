package unnamed;

/**
 * A screen ("hy"): the root group of a markup file. The canvas shows one at a time and
 * keeps the ones before it on AppState's stack.
 */
public class Container extends Group
{
	/** The address the screen was read from; it prefixes log lines */
	public String id;

	public Container(String id)
	{
		this.id = id;
	}
}
