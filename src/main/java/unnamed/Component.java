package unnamed;

import java.util.Enumeration;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * A group whose children are laid out in a visible area ("xI"). UP/DOWN/LEFT/RIGHT
 * scroll the children when more of them lie beyond the area; other keys go to the
 * selected item, else to the children as in any Group.
 */
public class Component extends Group
{
	public int columns = 1;			// "Cn": items a row (vertical) or a column
	public boolean vertical = true;	// "Vt": items run left to right, then down

	/** The visible area ("Ar." keys); an unset size takes the rest of the view */
	public RoundRectElement bounds = new RoundRectElement();

	/** The outermost children */
	public BaseProperty topBound = null,
						bottomBound = null,
						leftBound = null,
						rightBound = null;

	/** Default movement: scrolls to show the next child that lies wholly beyond the area */
	public void moveCursor(int direction)
	{
		scroll(direction, true);
	}

	/** Scrolls the child that the area's edge cuts in that direction fully into view */
	public void selectNext(int direction)
	{
		scroll(direction, false);
	}

	// Moves every child by the distance that shows the nearest child beyond the edge
	// (beyond) or cut by it
	private void scroll(int direction, boolean beyond)
	{
		int top = LayoutUtil.getTop(bounds), left = LayoutUtil.getLeft(bounds);
		int bottom = top + bounds.getHeight(), right = left + bounds.getWidth();
		int shift = 0;
		for (Enumeration e = elements(); e.hasMoreElements();) {
			Object child = e.nextElement();
			if (!(child instanceof BaseProperty)) continue;
			BaseProperty c = (BaseProperty) child;
			int cTop = LayoutUtil.getTop(c), cLeft = LayoutUtil.getLeft(c);
			int cBottom = cTop + c.getHeight(), cRight = cLeft + c.getWidth();
			int need = 0;
			if		(direction == Canvas.DOWN && cBottom > bottom && (beyond ? cTop >= bottom : cTop < bottom))	need = bottom - cBottom;
			else if (direction == Canvas.UP && cTop < top && (beyond ? cBottom <= top : cBottom > top))			need = top - cTop;
			else if (direction == Canvas.RIGHT && cRight > right && (beyond ? cLeft >= right : cLeft < right))		need = right - cRight;
			else if (direction == Canvas.LEFT && cLeft < left && (beyond ? cRight <= left : cRight > left))			need = left - cLeft;
			if (need != 0 && (shift == 0 || Math.abs(need) < Math.abs(shift))) shift = need;
		}
		for (Enumeration e = elements(); e.hasMoreElements() && shift != 0;) {
			Object child = e.nextElement();
			if (!(child instanceof BaseProperty)) continue;
			if (direction == Canvas.UP || direction == Canvas.DOWN)	((BaseProperty) child).setY(((BaseProperty) child).getY() + shift);
			else									((BaseProperty) child).setX(((BaseProperty) child).getX() + shift);
		}
	}

	/** Keys: an active child takes them; the cursor keys and letters move; others go to the selected item */
	public void handleKey(int keyCode)
	{
		Controllable active = findActiveChild();
		Item selected = null;
		for (Enumeration e = elements(); e.hasMoreElements();) {
			Object child = e.nextElement();
			if (child instanceof Item && ((Item) child).selected) selected = (Item) child;
		}
		if (active != null && active != this)	active.handleKey(keyCode);
		else if (keyCode == Canvas.UP || keyCode == Canvas.LEFT || keyCode == Canvas.RIGHT || keyCode == Canvas.DOWN ||
				 (keyCode >= 'A' && keyCode <= 'Z') || (keyCode >= 'a' && keyCode <= 'z'))	moveCursor(keyCode);
		else if (selected != null)				{ if (selected.isEnabled()) selected.handleKey(keyCode); }
		else									super.handleKey(keyCode);
	}

	/** Rescales the area and the children, then finds the outermost children */
	public void updateBounds(Graphics g, int fromWidth, int fromHeight, int toWidth, int toHeight)
	{
		bounds.updateBounds(g, fromWidth, fromHeight, toWidth, toHeight);
		super.updateBounds(g, fromWidth, fromHeight, toWidth, toHeight);
		this.topBound = this.bottomBound = this.leftBound = this.rightBound = null;
		for (Enumeration e = elements(); e.hasMoreElements();) {
			Object child = e.nextElement();
			if (!(child instanceof BaseProperty)) continue;
			BaseProperty c = (BaseProperty) child;
			if (this.topBound == null || LayoutUtil.getTop(c) < LayoutUtil.getTop(this.topBound))				this.topBound = c;
			if (this.bottomBound == null || LayoutUtil.getBottom(c) > LayoutUtil.getBottom(this.bottomBound))	this.bottomBound = c;
			if (this.leftBound == null || LayoutUtil.getLeft(c) < LayoutUtil.getLeft(this.leftBound))			this.leftBound = c;
			if (this.rightBound == null || LayoutUtil.getRight(c) > LayoutUtil.getRight(this.rightBound))		this.rightBound = c;
		}
	}

	/** Draws the area, then the children clipped to it */
	public void paint(Graphics g)
	{
		if (visible) {
			int cx = g.getClipX(), cy = g.getClipY(), cw = g.getClipWidth(), ch = g.getClipHeight();
			bounds.paint(g);
			g.clipRect(LayoutUtil.getLeft(bounds), LayoutUtil.getTop(bounds), bounds.getWidth(), bounds.getHeight());
			super.paint(g);
			g.setClip(cx, cy, cw, ch);
		}
	}

	public void setProperty(String key, String value)
	{
		if		(key.startsWith("Ar."))	bounds.setProperty(key.substring(key.indexOf('.') + 1), value);
		else if (key.equals("Cn"))		columns = Integer.parseInt(value);
		else if (key.equals("Vt"))		vertical = value.equals("true");
		else							super.setProperty(key, value);
	}

	public Object getProperty(String key)
	{
		Object result = null;
		if		(key.startsWith("Ar."))	result = bounds.getProperty(key.substring(key.indexOf('.') + 1));
		else if (key.equals("Cn"))		result = new Integer(columns);
		else if (key.equals("Vt"))		result = new Boolean(vertical);
		else							result = super.getProperty(key);
		return result;
	}
}
