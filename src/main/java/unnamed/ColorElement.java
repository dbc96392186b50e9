/*
 * Adds a hex background colour, stored under "MD", to the properties inherited from HexProperty;
 * -9999 means no background.
 */
package unnamed;

public abstract class ColorElement extends HexProperty
{
    public int backgroundColor;

    public ColorElement()
    {
        backgroundColor = -9999;
        typeId = 12;
    }

    public void setProperty(String key, String value)
    {
        if(key.equals("MD"))
            backgroundColor = Integer.valueOf(value, 16);
        else
            super.setProperty(key, value);
    }

    public Object getProperty(String key)
    {
        Object obj = null;
        if(key.equals("MD"))
            obj = Integer.toHexString(backgroundColor);
        else
            obj = super.getProperty(key);
        return obj;
    }
}
