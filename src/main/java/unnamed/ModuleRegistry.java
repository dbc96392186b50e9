/*
 * Keeps script modules in a table keyed by type name and passes cancel and confirm events on to
 * them. Modules are created by class name through their no-argument constructor. Lookups hand out
 * either the stored shared instance or a fresh copy, depending on its type. Every stored value is
 * cast to ScriptObject.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

public final class ModuleRegistry
    implements Listener
{
    private Hashtable modules;

    public ModuleRegistry()
    {
        modules = new Hashtable();
        // Registers the Input singleton under "gs" before any module is loaded.
        modules.put("gs", Input.getInstance());
    }

    public final void loadModule(String name)
    {
        try
        {
            ScriptObject module;
            // A module whose isFinished() is false is dropped without being registered or logged.
            // Any exception, including a class that is not a ScriptObject, is logged at level 0
            // instead.
            if(!(module = (ScriptObject)Class.forName(name).newInstance()).isFinished())
                return;
            if(module.getTypeName() != null)
                modules.put(module.getTypeName(), module);
            AppState.log(3, 9, name, false);
        }
        catch(Exception exception)
        {
            AppState.log(0, 10, name, true);
        }
    }

    public final ScriptObject getModule(String value)
    {
        ScriptObject module = null;
        // Elements and element groups are returned as new instances of the stored class, while
        // other modules are shared. An unknown key, or a class that cannot be instantiated, gives
        // null.
        if(modules.get(value) != null && ((!(modules.get(value) instanceof ElementGroup)) && !(modules.get(value) instanceof BaseProperty)))
            module = (ScriptObject)modules.get(value);
        else if(modules.get(value) != null)
            try
            {
                module = (ScriptObject)modules.get(value).getClass().newInstance();
            } catch(Exception exception)
            {
            }
        return module;
    }

    public final void onCancel()
    {
        // Only modules that also implement Listener receive the event, in Hashtable enumeration
        // order, which is unspecified.
        for(Enumeration enumeration = modules.elements(); enumeration.hasMoreElements();)
        {
            ScriptObject module;
            if((module = (ScriptObject)enumeration.nextElement()) instanceof Listener)
                ((Listener)module).onCancel();
        }

    }

    public final void onConfirm()
    {
        for(Enumeration enumeration = modules.elements(); enumeration.hasMoreElements();)
        {
            ScriptObject module;
            if((module = (ScriptObject)enumeration.nextElement()) instanceof Listener)
                ((Listener)module).onConfirm();
        }

    }
}
