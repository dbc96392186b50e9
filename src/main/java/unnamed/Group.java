package unnamed;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Group of elements under logic control. Control calls go to the active child,
 * or to every ready child when no child is active.
 * 
 * Groups are always closed, while the enabled property marks them ready.
 */
public abstract class Group extends ElementGroup implements Controllable
{
	/**
	 * In leafMode findActiveChild returns the group itself, so handleKey broadcasts to every
	 * enabled child instead of descending.
	 */
	public boolean leafMode = false,	// Register current level as Controllable
				   enabled  = true;		// Is enabled for logic control

	/** Active Controllables can be moved */
	public final boolean isActive()
	{
		// True if it has Children(s) Active
		if (findActiveChild() != null) return true;
		return false;
	}
	
	/** Get active child */
	public final Controllable findActiveChild()
	{
		Object result = null;

		// Not Leaf Group, check for nesting
		if (!leafMode) {
			Enumeration ctrl = elements();
			while (ctrl.hasMoreElements()) {
				Object object = ctrl.nextElement();
				
				// Test if its a Controllable object
				if (object instanceof Controllable) {
					Controllable c = (Controllable) object;

					// A nested group is asked for its active descendant, not its own isActive. A
					// nested group in leafMode therefore returns itself and wins.
					if (object instanceof Group) {
						c = ((Group) object).findActiveChild();
					} else {
						if (!c.isActive()) c = null;
					}
					
					// Active child found
					if (c != null) {
						// Only the first active child in element order is used; later active
						// children are ignored.
						result = c;
						break;
					}
				}
			}
		
		// Leaf mode is true, then controllable is this object
		} else {
			result = this;
		}
		
		if (result == null) return null;
		else				return (Controllable) result;
	}
	
	/**
	 * Effectively enable/disable Controllable related object
	 */
	public final void setEnabled(boolean state)
	{
		enabled = state;
	}
	
	/** Controllable state */
	public final boolean isEnabled()
	{
		return enabled;
	}
	
	/**
	 * Always closed, whatever enabled holds.
	 */
	public final boolean isClosed()
	{
		return true;
	}
	
	/**
	 * Forward the key to the active child, or to every enabled child
	 */	
	public void handleKey(int keyCode)
	{
		Controllable ctrl  = findActiveChild();
		
		// Active Child found, its Controllable
		if (ctrl != null && ctrl != this) {
			ctrl.handleKey(keyCode);
		// No active childen found, handle all ready elements
		// The group could be a Leaf Container, so handle each Controllable element
		} else {
			// Targets are gathered before any handler runs. isEnabled is checked again when
			// firing, because an earlier handler may disable a later target.
			Vector targets = new Vector();
			
			// Collect Ready Controllables into Vector
			Enumeration ready = elements();
			while (ready.hasMoreElements()) {
				Object obj = ready.nextElement();
				if (obj instanceof Controllable &&
				    ((Controllable) obj).isEnabled())	targets.addElement(obj);
			}
			
			// Fire handleKey method on each Controllable
			Enumeration fire = targets.elements();
			while (fire.hasMoreElements()) {
				Object obj = fire.nextElement();
				if (obj instanceof Controllable &&
						((Controllable) obj).isEnabled())	((Controllable) obj).handleKey(keyCode);
			}
		}
	}
	
	/** Common set/get property methods */
	public void setProperty(String key, String string)
	{
		// Property Access
		if		(key.equals("AA"))	leafMode = string.equals("true");
		else if	(key.equals("T3"))	enabled  = string.equals("true");
		else	super.setProperty(key, string);
	}

	/**
	 * Reading "AA" returns isActive(), not leafMode, so it is always true once leafMode is set.
	 */
	public Object getProperty(String key)
	{
		Object obj = null;
		
		// Property Access
		if (key.equals("AA"))		obj = new Boolean(isActive());
		else if (key.equals("T3"))	obj = new Boolean(enabled);
		else						obj = super.getProperty(key);

		return obj;
	}
};
