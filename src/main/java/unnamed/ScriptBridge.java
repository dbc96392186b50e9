package unnamed;

import java.util.Enumeration;
import java.util.Vector;

/**
 * All script accessible APIs for ScriptEngine2, without reflection. Pure foreign function handler
 */
public final class ScriptBridge
{
	public PropertyAccess target = null;
	public ScriptEngine scriptEngine = null;	// created by the ScriptMe plug-in
	
	public ScriptBridge(PropertyAccess target)
	{
		super();
		this.target = target;
	}
	
	/** Runs script text through the target */
	public final void runScript(String script, boolean deferrable)
	{
		target.setValue(script, deferrable);
	}
	
	public final Object evaluate(String expression, boolean deferrable)
	{
		return target.getValue(expression, deferrable);
	}
	
	/** EventObject handler for API methods that don't have a ret value */
	final public void dispatchEvent(String listener_id, String property, String value)
	{
		// Avoid timing problems
		while (!AppState.canvas.isReady()) {
			// This polls every 100 ms until the canvas is ready and can block the calling thread
			// indefinitely. An interrupt is swallowed and the wait continues.
			try { Thread.sleep(100); }
			catch (InterruptedException ie) { }
		}
		
		// Get the target(s) to dispatch the event
		Vector screens = AppState.currentScreen.resolveChildren(listener_id);
		// An id may resolve to several screens, and each one receives the property. When none
		// match, only a log entry is written.
		if (screens != null && !screens.isEmpty()) {
		    Enumeration targets = screens.elements();
		    while (targets.hasMoreElements()) {
		    	Storage targetScreen = (Storage) targets.nextElement();
		    	if (targetScreen != null)
		    		targetScreen.setProperty(property, value);
		    }			
		} else
			AppState.log(2, 6, listener_id, true);
	}
	
	/** Get a script object attribute, Current Screen dependent */
	final public Object getValue(String listener_id, String property)
	{
		// Avoid timing problems
		while (!AppState.canvas.isReady()) {
			try { Thread.sleep(100); }
			catch (InterruptedException ie) { }
		}
		
		// Lookup for an initial screen
		Object result = null;
		// Unlike dispatchEvent, only the single child found by findChild is read.
		if ((result = AppState.currentScreen.findChild(listener_id)) != null) {
			result = ((Storage) result).getProperty(property);
		} else
			AppState.log(2, 6, listener_id, true);
		return result;
	}
	
	/**
	 * Invoke a script function programatically from the Engine.
	 * 
	 * Return the result object of the selected function.
	 */
	public final Object invokeFunction(String pkg_id, String function, Vector params)
	{
		// Avoid timing problems
		while (!AppState.canvas.isReady()) {
			try { Thread.sleep(100); }
			catch (InterruptedException ie) { }
		}
		
		// Call the method
		Object result = null;
		// A registered module takes precedence over screens with the same id. An exception from it
		// is logged and null is returned.
		if (AppState.moduleRegistry.getModule(pkg_id) != null) {
			AppState.log(3, 7, pkg_id+"."+function, false);
			try {
				return (AppState.moduleRegistry.getModule(pkg_id)).callMethod(function, params);
			} catch (Exception e) { AppState.log(2, 7, pkg_id, true); }
		} else {
			// Lookup for an initial screen
			Vector screens = AppState.currentScreen.resolveChildren(pkg_id);
			if (screens != null && !screens.isEmpty()) {
			    Enumeration targets = screens.elements();
			    while (targets.hasMoreElements()) {
			    	AppState.log(3, 3, pkg_id+"."+function, false);
			    	Storage targetScreen = (Storage) targets.nextElement();
			    	// With several matching screens every one is called, and the last screen's
			    	// result is returned.
			    	if (targetScreen != null) result = targetScreen.callMethod(function, params);
			    }			
			} else
				AppState.log(2, 6, pkg_id, true);
		}
		return result;
	}
};
