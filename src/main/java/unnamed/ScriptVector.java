package unnamed;

import java.util.Vector;

/**
 *
 * Creates a new object that inherits the Vector class so that it is script accessible.
 *
 */
public final class ScriptVector extends Vector
{
	/**
	 * Re-used empty vector.
	 */
	public static final ScriptVector EMPTY = new ScriptVector(0);

	/**
	 * Creates a default instance of Vector.
	 */
	public ScriptVector()
	{
		this(0);
	}

	/**
	 * Creates an instance of Vector with a specific initial capacity.
	 *
	 * @param elementCount	Initial capacity.
	 */
	public ScriptVector(int elementCount)
	{
		super(elementCount);
	}

	/**
	 * Calls a Vector method by its script name.
	 *
	 * @param methodName	Method to call.
	 * @param parameters	Parameters to pass to the method.
	 * @return Value returned by the method or null if none. This return value can be
	 * null.
	 * @throws	Exception if the method is unknown or a parameter is invalid.
	 */
	public final Object invokeMethod(String methodName, Vector parameters) throws Exception
	{
		Object results = null;
		if(methodName != null &&
			methodName.length() > 0)
		{
			if(methodName.equals("Lu"))
			{
				this.addElement(getArg(parameters, 0));
			}
			else if(methodName.equals("oL"))
			{
				this.insertElementAt(getArg(parameters, 0),
					getIntArg(parameters, 1));
			}
			else if(methodName.equals("AB"))
			{
				this.setElementAt(getArg(parameters, 0),
					getIntArg(parameters, 1));
			}
			else if(methodName.equals("Q5"))
			{
				results = this.elementAt(getIntArg(parameters, 0));
			}
			else if(methodName.equals("qu"))
			{
				this.removeElement(getArg(parameters, 0));
			}
			else if(methodName.equals("KT"))
			{
				this.removeAllElements();
			}
			else if(methodName.equals("x2"))
			{
				this.removeElementAt(getIntArg(parameters, 0));
			}
			else if(methodName.equals("um"))
			{
				results = new Integer(this.indexOf(getArg(parameters, 0)));
			}
			else if(methodName.equals("Du"))
			{
				results = new Integer(this.size());
			}
			else
			{
				throw new Exception("Unkown method call '" +
					methodName + "' for Vector.");
			}
		}
		else
		{
			throw new Exception("Method name not provided for Vector.");
		}
		return results;
	}

	/**
	 * Gets the parameter for a given index.
	 *
	 * @param paramList	Set of parameters.
	 * @param index		Index in the parameter list.
	 * @return	Value of the parameter.
	 * @throws	Exception if the parameter was not found.
	 */
	private static Object getArg(Vector paramList, int index) throws Exception
	{
		Object value = null;
		if(paramList != null)
		{
			if(paramList.size() > index)
			{
				value = paramList.elementAt(index);
			}
			else
			{
				throw new Exception("Parameter at index " + index + " was not found.");
			}
		}
		else
		{
			throw new Exception("No parameters found.");
		}
		return value;
	}

	/**
	 * Gets an integer-based parameter by index.
	 *
	 * @param paramList	Set of parameters.
	 * @param index		Index in the parameter list.
	 * @return	Value of the parameter.
	 * @throws	Exception if the parameter was not found or was not a valid integer.
	 */
	private int getIntArg(Vector paramList, int index) throws Exception
	{
		int value = 0;
		try
		{
			value = ((Integer) getArg(paramList, index)).intValue();
		}
		catch(Exception e)
		{
			throw new Exception("Parameter at index " + index + " must be an int");
		}
		return value;
	}
}
