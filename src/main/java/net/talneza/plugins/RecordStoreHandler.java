/*
 * Buffers script values and writes each one as a record holding a running counter followed by the
 * value, then reads records back in counter order as name=value strings. pendingValues is shared:
 * store calls fill it with raw values that flush writes out, and read calls fill it with formatted
 * strings that takeOutput joins with semicolons and clears. readCount remembers how many records
 * earlier reads consumed, so consecutive reads continue where the last stopped until takeOutput
 * resets it.
 */
package net.talneza.plugins;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.rms.RecordComparator;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

import unnamed.Tokenizer;

public class RecordStoreHandler {
	
	/**
	 * Type codes passed by RMS. The record bytes do not store the type, so values must be read
	 * back with the type they were written with.
	 */
	public static final int BOOLEAN = 1; 
	public static final int INT = 2; 
	public static final int UTF = 0;
	
	private RecordStore recordStore;
	public String storeName;
	private Vector pendingValues;
	private int writeCount;
	private int readCount;
	
	public RecordStoreHandler(String storeName) {
		recordStore = null;
		this.storeName = "";
		pendingValues = new Vector(0);
		writeCount = 0;
		readCount = 0;
		this.storeName = storeName;
	}
	
	public final void open(boolean createIfNecessary) throws Exception {
		// Throws when the name is null or empty; otherwise opens the store, creating it when the
		// flag is true.
		if (storeName != null && storeName.length() > 0) {
			recordStore = RecordStore.openRecordStore(storeName, createIfNecessary);
		} else {
			throw new Exception("Record store name is missing or is null.");
		}
	}

	public final void close() throws Exception {
		if (recordStore != null) {
			recordStore.closeRecordStore();
		} else {
			throw new Exception("Trying to close a null record store object.");
		}
	}

	public final void delete() throws Exception {
		// Deletion is attempted only when listRecordStores returns a list; MIDP returns null when
		// the suite owns no stores.
		String s[] = RecordStore.listRecordStores();
		if (s != null) {
			if (storeName != null && storeName.length() > 0) {
				RecordStore.deleteRecordStore(storeName);
			} else {
				throw new Exception("Record store name is missing or is null.");
			}
		}
	}
	
	public final void addValues(int dataType, Vector values) throws Exception {
		switch (dataType) {
			case BOOLEAN: case INT: case UTF: {
				if (values != null && values.size() > 0) {
					for (int i = 0; i < values.size(); i++) {
						pendingValues.addElement(values.elementAt(i));
					}
				}
				break;
			}
			default: {
				throw new Exception("Data type not supported.");
			}
		}
	}
	
	public final void flush() throws Exception {
		// Null entries are skipped, and the queue is emptied only after every value is written.
		if (pendingValues != null && pendingValues.size() > 0) {
			Object m = null;
			for (int i = 0; i < pendingValues.size(); i++) {
				if ((m = pendingValues.elementAt(i)) != null) {
					writeRecord(m);
				}
			}
			pendingValues.removeAllElements();
			pendingValues.setSize(0);
		}
	}
	
	public final void readValues(int dataType, Vector resultKeys) throws Exception {
		if (resultKeys != null && resultKeys.size() > 0) {
			readRecords(dataType, resultKeys);
		}
	}
	
	public final String takeOutput() throws Exception {
		StringBuffer b = new StringBuffer(0);
		if (pendingValues != null && pendingValues.size() > 0) {
			try {
				for (int i = 0; i < pendingValues.size(); i++) {
					// Only strings are expected here; queued raw Integer or Boolean values still
					// awaiting flush cause the ClassCastException reported as a forgotten flush.
					b.append(((String)pendingValues.elementAt(i))).append(";");				
				}
				pendingValues.removeAllElements();
				pendingValues.setSize(0);
			} catch (ClassCastException e) {
				throw new Exception("Did you forget to flush data?");
			}
		}
		readCount = 0;
		writeCount = 0;
		return b.toString();
	}
	
	private int writeRecord(Object data) throws Exception {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream daos = new DataOutputStream(baos);
		// The counter continues from the store's record count, so the first record gets 1 and, in
		// a store with 4 records, the next gets 5.
		writeCount = recordStore.getNumRecords(); // the counter goes on from the records stored
		if (data instanceof String) {
			writeCount++;
			daos.writeInt(writeCount);
			daos.writeUTF((String)data);			
		} else if (data instanceof Boolean) {
			writeCount++;
			daos.writeInt(writeCount);
			daos.writeBoolean(((Boolean)data).booleanValue());
		} else if (data instanceof Integer) {
			writeCount++;
			daos.writeInt(writeCount);
			daos.writeInt(((Integer)data).intValue());
		} else {
			throw new Exception("Data type not supported.");
		}
		daos.flush();
		byte[] bytes = baos.toByteArray();
		recordStore.addRecord(bytes, 0, bytes.length);
		baos.reset();
		baos.close();
		daos.close();
		return 1;
	}
	
	private int readRecords(int dataType, Vector resultKeys) throws Exception {
		int j = 0;
		ByteArrayInputStream bais = null;
		DataInputStream dais = null;
		// Nothing is read once earlier reads have consumed as many records as the store holds.
		if (recordStore.getNumRecords()-readCount > 0) {
			// Orders records by the int counter at the start of each record, so reads follow write
			// order rather than record ID order; unreadable records compare as equivalent.
			RecordComparator comparer = new RecordComparator() {
				public int compare(byte[] rec1, byte[] rec2) {
					int firstId = -1;
					int secondId = -1;
					ByteArrayInputStream bais1 = null;
					DataInputStream dais1 = null;
					ByteArrayInputStream bais2 = null;
					DataInputStream dais2 = null;
					try {
			            bais1 = new ByteArrayInputStream(rec1);
			            dais1 = new DataInputStream(bais1);
			            firstId = dais1.readInt();
			            bais2 = new ByteArrayInputStream(rec2);
			            dais2 = new DataInputStream(bais2);
			            secondId = dais2.readInt();
			            bais2.close();
			            bais2 = null;
			            dais2.close();
			            dais2 = null;
			            if (firstId == secondId) {
			            	return RecordComparator.EQUIVALENT;
			            } else if (firstId < secondId) {
			            	return RecordComparator.PRECEDES;
			            } else {
			            	return RecordComparator.FOLLOWS;
			            }
					} catch (Exception e) {
					}
					return RecordComparator.EQUIVALENT;
				}				
			};
			RecordEnumeration re = recordStore.enumerateRecords(null, comparer, false);
			try {
			int jj = 0;
			// Skips records consumed by earlier reads. Example: with 5 records, readUTF with 2
			// names takes records 1 and 2, then readInt with 3 names takes records 3 to 5.
			while (re.hasNextElement() && jj < readCount) {
				re.nextRecord();
				jj++;
			}
			while (re.hasNextElement() && j < resultKeys.size()) {
				byte[] record = re.nextRecord();
                bais = new ByteArrayInputStream(record);
                dais = new DataInputStream(bais);
                switch (dataType) {
	                case UTF: {
	                	dais.readInt(); // discard the counter
	                	// Backslashes are escaped first so the ones added for quotes and newlines
	                	// are not doubled; a stored it's under name n becomes n='it\'s'.
	                	pendingValues.addElement(new StringBuffer().append((String)resultKeys.elementAt(j)).append("=").append("'").append(Tokenizer.replaceAll(Tokenizer.replaceAll(Tokenizer.replaceAll(dais.readUTF(), "\\", "\\\\"), "'", "\\'"), "\n", "\\n")).append("'").toString());
	                    break;
	                }
	                case BOOLEAN: {
	                	dais.readInt(); // discard the counter
	                	pendingValues.addElement(new StringBuffer().append((String)resultKeys.elementAt(j)).append("=").append(dais.readBoolean()).toString());
	                    break;
	                }
	                case INT: {
	                	dais.readInt(); // discard the counter
	                	pendingValues.addElement(new StringBuffer().append((String)resultKeys.elementAt(j)).append("=").append(dais.readInt()).toString());
	                    break;
	                }
	                default: {
	                	throw new Exception("Data type not supported.");
	                }
                }
                j++;
                bais.reset();
			}
			readCount+=j;
			} finally {
			re.destroy();
			}
		}
        if (bais != null) {
        	bais.close();
        }
        if (dais != null) {
        	dais.close();
        }
		// Returns the number of records turned into name=value strings.
		return j;
	}
	
}
