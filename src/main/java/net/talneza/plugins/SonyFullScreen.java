package net.talneza.plugins;

import java.util.Vector;

import unnamed.AppState;
import unnamed.FullScreenCanvas;
import unnamed.ScriptObject;

/**
 * Plug-in for Sony Ericsson phones, whose canvas only goes full screen once a full
 * screen canvas has been shown: shows a FullScreenCanvas while the engine starts.
 * Elsewhere it does nothing.
 */
public class SonyFullScreen implements ScriptObject {

	public final boolean isFinished() throws Exception {
		boolean isSony = String.valueOf(System.getProperty("microedition.platform")).startsWith("SonyEricsson");
		if (isSony) {
			AppState.display.setCurrent(new FullScreenCanvas(this, null));
		}
		return isSony;
	}

	public final String getTypeName() {
		return null;
	}

	public final Object callMethod(String methodName, Vector args) {
		AppState.log(2, 7, "SonyFullScreen." + methodName, true);
		return null;
	}

}
