/*
 * Draws its image repeated across the clip width along the bottom of the view, as a full-width bar
 * fixed at position 0,0.
 */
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
        int tileX = 0;
        // With a clip width of 100 and an image 30 wide, tiles are drawn at x 0, 30, 60 and 90,
        // and the last one is partly clipped.
        while(tileX < g.getClipWidth()) 
        {
            g.drawImage(getImage(), tileX, AppState.viewHeight - getImage().getHeight(), Graphics.TOP | Graphics.LEFT);
            tileX += getImage().getWidth();
        }
    }

    public final boolean paintAndCheck(Graphics g)
    {
        return true;
    }
}
