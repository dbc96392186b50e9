package unnamed;

import java.util.Vector;

/**
 *
 * Interface for creating external objects accessible to the scripting engine.
 *
 */
public interface ScriptObject
{
	/**
	 * Gets the name of the object.
	 *
	 * @return	Name of the object.
	 */
	public String getTypeName();

	/**
	 * Calls a function in the object.
	 *
	 * @param methodName	Method to call.
	 * @param parameters	Parameters to pass to the method.
	 * @return Value returned by the method or null if none. This return value can be
	 * null.
	 */
	public Object callMethod(String methodName, Vector parameters);

	/**
	 * Indicates if the most recently called method has finished.
	 *
	 * @return True if the method has finished.
	 */
	public boolean isFinished() throws Exception;
}
