package unnamed;

import javax.microedition.lcdui.Graphics;

public final class RepeatedImageBar extends ImageItem
{
    public RepeatedImageBar()
    {
        layoutFlags = 3;
        setX(0);
        setY(0);
    }

    public final void paint(Graphics g)
    {
        int width = 0;
        while(width < g.getClipWidth()) 
        {
            g.drawImage(getImage(), width, AppState.viewHeight - getImage().getHeight(), 20);
            width += getImage().getWidth();
        }
    }

    public final boolean paintAndCheck(Graphics g)
    {
        return true;
    }
}
