/*
 * Fills the current clip area by drawing its image in a grid that starts at the clip's top-left
 * corner, optionally limited to one row or one column. The properties "fJ" and "e0" switch
 * vertical and horizontal repetition.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * TiledBackground is an image drawn as many times as necessary to fill
 * the clip area, as if tiled.
 */
public final class TiledBackground extends ImageItem {

  private boolean repeatX = true;
  private boolean repeatY = true;

  /**
   * Create a new TiledBackground
   */
  public TiledBackground() {
    layoutFlags = 3;
    setX(0);
    setY(0);
  }

  // Paint the image in a tiled manner.
  public final void paint(Graphics g) {
    // Tiles line up with the clip origin, not with the item's position.
    int clipBottom = g.getClipY() + g.getClipHeight();
    int clipRight = g.getClipX() + g.getClipWidth();
    int imgHeight = getImage().getHeight();
    int imgWidth = getImage().getWidth();

    // Without vertical repeat only one row is drawn, since the bound is one image height below the
    // clip top.
    if (!repeatY)
      clipBottom = g.getClipY() + imgHeight;

    if (!repeatX)
      clipRight = g.getClipX() + imgWidth;


    // A clip from 0 to 100 with a 30-pixel-wide image gives columns at 0, 30, 60 and 90, the last
    // cut off by the clip.
    for (int tileX = g.getClipX(); tileX < clipRight; tileX += imgWidth) {
      for (int tileY = g.getClipY(); tileY < clipBottom; tileY += imgHeight) {
        g.drawImage(getImage(), tileX, tileY, Graphics.TOP | Graphics.LEFT);
      }
    }
  }

  public final boolean paintAndCheck(Graphics g) {
    return true;
  }

  public final void setProperty(String key, String value) {
    if (key.equals("fJ")) {
      repeatY = value.equals("true");
      return;
    } else if (key.equals("e0")) {
      repeatX = value.equals("true");
      return;
    }

    super.setProperty(key, value);
  }

  public final Object getProperty(String key) {
    Object value = null;
    if (key.equals("fJ")) {
      value = new Boolean(repeatY);
    } else if (key.equals("e0")) {
      value = new Boolean(repeatX);
    } else {
      value = super.getProperty(key);
    }
    return value;
  }
}
