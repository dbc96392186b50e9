package unnamed;

// Container with a "Qw" integer property, 1000 by default.
public final class TimeoutSetting extends Container {

    public int timeout = 1000;

    public TimeoutSetting(String nm) {
        super(nm);
    }

    public final void setProperty(String key, String str) {
        if (key.equals("Qw")) {
            timeout = Integer.parseInt(str);
        } else {
            super.setProperty(key, str);
        }
    }

    public final Object getProperty(String key) {
        Object element = null;
        if (key.equals("Qw")) {
            element = new Integer(timeout);
        } else {
            element = super.getProperty(key);
        }
        return element;
    }
}
