package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Base of every drawable element: position and size, written in design units and
 * rescaled to the view, the anchor, layout flags and opacity, the animation (Slider)
 * that moves them, and the property API that the markup and the scripts use.
 * Keys that are not an element's own go to its Slider.
 */
public abstract class BaseProperty implements Storage, Clock
{
	private int x = 0,					// "Xv"
				y = 0;					// "Yv"
	public int  width = -9999,			// "Wv", -9999 while unset
				height = -9999,			// "Hv"
				anchor = Graphics.TOP | Graphics.LEFT,	// "Ah"
				layoutFlags = 12,		// "Lf": FX|BA, width and height follow the rescale
				direction = 0,			// "Dn"
				typeId = 0,
				borderWidth = 0;
	public String value = "",			// "Vl": the value a list gives for its selected item
				  name = "";			// "MC"
	public boolean visible = true;		// "qf"
	private int alpha = 100;			// "Al": opacity in percent
	private boolean scaled = false;		// rescaled at least once
	private Slider animation = new Slider();

	/** Margins this element keeps for what it holds, -9999 while unset */
	public int leftMargin = -9999,
			   topMargin = -9999,
			   rightMargin = -9999;
	private BaseProperty parent = null;

	public int getX()
	{
		return (animation.valueA != -9999 && animation.steps > 0) ? animation.interpolateA(x) : x;
	}

	public void setX(int x)
	{
		this.x = x;
	}

	public int getY()
	{
		return (animation.valueB != -9999 && animation.steps > 0) ? animation.interpolateB(y) : y;
	}

	public void setY(int y)
	{
		this.y = y;
	}

	public int getWidth()
	{
		return (width != -9999 && animation.valueC != -9999 && animation.steps > 0) ? animation.interpolateC(width) : width;
	}

	public int getHeight()
	{
		return (height != -9999 && animation.valueD != -9999 && animation.steps > 0) ? animation.interpolateD(height) : height;
	}

	/** Opacity in percent, 100 opaque */
	public final int getAlpha()
	{
		return (animation.valueE != -9999 && animation.steps > 0) ? animation.interpolateE(alpha) : alpha;
	}

	public final Slider getAnimation()
	{
		return animation;
	}

	public final boolean hasParent()
	{
		return parent != null;
	}

	public final BaseProperty getParent()
	{
		return parent;
	}

	/** True when the element's box and the rectangle overlap */
	public final boolean intersects(int rx, int ry, int rw, int rh)
	{
		int left = LayoutUtil.getLeft(this);
		int top = LayoutUtil.getTop(this);
		return left < rx + rw && rx < left + getWidth() && top < ry + rh && ry < top + getHeight();
	}

	/**
	 * Places the element in its parent's area: an unset width or height takes what is
	 * left of the area right of and below the element.
	 */
	public void layout(Graphics g, int parentX, int parentY, int maxWidth, int maxHeight)
	{
		if (width == -9999)  width = maxWidth - (x - parentX);
		if (height == -9999) height = maxHeight - (y - parentY);
	}

	/**
	 * Rescales the element from one view size to another (first from the design size),
	 * then lays it out in the view. Layout flags keep a side (x0, fK) or scale it with
	 * the other axis (ew, JP).
	 */
	public void updateBounds(Graphics g, int fromWidth, int fromHeight, int toWidth, int toHeight)
	{
		setX(LayoutUtil.scale(x, toWidth, fromWidth));
		setY(LayoutUtil.scale(y, toHeight, fromHeight));
		width = scaleSide(width, 4, 16, toWidth, fromWidth, toHeight, fromHeight);
		height = scaleSide(height, 8, 32, toHeight, fromHeight, toWidth, fromWidth);
		if (animation.valueA != -9999) animation.valueA = LayoutUtil.scale(animation.valueA, toWidth, fromWidth);
		if (animation.valueB != -9999) animation.valueB = LayoutUtil.scale(animation.valueB, toHeight, fromHeight);
		if (animation.valueC != -9999) animation.valueC = scaleSide(animation.valueC, 4, 16, toWidth, fromWidth, toHeight, fromHeight);
		if (animation.valueD != -9999) animation.valueD = scaleSide(animation.valueD, 8, 32, toHeight, fromHeight, toWidth, fromWidth);
		scaled = true;
		layout(g, 0, 0, toWidth, toHeight);
	}

	private int scaleSide(int side, int own, int other, int to, int from, int otherTo, int otherFrom)
	{
		if (side == -9999)					return side;
		else if ((layoutFlags & own) != 0)	return LayoutUtil.scale(side, to, from);
		else if ((layoutFlags & other) != 0)return LayoutUtil.scale(side, otherTo, otherFrom);
		return side;
	}

	/** True once the element has been rescaled, so that a group rescales it from the last view size */
	public final boolean isScaled()
	{
		return scaled;
	}

	public final boolean isVisible()
	{
		return visible;
	}

	public boolean paintAndCheck(Graphics g)
	{
		return visible;
	}

	/* Clock: the canvas ticks the animation */
	public void setStartTime(long startTime)
	{
		animation.advance(startTime);
	}

	/** Stops the animation at its end */
	public void setEndTime(long endTime)
	{
		animation.setSteps(animation.steps);
		animation.status = 0;
	}

	public void resetClock()
	{
		animation.reset();
	}

	/** 0 while still, else the mode of the running animation */
	public int getPosition()
	{
		return animation.status;
	}

	/** Steps of the animation */
	public int getLength()
	{
		return animation.steps;
	}

	/* Storage */
	public final void setName(String name)
	{
		this.name = name;
	}

	public final String getName()
	{
		return name;
	}

	/** Sets each attribute of a tag; "$(...)" values are queued as bindings */
	public final void process(Event vars)
	{
		for (int i = 0; i < vars.size(); i++) {
			if (EngineUtil.applyBinding(name, vars.nameAt(i), vars.valueAt(i)))
				setProperty(vars.nameAt(i), vars.valueAt(i));
		}
	}

	public Object callMethod(String method, Vector params)
	{
		AppState.log(2, 3, name + '.' + method, true);
		return null;
	}

	public void setProperty(String key, String value)
	{
		if		(key.equals("MC")) name = value;
		else if (key.equals("qf")) visible = value.equals("true");
		else if (key.equals("Xv")) setX(Integer.parseInt(value));
		else if (key.equals("Yv")) setY(Integer.parseInt(value));
		else if (key.equals("Wv")) width = Integer.parseInt(value);
		else if (key.equals("Hv")) height = Integer.parseInt(value);
		else if (key.equals("Ah")) EngineUtil.parseNodeFlags(this, value);
		else if (key.equals("Lf")) EngineUtil.parseLayoutFlags(this, value);
		else if (key.equals("Dn")) EngineUtil.parseDirection(this, value);
		else if (key.equals("Vl")) this.value = value;
		else if (key.equals("Al")) alpha = Integer.parseInt(value);
		else animation.setProperty(key, value);
	}

	public Object getProperty(String key)
	{
		Object result = null;
		if		(key.equals("MC")) result = name;
		else if (key.equals("qf")) result = new Boolean(visible);
		else if (key.equals("Xv")) result = new Integer(getX());
		else if (key.equals("Yv")) result = new Integer(getY());
		else if (key.equals("Wv")) result = new Integer(getWidth());
		else if (key.equals("Hv")) result = new Integer(getHeight());
		else if (key.equals("Ah")) result = EngineUtil.formatNodeFlags(this);
		else if (key.equals("Lf")) result = EngineUtil.formatLayoutFlags(this);
		else if (key.equals("Dn")) result = EngineUtil.formatDirection(this);
		else if (key.equals("Vl")) result = value;
		else if (key.equals("Al")) result = new Integer(getAlpha());
		else result = animation.getProperty(key);
		return result;
	}
}
