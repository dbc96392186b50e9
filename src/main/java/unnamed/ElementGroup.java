package unnamed;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 *
 * A container for drawable object instances that can be found by name.
 *
 */
public abstract class ElementGroup extends Vector implements Clock, Storage
{
	/**
	 * Width the group was last rescaled to.
	 */
	private int scaledWidth = 0;

	/**
	 * Height the group was last rescaled to.
	 */
	private int scaledHeight = 0;

	/**
	 * Name used to find the group.
	 */
	public String name = "";

	/**
	 * Indicates if the group is visible.
	 */
	public boolean visible = true;

	/**
	 * Optional alias string, null by default.
	 */
	public String alias = null;

	/**
	 * Indicates if the group is visible.
	 *
	 * @return True if the object is visible.
	 */
	public final boolean isVisible()
	{
		return this.visible;
	}

	/**
	 * Sets the name used to find the group.
	 *
	 * @param variableName	New name.
	 */
	public final void setName(String variableName)
	{
		this.name = variableName;
	}

	/**
	 * Gets the name of the group.
	 *
	 * @return	The group's name.
	 */
	public final String getName()
	{
		return this.name;
	}

	/**
	 * Paints every child that asks to be painted.
	 *
	 * @param canvas	Graphics object used for drawing.
	 */
	public void paint(Graphics canvas)
	{
		//if the group is visible
		if(this.visible)
		{
			Object curr = null;
			for(Enumeration elementEnum = this.elements();
				elementEnum.hasMoreElements();)
			{
				//if the object is drawable
				if((curr = elementEnum.nextElement()) instanceof Drawable &&
					//and should be painted
					((Drawable) curr).paintAndCheck(canvas))
				{
					//paint the object
					((Drawable) curr).paint(canvas);
				}
			}
		}
	}

	/**
	 * Updates the bounds of all children.
	 *
	 * @param canvas		Graphics object used for drawing.
	 * @param fromWidth		Width to rescale from.
	 * @param fromHeight	Height to rescale from.
	 * @param toWidth		Width to rescale to.
	 * @param toHeight		Height to rescale to.
	 */
	public void updateBounds(Graphics canvas, int fromWidth, int fromHeight, int toWidth, int toHeight)
	{
		//start from the size given if it has not been rescaled yet
		if(this.scaledWidth == 0)
		{
			this.scaledWidth = fromWidth;
			this.scaledHeight = fromHeight;
		}
		Object curr = null;
		for(Enumeration elementEnum = this.elements(); elementEnum.hasMoreElements();)
		{
			//if the object is drawable
			if((curr = elementEnum.nextElement()) instanceof Drawable)
			{
				//children already rescaled go on from this group's last size, others from the design size
				((Drawable) curr).updateBounds(canvas, (((Drawable) curr).isScaled()?
					this.scaledWidth:AppState.designWidth), (((Drawable) curr).isScaled()?
					this.scaledHeight:AppState.designHeight), toWidth, toHeight);
			}
		}
		//store the new size
		this.scaledWidth = toWidth;
		this.scaledHeight = toHeight;
	}

	/**
	 * Indicates if the group has been rescaled.
	 *
	 * @return	True if the stored height is not zero.
	 */
	public final boolean isScaled()
	{
		return (this.scaledHeight != 0? true:false);
	}

	/**
	 * Indicates if the group should be painted.
	 *
	 * @param canvas		Graphics object used for drawing.
	 * @return	True if the group is visible.
	 */
	public final boolean paintAndCheck(Graphics canvas)
	{
		return this.visible;
	}

	/**
	 * Sets the start time of all visible clock objects in the container.
	 *
	 * @param startTime	Start time.
	 */
	public void setStartTime(long startTime)
	{
		Object curr = null;
		for(Enumeration elementEnum = this.elements(); elementEnum.hasMoreElements();)
		{
			//if the object is a clock object
			if((curr = elementEnum.nextElement()) instanceof Clock &&
				//and is visible
				((Drawable) curr).isVisible())
			{
				((Clock) curr).setStartTime(startTime);
			}
		}
	}

	/**
	 * Sets the end time of all visible clock objects in the container.
	 *
	 * @param endTime	End time.
	 */
	public void setEndTime(long endTime)
	{
		Object curr = null;
		for(Enumeration elementEnum = this.elements(); elementEnum.hasMoreElements();)
		{
			//if the object is a clock object
			if((curr = elementEnum.nextElement()) instanceof Clock &&
				//and is visible
				((Drawable) curr).isVisible())
			{
				((Clock) curr).setEndTime(endTime);
			}
		}
	}

	/**
	 * Resets all clock variables in the container.
	 */
	public void resetClock()
	{
		Object curr = null;
		for(Enumeration elementEnum = this.elements(); elementEnum.hasMoreElements();)
		{
			//if the object is a clock object
			if((curr = elementEnum.nextElement()) instanceof Clock)
			{
				((Clock) curr).resetClock();
			}
		}
	}

	/**
	 * Indicates if any visible child has a position greater than zero.
	 *
	 * @return	True if any visible child has moved.
	 */
	public boolean hasAnimation()
	{
		boolean hasMotion = false;
		Object curr = null;
		for(Enumeration elementEnum = this.elements(); elementEnum.hasMoreElements();)
		{
			//if the object is a visible clock object with a position
			if((curr = elementEnum.nextElement()) instanceof Clock &&
				((Drawable) curr).isVisible() &&
				((Clock) curr).getPosition() > 0)
			{
				hasMotion = true;
				break;
			}
		}
		return hasMotion;
	}

	/**
	 * Gets the furthest position of all visible clock objects in this container.
	 */
	public final int getPosition()
	{
		int thisPos = 0;
		Object curr = null;

		for(Enumeration elementEnum = this.elements(); elementEnum.hasMoreElements();)
		{
			//if the object is a visible clock object
			if((curr = elementEnum.nextElement()) instanceof Clock &&
				((Drawable) curr).isVisible() &&
				//and has a "higher" position than the highest so far
				((Clock) curr).getPosition() > thisPos)
			{
				//stop at the final position
				if((thisPos = ((Clock) curr).getPosition()) == 4)
				{
					break;
				}
			}
		}
		return thisPos;
	}

	/**
	 * Gets the greatest length of all visible clock objects in this container.
	 */
	public final int getLength()
	{
		int thisPos = 0;
		Object curr = null;
		for(Enumeration elementEnum = this.elements(); elementEnum.hasMoreElements();)
		{
			//if the object is a visible clock object
			if((curr = elementEnum.nextElement()) instanceof Clock &&
				((Drawable) curr).isVisible() &&
				//and has a "higher" length than the highest so far
				((Clock) curr).getLength() > thisPos)
			{
				thisPos = ((Clock) curr).getLength();
				//stop at the final value
				if(thisPos == 4)
				{
					break;
				}
			}
		}
		return thisPos;
	}

	/**
	 * Finds a subcomponent by name.
	 *
	 * @param name		Name of variable to find.
	 * @return An object that matches the variable name specified. If none exists,
	 * returns null.
	 */
	public final Object findChild(String name)
	{
		Object value = null;
		if(name.equals(this.name))
		{
			value = this;
		}
		else
		{
			value = EngineUtil.findFirstByName(this, name);
		}
		return value;
	}

	/**
	 * Finds all children matching a name, including this group.
	 *
	 * @param query		Name to search for.
	 */
	public final Vector findChildren(String query)
	{
		Vector foundElements = EngineUtil.findAllByName(this, query);
		if(query.equals(this.name))
		{
			foundElements.insertElementAt(this, 0);
		}
		return foundElements;
	}

	/**
	 * Gets a vector of objects that match the search query. A query ending in '?'
	 * finds all matches, otherwise only the first one.
	 *
	 * @param queryString	Search string describing the query.
	 */
	public final Vector resolveChildren(String queryString)
	{
		Vector foundElements = null;
		if(queryString.indexOf('?') > 0)
		{
			foundElements = this.findChildren(
				queryString.substring(0, queryString.length() - 1));
		}
		else
		{
			foundElements = new Vector();
			Object element = null;
			//if an element with this name is found
			if((element = this.findChild(queryString)) != null)
			{
				foundElements.addElement(element);
			}
		}
		return foundElements;
	}

	/**
	 * Sets the value of the named variable.
	 *
	 * @param propName	Variable to set.
	 * @param newValue	String value to set.
	 */
	public void setProperty(String propName, String newValue)
	{
		if(propName.equals("MC"))
		{
			this.name = newValue;
		}
		else if(propName.equals("qf"))
		{
			this.visible = newValue.equals("true");
		}
		else
		{
			AppState.log(2, 1, this.name +
				'.' + propName, true);
		}
	}

	/**
	 * Gets the value of the named variable.
	 *
	 * @param name	Variable to get.
	 * @return	The named variable or null if a matching value was not found.
	 */
	public Object getProperty(String name)
	{
		Object currentValue = null;
		if(name.equals("MC"))
		{
			currentValue = this.name;
		}
		else if(name.equals("qf"))
		{
			currentValue = new Boolean(this.visible);
		}
		else
		{
			AppState.log(2, 2,
				this.name + '.' + name, true);
		}
		return currentValue;
	}

	/**
	 * Parses a list of bound variables.
	 *
	 * @param vars	Bound variable list to parse.
	 */
	public final void process(Event vars)
	{
		//for all parsed properties
		for(int i = 0; i < vars.size(); i++)
		{
			//if it is a bound variable
			if(EngineUtil.applyBinding(this.name, vars.nameAt(i),
				vars.valueAt(i)))
			{
				this.setProperty(vars.nameAt(i), vars.valueAt(i));
			}
		}
	}

	/**
	 * Runs a list method on the group.
	 *
	 * @param propName	Method to run.
	 * @param list		Parameters of the method.
	 * @return	Value returned by the method or null if none.
	 */
	public Object callMethod(String propName, Vector list)
	{
		Object returnValue = null;
		if(propName.equals("qu"))
		{
			returnValue = new Boolean(this.removeElement(
				this.findChild((String) list.firstElement())));
		}
		else if(propName.equals("x2"))
		{
			this.removeElementAt(((Integer) list.firstElement()).intValue());
		}
		else if(propName.equals("KT"))
		{
			this.removeAllElements();
		}
		else if(propName.equals("Lu"))
		{
			this.addElement(EngineUtil.findFirstByName(
				AppState.currentScreen, (String) list.firstElement()));
		}
		else if(propName.equals("oL"))
		{
			this.insertElementAt(EngineUtil.findFirstByName(
				AppState.currentScreen, (String) list.firstElement()),
				((Integer) list.elementAt(1)).intValue());
		}
		else if(propName.equals("AB"))
		{
			this.setElementAt(EngineUtil.findFirstByName(
				AppState.currentScreen, (String) list.firstElement()),
				((Integer) list.elementAt(1)).intValue());
		}
		else if(propName.equals("Du"))
		{
			returnValue = new Integer(this.size());
		}
		else if(propName.equals("Q5"))
		{
			returnValue = ((Storage) this.elementAt(
				((Integer) list.firstElement()).intValue())).getName();
		}
		else if(propName.equals("um"))
		{
			returnValue = new Integer(this.indexOf(this.findChild((String)
				list.firstElement())));
		}
		else //processed a method that is not valid
		{
			AppState.log(2, 3, this.name +
				'.' + propName, true);
		}
		return returnValue;
	}
}
