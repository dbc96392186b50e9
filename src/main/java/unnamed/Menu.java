package unnamed;

import javax.microedition.lcdui.Canvas;

/**
 * A menu ("nZ"): a list that, made active ("AA"), takes every key. LEFT closes it
 * and hands the keys back to the menu it was opened from (its parent).
 */
public final class Menu extends CursorList
{
	public ElementGroup parent = null;

	public void handleKey(int keyCode)
	{
		if (keyCode == Canvas.LEFT && leafMode) {
			leafMode = false;
			visible = false;
			if (parent instanceof Menu) ((Menu) parent).leafMode = true;
		} else {
			super.handleKey(keyCode);
		}
	}
}
