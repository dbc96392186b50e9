/*
 * Contract for a named object that takes string-keyed properties, method calls by name with Vector
 * arguments, and events.
 */
package unnamed;

import java.util.Vector;

    public interface Storage {
        void setProperty(String key, String value);
        Object getProperty(String key);
        Object callMethod(String method, Vector params);
        void process(Event event);
        void setName(String name);
        String getName();
    }
