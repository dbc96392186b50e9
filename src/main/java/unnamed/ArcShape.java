/*
 * Draws an ellipse or arc inside the element's anchored bounds: filled with backgroundColor, then
 * outlined with hexValue, skipping either colour when it is -9999. The default angles 0 and 360
 * give a full ellipse, and the "Pv" and "rd" properties replace the start and extent angles.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class ArcShape extends ColorElement
{
    private int startAngle;
    private int arcAngle;

    public ArcShape()
    {
        startAngle = 0;
        arcAngle = 360;
    }

    public final void paint(Graphics g)
    {
        if(backgroundColor != -9999)
        {
            g.setColor(backgroundColor);
            // drawArc covers width + 1 pixels, so subtracting 1 keeps the outline inside a
            // getWidth() by getHeight() box; the fill uses the same box so it lines up.
            g.fillArc(LayoutUtil.getLeft(this), LayoutUtil.getTop(this), getWidth() - 1, getHeight() - 1, startAngle, arcAngle);
        }
        if(hexValue != -9999)
        {
            g.setColor(hexValue);
            g.drawArc(LayoutUtil.getLeft(this), LayoutUtil.getTop(this), getWidth() - 1, getHeight() - 1, startAngle, arcAngle);
        }
    }

    public final void setProperty(String key, String value)
    {
        if(key.equals("Pv"))
            startAngle = Integer.parseInt(value);
        else
        if(key.equals("rd"))
            arcAngle = Integer.parseInt(value);
        else
            super.setProperty(key, value);
    }
    
    public final Object getProperty(String key)
    {
        Object obj = null;
        if(key.equals("Pv"))
            obj = new Integer(startAngle);
        else
        if(key.equals("rd"))
            obj = new Integer(arcAngle);
        else
            obj = super.getProperty(key);
        return obj;
    }
}
