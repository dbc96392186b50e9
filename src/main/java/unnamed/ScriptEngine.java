package unnamed;

import java.util.Vector;

/**
 * The script engine that ScriptMe creates: reaches the screen's elements and the
 * plug-ins through ScriptBridge, and reports to AppState.log (errors with code 4,
 * the trace of each statement at level 4).
 */
public final class ScriptEngine extends ScriptEngine2
{
	public final void reportError(String errorMsg, boolean fatal)
	{
		AppState.log(fatal ? 0 : 4, 4, errorMsg, fatal);
	}

	/** One script at a time: a script asked for on another thread waits until the running one ends */
	public final synchronized Object evaluateScript(String scriptLines, boolean deferrable) throws Exception
	{
		return super.evaluateScript(scriptLines, deferrable);
	}

	/** An element's property; with no property, the element itself when it exists */
	public final Object getExternalVariable(String objectVariable, String value) throws Exception
	{
		if (value == null) return AppState.currentScreen.findChild(objectVariable);
		return AppState.scriptBridge.getValue(objectVariable, value);
	}

	public final void setExternalVariable(String objectName, String value, Object newValue) throws Exception
	{
		AppState.scriptBridge.dispatchEvent(objectName, value, newValue.toString());
	}

	public final Object callExternalFunction(String objectName, String methodName, Vector parameters) throws Exception
	{
		return AppState.scriptBridge.invokeFunction(objectName, methodName, parameters);
	}

	/** Creates an element of a tag or plug-in type on the current screen and gives its name */
	public final String createExternalObject(String typeName, String instanceName) throws Exception
	{
		Storage element = EngineUtil.createElement(typeName, AppState.currentScreen);
		if (element == null) throw new Exception("Unknown type '" + typeName + "'");
		element.setName(instanceName);
		AppState.currentScreen.addElement(element);
		return instanceName;
	}
}
