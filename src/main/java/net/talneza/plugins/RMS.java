/*
 * Exposes MIDP record stores to scripts through callMethod, which dispatches on the method name
 * and logs any failure instead of throwing. Each store name maps to a RecordStoreHandler that must
 * be opened first. Store calls queue values and flush writes them. Read calls collect name=value
 * text from the stored records, and get runs that text as a script.
 */
package net.talneza.plugins;

import java.util.Hashtable;
import java.util.Vector;

import unnamed.AppState;
import unnamed.ScriptObject;

/*
 * supported methods:
 * open, close, delete, flush 
 * storeUTF, storeInt, storeBoolean, get, readUTF, readInt, readBoolean
 */
public class RMS implements ScriptObject {
	
	/**
	 * Position of the store name in the argument vector; the remaining arguments are the values or
	 * result names.
	 */
	private static int storeNameIndex = 0;
	
	private Hashtable handlers;
	
	public RMS() {
		handlers = new Hashtable(0);
	}
	
	public final String getTypeName() {
		return "RMS";
	}
	
	public final boolean isFinished() {
		return true;
	}
	
	/**
	 * The result is always an empty string, so read data reaches scripts only through get. Unknown
	 * method names are logged too.
	 */
	public final Object callMethod(String methodName, Vector args) {
		String result = "";
		try {
			if (equalsOp(methodName, "open")) {
				openStore(args);
			} else if (equalsOp(methodName, "close")) {
				closeStore(args);
			} else if (equalsOp(methodName, "delete")) {
				deleteStore(args);
			} else if (equalsOp(methodName, "flush")) {
				flushStore(args);
			} else if (equalsOp(methodName, "storeUTF")) {
				storeUTF(args);
			} else if (equalsOp(methodName, "storeBoolean")) {
				storeBoolean(args);
			} else if (equalsOp(methodName, "storeInt")) {
				storeInt(args);
			} else if (equalsOp(methodName, "get")) {
				getRecords(args);
			} else if (equalsOp(methodName, "readUTF")) {
				readUTF(args);
			} else if (equalsOp(methodName, "readBoolean")) {
				readBoolean(args);
			} else if (equalsOp(methodName, "readInt")) {
				readInt(args);
			} else {
				AppState.log(2, 7, new StringBuffer().append(getTypeName()).append('.').append(methodName).toString(), true);
			}
		} catch (Exception e) {
			AppState.log(2, 7, getTypeName() + '.' + methodName + ": " + e.getMessage(), true);
		}
		return result;
	}
	
	public final void closeStore(Vector args) throws Exception {
		findHandler(args).close();
	}
	
	/**
	 * A store that was never opened can still be deleted through a fresh handler; the finally
	 * removes the name from the map even when deletion fails.
	 */
	public final void deleteStore(Vector args) throws Exception {
		RecordStoreHandler r = null;
		try {
			r = findHandler(args);
		} catch (Exception e) {
			r = new RecordStoreHandler(storeName(args)); 
		}
		try {
			r.delete();
		} finally {
			handlers.remove(r.storeName);
		}
	}
	
	public final void flushStore(Vector args) throws Exception {
		findHandler(args).flush();
	}
	
	public final void getRecords(Vector args) throws Exception {
		RecordStoreHandler r = findHandler(args);
		String script = r.takeOutput();
		// Runs the collected semicolon-joined name=value statements through the script bridge.
		AppState.scriptBridge.runScript(script, false);
	}
	
	public final void openStore(Vector args) throws Exception {
		RecordStoreHandler r = null;
		// A handler already in the map is reused, but the record store is reopened on every open
		// call, creating it if absent.
		if ((r = (RecordStoreHandler)handlers.get(storeName(args))) == null) {
			r = createHandler(args);
			handlers.put(r.storeName, r);
		}
		r.open(true /* createIfNecessary */);
	}
	
	public final void readBoolean(Vector args) throws Exception {
		readData(RecordStoreHandler.BOOLEAN, args);
	}
	
	public final void readInt(Vector args) throws Exception {
		readData(RecordStoreHandler.INT, args);
	}

	public final void readUTF(Vector args) throws Exception {
		readData(RecordStoreHandler.UTF, args);
	}
	
	public final void storeBoolean(Vector args) throws Exception {
		storeData(RecordStoreHandler.BOOLEAN, args);
	}
	
	public final void storeInt(Vector args) throws Exception {
		storeData(RecordStoreHandler.INT, args);
	}
	
	public final void storeUTF(Vector args) throws Exception {
		storeData(RecordStoreHandler.UTF, args);
	}
	
	private static boolean equalsOp(String op1, String op2) {
		return (op1.equals(op2));
	}
	
	/*
	 * When storing values (put..), the 0 pos. of args vector is the RMS name
	 */
	private void storeData(int type, Vector args) throws Exception {
		// Values are only queued in the handler; they reach storage on flush.
		RecordStoreHandler r = findHandler(args);
		r.addValues(type, restParams(args));
	}
	
	/*
	 * When reading values (get..), the 0 pos. of args vector is the RMS name and i+1 pos. contains a string with the value (opt. descriptive name)
	 */
	private void readData(int type, Vector args) throws Exception {
		RecordStoreHandler r = findHandler(args);
		r.readValues(type, restParams(args));
	}
	
	private RecordStoreHandler createHandler(Vector args) throws Exception {
		RecordStoreHandler c = null;
		if (args != null && args.size() > 0) {
			c = new RecordStoreHandler(storeName(args));		
		} else {
			throw new Exception("Parameters vector is null or has no elements.");
		}
		return c;
	}
	
	private static String storeName(Vector args) throws Exception {
		String tableName = null;
		try {
			// A non-String first argument becomes an exception with a clearer message; an empty
			// vector still throws from elementAt.
			tableName = (String)args.elementAt(storeNameIndex);
		} catch (ClassCastException e) {
			throw new Exception("Record store name must be the first parameter (pos = 0) into the vector.");
		}
		return tableName;
	}
	
	private static Vector restParams(Vector args) throws Exception {
		Vector params;
		// With only the store name, or no vector, this returns null, which the handler treats as
		// nothing to add or read.
		if (args != null && args.size() > 1) {
			params = new Vector(args.size()-1);
			for (int i = 1; i < args.size(); i++) {
				params.addElement(args.elementAt(i));
			}
		} else {
			params = null;
		}
		return params;
	}
	
	/**
	 * Every operation except open and delete needs the name registered by an earlier open.
	 */
	private RecordStoreHandler findHandler(Vector args) throws Exception {
		RecordStoreHandler r = null;
		String tableName = storeName(args);
		if (handlers.get(tableName) != null) {
			r = (RecordStoreHandler)handlers.get(tableName);
		} else {
			throw new Exception("No record store found for this parameters vector. Open it first.");
		}
		return r;
	}
	
}
