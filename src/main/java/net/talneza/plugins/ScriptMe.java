/*
 * Registers as a script object whose only effect is that isFinished installs a fresh ScriptEngine
 * in the shared script bridge and reports success.
 */
package net.talneza.plugins;

import java.util.Vector;

import unnamed.AppState;
import unnamed.ScriptEngine;
import unnamed.ScriptObject;

public class ScriptMe implements ScriptObject {

	public final boolean isFinished() throws Exception {
		AppState.scriptBridge.scriptEngine = new ScriptEngine();
		return true;
	}

	public final String getTypeName() {
		return null;
	}

	public final Object callMethod(String methodName, Vector args) {
		return null;
	}

}
