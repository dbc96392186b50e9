package unnamed;

import javax.microedition.lcdui.Graphics;

public final class RepeatedImageBar extends ImageItem
{
    public RepeatedImageBar()
    {
        drawMode = 3;
        setX(0);
        setY(0);
    }

    public final void paintImage(Graphics g)
    {
        int width = 0;
        while(width < g.getClipWidth()) 
        {
            g.drawImage(getImage(), width, AppState.viewHeight - getImage().getHeight(), 20);
            width += getImage().getWidth();
        }
    }

    public final boolean fillsBackground(Graphics g)
    {
        return true;
    }
}
