package unnamed;

import javax.microedition.lcdui.Graphics;

// Drawing contract for UI elements:
//   paint() - full repaint
//   updateBounds() - rescale from the design size to the given view size
//   paintAndCheck() - repaint that reports a result
//   isVisible() - currently visible
//   isScaled() - rescaled at least once
public interface Drawable {

    void paint(Graphics gc);
    /**
     * fromWidth/fromHeight take the design size and toWidth/toHeight the view size, in the order
     * AppState.paintAll() passes them.
     */
    void updateBounds(Graphics gc, int fromWidth, int fromHeight, int toWidth, int toHeight);
    boolean paintAndCheck(Graphics gc);
    boolean isVisible();
    boolean isScaled();
}
