/*
 * Runs a script one statement at a time straight from its source lines. The lexer reads one line
 * at a time, and each statement is dispatched on its first token. Expressions are built into a
 * tree of RedBlackNode operands and operators, which ExpressionEvaluator then evaluates. Control
 * flow works by moving through the text: untaken if/else branches are skipped by brace counting,
 * and while loops rewind to the loop's line to re-read the condition. Function definitions only
 * record the line span of their body with the Scope. Variables, calls and object creation go
 * through the shared Scope, errors go to the host, and a return unwinds nested blocks through
 * ReturnSignal, which execute catches.
 */
package unnamed;

import java.util.Vector;

/**
 * One instance holds the cursor state of a run (lexer, line, limit). execute replaces that state,
 * so a run started on the same instance while another is in progress would disturb it.
 */
public final class Interpreter
{
	/**
	 * Receives error and trace reports and is passed to every Scope call; its inApplicationScript
	 * flag gates public functions and is handed to variable declarations.
	 */
	private ScriptEngine2 host = null;
	public Scope scope = null;

	/**
	 * The cursor read by every parsing method through its token field; replaced on each execute
	 * and reloaded per line by nextToken.
	 */
	private Lexer tokens = null;
	private ExpressionEvaluator evaluator = null;

	/**
	 * Lines being run; when null, scope.localLines is read instead.
	 */
	private SourceLines source = null;

	/**
	 * Index of the line the lexer is reading; advanced only by nextToken and rewound by
	 * whileStatement.
	 */
	public int line;
	/**
	 * Last line of the run, inclusive; reaching the end of this line turns the token into end of
	 * script (-2).
	 */
	private int lineLimit;

	/**
	 * Set by returnStatement just before it throws ReturnSignal, and read by execute once the
	 * signal is caught.
	 */
	private Object returnValue;

	public Interpreter(ScriptEngine2 instance)
	{
		this(instance, new Scope());
	}

	public Interpreter(ScriptEngine2 instance, Scope scope)
	{
		this.host = instance;
		this.scope = scope;
	}

	/**
	 * Runs lines begin through end and returns the value of a return statement, or null when the
	 * range is empty, the statements run out, or an error stops the run; for example begin 3 and
	 * end 2 returns null at once.
	 */
	public final Object execute(SourceLines source, int begin, int end) throws Exception
	{
		line = begin;
		lineLimit = end;

		if(end < begin)
		{
			return null;
		}

		this.source = source;
		tokens = new Lexer((this.source == null ? scope.localLines : this.source).lineAt(line));
		evaluator = new ExpressionEvaluator();

		// Loads the first token; each pass of the loop then runs one statement and steps past the
		// token that statement stopped on.
		nextToken();

		while(tokens.token != -2)
		{
			try
			{
				executeStatement();
			}
			catch(ReturnSignal r)
			{
				// A return inside any depth of nested blocks lands here and ends the whole run
				// with the stored value.
				return returnValue;
			}
			catch(Exception e)
			{
				// Any other failure is reported together with the text of the current line, and
				// the run stops instead of going on with the next statement.
				host.reportError(e.getMessage() + ": " + (this.source == null ? scope.localLines : this.source).lineAt(line), true);
				break;
			}

			nextToken();
		}

		this.source = null;

		return null;
	}

	/**
	 * Sends a description of the statement that begins at the current token, plus the line text,
	 * to host.reportError with false as the second argument, where real errors pass true; other
	 * tokens send nothing.
	 */
	private void traceStatement()
	{
		String msg = null;

		switch(tokens.token)
		{
			case -15:
			case -14:
				msg = "if/else statement";
				break;
			case -16:
				msg = "while statement";
				break;
			case -19:
				msg = "Return statement";
				break;
			case -3:
				msg = "Variable statement";
				break;
			case -12:
				msg = "Function call (" + tokens.tokenValue + ")";
				break;
			case -43:
				msg = "Object definition";
				break;
		}

		if(msg != null) host.reportError(msg + ": " + (this.source == null ? scope.localLines : this.source).lineAt(line), false);
	}

	/**
	 * Dispatches on the statement's first token; each handler consumes up to the statement's last
	 * token, which the caller's loop then steps past. An unexpected first token raises 'Unknown
	 * statement'.
	 */
	private void executeStatement() throws Exception, ReturnSignal
	{
		traceStatement();

		switch(tokens.token)
		{
			case -4: // comment
				skipComment();
				break;
			case -1: // end of line
				tokens.nextToken();
				break;
			case -3: // variable name
				assignStatement();
				break;
			case -12: // function name
				callStatement();
				break;
			case -14: // if
				ifStatement();
				break;
			case -16: // while
				whileStatement();
				break;
			// The six type tokens that can begin a declaration, the same set defineVariable
			// accepts.
			case -21:
			case -41:
			case -22:
			case -23:
			case -44:
			case -40:
				defineVariable();
				break;
			case -17:
			case -18: // public function
				defineFunction();
				break;
			case -19: // return
				returnStatement();
				break;
			case -5: // ';'
			case -2: // end of script
				break;
			default:
				throw new Exception("Unknown statement");
		}
	}

	private void expectOpenParen() throws Exception
	{
		if(tokens.token != 40) throw new Exception("Expected '('");
	}

	private void expectCloseParen() throws Exception
	{
		if(tokens.token != 41) throw new Exception("Expected ')'");
	}

	/**
	 * Runs the statements of a brace block; statement only picks the name used in error messages.
	 * The cursor may start before the '{' because skipToBlockStart moves up to it, and on exit it
	 * rests on the matching '}'.
	 */
	private void parseBlock(int statement) throws Exception, ReturnSignal
	{
		String type = "";

		switch(statement)
		{
			case -14:
				type = "if";
				break;
			case -15:
				type = "else";
				break;
			case -16:
				type = "while";
				break;
		}

		skipToBlockStart();

		if(tokens.token != -10) throw new Exception("Expected '{' (block begin)" + (type.length() > 0 ? " for '" + type + "'" : ""));

		do
		{
			nextToken();

			// Also stopping on end of script keeps an unclosed block from looping; the check after
			// the loop turns that into the missing '}' error.
			if(tokens.token == -11 || tokens.token == -2)
			{
				break;
			}

			executeStatement();
		}
		while(true);

		if(tokens.token != -11) throw new Exception("Expected '}' (block end)" + (type.length() > 0 ? " for '" + type + "'" : ""));
	}

	private void skipComment() throws Exception
	{
		tokens.skipLine();
		nextToken();
	}

	/**
	 * A call used as a statement: the result is discarded, and the token after the closing ')'
	 * must be ';'.
	 */
	private void callStatement() throws Exception, ReturnSignal
	{
		String func = (String) tokens.tokenValue;

		nextToken();

		callFunction(func);

		nextToken();
		expectSemicolon();
	}

	private void returnStatement() throws Exception, ReturnSignal
	{
		nextToken();

		// A bare return followed by ';' or end of line stores null; otherwise the expression's
		// value is stored.
		returnValue = (tokens.token == -1 || tokens.token == -5 ? null : parseExpression());

		expectSemicolon();

		throw new ReturnSignal();
	}

	/**
	 * Form is name '=' expression ';'. The value is fully evaluated before setVariable, so x = x +
	 * 1 reads the old x.
	 */
	private void assignStatement() throws Exception
	{
		String name = (String) tokens.tokenValue;

		nextToken();

		if(tokens.token != -38) throw new Exception("Expected '=' operator. Check variable type definition.");

		nextToken();

		Object new_value = parseExpression();

		expectSemicolon();

		scope.setVariable(host, name, new_value);
	}

	/**
	 * Expects the cursor on the '(' after the name and leaves it on ')'. Example f(1, 2): the
	 * first argument stops on ',', the loop steps past it, and 2 stops on ')', which ends the
	 * loop. f() breaks at once with an empty vector.
	 */
	private Object callFunction(String name) throws Exception
	{
		Vector arguments = new Vector(4);

		do
		{
			nextToken();

			// An extra comma, as in f(1,,2), is stepped over.
			if(tokens.token == -46)
			{
				nextToken();
			}
			else if(tokens.token == 41)
			{
				break;
			}

			Object arg;

			if((arg = parseExpression()) == null) throw new Exception("Trying to call function '" + name + "' with void parameter");

			arguments.addElement(arg);
		}
		while(tokens.token == -46);

		expectCloseParen();

		return scope.callFunction(host, name, arguments);
	}

	/**
	 * Starts with the cursor on the '(' after a conversion name and converts the single argument
	 * value with evaluator.convert. The loop can only repeat on ',', which has already thrown, so
	 * its body runs once.
	 */
	private Object callConversion(String name, int type) throws Exception
	{
		Object arg = null;

		do
		{
			nextToken();
			arg = parseExpression();

			if(tokens.token == -46)
			{
				throw new Exception("Trying to call conversion function '" + name + "' with more than one parameter");
			}
		}
		while(tokens.token != 41 && tokens.token == -46);

		expectCloseParen();	
		
		if(arg == null)
		{
			throw new Exception("Trying to call conversion function '" + name + "' with void parameter");
		}

		return evaluator.convert(type, arg);
	}

	/**
	 * Called with the cursor on the kind name. It steps over '(', reads the optional argument and
	 * steps past ')'. The Vector kind takes an optional Integer capacity, with none giving 0; any
	 * other kind needs a String argument and is built by Scope.createObject.
	 */
	private Object createObject(String kind) throws Exception
	{
		Object object = null;

		nextToken();

		Object argument = null;

		nextToken();

		if(tokens.token != 41)
		{
			argument = parseExpression();
		}

		nextToken();
		
		if(kind.equals("Vector"))
		{
			int capacity = 0;
			
			if(argument == null)
			{
				capacity = 0;
			}
			else if(argument instanceof Integer)
			{
				capacity = ((Integer)argument).intValue();
			}
			else
			{
				throw new Exception("Vector initial capacity not correct");
			}

			object = new ScriptVector(capacity);
		}
		else
		{
			if(argument instanceof String)
			{
				object = Scope.createObject(host, kind, (String)argument);
			}
			else
			{
				throw new Exception("DOM object name not correct creating " + kind);
			}
		}

		return object;
	}

	/**
	 * Records a function without running it: the return type, name and typed parameters are read,
	 * and the body is skipped by brace counting. startLine and endLine, the lines of '{' and its
	 * matching '}', are stored with the scope. Accepted type tokens are -21, -23, -22, -40 and
	 * -44, plus -20 for a void return. Each gives the same default value defineVariable uses.
	 */
	private void defineFunction() throws Exception
	{
		NodeState func = new NodeState();
		
		func.isPublic = tokens.token == -18;

		if(func.isPublic && !host.inApplicationScript) throw new Exception("Public functions are not allowed for this module. Use only private functions");

		nextToken();

		switch(tokens.token)
		{
			// void leaves returnDefault unset.
			case -20: // void
				break;
			case -21:
				func.returnDefault = defaultInt;
				break;
			case -23:
				func.returnDefault = defaultBoolean;
				break;
			case -22:
				func.returnDefault =  "";
				break;
			case -40:
				func.returnDefault =  StringWrapper.EMPTY;
				break;
			case -44:
				func.returnDefault =  ScriptVector.EMPTY;
				break;
			default:
				throw new Exception("Expected function return type definition, 'void' if no return type");
		}

		nextToken();

		if(tokens.token != -12)
			throw new Exception("Expected function name");

		String name = (String)tokens.tokenValue;

		nextToken();

		if(tokens.token != 40)
			throw new Exception("Expected '(' for function parameters");

		while(true)
		{
			nextToken();

			// Read parameters until ')'; a ',' reads the next token before continuing
			do
			{
				// A ')' ends the list, including right after '(' when there are no parameters; the
				// body is then skipped and the function registered.
				while(tokens.token == 41)
				{
					skipToBlockStart();
		
					if(tokens.token != -10)
						throw new Exception("Expected '{' for function '" + name + "'");
		
					func.startLine = line;
		
					skipFunctionBody(name);
		
					if(tokens.token != -11)
						throw new Exception("Expected '}' for function '" + name + "'");
		
					func.endLine = line;

					// Steps past the closing '}' before registering.
					nextToken();
		
					scope.defineFunction(host, name, func);

					return;
				}

				if(tokens.token != -21 && tokens.token != -23 &&
					tokens.token != -22 && tokens.token != -40 &&
					tokens.token != -44)
					throw new Exception("Expected parameter type definition for function '" + name + "'");

				Object defaultValue = null;

				if(tokens.token == -21)
				{
					defaultValue = defaultInt;
				}
				else if(tokens.token == -23)
				{
					defaultValue = defaultBoolean;
				}
				else if(tokens.token == -22)
				{
					defaultValue = "";
				}
				else if(tokens.token == -40)
				{
					defaultValue = StringWrapper.EMPTY;
				}
				else if(tokens.token == -44)
				{
					defaultValue = ScriptVector.EMPTY;
				}

				nextToken();

				if(tokens.token != -3)
					throw new Exception("Expected parameter name for function '" + name + "'");

				String param = (String)tokens.tokenValue;

				func.paramNames.addElement(param);
				func.paramDefaults.put(param, defaultValue);

				nextToken();
			}
			while(tokens.token != -46);
		}
	}

	// Evaluate expression
	private Object parseExpression() throws Exception, ClassCastException
	{
		// Expression tree node where the next element is attached
		RedBlackNode current = null;

		// Operands become BLACK leaf nodes and binary operators become RED nodes holding their
		// token as an Integer. current is the last node added, and the root found by climbing
		// parents is evaluated. The scan stops on the first token that is not an operand,
		// operator, comment or end of line, such as ',', ')' or ';', and leaves the cursor there.
		boolean done = false;
		// Pending unary flags, set by '-' or '!' where an operand is expected and applied to the
		// next operand; '!' is applied before '-'.
		boolean negative = false;
		boolean not = false;

		// An expression must be composed of alternate operands and operators
		//
		// i.e. 3 + x * 2
		boolean lastOpAndExprReady = true;

		// Scan and process all tokens in expression, until reach an unknown token
		while(!done)
		{
			// Set when a case already moved the cursor through nextToken, so the raw lexer step at
			// the bottom of the loop is skipped.
			boolean tokenAdvanced = false;

			switch(tokens.token)
			{
				case -43:
				case -42:
				case -41:
				case -39:
				case -23:
				case -22:
				case -21:
				case -12:
				case -9:
				case -8:
				case -7:
				case -6:
				case -3:
				case 40:
					{
						// make sure that an operand is expected here
						if(!lastOpAndExprReady) throw new Exception("Expected expression operator");

						Object value = null;

						RedBlackNode nodeS = new RedBlackNode();

						nodeS.color = RedBlackNode.BLACK;

						switch(tokens.token)
						{
							case -43:
								traceStatement();
								nextToken();
								value = createObject((String)tokens.tokenValue);
								// An object creation ends the expression: the new object is the
								// only operand taken, and the scan stops on the token after its
								// ')'.
								done = true;
								break;

							case -42:
								value = tokens.tokenValue;
								break;

							case -41:
							case -23:
							case -22:
							case -21:
								{
									String type = (String)tokens.tokenValue;
									int typeToken = tokens.token;
				
									nextToken();
				
									value = callConversion(type, typeToken);
								}
								break;

							case -39:
								// One shared holder value; defineVariable replaces it with an
								// empty default for -44 and -40 variables.
								value = ConstantHolder.INSTANCE;
								break;

							case -12:
								{
									traceStatement();
									String func = (String)tokens.tokenValue;

									nextToken();

									// callFunction leaves the cursor on ')', which the step at the
									// bottom of the loop then passes.
									value = callFunction(func);
								}
								break;

							case -9:
							case -8:
								value = tokens.tokenValue;
								break;

							case -7:
								value = tokens.tokenValue;
								break;

							case -6:
								value = tokens.tokenValue;
								break;

							case -3:
								value = scope.getVariable(host, (String)tokens.tokenValue);
								break;

							case 40:
								nextToken();
								// The nested scan stops on the matching ')', which the bottom step
								// passes, so the bracketed value becomes a single operand.
								value = parseExpression();
								break;
						}

						if(not)
						{
							if(value instanceof Boolean)
							{
								value = new Boolean(!((Boolean)value).booleanValue());
							}
							else
								throw new Exception("Type mismatch for '!' operator");

							not = false;
						}

						if(negative)
						{
							if(value instanceof Integer)
							{
								value = new Integer(-((Integer)value).intValue());
							}
							else if(value instanceof FloatType)
							{
								value = ((FloatType)value).negate();
							}
							else
								throw new Exception("Type mismatch for unary '-' operator");

							negative = false;
						}

						// Put value in new black node
						nodeS.value = value;

						// The operand fills the free child of the last operator; with no tree yet,
						// it becomes current on its own.
						if(current != null)
						{
							if(current.left == null)
							{
								current.left = nodeS;
								nodeS.parent = current;
								current = nodeS;
							}
							else if(current.right == null)
							{
								current.right = nodeS;
								nodeS.parent = current;
								current = nodeS;
							}
						}
						else
						{
							current = nodeS;
						}

						// After an operand, only a binary operator may follow.
						lastOpAndExprReady = false;

						break;
					}

				case -37:
				case -36:
				case -35:
				case -34:
				case -33:
				case -32:
				case -31:
				case -30:
				case -29:
				case -28:
				case -27:
				case -26:
				case -25:
				case -24:
					{
						if(lastOpAndExprReady)
						{
							// Unary '-' and '!' apply to the next operand
							if(tokens.token == -25)
							{
								negative = true;
								break;
							}

							if(tokens.token == -37)
							{
								not = true;
								break;
							}

							throw new Exception("Expected " + "expression" + " for operator");
						}

						/////////////////////////////////
						// create another subexpression
						RedBlackNode node = new RedBlackNode();

						node.color = RedBlackNode.RED;
						node.value = new Integer(tokens.token);

						// Add operator into subvalue on the left
						if(current.parent != null)
						{
							// Compare level of priority against last operator
							if(ExpressionEvaluator.precedenceOf(tokens.token) <= ExpressionEvaluator.precedenceOf(((Integer)current.parent.value).intValue()))
							{
								// climb over every operator that binds at least as tightly
								while(current.parent.parent != null && ExpressionEvaluator.precedenceOf(tokens.token) <= ExpressionEvaluator.precedenceOf(((Integer)current.parent.parent.value).intValue())) current = current.parent;
								// The new operator takes the subtree under the climbed-to operator
								// as its left child and replaces it in that operator's parent.
								// Example: in 2 * 3 + 4, where + binds no tighter than *, current
								// is on 3 and + takes the * node as its left child, becoming the
								// top node; 4 later fills its right child.
								node.parent = current.parent.parent;
								node.left = current.parent;

								if(current.parent.parent != null)
								{
									current.parent.parent.right = node;
								}

								current.parent = node;
							}
							else
							{
								// A tighter operator takes the last operand's place as the
								// previous operator's right child and adopts that operand. For 3 +
								// x * 2 this gives + with right child *, which holds x and 2.
								current.parent.right = node;
								node.left = current;
								node.parent = current.parent;

								current.parent = node;
							}
						}
						else
						{
							// With only one operand so far, it becomes the left child of the first
							// operator.
							node.left = current;
							current.parent = node;
						}

						current = node;
						lastOpAndExprReady = true;

						break;
					}

				case -4:
					skipComment();
					break;

				case -1:
					// Line breaks are stepped over through nextToken, so an expression may
					// continue on the next line.
					nextToken();
					tokenAdvanced = true;
					break;

				default:
					done = true;
					break;
			}

			if(!done && !tokenAdvanced)
			{
				// Steps the lexer directly; if this yields end of line, the -1 case handles it on
				// the next pass.
				tokens.nextToken();
			}
		}

		// Check current node is at less one leaf
		if(current == null) throw new Exception("No expression found");

		// Find the root of the expression tree, to find out how the expression will be evaluated,
		// and for future references
		while(current.parent != null)
		{
			current = current.parent;
		}

		// Return value of evaluated expression
		return evaluator.evaluate(current);
	}

	// Parse if statement
	private void ifStatement() throws Exception, ReturnSignal
	{
		// The cursor starts on 'if'. The condition is parsed from its '(' as one bracketed operand
		// and must give a Boolean. Only one branch runs: either the true block runs and every
		// following else-if and else block is skipped, or the block is skipped and the else part
		// is tried, with an else-if recursing here.
		nextToken();

		expectOpenParen();

		Boolean arg = null;

		try
		{
			arg = (Boolean)parseExpression();
		}
		catch(ClassCastException cce)
		{
			throw new Exception("'if' statement needs a boolean condition expression");
		}

		if(arg.booleanValue())
		{
			// The condition is true, so parse block
			parseBlock(-14);

			boolean elseExists = true;

			while(elseExists)
			{
				// Looks past line breaks for an else that continues the chain.
				nextToken();
				skipNewlines();

				if(tokens.token == -15)
				{
					nextToken();
					skipNewlines();

					// skipBlock scans forward to the first '{', so an else-if condition is skipped
					// together with its block; the loop then looks for a further else.
					if(tokens.token == -14)
					{
						// else-if
						skipBlock(-14);
					}
					else
					{
						// else
						skipBlock(-15);
						elseExists = false;
					}
				}
				else
				{
					elseExists = false;
					// The token is handed back to the lexer because it starts the next statement.
					tokens.pushBack();
				}
			}
		}
		else
		{
			// The condition is false, so skip block
			skipBlock(-14);

			nextToken();
			skipNewlines();

			// Search for else condition
			if(tokens.token == -15)
			{
				traceStatement();
				nextToken();
				skipNewlines();

				// An else-if after a false condition is handled as a fresh if statement.
				if(tokens.token == -14)
				{
					// else-if
					ifStatement();
				}
				else
				{
					// else
					parseBlock(-15);
				}
			}
			else
			{
				tokens.pushBack();
			}
		}
	}

	// Parse while statement
	private void whileStatement() throws Exception, ReturnSignal
	{
		// Saves the line of the while keyword so each iteration can rewind to it and re-read the
		// condition, which then sees variables the body changed.
		final int whileLine = line;

		nextToken();

		expectOpenParen();

		Boolean arg = null;

		try
		{
			arg = (Boolean)parseExpression();
		}
		catch(ClassCastException cce)
		{
			throw new Exception("'while' statement needs a boolean condition expression");
		}

		while(arg.booleanValue())
		{
			// Execute the loop body
			parseBlock(-16);

			// Restore line at the beginning of while statement
			line = whileLine;

			// The lexer restarts at the saved line and one step moves off the keyword, so the
			// condition is parsed as on the first test.
			tokens.begin((source == null ? scope.localLines : source).lineAt(line));

			nextToken();

			try
			{
				arg = (Boolean)parseExpression();
			}
			catch(ClassCastException cce)
			{
				throw new Exception("'while' statement needs a boolean condition expression");
			}
		}

		// Once the condition is false, the body is skipped, both on the first test and after the
		// last iteration, leaving the cursor on its '}'.
		skipBlock(-16);
	}

	// Declare sequence of variables
	private void defineVariable() throws Exception
	{
		// get the variable type
		int type;

		// Handles a declaration such as type a, b = expr; where each name is first declared with
		// its type's default and then assigned if '=' follows. The loop repeats after each ',' and
		// ends on ';'.
		if(tokens.token == -21)
		{
			type = -21;
		}
		else if(tokens.token == -41)
		{
			type = -41;
		}
		else if(tokens.token == -22)
		{
			type = -22;
		}
		else if(tokens.token == -23)
		{
			type = -23;
		}
		else if(tokens.token == -40)
		{
			type = -40;
		}
		else if(tokens.token == -44)
		{
			type = -44;
		}
		else
			throw new Exception("Expected 'int', 'float', 'string', 'boolean', 'Object' or 'Vector' for variable definition");

		// declare sequence of variable names (and optional assignments)
		do
		{
			nextToken();

			// Get variable name
			if(tokens.token != -3)
				throw new Exception("Expected variable name for variable definition");

			String name = (String)tokens.tokenValue;

			// Default value for the declared type
			Object value = null;

			switch(type)
			{
				case -44:
					value = ScriptVector.EMPTY;
					break;
				case -41:
					value = FloatType.DEFAULT;
					break;
				case -40:
					value = StringWrapper.EMPTY;
					break;
				case -23:
					value = defaultBoolean;
					break;
				case -22:
					value = "";
					break;
				case -21:
					value = defaultInt;
					break;
			}

			// Declaring with the default first makes the name exist before setVariable stores an
			// initial value.
			scope.declareVariable(name, value, host.inApplicationScript);

			nextToken();

			Object arg = null;

			// Assign value
			if(tokens.token == -38)
			{
				nextToken();

				arg = parseExpression();

				// A ConstantHolder value given to a -44 or -40 variable becomes that type's empty
				// default; other types keep the holder.
				if(arg instanceof ConstantHolder)
				{
					switch(type)
					{
						case -44:
							arg = ScriptVector.EMPTY;
							break;
						case -40:
							arg = StringWrapper.EMPTY;
							break;
					}
				}

				scope.setVariable(host, name, arg);

			}	// End of single variable assignment
			else
			{
				// No initialization: expect next variable or end of definition
				if(tokens.token != -46 && tokens.token != -5)
					throw new Exception("Expected ',' or variable initialization value");
			}

		}
		while(tokens.token != -5 && !tokens.isKeywordOrName());

		// Variable definitions completed
		expectSemicolon();
	}

	// Expect semicolon
	private void expectSemicolon() throws Exception
	{
		if(tokens.token != -5) throw new Exception("Expected ';'");
	}

	// Get next token taking care of the end of script
	private void nextToken()
	{
		if(tokens.token == -1 && line < lineLimit)
		{
			tokens.begin((source == null ? scope.localLines : source).lineAt(++line));
		}
		else if(tokens.token == -1 && line >= lineLimit)
		{
			tokens.token = -2;
		}
		else
		{
			tokens.nextToken();
		}
	}

	// Skip tokens to the beginning of block
	private void skipToBlockStart() throws Exception
	{
		// Advances to '{' or end of script. It also stops on any keyword or name, so the caller's
		// '{' check fails there instead of running into the next statement.
		while(tokens.token != -10 && tokens.token != -2)
		{
			nextToken();

			if(tokens.isKeywordOrName()) return;
		}
	}

	// Skip block of instructions
	private void skipBlock(int type) throws Exception
	{
		// Block nesting depth
		int blockCounter = 0;

		// Search for block begin
		while(tokens.token != -10 && tokens.token != -2)
		{
			// Skips a block without running it: moves to its '{', then counts braces until the
			// matching '}', where the cursor is left. For { a { b } } the counter goes 1, 2, 1, 0.
			nextToken();
		}

		if(tokens.token == -10)
		{
			// Look for matching block end
			blockCounter = 1;

			do
			{
				// Look for end of block
				nextToken();
				// Comment text is dropped before counting, so braces in comments are not counted.
				skipNewlines();

				// Skip comments
				if(tokens.token == -4) skipComment();

				if(tokens.token == -10) blockCounter++;
				if(tokens.token == -11) blockCounter--;

				if(tokens.token == -17) throw new Exception("Nested functions are not allowed");

				if(tokens.token == -2) throw new Exception("One or more statements don't define '}' (block end)");
			}
			while(blockCounter > 0);
		}
		else
		{
			String blockType = "";

			switch(type)
			{
				case -14:
					blockType = "if";
					break;
				case -15:
					blockType = "else";
					break;
				case -16:
					blockType = "while";
					break;
			}

			throw new Exception("Expected '{' (block begin)" + (blockType.length() > 0 ? " for '" + blockType + "'" : ""));		
		}
	}

	// Skip body of function
	private void skipFunctionBody(String funcName) throws Exception
	{
		// Block nesting depth
		int blockCounter = 1;

		// Look for matching block end
		do
		{
			// Look for end of function
			nextToken();
			// The count starts at one for the '{' the cursor is already on. Comments are dropped
			// before counting, and the loop stops on the matching '}'.
			skipNewlines();

			// Skip comments
			if(tokens.token == -4) skipComment();

			if(tokens.token == -17)
				throw new Exception("Nested functions are not allowed");

			if(tokens.token == -10) blockCounter++;
			if(tokens.token == -11) blockCounter--;

			if(tokens.token == -2)
				throw new Exception("Function '" + funcName + "' can't find '}' (block end)");
		}
		while(blockCounter > 0);
	}

	// Skip new lines
	private void skipNewlines() throws Exception
	{
		while(tokens.token == -1)
		{
			nextToken();
		}
	}
	
	/**
	 * Shared defaults used for declarations, parameters and return types.
	 */
	private static final Integer defaultInt = new Integer(0);
	private static final Boolean defaultBoolean = Boolean.FALSE;
}
