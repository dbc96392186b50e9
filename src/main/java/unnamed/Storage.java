package unnamed;

import java.util.Vector;

    public interface Storage {
        void setProperty(String key, String value);
        Object getProperty(String key);
        Object callMethod(String key, Vector value);
        void process(Event event);
        void remove(String key);
        String getName();
    }
