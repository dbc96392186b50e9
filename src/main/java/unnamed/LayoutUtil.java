/*
 * Static geometry helpers for elements positioned by an anchor point and Graphics anchor bits.
 * They derive edge coordinates from the anchor and do hit tests and integer scaling.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class LayoutUtil
{
    public static int scale(int value, int to, int from)
    {
        // Multiplies before dividing so integer truncation happens once, for example scale(50,
        // 240, 176) = 12000 / 176 = 68. A from of 0 throws ArithmeticException.
        return value * to / from;
    }

    public static int shift(int value, int dx, int dy)
    {
        return value - dy + dx;
    }
    
    public static boolean contains(BaseProperty component, int xe, int ye)
    {
        boolean flag = false;
        if(component != null)
        {
            int left = getLeft(component);
            int top = getTop(component);
            // Width or height -9999 counts as unsized and never hits. The right and bottom edges
            // are exclusive, so with left 10 and width 20, x = 29 hits and x = 30 misses.
            if(component.getWidth() != -9999 && component.getHeight() != -9999 && xe >= left && ye >= top && xe < left + component.getWidth() && ye < top + component.getHeight())
                flag = true;
        }
        return flag;
    }

    public static int getTop(BaseProperty element)
    {
        int top = element.getY();
        // VCENTER is tested before BOTTOM. With y 100 and height 40, VCENTER gives top 80, BOTTOM
        // gives 60, and any other anchor leaves 100.
        if((element.anchor & Graphics.VCENTER) == Graphics.VCENTER)
            top -= element.getHeight() / 2;
        else
        if((element.anchor & Graphics.BOTTOM) == Graphics.BOTTOM)
            top -= element.getHeight();
        return top;
    }

    public static int getLeft(BaseProperty element)
    {
        int left = element.getX();
        if((element.anchor & Graphics.HCENTER) == Graphics.HCENTER)
            left -= element.getWidth() / 2;
        else
        if((element.anchor & Graphics.RIGHT) == Graphics.RIGHT)
            left -= element.getWidth();
        return left;
    }

    public static int getBottom(BaseProperty element)
    {
        int bottom = element.getY();
        // Only the TOP and VCENTER bits add height. An anchor with neither bit, such as BOTTOM,
        // takes y itself as the bottom edge, and getRight handles LEFT and HCENTER the same way.
        if((element.anchor & Graphics.TOP) == Graphics.TOP)
            bottom += element.getHeight();
        else
        if((element.anchor & Graphics.VCENTER) == Graphics.VCENTER)
            bottom += element.getHeight() / 2;
        return bottom;
    }

    public static int getRight(BaseProperty element)
    {
        int right = element.getX();
        if((element.anchor & Graphics.LEFT) == Graphics.LEFT)
            right += element.getWidth();
        else
        if((element.anchor & Graphics.HCENTER) == Graphics.HCENTER)
            right += element.getWidth() / 2;
        return right;
    }
}
