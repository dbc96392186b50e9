package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Function statement
 * Variable definition statement
 * Function calls to local functions
 * Function calls to external objects
 */
public final class Scope
{
	public SourceLines	localLines	 = null,	
						globalLines	 = new SourceLines();	// Common script instructions for public methods

	public Hashtable	locals,					// Local variables
						outerVars	 = null,	// Outer variables, for block statements
						globals,				// Global variables
						privateFuncs,			// Private functions
						publicFuncs;			// Public functions
	
	/* Parser constructor */
	public Scope()
	{
		localLines	 = new SourceLines();

		locals		 = new Hashtable();
		outerVars	 = null;

		globals		 = new Hashtable();
		privateFuncs = new Hashtable();
		publicFuncs  = new Hashtable();
	}
	
	/**
	 * Only per-run state is cleared. Globals, publicFuncs and globalLines survive, so public
	 * functions and global variables outlive a reset.
	 */
	public final void reset()
	{
		if (localLines  != null) localLines.clear();
		if (locals 		!= null) locals.clear();
		if (outerVars	!= null) outerVars.clear();
		if (privateFuncs!= null) privateFuncs.clear();
	}
	
	/**
	 * Declare a variable, Depending on scope, keep it in locals or globals.
	 */
	public final void declareVariable(String name, Object value, boolean toGlobals) throws Exception
	{
		// Defined in local scope
		if (locals.containsKey(name) && !toGlobals)
			throw new Exception("Variable '"+name+"' already defined in this scope");
		
		// Defined in global scope
		if (globals.containsKey(name))
			throw new Exception("Variable '"+name+"' already defined in global scope");
		
		// Else, store it in the proper scope, and return
		if (toGlobals) globals.put(name, value);
		else           locals.put(name, value);
	}
	
	/**
	 * Define a function. Store the function definition for future calls
	 */
	public final void defineFunction(ScriptEngine2 engine, String fnName, NodeState fnDef) throws Exception
	{
		// A null definition is ignored silently.
		if (fnDef == null) return;
		
		// Duplicate function errors
		// Private found, overloading is not allowed
		if (!fnDef.isPublic  && privateFuncs.containsKey(fnName))
			engine.reportError("Duplicate private function definition using name '"+fnName+"'. Overloading is not allowed.", true);
		
		// Public found, overloading is not allowed
		else if (fnDef.isPublic && publicFuncs.containsKey(fnName) && engine.inApplicationScript)
			engine.reportError("Duplicate public function definition using name '"+fnName+"'. Overloading is not allowed.", true);
		
		// Setup the function object with local to global lines translation
		if (fnDef.isPublic) {
			int offset = fnDef.startLine;
			fnDef.startLine = globalLines.lineCount(); // Move execution start pointer

			// Copy lines into globals collection
			for (int i = offset; i <= fnDef.endLine; i++)
				globalLines.addLine(localLines.lineAt(i));
			
			// Reset end execution pointer
			fnDef.endLine = fnDef.startLine + (fnDef.endLine-offset);
			
			// Add the public function
			publicFuncs.put(fnName, fnDef);
		} else {
			// callFunction checks privateFuncs first, so this entry shadows a public one of the
			// same name.
			privateFuncs.put(fnName, fnDef);
			
			// Show shadow warning
			if (publicFuncs.containsKey(fnName))
				engine.reportError("Function name '"+fnName+"' as private, overrides"+
				                   " a public function. The private function will"+
				                   " be called instead public.", false);
		}
	}
	
	/**
	 * Creates an external object and gives its name
	 */
	public static String createObject(ScriptEngine2 engine, String typeName, String instanceName) throws Exception
	{
		return engine.createExternalObject(typeName, instanceName);
	}
	
	/**
	 * Get the value of a variable
	 */
	public final Object getVariable(ScriptEngine2 engine, String name) throws Exception
	{
		Object  ret = null;
		// Only the part before the first dot selects the variable. "a.b.c" gives base "a" and
		// member "b.c".
		String base = baseName(name);
		
		// Valid variable base name, get its value
		if (isDefined(base)) {
			// Lookup order is locals, outerVars, then globals, and setVariable, callFunction and
			// resolveName use the same order.
			if      (locals.containsKey(base))							ret = locals.get(base);
			else if (outerVars!= null && outerVars.containsKey(base))	ret = outerVars.get(base);
			else if (globals.containsKey(base))							ret = globals.get(base);
			
			// A StringWrapper variable holds an object name, so a member access is redirected. If
			// x holds "menu", x.title reads menu.title externally.
			if (ret != null && ret instanceof StringWrapper && !base.equals(name)) {
				base = ((StringWrapper) ret).text;
				return engine.getExternalVariable(base, memberName(name));
			} else
				return ret;
		} else
			return engine.getExternalVariable(baseName(name), memberName(name));
	}
	
	/**
	 * Set the value of a local/global variable
	 */
	public final void setVariable(ScriptEngine2 engine, String name, Object value) throws Exception
	{
		// Null is rejected here, because the type check below calls getClass on the value.
		if (value == null)
			throw new Exception("Trying to set variable '"+name+"' with no value.");
		
		Object  varA = null;
		String base  = baseName(name);
		
		// Valid variable base name, validate value compatibility
		if (isDefined(base)) {
			if      (locals.containsKey(base))							varA = locals.get(base);
			else if (outerVars!= null && outerVars.containsKey(base))	varA = outerVars.get(base);
			else if (globals.containsKey(base))							varA = globals.get(base);
			
			// Start validating that both objects are of the same Class
			if (varA != null) {
				// All fine, its a leaf object assignment
				if (base.equals(name)) {
					// Force correct type, when setting category holders
					if (varA instanceof StringWrapper) {
						// A String stored into a wrapper variable is kept only if it names an
						// existing external variable; otherwise it becomes EMPTY. A ConstantHolder
						// also becomes EMPTY.
						if      (value instanceof String)         value = (engine.getExternalVariable((String) value, null) != null)? new StringWrapper((String) value) : StringWrapper.EMPTY;
						else if (value instanceof ConstantHolder) value = StringWrapper.EMPTY;
					} else if (varA instanceof ScriptVector) {
						if (value instanceof ConstantHolder)	  value = ScriptVector.EMPTY;
					}
					
					// Classes must match exactly; a subclass is rejected too.
					if (value.getClass() != varA.getClass())
						throw new Exception("Incompatible types for variable "+name+", trying to set with "+value);
					
					// The value is written back to the same table it was read from.
					if      (locals.containsKey(base))							locals.put(base, value);
					else if (outerVars!= null && outerVars.containsKey(base))	outerVars.put(base, value);
					else if (globals.containsKey(base))							globals.put(base, value);
				}
				// Maybe its an external assignment
				else {
					// A member write on a defined variable goes to the external object whose name
					// the variable holds, via resolveName.
					engine.setExternalVariable(resolveName(base), memberName(name), value);
				}
			} else
				throw new Exception("Variable '"+name+"' was not correctly initialized.");
		} else
			engine.setExternalVariable(baseName(name), memberName(name), value);
	}
	
	/**
	 * Call a function
	 */
	public final Object callFunction(ScriptEngine2 engine, String fnName, Vector params) throws Exception
	{
		// The result must match returnDefault: both null, or the same class. Anything else throws.
		Object	  ret = null;
		NodeState fnDef = null;
		boolean   isPublic = false;
		
		// Find private function for calling
		if		(privateFuncs.containsKey(fnName))	fnDef = (NodeState) privateFuncs.get(fnName);
		else if (publicFuncs.containsKey(fnName))	{fnDef = (NodeState) publicFuncs.get(fnName); isPublic = true;}
		
		// Found a local function
		if (fnDef != null) {
			// Create function scope and assign parameters
			Scope fnParser = bindArguments(fnDef, params);
			// Public functions run from globalLines because their start and end were rebased
			// there. Private ones index localLines.
			fnParser.localLines	= (isPublic)? globalLines : localLines;
			fnParser.globalLines = globalLines;
			
			// Execute the function
			ret = engine.executeBlock(fnDef, fnParser);
			
			// Verify correct return type
			if (	  (ret == null && fnDef.returnDefault != null)
					|| (ret != null && fnDef.returnDefault == null)
					|| (ret != null && fnDef.returnDefault != null && !ret.getClass().equals(fnDef.returnDefault.getClass())))
				throw new Exception("Returned type from function '"+fnName+"' is not correct");
			
		// Try to find an external function
		} else {
			// Member call on a defined variable
			if (isDefined(baseName(fnName))) {
				String base = baseName(fnName);
				String resource = memberName(fnName);
				
				Object catHolder = null;
				// A ScriptVector holder handles its own member calls; other holders fall back to
				// an external call.
				if      (locals.containsKey(base))							catHolder = locals.get(base);
				else if (outerVars!= null && outerVars.containsKey(base))	catHolder = outerVars.get(base);
				else if (globals.containsKey(base))							catHolder = globals.get(base);
				
				// Its a category holder, call its internal methods
				if (catHolder != null && catHolder instanceof ScriptVector)
					ret = ((ScriptVector) catHolder).invokeMethod(resource, params);
				
				// Other external object, try to call it as a Storage object function
				else
					ret = callExternal(engine, fnName, params);
			} else
				ret = callExternal(engine, fnName, params);
		}
		return ret;
	}
	
	/** Call the external function */
	private Object callExternal(ScriptEngine2 engine, String fnName, Vector params) throws Exception
	{
		String base = baseName(fnName);
		String func = memberName(fnName);
		
		Vector objs = new Vector(0);
		if (params != null && params.size() > 0) {
			Enumeration e = params.elements();
			while (e.hasMoreElements()) {
				Object obj = e.nextElement();
				// Wrappers are unwrapped to their text before they leave the script engine.
				if (obj instanceof StringWrapper) objs.addElement(((StringWrapper) obj).text);
				else							  objs.addElement(obj);
			}
		}
		
		return engine.callExternalFunction(resolveName(base),
										   func,
										   objs);
	}
		
	/**
	 * Prepare local scope for function/loop calling, assign parameters
	 */
	private Scope bindArguments(NodeState fnDef, Vector params) throws Exception
	{
		Scope fnScope = null;
		
		if (fnDef != null) {
			// params must not be null here. Any count mismatch throws before the scope is built.
			if (fnDef.paramNames.size() != params.size())
				throw new Exception("Expected "+fnDef.paramNames.size()+" parameters, Found "+params.size());
			
			fnScope = new Scope();
			// Declare each parameter as a local variable
			for (int i=0; i<fnDef.paramNames.size(); i++) {
				// The parameter's declared kind comes from its default value. A String is copied
				// into a new wrapper, a wrapper or a vector is shared by reference, and a
				// ConstantHolder becomes EMPTY.
				Object attr  = fnDef.paramDefaults.get(fnDef.paramNames.elementAt(i));
				String name  = (String) fnDef.paramNames.elementAt(i);
				Object value = null;
				
				if (attr instanceof StringWrapper) {
					// Got a real string, copied by value
					if (params.elementAt(i) instanceof String) {
						value = new StringWrapper((String) params.elementAt(i));
						
					// Its a actual reference to original value, get it and keep its value
					} else if (params.elementAt(i) instanceof StringWrapper) {
						value = params.elementAt(i);
					
					// An empty value, could be a category/string holder
					} else if (params.elementAt(i) instanceof ConstantHolder) {
						value = StringWrapper.EMPTY;
					} else {
						throw new Exception("Param '"+params.elementAt(i)+"' is not a valid object reference");
					}
				// Vector object, always by reference
				} else if (attr instanceof ScriptVector) {
					if (params.elementAt(i) instanceof ConstantHolder) {
						value = ScriptVector.EMPTY;
					} else if (params.elementAt(i) instanceof ScriptVector) {
						value = params.elementAt(i);
					} else {
						throw new Exception("Param '"+params.elementAt(i)+"' is not a valid Vector reference");
					}
				} else {
					value = params.elementAt(i);
				}
				
				// Globals are attached only after this loop, so a parameter may share a global's
				// name without tripping the duplicate check.
				fnScope.declareVariable(name, value, false);
			}
			
			// Nested scopes see the enclosing local variables
			fnScope.outerVars   = (outerVars == null)? locals : outerVars;
			
			// Share globals and function tables
			fnScope.globals		= globals;
			// Shared by reference, so definitions and globals added during the call stay visible
			// to the caller. outerVars above is always the top scope's locals, so a call made from
			// a nested scope does not see that scope's own locals.
			fnScope.privateFuncs= privateFuncs;
			fnScope.publicFuncs = publicFuncs;
		}
		
		return fnScope;
	}
	
	/**
	 * Check if base variable was defined
	 */
	private boolean isDefined(String fullName) throws Exception
	{
		return (	   (outerVars!= null && outerVars.containsKey(fullName))
				    || (locals	 != null && locals.containsKey(fullName))
					|| (globals	 != null && globals.containsKey(fullName)));
	}
	
	/** Get variable name, without its sub-names */
	private static String baseName(String fullName)
	{
		String base = fullName;
		int    mark = -1;
		// The test is > 0, so a leading dot is not a separator: ".x" stays the whole base with an
		// empty member.
		if ((mark = fullName.indexOf('.')) > 0) base = fullName.substring(0, mark);
		return base.trim();
	}
	
	/** Get variable sub-names, from its full name */
	private static String memberName(String fullName)
	{
		int    mark		= -1;
		String member	= "";
		if ((mark = fullName.indexOf('.')) > 0) member = fullName.substring(mark+1);
		return member.trim();
	}
	
	/** Resolve variable name, not its contents. Use sub-names pointing to string objects for external calls */
	private String resolveName(String fullName)
	{
		// Get variable name
		String	base	= fullName;
		Object  mem		= null;
		
		// The whole name given is looked up, so callers pass the base name.
		if      (locals.containsKey(fullName))							mem = locals.get(fullName);
		else if (outerVars!= null && outerVars.containsKey(fullName))	mem = outerVars.get(fullName);
		else if (globals.containsKey(fullName))							mem = globals.get(fullName);
		
		// Not an empty slot
		if (mem != null && mem instanceof StringWrapper)
			base = ((StringWrapper) mem).text;
		
		return base;
	}
};
