package unnamed;

/**
 * The PropertyAccess that Browser hands to ScriptBridge: runs script text through
 * AppState.scriptBridge.scriptEngine. Without ScriptMe the scripts are off and logged.
 */
public final class Settings implements PropertyAccess
{
	/** The value of an expression */
	public final Object getValue(String expression, boolean deferrable)
	{
		return run("return " + expression + ";", deferrable);
	}

	/** Runs a script, deferred while another one runs when deferrable */
	public final void setValue(String script, boolean deferrable)
	{
		run(script, deferrable);
	}

	private static Object run(String script, boolean deferrable)
	{
		Object result = null;
		if (AppState.scriptBridge.scriptEngine == null) {
			AppState.log(2, 5, script, true);
		} else {
			try {
				result = AppState.scriptBridge.scriptEngine.evaluateScript(script, deferrable);
			} catch (Exception e) {
				AppState.log(0, 4, e.getMessage(), true);
			}
		}
		return result;
	}
}
