/*
 * Mirrors the items of the current screen's lists as native Command menu entries on the canvas,
 * rebuilding them whenever a confirm or cancel is signalled, and routes chosen commands back to
 * their items. isFinished also detects the BlackBerry platform and sets the connection URL suffix.
 */
package net.talneza.plugins;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

import unnamed.AppState;
import unnamed.Item;
import unnamed.Listener;
import unnamed.List;
import unnamed.ScriptObject;

public class BlackBerryMenus implements CommandListener, ScriptObject, Listener {
	
	public Hashtable commands;
	public Item defaultCommand;
	
	public BlackBerryMenus() {
		commands = new Hashtable();
		defaultCommand = null;
		AppState.canvas.setCommandListener(this);
	}
	
	public final boolean isFinished() throws Exception {
		boolean isBlackBerry = ("RIM Wireless Handheld".equals(System.getProperty("microedition.platform")));
		if (isBlackBerry) {
			AppState.urlSuffix = ";deviceside=false;ConnectionType=mds-public";
		}
		return isBlackBerry;
	}
	
	public final String getTypeName() {
		return "CommandMenus";
	}
	
	public final Object callMethod(String methodName, Vector args) {
		AppState.log(2, 7, new StringBuffer().append(getTypeName()).append('.').append(methodName).toString(), true);
		return null;
	}
	
	public final void onCancel() {
		clearMenu();
		buildMenu();
	}
	
	public final void onConfirm() {
		clearMenu();
		buildMenu();
	}

	/**
	 * Removes every command this object added before forgetting them, so a rebuild starts from an
	 * empty menu.
	 */
	private void clearMenu() {
		Enumeration keys = commands.keys();
		while (keys.hasMoreElements()) {
			AppState.canvas.removeCommand((Command)keys.nextElement());
		}
		commands.clear();
		defaultCommand = null;
	}
	
	/**
	 * Lists of type -157 add nothing. For other lists with more than one item, the first item, at
	 * pos 0, is skipped. Items of type -156 become EXIT commands with priority 0 and are kept as
	 * the default.
	 */
	private void addMenuItem(int listType, int count, int pos, Item i) {
		if (listType == -157) {
			return;
		} else {
			if (count > 1 && pos == 0) {
				return;
			}
		}
		Command c = new Command(i.getLabelText(), i.getLabelText(), listType == -156 ? Command.EXIT : Command.ITEM, listType == -156 ? 0 : 1);
		commands.put(c, i);
		if (c.getCommandType() == Command.EXIT) {
			defaultCommand = i;
		}
		AppState.canvas.addCommand(c);
	}
	
	private void buildMenu() {
		Enumeration elements = AppState.currentScreen.elements();
		Object e;
		while (elements.hasMoreElements()) {
			if ((e = elements.nextElement()) instanceof List) {
				Enumeration n = ((List)e).elements();
				int pos = 0;
				while (n.hasMoreElements()) {
					addMenuItem(((List)e).listType, ((List)e).size(), pos, (Item)n.nextElement());
					pos++;
				}
			}
		}
	}

	/**
	 * Commands found in the map run their item and then the script gs.MP(); any other command runs
	 * the last EXIT item recorded.
	 */
	public void commandAction(Command c, Displayable d) {
		if (commands.get(c) != null) {
			((Item)commands.get(c)).execute();
			AppState.scriptBridge.runScript("gs.MP();", true);
		} else {
			defaultCommand.execute();
		}
	}

}
