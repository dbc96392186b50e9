package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;

public class ScriptsTest
{
	/** A plug-in that, called from a script, asks the engine to run another script */
	public static class Probe implements ScriptObject
	{
		public String getTypeName() { return "probe"; }
		public boolean isFinished() { return true; }
		public Object callMethod(String method, Vector params)
		{
			AppState.scriptBridge.runScript("out.Tx = out.Tx + '" + params.firstElement() + "';", true);
			return null;
		}
	}

	private static String text(String name)
	{
		return ((Element) Midlet.find(name)).getText();
	}

	/** Runs a script as the program does and gives what it logged as errors */
	private static String run(final String script)
	{
		return Midlet.errors(new Runnable() { public void run() {
			try { Midlet.script(script); } catch (Exception e) { throw new RuntimeException(e); }
		} });
	}

	/** A screen's script runs when it loads and changes the screen */
	@Test
	public void runsTheScreensScript() throws Exception
	{
		Midlet.open("/scripts.xml");
		assertEquals("sum=10;a;3;5;true", text("out"));
		assertEquals("first", text("item1"));
		assertEquals("seen", ((Storage) Midlet.find("item2")).getProperty("Vl"));
		assertEquals("seen", ((Storage) Midlet.find("item1")).getProperty("Vl"));
		assertEquals("2OK2", text("made"));
		assertEquals("13", text("calc"));
	}

	/** Each mistake is logged with its line and stops that script, not the program */
	@Test
	public void logsMistakesAndGoesOn() throws Exception
	{
		Midlet.open("/scripts.xml");
		String[][] cases = {
			{"+ 1;\nout.Tx = 'no';", "Unknown statement: + 1;"},
			{"int a = 'x';\nout.Tx = 'no';", "Incompatible types for variable a"},
			{"int b = nothing;\nout.Tx = 'no';", "Trying to set variable 'b' with no value.: int b = nothing;"},
			{"if (false) {\nout.Tx = 'no';", "don't define '}' (block end)"},
			{"int c = 1 + true;\nout.Tx = 'no';", "Type mismatch for operator +"},
			{"public void f() {\n}\nout.Tx = 'no';", "Public functions are not allowed"},
		};
		for (int i = 0; i < cases.length; i++) {
			String errors = run(cases[i][0]);
			assertTrue(errors, errors.indexOf(cases[i][1]) >= 0);
			assertTrue(errors, errors.indexOf("ERROR-(/scripts.xml)-0-4-") >= 0);
			assertEquals("sum=10;a;3;5;true", text("out"));
		}
		assertTrue(run("out.Tx = 'still';").length() == 0);
		assertEquals("still", text("out"));
	}

	/** '//' starts a comment only outside quotes: a commented-out '}' ends no block, a quoted URL joins no statements */
	@Test
	public void readsCommentsAndQuotedSlashes() throws Exception
	{
		Midlet.open("/scripts.xml");
		assertEquals("", run("out.Tx = 'a';\nif (1 > 2) {\nout.Tx = 'big';\n//} else {\n//\tout.Tx = 'small';\n}\nout.Tx = out.Tx + 'b';"));
		assertEquals("ab", text("out"));
		assertEquals("", run("string url = 'http://host/a.xml'; int n = 0; while (n < 3) { n = n + 1; }\nout.Tx = url + ' ' + string(n);"));
		assertEquals("http://host/a.xml 3", text("out"));
	}

	/** A script asked for while another runs waits until that one ends, and runs once */
	@Test
	public void defersScriptsWhileOneRuns() throws Exception
	{
		Midlet.start();
		AppState.moduleRegistry.loadModule("unnamed.ScriptsTest$Probe");
		Midlet.open("/defer.xml");
		assertEquals("AB", text("out"));
		AppState.scriptBridge.runScript("probe.defer('D'); out.Tx = out.Tx + 'C';", true);
		assertEquals("ABCD", text("out"));
	}

	/** FIRE on an item whose action opens a screen and goes on: the action ends whole, then the screen's script runs once */
	@Test
	public void runsTheScreensScriptAfterTheAction() throws Exception
	{
		Midlet.open("/busy.xml");
		assertEquals("", Midlet.fire("/list.xml"));
		assertEquals("20000S", text("out"));
	}

	/** Rules of the values: conversions, float arithmetic, comparisons and an expression read from Java */
	@Test
	public void evaluatesExpressions() throws Exception
	{
		Midlet.open("/scripts.xml");
		assertEquals(new Integer(7), AppState.scriptBridge.evaluate("1 + 2 * 3", false));
		assertEquals(new Integer(-1), AppState.scriptBridge.evaluate("1 - 2 * 3 + 4", false));
		assertEquals(Boolean.TRUE, AppState.scriptBridge.evaluate("1 + 2 * 3 > 6 && (10 - 2 * 3 - 1) == 3", false));
		assertEquals(Boolean.FALSE, AppState.scriptBridge.evaluate("boolean(float('0.0')) || boolean(0)", false));
		assertEquals("4.5", AppState.scriptBridge.evaluate("string(float('1.5') * 3)", false));
		assertEquals(new Integer(2), AppState.scriptBridge.evaluate("int(float('5.0') / 2)", false));
		assertEquals(Boolean.TRUE, AppState.scriptBridge.evaluate("'abc' < 'abd' && 2 >= 2 && -3 != 3", false));
		assertEquals("x3", AppState.scriptBridge.evaluate("'x' + 3", false));
		// unary '-' and '!' before a bracket
		assertEquals(new Integer(-5), AppState.scriptBridge.evaluate("-(2 + 3)", false));
		assertEquals(Boolean.TRUE, AppState.scriptBridge.evaluate("!(1 > 2)", false));
		assertEquals(Boolean.FALSE, AppState.scriptBridge.evaluate("!(true) || false", false));
		assertTrue(run("int d = int('q');").indexOf("Parameter type mismatch for int conversion") >= 0);
		assertTrue(run("boolean e = boolean('maybe');").indexOf("Not valid string for boolean casting") >= 0);
		// reading an element that does not exist is logged
		assertTrue(run("string g = ghost.Tx;").indexOf("-2-6-ghost") >= 0);
	}
}
