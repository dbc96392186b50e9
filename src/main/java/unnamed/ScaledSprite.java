/*
 * Shows one frame of a horizontal sprite strip: getWidth reports the strip width divided by the
 * animation step count. paint clips to that frame and shifts the image left to the current step.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class ScaledSprite extends ImageItem
{
    public final void paint(Graphics g)
    {
        if(getAnimation().steps > 0)
        {
            // On the last step the offset falls back one frame. For a 120-wide strip with 4 steps
            // the frame is 30 wide; step 2 gives offset 60, and step 4 gives 90, the last frame.
            int onLastStep = getAnimation().steps == getAnimation().step ? 1 : 0;
            int frameOffset = getWidth() * (getAnimation().step - onLastStep);
            int left = LayoutUtil.getLeft(this);
            int top = LayoutUtil.getTop(this);
            int clip_x = g.getClipX();
            int clip_y = g.getClipY();
            int clip_width = g.getClipWidth();
            int clip_height = g.getClipHeight();
            // The caller's clip is saved and restored so that other frames of the strip never
            // show.
            g.setClip(left, top, getWidth(), getHeight());
            g.drawImage(getImage(), left - frameOffset, top, Graphics.TOP | Graphics.LEFT);
            g.setClip(clip_x, clip_y, clip_width, clip_height);
        }
    }
    
    public final int getWidth()
    {
        if(super.getWidth() == -9999 || getAnimation().steps == 0)
            return super.getWidth();
        else
            return super.getWidth() / getAnimation().steps;
    }
}
