package unnamed;

// Base with an "sX" integer property that is read and written
// as a hexadecimal string.
public abstract class HexProperty extends BaseProperty {

    public int hexValue = -9999;

    public void setProperty(String key, String str) {
        if (key.equals("sX")) {
            // Base 16 with no prefix: "ff" gives 255. Non-hex text throws NumberFormatException.
            hexValue = Integer.valueOf(str, 16).intValue();
        } else {
            super.setProperty(key, str);
        }
    }

    public Object getProperty(String key) {
        Object s = null;
        if (key.equals("sX")) {
            // Negative values print as two's complement; the default -9999 gives "ffffd8f1".
            s = Integer.toHexString(hexValue);
        } else {
            s = super.getProperty(key);
        }
        return s;
    }
}
