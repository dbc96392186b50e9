package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * LayeredWidget is an item that can hold up to three ImageItems at the same
 * location: a main child, an alternate child shown while selected, and a
 * child that is toggled on and off.
 */
public final class LayeredWidget extends Item {

  public ImageItem mainChild = null;
  private ImageItem altChild = null;
  private ImageItem toggleChild = null;
  private boolean autoSize = true;
  private boolean layoutEnabled = true;
  private boolean toggled = false;
  public int spacing = 0;

  /**
   * When set, the main child is always drawn, and the alt child is drawn over it while selected.
   */
  private boolean altMode = false;
  // last position passed on to the children
  private int lastX = -9999;
  /**
   * -9999 means no position has been passed on yet, which forces syncChildren to place the
   * children.
   */
  private int lastY = -9999;

  public LayeredWidget() {
    anchor = Graphics.VCENTER | Graphics.LEFT;
  }

  /**
   * Moves the children only when layoutEnabled is set and this item's position differs from the
   * last one passed on. With autoSize and a main or alt child, the children are offset right by
   * spacing; x 10 with spacing 4 places them at 14.
   */
  private void syncChildren() {
    // layout the children as needed
    if (layoutEnabled && (lastX != getX() || lastY != getY())) {
      lastX = getX();
      lastY = getY();
      ImageItem firstImage = mainChild == null ? altChild : mainChild;
      if (autoSize && firstImage != null) {
        // lastX then holds the offset value, so with a nonzero spacing the next comparison always
        // differs and the children are placed again.
        lastX = getX() + spacing;
      }

      if (mainChild != null) {
        mainChild.setX(lastX);
        mainChild.setY(lastY);

        // Children follow this item's anchor.
        if (anchor != mainChild.anchor) {
          mainChild.anchor = anchor;
        }
      }
      if (altChild != null) {
        altChild.setX(lastX);
        altChild.setY(lastY);

        if (anchor != altChild.anchor) {
          altChild.anchor = anchor;
        }
      }
      if (toggleChild != null) {
        toggleChild.setX(lastX);
        toggleChild.setY(lastY);

        if (anchor != toggleChild.anchor) {
          toggleChild.anchor = anchor;
        }
      }
    }
  }

  /**
   * Flips the toggled state, if a toggleChild exists.
   */
  public final void toggle() {
    // toggled flips only when a toggle child exists, but Item.toggle runs either way.
    if (toggleChild != null) {
      toggled = !toggled;
    }

    super.toggle();
  }

  /**
   * Lay out this item and pass the layout on to the children.
   * @param g Graphics
   * @param parentX Parent's X
   * @param parentY Parent's Y
   * @param maxWidth Max width
   * @param maxHeight Max height
   */
  public final void layout(Graphics g, int parentX, int parentY, int maxWidth, int maxHeight) {
    super.layout(g, parentX, parentY, maxWidth, maxHeight);

    // With no text and a main child, this item takes the main child's size and turns autoSize off.
    // Its text is then not painted and the children get no spacing offset. The size is read before
    // the main child's layout below.
    if (getText().equals("") && mainChild != null) {
      autoSize = false;

      width = mainChild.getWidth();
      height = mainChild.getHeight();
    }

    if (mainChild != null)
      mainChild.layout(g, parentX, parentY, maxWidth, maxHeight);

    if (altChild != null)
      altChild.layout(g, parentX, parentY, maxWidth, maxHeight);

    if (toggleChild != null)
      toggleChild.layout(g, parentX, parentY, maxWidth, maxHeight);

    // The reset forces syncChildren to place the children again after their own layout.
    lastX = -9999;
    lastY = -9999;

    syncChildren();
  }

  /**
   * Rescale the child images with the item.
   */
  public final void updateBounds(Graphics g, int fromWidth, int fromHeight, int toWidth, int toHeight) {
    // Null children are skipped. The children are rescaled before this item.
    ImageItem[] children = {mainChild, altChild, toggleChild};
    for (int i = 0; i < children.length; i++)
      if (children[i] != null)
        children[i].updateBounds(g, fromWidth, fromHeight, toWidth, toHeight);
    super.updateBounds(g, fromWidth, fromHeight, toWidth, toHeight);
  }

  /**
   * Draw the child images, and the item itself when autoSize is set.
   * @param g Graphics
   */
  public final void paint(Graphics g) {
    if (layoutEnabled) {


      syncChildren();

      // in alt mode the main child is always drawn, with the alt child on top when selected
      if (altMode) {
        if (mainChild != null)
          mainChild.paint(g);
        if (selected && altChild != null) {
          altChild.paint(g);
        }
      } else {
        // In normal mode the alt child replaces the main child while selected.
        if (!selected && mainChild != null)
          mainChild.paint(g);
        if (selected && altChild != null) {
          altChild.paint(g);
        }
      }

      // The toggle child is drawn last, so it lies on top of the others.
      if (toggled && toggleChild != null)
        toggleChild.paint(g);
    }

    // Text is drawn only with autoSize. It is bold while selected and underlined while toggled.
    if (autoSize) {
      fontStyle = Font.STYLE_PLAIN;
      if (selected)
        fontStyle |= Font.STYLE_BOLD;
      if (toggled)
        fontStyle |= Font.STYLE_UNDERLINED;
      super.paint(g);
    }
  }

  /**
   * Set properties allowed for all widgets.
   * @param key Property key
   * @param value Property value, as a String
   */
  public final void setProperty(String key, String value) {
    // A prefixed key creates its child on first use, then forwards the key with the prefix
    // removed.
    if (key.startsWith("u0.")) {
      if (mainChild == null)
        mainChild = new ImageItem();
      mainChild.setProperty(key.substring(key.indexOf('.') + 1), value);
      return;
    } else if (key.startsWith("M6.")) {
      if (altChild == null)
        altChild = new ImageItem();
      altChild.setProperty(key.substring(key.indexOf('.') + 1), value);
      return;
    } else if (key.startsWith("kO.")) {
      if (toggleChild == null)
        toggleChild = new ImageItem();
      toggleChild.setProperty(key.substring(key.indexOf('.') + 1), value);
      return;
    } else if (key.equals("Gj")) {
      // The flags are true only for the exact text "true".
      autoSize = value.equals("true");
      return;
    } else if (key.equals("vD")) {
      layoutEnabled = value.equals("true");
      return;
    } else if (key.equals("ul")) {
      altMode = value.equals("true");
      return;
    } else if (key.equals("Bb")) {
      toggled = value.equals("true");
      return;
    } else if (key.equals("oc")) {
      spacing = Integer.parseInt(value);
      return;
    }
    super.setProperty(key, value);
  }

  /**
   * Get properties allowed for all widgets.
   * @param key Property key
   */
  public final Object getProperty(String key) {
    Object value = null;
    // A prefixed key whose child does not exist falls through to Item.getProperty.
    if (key.startsWith("u0.") && mainChild != null) {
      value = mainChild.getProperty(key.substring(key.indexOf('.') + 1));
    } else if (key.startsWith("M6.") && altChild != null) {
      value = altChild.getProperty(key.substring(key.indexOf('.') + 1));
    } else if (key.startsWith("kO.") && toggleChild != null) {
      value = toggleChild.getProperty(key.substring(key.indexOf('.') + 1));
    } else if (key.equals("Gj")) {
      value = new Boolean(autoSize);
    } else if (key.equals("vD")) {
      value = new Boolean(layoutEnabled);
    } else if (key.equals("ul")) {
      value = new Boolean(altMode);
    } else if (key.equals("Bb")) {
      value = new Boolean(toggled);
    } else if (key.equals("oc")) {
      value = new Integer(spacing);
    } else {
      value = super.getProperty(key);
    }
    return value;
  }
}
