package unnamed;

// Reads and writes values by key.
public interface PropertyAccess {

    Object getValue(String expression, boolean deferrable);

    void setValue(String script, boolean deferrable);
}
