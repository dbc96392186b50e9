package unnamed;

import javax.microedition.lcdui.Canvas;

/**
 * Cursor movement on table based lists.
 */
public class CursorList extends SelectableList
{
	/**
	 * When true, every move goes to the default SelectableList movement, even when the target item
	 * is inside the bounds.
	 */
	public boolean rollBack = false;
	
	/** Move current Item index */
	public void moveCursor(int direction)
	{
		// i is the target index and previous is kept to tell whether the default movement below
		// changed the selection.
		int i = selectedIndex;
		int previous = selectedIndex;
		
		switch (direction) {
			case Canvas.UP:	// Up
				// In vertical layout a row holds columns items, so up skips a whole row. For
				// example, with columns 3, index 4 moves to 1.
				i -= (vertical)? columns : 1;
				break;
				
			case Canvas.LEFT:	// Left
				i -= (vertical)? 1 : columns;
				break;
			
			case Canvas.RIGHT:	// Right
				i += (vertical)? 1 : columns;
				break;
			
			case Canvas.DOWN:	// Down
				i += (vertical)? columns : 1;
				break;
				
			// Any other key code is treated as a letter. i keeps the old index, so the later
			// fallback has no new target.
			default:	// Quick letter navigation
				selectByKey(direction);
				break;
		}
		
		// Validate valid next item index
		if      (direction == Canvas.UP)	{if (!vertical && (selectedIndex%columns == 0)) i = -1; }
		else if (direction == Canvas.LEFT)	{if ( vertical && (selectedIndex%columns == 0)) i = -1; }
		else if (direction == Canvas.DOWN)	{if (!vertical && (selectedIndex%columns == columns-1)) i = -1; }
		else if (direction == Canvas.RIGHT)	{if ( vertical && (selectedIndex%columns == columns-1)) i = -1; }
		
		// Edge event, ignore
		if (i < 0 || i > items.size()-1)
			i = selectedIndex;
		
		// Roll-back mode or target item outside the bounds: default list movement
		if (rollBack || !((BaseProperty) items.elementAt(i)).intersects(bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight()))
			super.moveCursor(direction);
		else
			selectNext(direction);
		
		// Selection did not change, select the computed index
		if (previous == selectedIndex && i != selectedIndex && getSelectedItem().isClosed())
			setSelectedIndex(i);
	}
	
	/** Common set/get property methods */
	public void setProperty(String key, String value)
	{
		// Cursor movement and navigation
		if		(key.equals("rb"))	rollBack = value.equals("true");
		else	super.setProperty(key, value);
	}

	public Object getProperty(String key)
	{
		Object obj = null;
		
		// Cursor movement and navigation
		if		(key.equals("rb"))	obj = new Boolean(rollBack);
		else	obj = super.getProperty(key);
		
		return obj;
	}
};
