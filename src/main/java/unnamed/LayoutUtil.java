package unnamed;

public final class LayoutUtil
{
    public static int scale(int value, int xs, int ys)
    {
        return value * xs / ys;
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
            if(component.getWidth() != -9999 && component.getHeight() != -9999 && xe >= left && ye >= top && xe < left + component.getWidth() && ye < top + component.getHeight())
                flag = true;
        }
        return flag;
    }

    public static int getTop(BaseProperty element)
    {
        int top = element.getY();
        if((element.anchor & 2) == 2)
            top -= element.getHeight() / 2;
        else
        if((element.anchor & 0x20) == 32)
            top -= element.getHeight();
        return top;
    }

    public static int getLeft(BaseProperty element)
    {
        int left = element.getX();
        if((element.anchor & 1) == 1)
            left -= element.getWidth() / 2;
        else
        if((element.anchor & 8) == 8)
            left -= element.getWidth();
        return left;
    }

    public static int getBottom(BaseProperty element)
    {
        int baseline = element.getY();
        if((element.anchor & 0x10) == 16)
            baseline += element.getHeight();
        else
        if((element.anchor & 2) == 2)
            baseline += element.getHeight() / 2;
        return baseline;
    }

    public static int getRight(BaseProperty element)
    {
        int left = element.getX();
        if((element.anchor & 4) == 4)
            left += element.getWidth();
        else
        if((element.anchor & 1) == 1)
            left += element.getWidth() / 2;
        return left;
    }
}
