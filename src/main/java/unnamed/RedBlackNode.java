package unnamed;

/**
 *
 * A node of a red-black binary search tree.
 *
 */
public final class RedBlackNode
{
	/**
	 * A red node in the tree.
	 */
	public static int RED = 0;

	/**
	 * A black node in the tree.
	 */
	public static int BLACK = 1;

	/**
	 * Color of the node. Valid values are {@link #RED} or {@link #BLACK}.
	 */
	public int color;

	/**
	 * Object stored in the node.
	 */
	public Object value;

	/**
	 * The left child of this node.
	 */
	public RedBlackNode left;

	/**
	 * The right child of this node.
	 */
	public RedBlackNode right;

	/**
	 * The parent node.
	 */
	public RedBlackNode parent;
}
