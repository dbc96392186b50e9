/*
 * Draws an element as a rounded rectangle, filling it with backgroundColor and outlining it with
 * hexValue, each skipped while it equals -9999. The arc sizes are set and read through two
 * property keys, and every other key goes to the parent class. paint places the shape through
 * LayoutUtil, while paintStroke draws only the outline at getX and getY.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class RoundRectElement extends ColorElement {
    
    /**
     * Horizontal and vertical arc sizes handed to the Graphics round-rect calls.
     */
    public int arcWidth = 0;
    public int arcHeight = 0;

    public void paint(Graphics g) {
        
        // Fill comes before the outline so the outline stays visible on top.
        if (backgroundColor != -9999) {
            g.setColor(backgroundColor);         
            g.fillRoundRect(LayoutUtil.getLeft(this), 
                            LayoutUtil.getTop(this),
                            getWidth(), getHeight(),
                            arcWidth, arcHeight);
        }

        if (hexValue != -9999) {
            g.setColor(hexValue);
            g.drawRoundRect(LayoutUtil.getLeft(this),
                            LayoutUtil.getTop(this),
                            getWidth(), getHeight(),
                            arcWidth, arcHeight);
        }
    }

    /**
     * Outline only, placed at getX and getY rather than the LayoutUtil position that paint uses.
     */
    public final void paintStroke(Graphics g) {
        if (hexValue != -9999) {
            g.setColor(hexValue);
            g.drawRoundRect(getX(), getY(), getWidth(), getHeight(), arcWidth, arcHeight);
        }
    }

    public void setProperty(String key, String value) {                             
        // Sq sets arcWidth and pa sets arcHeight; a non-numeric value throws NumberFormatException
        // from parseInt and leaves the field unchanged.
        if (key.equals("Sq")) {                                                                                 
            arcWidth = Integer.parseInt(value);                                         
        } else if(key.equals("pa")) {                                                                                                    
            arcHeight = Integer.parseInt(value);
        } else {                        
            super.setProperty(key, value);                                                      
        }                                                                               
    }     
    
    public Object getProperty(String key) {
        Object result = null;                
                    
        // Returns the arc sizes boxed as Integer for the same two keys, leaving every other key to
        // the parent.
        if (key.equals("Sq")) {      
            return new Integer(arcWidth);                              
        } else if (key.equals("pa")) {
            return new Integer(arcHeight);            
        } else {
            result = super.getProperty(key);
        }        
        return result;                          
    }
}
