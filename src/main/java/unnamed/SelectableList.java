/*
 * Base for components whose Item children can be selected by index, by item or by the first letter
 * of a label. items is a cache of the Item children that refreshItems rebuilds on each bounds
 * update or when it is empty. Selecting deselects every item, deactivates the old selection, then
 * activates and marks the new one. "eO" reads and writes the index.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public abstract class SelectableList extends Component
{
    public int selectedIndex;
    public Vector items;

    public SelectableList()
    {
        selectedIndex = 0;
        items = new Vector();
    }

    public final void setSelectedIndex(int value)
    {
        // While items is empty or too short for the old index, the value is only stored. An "eO"
        // set during loading is applied later by updateBounds. Once items are loaded, a value at
        // or beyond items.size() throws ArrayIndexOutOfBoundsException.
        if(items.size() > selectedIndex)
        {
            if(getSelectedItem() != null)
            {
                for(Enumeration enumeration = items.elements(); enumeration.hasMoreElements(); ((Item)enumeration.nextElement()).setSelected(false));
                getSelectedItem().deactivate();
            }
            selectedIndex = value;
            getSelectedItem().activate();
            getSelectedItem().setSelected(true);
        } else
        {
            selectedIndex = value;
        }
    }

    public final void selectItem(Item item)
    {
        if(items.contains(item))
            setSelectedIndex(items.indexOf(item));
    }

    public void updateBounds(Graphics g, int fromWidth, int fromHeight, int toWidth, int toHeight)
    {
        super.updateBounds(g, fromWidth, fromHeight, toWidth, toHeight);
        refreshItems();
        // Reapplies the stored index to the rebuilt list, so activate and setSelected run again on
        // every bounds update.
        if(!items.isEmpty())
            setSelectedIndex(selectedIndex);
    }

    public final Item getSelectedItem()
    {
        // If no child is an Item, elementAt(0) throws.
        if(items.isEmpty())
            refreshItems();
        return (Item)items.elementAt(selectedIndex);
    }

    public final void refreshItems()
    {
        items.removeAllElements();
        for(Enumeration enumeration = elements(); enumeration.hasMoreElements();)
        {
            Object child;
            if((child = enumeration.nextElement()) instanceof Item)
                items.addElement(child);
        }

    }

    public final boolean selectByKey(int key)
    {
        for(Enumeration enumeration = items.elements(); enumeration.hasMoreElements();)
        {
            BaseProperty element;
            // Matches the label's first letter in lower or upper case against the key. Every match
            // is selected in turn, so the last matching item stays selected, and the result is
            // always false.
            if((element = (BaseProperty)enumeration.nextElement()) instanceof Item && ((Item)element).getLabelText() != null && (((Item)element).getLabelText().toLowerCase().charAt(0) == key || ((Item)element).getLabelText().toUpperCase().charAt(0) == key))
                selectItem((Item)element);
        }

        return false;
    }

    public void setProperty(String key, String value)
    {
        if(key.equals("eO"))
            setSelectedIndex(Integer.parseInt(value));
            
        else
            super.setProperty(key, value);
    }

    public Object getProperty(String key)
    {
        Object obj = null;
        if(key.equals("eO"))
            obj = new Integer(selectedIndex);
        else
            obj = super.getProperty(key);
        return obj;
    }

    public Object callMethod(String key, Vector values)
    {
        Object obj = null;
        // "i9" gives the selected item's value field and "g2" its getText(); other keys go to the
        // superclass.
        if(key.equals("i9"))
            obj = getSelectedItem().value;
        else
        if(key.equals("g2"))
            obj = getSelectedItem().getText();
        else
            obj = super.callMethod(key, values);
        return obj;
    }
}
