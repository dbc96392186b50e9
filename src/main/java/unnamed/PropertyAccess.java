package unnamed;

// Reads and writes values by key.
public interface PropertyAccess {

    Object getValue(String key, boolean source);

    void setValue(String key, boolean source);
}
