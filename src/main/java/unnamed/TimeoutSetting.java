/*
 * Adds one decimal integer property to Container, returned boxed as an Integer; every other key
 * goes to Container.
 */
package unnamed;

// Container with a "Qw" integer property, 1000 by default.
public final class TimeoutSetting extends Container {

    public int timeout = 1000;

    public TimeoutSetting(String id) {
        super(id);
    }

    public final void setProperty(String key, String str) {
        if (key.equals("Qw")) {
            // Non-decimal text makes parseInt throw and leaves timeout unchanged.
            timeout = Integer.parseInt(str);
        } else {
            super.setProperty(key, str);
        }
    }

    public final Object getProperty(String key) {
        Object result = null;
        if (key.equals("Qw")) {
            result = new Integer(timeout);
        } else {
            result = super.getProperty(key);
        }
        return result;
    }
}
