package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 *
 * Draws a scroll bar for a component.
 *
 */
public final class ScrollContainer extends RoundRectElement
{
	/**
	 * The parent that owns the scroll bar.
	 */
	private ElementGroup owner = null;

	/**
	 * The scroll bar's thumb.
	 */
	public RoundRectElement thumb = null;

	/**
	 * Indicates if the scroll bar is vertical or horizontal.
	 */
	private boolean vertical = true;

	/**
	 * Number of content pixels per thumb pixel.
	 */
	private int step = 0;

	/**
	 * Indicates if the scroll bar should be displayed.
	 */
	private boolean visible = true;

	/**
	 * Bottom boundary for the scroll bar.
	 */
	private int bottomEdge = 0;

	/**
	 * Top boundary for the scroll bar.
	 */
	private int topEdge = 0;

	/**
	 * Right boundary for the scroll bar.
	 */
	private int rightEdge = 0;

	/**
	 * Left boundary for the scroll bar.
	 */
	private int leftEdge = 0;

	/**
	 * Indicates the scroll bar is placed inside the item's edge rather than just
	 * outside it.
	 */
	private boolean insideEdge = true;

	/**
	 * Creates an empty instance of the ScrollContainer class.
	 *
	 * @param list	Object to which the scroller is attached.
	 */
	public ScrollContainer(ElementGroup list)
	{
		super();
		this.owner = list;
		this.thumb = new RoundRectElement();
		this.borderWidth = 3;
		this.width = 6;
		this.height = 6;
		this.thumb.width = 4;
		this.thumb.height = 4;
	}

	/**
	 * Gets the parent list.
	 *
	 * @return	The parent list.
	 */
	private Component getOwnerList()
	{
		return (Component) this.owner;
	}

	/**
	 * Moves the scroll bar based on the parent's item.
	 *
	 * PERFORMANCE: O(1)
	 *
	 * @param canvas		Graphics object used for determining page boundaries.
	 * @param fromWidth		Width of the view rescaled from.
	 * @param fromHeight	Height of the view rescaled from.
	 * @param toWidth		Width of the view rescaled to.
	 * @param toHeight		Height of the view rescaled to.
	 */
	public final void updateBounds(Graphics canvas, int fromWidth, int fromHeight, int toWidth, int toHeight)
	{
		this.visible = true;

		//take the edges from the parent's item
		this.bottomEdge = this.getOwnerList().bounds.getHeight() + this.getOwnerList().bounds.getY();
		this.topEdge = this.getOwnerList().bounds.getY();
		this.rightEdge = this.getOwnerList().bounds.getWidth() + this.getOwnerList().bounds.getX();
		this.leftEdge = this.getOwnerList().bounds.getX();
		if(!(this.owner.firstElement() instanceof BaseProperty) ||
			!(this.owner.lastElement() instanceof BaseProperty))
		{
			this.visible = false;
		}
		else
		{
			if(this.vertical)
			{
				this.layoutVertical();
			}
			else
			{
				this.layoutHorizontal();
			}
		}
	}

	/**
	 * Positions the vertical scroll bar.
	 *
	 * PERFORMANCE: O(1)
	 */
	private void layoutVertical()
	{
		//get the entire area in the containing list drawn
		int endHeight = LayoutUtil.getBottom(this.getOwnerList().bottomBound);
		int startHeight = LayoutUtil.getTop(this.getOwnerList().topBound);
		this.height = this.bottomEdge - this.topEdge;
		//if the content fits in the item
		if(endHeight - startHeight <= this.getHeight())
		{
			//do not paint it
			this.visible = false;
		}
		else
		{
			//decide how much accuracy the scroller can have
			this.thumb.height = this.computeStep(startHeight, endHeight, this.getHeight());
			//place the container at offset zero of the element
			this.setY(this.topEdge);
			if(this.insideEdge)
			{
				//place the container inside the right edge of the element
				this.setX(this.rightEdge - this.thumb.getWidth());
			}
			else
			{
				//place container on the right of the element
				this.setX(this.rightEdge);
			}
			//center the thumb in the container
			this.thumb.setX(this.getX() + this.getWidth() / 2 - this.thumb.getWidth() / 2);
		}
	}

	/**
	 * Positions the horizontal scroll bar.
	 *
	 * PERFORMANCE: O(1)
	 */
	private void layoutHorizontal()
	{
		//get the entire area in the containing list drawn
		int endWidth = LayoutUtil.getRight(this.getOwnerList().rightBound);
		int startWidth = LayoutUtil.getLeft(this.getOwnerList().leftBound);

		this.width = this.rightEdge - this.leftEdge;
		//if the content fits in the item
		if(endWidth - startWidth <= this.getWidth())
		{
			//do not paint it
			this.visible = false;
		}
		else
		{
			//decide how much accuracy the scroller can have
			this.thumb.width = this.computeStep(startWidth, endWidth, this.getWidth());
			//place the container at offset zero of the item
			this.setX(this.leftEdge);
			if(this.insideEdge)
			{
				//place the container inside the bottom edge of the element
				this.setY(this.bottomEdge - this.thumb.getHeight());
			}
			else
			{
				this.setY(this.bottomEdge);
			}
			//center the thumb in the container
			this.thumb.setY(this.getY() + this.getHeight() / 2 - this.thumb.getHeight() / 2);
		}
	}

	/**
	 * Adjust the thumb's stepping to compensate for the difference of size between it and
	 * the element it is attached to.
	 *
	 * @param start		Start position of the item.
	 * @param end		End position of the item.
	 * @param size		Numeric length of the scroll bar.
	 * @return	The length of the thumb.
	 */
	private int computeStep(int start, int end, int size)
	{
		int returnVal = 0;
		//number of content pixels per thumb pixel
		this.step = (end - start) / size;
		//compensate for accuracy errors
		if(size / 2 < (end - start) % size)
		{
			this.step++;
			returnVal = size / this.step;
		}
		else if(size / this.step > (end - start) % size)
		{
			returnVal = size / this.step - (end - start) % size;
		}
		else
		{
			returnVal = size / this.step;
		}
		return returnVal;
	}

	/**
	 * Paints the scroll bar.
	 *
	 * @param canvas	Graphics object used for drawing.
	 */
	public final void paint(Graphics canvas)
	{
		if(this.visible)
		{
			int clipLeft = canvas.getClipX();
			int clipTop = canvas.getClipY();
			int clipWidth = canvas.getClipWidth();
			int clipHeight = canvas.getClipHeight();
			canvas.setClip(this.getX(), this.getY(), this.getWidth() + 1, this.getHeight() + 1);
			if(this.owner.firstElement() instanceof BaseProperty)
			{
				if(this.vertical && this.visible)
				{
					//move the scroller down based on how far the list has moved
					this.thumb.setY((this.topEdge - LayoutUtil.getTop(
						this.getOwnerList().topBound)) / this.step + this.topEdge);
					//if scroller has just crossed the halfway mark
					if(this.step / 2 < (this.topEdge - LayoutUtil.getTop(
						this.getOwnerList().topBound)) % this.step)
					{
						// increment scroller down one pixel
						this.thumb.setY(this.thumb.getY() + 1);
					}
					//draw the bar, then the thumb over it
					super.paint(canvas);
					this.thumb.paint(canvas);
				}
				else if(!this.vertical && this.visible)
				{
					//move the scroller right based on how far the list has moved
					this.thumb.setX((this.leftEdge - LayoutUtil.getLeft(
						this.getOwnerList().leftBound)) / this.step + this.leftEdge);
					//if scroller has just crossed the halfway mark
					if(this.step / 2 < (this.leftEdge - LayoutUtil.getLeft(
						this.getOwnerList().leftBound)) % this.step)
					{
						// increment scroller right one pixel
						this.thumb.setX(this.thumb.getX() + 1);

					}
					//draw the bar, then the thumb over it
					super.paint(canvas);
					this.thumb.paint(canvas);
				}
			}
			canvas.setClip(clipLeft, clipTop, clipWidth, clipHeight);
		}
	}

	/**
	 * Sets a parameter for the scroller.
	 *
	 * @param name	Parameter name.
	 * @param value	Parameter value.
	 */
	public final void setProperty(String name, String value)
	{
		if(name.startsWith("Gk."))
		{
			if(this.thumb == null)
			{
				this.thumb = new RoundRectElement();
			}
			this.thumb.setProperty(name.substring(name.indexOf('.') + 1), value);
		}
		else if(name.equals("QH"))
		{
			//replaces the parent with the named element
			this.owner = (Component)
				this.owner.findChild(value);
		}
		else if(name.equals("qo"))
		{
			//sets the orientation of the scroller
			this.vertical = value.equals("RA");
		}
		else if(name.equals("JS"))
		{
			this.insideEdge = value.equals("true");
		}
		else
		{
			super.setProperty(name, value);
		}
	}

	/**
	 * Gets the value of a property.
	 *
	 * @param name	Name of the parameter.
	 * @return	Value of the parameter.
	 */
	public final Object getProperty(String name)
	{
		Object value = null;
		if(name.equals("QH"))
		{
			value = this.getOwnerList().name;
		}
		else if(name.equals("qo"))
		{
			value = (this.vertical ? "RA" : "NH");
		}
		else if(name.equals("JS"))
		{
			value = new Boolean(this.insideEdge);
		}
		else if(name.startsWith("Gk.") && this.thumb != null)
		{
			value = this.thumb.getProperty(name.substring(name.indexOf('.') + 1));
		}
		else
		{
			value = super.getProperty(name);
		}
		return value;
	}
}
