/*
 * A canvas that switches itself to full-screen mode on every paint and covers its whole area with
 * white. Both constructors ignore their arguments.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import net.talneza.plugins.SonyFullScreen;

public class FullScreenCanvas extends Canvas
{

    private FullScreenCanvas(SonyFullScreen sonyfullscreen)
    {
    }

    public void paint(Graphics g)
    {
        setFullScreenMode(true);
        g.setColor(255, 255, 255);
        g.fillRect(0, 0, getWidth(), getHeight());
    }

    public FullScreenCanvas(SonyFullScreen sonyfullscreen, FullScreenCanvas other)
    {
        this(sonyfullscreen);
    }
}
