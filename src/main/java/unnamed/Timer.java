package unnamed;

/**
 * A timer ("ad"): runs its script ("Ac") once its time ("Qw", milliseconds) is up,
 * counted from the first tick of the canvas. Resetting its clock starts it again.
 * Its text, if any, is drawn as an Element's.
 */
public final class Timer extends Element
{
	public int time = 1000;
	private String script = null;
	private long start = 0;
	private boolean done = false;

	public void setStartTime(long ticks)
	{
		super.setStartTime(ticks);
		if (start == 0) start = ticks;
		if (!done && ticks - start >= time) {
			done = true;
			if (script != null) AppState.scriptBridge.runScript(script, true);
			AppState.canvas.repaintMode = 1;	// draw what it changed
		}
	}

	public void resetClock()
	{
		super.resetClock();
		start = 0;
		done = false;
	}

	public void setProperty(String key, String value)
	{
		if		(key.equals("Qw")) time = Integer.parseInt(value);
		else if (key.equals("Ac")) script = value;
		else					   super.setProperty(key, value);
	}

	public Object getProperty(String key)
	{
		Object result = null;
		if		(key.equals("Qw")) result = new Integer(time);
		else if (key.equals("Ac")) result = script;
		else					   result = super.getProperty(key);
		return result;
	}
}
