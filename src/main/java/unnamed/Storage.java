package unnamed;

import java.util.Vector;

    public interface Storage {
        void putString(String key, String value);
        Object getValue(String key);
        Object putList(String key, Vector value);
        void process(Event event);
        void remove(String key);
        String getName();
    }
