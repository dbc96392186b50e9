package unnamed;

/**
 * A group that stands as the root of a screen ("Si"), like Container.
 */
public final class Group2 extends Container
{
	public Group2()
	{
		super("");
	}
}
