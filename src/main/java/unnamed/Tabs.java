package unnamed;

import java.util.Enumeration;

import javax.microedition.lcdui.Graphics;

/**
 * Tabs ("OZ"): a row of Items, the tab headers, with one page (a group) for each; only the
 * page of the selected header shows.
 */
public final class Tabs extends CursorList
{
	public Tabs()
	{
		vertical = false;
	}

	public void paint(Graphics g)
	{
		int page = 0;
		for (Enumeration e = elements(); e.hasMoreElements();) {
			Object child = e.nextElement();
			if (child instanceof ElementGroup) ((ElementGroup) child).visible = (page++ == selectedIndex);
		}
		super.paint(g);
	}
}
