package unnamed;

import java.util.Hashtable;
import java.util.Vector;

// Holder for a flag, two counters, a value, child objects and
// named attributes.
public final class NodeState {

    public boolean dirty;
    public int index = 0;
    public int depth = 0;
    public Object value;
    public Vector children =
            new Vector(4);
    public Hashtable attributes =
            new Hashtable();
}
