package net.talneza.plugins;

import javax.microedition.lcdui.Graphics;

import unnamed.Element;
import unnamed.RoundRectElement;
import unnamed.ScriptObject;

/**
 * Draws a text ticker inside a round frame on the screen.
 */
public class Ticker extends Element implements ScriptObject {
  // The round frame
  private RoundRectElement frame = new RoundRectElement();

  /**
   * Callback to paint the ticker.
   * @param g Graphics for the canvas
   */
  public final void paint(Graphics g) {
    // clip canvas for the text
    int ot = g.getClipY();
    // The caller's clip is saved here so it can be restored after drawing.
    int ol = g.getClipX();
    int ow = g.getClipWidth();
    int oh = g.getClipHeight();
    // clipRect intersects with the current clip, so the ticker never draws outside the area the
    // caller allowed.
    g.clipRect(frame.getX(), frame.getY(), frame.getWidth(), frame.getHeight());

    // The frame is painted before the text so the text lies on top.
    frame.paint(g);

    paintText(g, getX(), getY(), anchor);

    g.setClip(ol, ot, ow, oh);
  }

  public final void layout(Graphics g, int x, int y, int maxWidth, int maxHeight) {
    super.layout(g, x, y, maxWidth, maxHeight);
    frame.layout(g, x, y, maxWidth, maxHeight);
  }

  /**
   * Keeps the frame vertically aligned with the ticker. setX is not overridden, so horizontal
   * moves do not reach the frame.
   */
  public final void setY(int y) {
    super.setY(y);
    frame.setY(y);
  }


  /**
   * Called whenever a property is set.
   * @param key The property key
   * @param value The property value, as a String.
   */
  public final void setProperty(String key, String value) {
    // Keys starting with "Ee." go to the frame with the prefix removed. All other keys go to
    // Element.
    if (key.startsWith("Ee.")) {
      frame.setProperty(key.substring(key.indexOf('.') + 1), value);
      return;
    }

    super.setProperty(key, value);
  }

  /**
   * Called whenever a property is requested. The properties should generally
   * match those that are accepted by <code>setProperty()</code>.
   * @param key The property key to fetch
   */
  public final Object getProperty(String key) {
    Object value = null;
    if (key.startsWith("Ee.")) {
      value = frame.getProperty(key.substring(key.indexOf('.') + 1));
    } else {
      value = super.getProperty(key);
    }
    return value;
  }

  public final boolean isFinished() throws Exception {
    return true;
  }

  public final String getTypeName() {
    return "Ticker";
  }

}
