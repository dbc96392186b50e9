package unnamed;

import java.util.Vector;

/**
 *
 * Handles script execution.
 *
 */
public class ScriptEngine2
{

	/**
	 * Parses and executes scripts.
	 */
	private Interpreter interpreter;

	/**
	 * Scripts to execute when the current execution is complete.
	 */
	private StringBuffer deferred = null;

	/**
	 * True if a script is currently executing.
	 */
	private boolean executing = false;

	/**
	 * Set while the application script runs: it may define public functions and globals. Cleared while a block executes and restored afterwards.
	 */
	public boolean inApplicationScript = false;

	/**
	 * Creates a new script engine.
	 */
	public ScriptEngine2()
	{
		this.interpreter = new Interpreter(this);
	}

	/**
	 * Gets the current memory scope used by the parser.
	 *
	 * @return	The current parser scope.
	 */
	public final Scope getHeap()
	{
		Scope heap = null;
		if(this.interpreter != null && this.interpreter.scope != null)
		{
			heap = this.interpreter.scope;
		}
		else
		{
			this.reportError("Script parser heap was not correctly created", true);
		}
		return heap;
	}

	/**
	 * Passes a script to the heap's source lines.
	 *
	 * @param source	Text of the script.
	 * @return	Count returned by the heap's source lines, or 0 if there is no heap.
	 */
	public final int parseSource(String source)
	{
		int count = 0;
		if(this.getHeap() != null && this.getHeap().localLines != null)
		{
			count = this.getHeap().localLines.parseSource(source);
		}
		return count;
	}

	/**
	 * Resets the heap.
	 */
	public final void resetHeap()
	{
		if(this.getHeap() != null)
		{
			this.getHeap().reset();
		}
	}

	/**
	 * Reports a script error.
	 *
	 * @param errorMsg	Message to display.
	 * @param fatal		Indicates if the error is fatal.
	 */
	public void reportError(String errorMsg, boolean fatal)
	{
		//default implementation does nothing
	}

	/**
	 * Gets the value of a variable in an external script-enabled class.
	 *
	 * @param objectVariable	String identifier for the object.
	 * @param value				String identifier for the variable.
	 * @return	Variable's value.
	 * @throws	Exception if an invalid object or value is requested.
	 */
	public Object getExternalVariable(String objectVariable, String value) throws Exception
	{
		throw new Exception(
			"Unrecognized external variable: " + objectVariable +
			'.' + value);
	}

	/**
	 * Sets the value of a variable in an external script-enabled class.
	 *
	 * @param objectName		String identifier for the object.
	 * @param value				String identifier for the value.
	 * @param newValue			Value to assign to the variable.
	 * @throws	Exception if an invalid object or value is requested.
	 */
	public void setExternalVariable(String objectName, String value, Object newValue) throws Exception
	{
		throw new Exception(
			"Unrecognized external variable: " + objectName
			+ '.' + value);
	}

	/**
	 * Executes a method in an external script-enabled class.
	 *
	 * @param objectName	Name of the object.
	 * @param methodName	Name of the method.
	 * @param parameters	Parameter values to pass to the method.
	 * @return	Value returned in by the method or null if none.
	 * @throws	Exception if an invalid object or value is requested.
	 */
	public Object callExternalFunction(String objectName, String methodName, Vector parameters)
		throws Exception
	{
		throw new Exception(
			"Unrecognized external function: " + objectName
			+ '.' + methodName);
	}

	/**
	 * Runs a block of code.
	 *
	 * @param block	List of script statements to execute.
	 * @param scope	Scope to use while executing the block.
	 * @return	Value returned by the block or null if none.
	 * @throws	Exception on errors.
	 */
	public final Object executeBlock(NodeState block, Scope scope) throws Exception
	{
		Object result = null;
		boolean wasInApplicationScript = this.inApplicationScript;
		this.inApplicationScript = false;

		Interpreter interp = new Interpreter(this, scope);
		try
		{
			result = interp.execute(null, block.startLine + 1, block.endLine - 1);
		}
		finally
		{
			this.inApplicationScript = wasInApplicationScript;
		}
		return result;
	}

	/**
	 * Constructs an external object.
	 *
	 * @param typeName		String identifier of the external object to construct.
	 * @param instanceName	Instance to construct.
	 * @throws Exception if the object isn't supported.
	 */
	public String createExternalObject(String typeName, String instanceName) throws Exception
	{
		throw new Exception(
			"Override this method to create a new '" + typeName
			+ "' object called '" + instanceName + "'");
	}

	/**
	 * Executes the interpreters entire set of code.
	 *
	 * @return	Value returned by the statement or null if none.
	 * @throws	Exception on errors.
	 */
	public final Object execute() throws Exception
	{
		Object value = null;
		this.executing = true;
		try
		{
			value = this.interpreter.execute(null, 0, this.getHeap().localLines.lineCount() - 1);
		}
		finally
		{
			this.executing = false;
		}
		if(this.deferred != null)
		{
			String tempDeferred = this.deferred.toString();
			//the deferred scripts run once
			this.deferred = null;
			value = this.evaluateScript(tempDeferred, false);
		}
		return value;
	}

	/**
	 * Executes a block of code.
	 *
	 * @param scriptLines	Lines of script to parse and execute.
	 * @param deferrable	If true, the script is run now or deferred while another script
	 * is running. If false, it is evaluated immediately.
	 * @return	Value returned by the statement or null if none.
	 * @throws	Exception on errors.
	 */
	public Object evaluateScript(String scriptLines, boolean deferrable) throws Exception
	{
		Object value = null;

		value = (deferrable ? this.runOrDefer(scriptLines) : this.evalExpression(scriptLines));
		return value;
	}

	/**
	 * Runs a script or defers its execution if it is called from another running script.
	 *
	 * @param scriptLines	Lines of script text or variable reference to parse.
	 * @return	Value returned by the statement or null if none.
	 * @throws	Exception on errors.
	 */
	private Object runOrDefer(String scriptLines) throws Exception
	{
		Object result = null;
		if(!this.executing)
		{
			this.executing = true;
			try
			{
				if(scriptLines != null &&
					scriptLines.length() > 0)
				{
					result = this.runScript(scriptLines, null);
				}
			}
			finally
			{
				this.executing = false;
			}
			//if there is a deferred change to evaluate
			if(this.deferred != null &&
				this.deferred.length() > 0)
			{
				String tempDeferred = this.deferred.toString();
				//an empty buffer collects scripts deferred while the stored ones run
				this.deferred = new StringBuffer(0);
				this.evalExpression(tempDeferred);
				//indicates that deferred scripts are no longer being stored
				this.deferred = null;
			}
		}
		else
		{
			if(this.deferred == null)
			{
				this.deferred = new StringBuffer(0);
			}
			this.deferred.append(scriptLines);
			this.reportError("Storing for defer execution: " + scriptLines.trim(), false);
		}
		return result;
	}

	/**
	 * Runs an expression to get it's return value. Nothing is deferred.
	 *
	 * @param scriptText	Lines of script text or variable reference to parse.
	 * @return	Value returned by the statement or null if none.
	 * @throws	Exception on errors.
	 */
	private Object evalExpression(String scriptText) throws Exception
	{
		Object result = null;
		if(scriptText != null &&
			scriptText.length() > 0)
		{
			//use a temporary interpreter sharing the engine's scope
			result = this.runScript(scriptText, new Interpreter(this, this.interpreter.scope));
		}
		return result;
	}

	/**
	 * Parses and executes small blocks of script.
	 *
	 * @param scriptLines	Lines of script text to parse.
	 * @param interp		Interpreter to use, or null for the engine's interpreter.
	 * @return	Value returned by the statement or null if none.
	 * @throws	Exception on errors.
	 */
	private Object runScript(String scriptLines, Interpreter interp) throws Exception
	{
		Object result = null;
		//prepare script lines
		SourceLines lines = new SourceLines();
		lines.parseSource(scriptLines);

		if(interp == null)
		{
			//if no interpreter was given, use the engine's interpreter
			interp = this.interpreter;
		}

		result = interp.execute(lines, 0, lines.lineCount() - 1);
		//the source lines can be discarded immediately
		lines.clear();
		return result;
	}
}
