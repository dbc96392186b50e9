package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 *
 * A line shape element.
 *
 */
public final class LineShape extends HexProperty
{
	/**
	 * Paints a line on the canvas.
	 *
	 * @param canvas	Graphics object.
	 */
	public final void paint(Graphics canvas)
	{
		if(this.hexValue != -9999)
		{
			canvas.setColor(this.hexValue);
			canvas.drawLine(this.getX(), this.getY(), this.getWidth() + this.getX(), this.getHeight() + this.getY());
		}
	}
}
