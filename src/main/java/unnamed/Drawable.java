package unnamed;

import javax.microedition.lcdui.Graphics;

// Drawing contract for UI elements:
//   paint() - full repaint
//   paintRegion() - repaint within the given region
//   paintAndCheck() - repaint that reports a result
//   isFocusable() - can receive key focus
//   isVisible() - currently visible
public interface Drawable {

    void paint(Graphics gc);
    void paintRegion(Graphics gc, int clipX, int clipY, int clipW, int clipH);
    boolean paintAndCheck(Graphics gc);
    boolean isFocusable();
    boolean isVisible();
}
