package unnamed;

import java.util.Hashtable;
import java.util.Vector;

// A script function's definition: public or not, its first and last
// line, the default of its return type, its parameters and their defaults.
public final class NodeState {

    public boolean isPublic;
    public int startLine = 0;
    public int endLine = 0;
    public Object returnDefault;
    /**
     * Initial capacity 4; the Vector grows when a function has more parameters.
     */
    public Vector paramNames =
            new Vector(4);
    public Hashtable paramDefaults =
            new Hashtable();
}
