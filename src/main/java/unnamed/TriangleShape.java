package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 *
 * A triangle shape.
 *
 */
public final class TriangleShape extends ColorElement
{
	/**
	 * X coordinate of the second triangle pole.
	 */
	private int x2 = 0;

	/**
	 * X coordinate of the third triangle pole.
	 */
	private int x3 = 0;

	/**
	 * Y coordinate of the second triangle pole.
	 */
	private int y2 = 0;

	/**
	 * Y coordinate of the third triangle pole.
	 */
	private int y3 = 0;

	/**
	 * Creates an instance of a triangle shape element.
	 */
	public TriangleShape()
	{
		super();
		this.borderWidth = 3;
		//the triangle starts with no width or height
		this.width = 0;
		this.height = 0;
	}

	/**
	 * Paints the triangle, filled and outlined with all three edges.
	 *
	 * @param canvas	Output graphics of the triangle.
	 */
	public final void paint(Graphics canvas)
	{
		if(this.backgroundColor != -9999)
		{
			canvas.setColor(this.backgroundColor);
			canvas.fillTriangle(this.getX(), this.getY(), this.x2, this.y2, this.x3, this.y3);
		}
		if(this.hexValue != -9999)
		{
			canvas.setColor(this.hexValue);
			canvas.drawLine(this.getX(), this.getY(), this.x2, this.y2);
			canvas.drawLine(this.x2, this.y2, this.x3, this.y3);
			canvas.drawLine(this.x3, this.y3, this.getX(), this.getY());
		}
	}

	/**
	 * Assigns a property to the element.
	 *
	 * @param name	Name of the property to set.
	 * @param value	Value to assign to the property.
	 */
	public final void setProperty(String name, String value)
	{
		if(name.equals("aW"))
		{
			this.x2 = Integer.parseInt(value);
		}
		else if(name.equals("AZ"))
		{
			this.x3 = Integer.parseInt(value);
		}
		else if(name.equals("Ko"))
		{
			this.y2 = Integer.parseInt(value);
		}
		else if(name.equals("cX"))
		{
			this.y3 = Integer.parseInt(value);
		}
		else
		{
			super.setProperty(name, value);
		}
	}

	/**
	 * Gets the value of a corner of the triangle.
	 *
	 * @param name	Name of the corner position.
	 * @return Corner position of the triangle.
	 */
	public final Object getProperty(String name)
	{
		Object value = null;
		if(name.equals("aW"))
		{
			value = new Integer(this.x2);
		}
		else if(name.equals("AZ"))
		{
			value = new Integer(this.x3);
		}
		else if(name.equals("Ko"))
		{
			value = new Integer(this.y2);
		}
		else if(name.equals("cX"))
		{
			value = new Integer(this.y3);
		}
		else
		{
			value = super.getProperty(name);
		}
		return value;
	}

	/**
	 * Updates the bounds of the triangle and scales its other corners.
	 *
	 * @param canvas		Graphics object used for determining page boundaries.
	 * @param fromWidth		Width of the view rescaled from.
	 * @param fromHeight	Height of the view rescaled from.
	 * @param toWidth		Width of the view rescaled to.
	 * @param toHeight		Height of the view rescaled to.
	 */
	public final void updateBounds(Graphics canvas, int fromWidth, int fromHeight, int toWidth, int toHeight)
	{
		//first run the basic element calculations
		super.updateBounds(canvas, fromWidth, fromHeight, toWidth, toHeight);
		//now adjust the edges
		this.x2 = LayoutUtil.scale(toWidth, this.x2, fromWidth);
		this.x3 = LayoutUtil.scale(toWidth, this.x3, fromWidth);
		this.y2 = LayoutUtil.scale(toHeight, this.y2, fromHeight);
		this.y3 = LayoutUtil.scale(toHeight, this.y3, fromHeight);
	}
}
