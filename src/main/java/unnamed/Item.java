package unnamed;

import java.util.Hashtable;

/**
 * An element that takes keys. Select runs its action script; an active item ("AA")
 * takes every key until it lets go; a disabled one ("T3") gets none. Its list selects,
 * activates and deactivates it as the cursor moves.
 */
public class Item extends Element implements Controllable
{
	public boolean selected = false;	// selected in its list
	public int lineColor = -9999;		// "Lc": colour of the lines the item draws
	private boolean focused = false;	// the list's cursor is on it
	private boolean active = false;		// "AA"
	private boolean enabled = true;		// "T3"
	private Hashtable scripts = new Hashtable();	// "Ac" action, "Wb" "Db" "Df" "Wf" events

	public void setSelected(boolean state)
	{
		selected = state;
	}

	public void activate()
	{
		focused = true;
	}

	public void deactivate()
	{
		focused = false;
	}

	public final boolean hasFocus()
	{
		return focused;
	}

	/** Runs the action script */
	public final void execute()
	{
		raise("Ac");
	}

	/** What select does: runs the action */
	public void toggle()
	{
		execute();
	}

	public void setActive(boolean flag)
	{
		active = flag;
	}

	public boolean isActive()
	{
		return active;
	}

	public void setEnabled(boolean flag)
	{
		enabled = flag;
	}

	public boolean isEnabled()
	{
		return enabled;
	}

	/** Lets keys go to the other items while not active */
	public final boolean isClosed()
	{
		return !isActive();
	}

	public final int getRowHeight()
	{
		return getTextRenderer().getFontHeight() + 2;
	}

	/** The key handler: select (-158) toggles */
	public void handleKey(int keyCode)
	{
		if (keyCode == -158) toggle();
	}

	/* Events that Calendar raises */
	public final void onWeekBack()		{ raise("Wb"); }
	public final void onDayBack()		{ raise("Db"); }
	public final void onDayForward()	{ raise("Df"); }
	public final void onWeekForward()	{ raise("Wf"); }

	private void raise(String event)
	{
		if (scripts.get(event) != null) AppState.scriptBridge.runScript((String) scripts.get(event), true);
	}

	public void setProperty(String key, String value)
	{
		if (key.equals("Ac") || key.equals("Wb") || key.equals("Db") || key.equals("Df") || key.equals("Wf"))
			scripts.put(key, value);
		else if (key.equals("AA")) setActive(value.equals("true"));
		else if (key.equals("T3")) setEnabled(value.equals("true"));
		else if (key.equals("Lc")) lineColor = Integer.parseInt(value, 16);
		else super.setProperty(key, value);
	}

	public Object getProperty(String key)
	{
		Object result = null;
		if (key.equals("Ac") || key.equals("Wb") || key.equals("Db") || key.equals("Df") || key.equals("Wf"))
			result = scripts.get(key);
		else if (key.equals("AA")) result = new Boolean(isActive());
		else if (key.equals("T3")) result = new Boolean(isEnabled());
		else if (key.equals("Lc")) result = Integer.toHexString(lineColor);
		else result = super.getProperty(key);
		return result;
	}
}
