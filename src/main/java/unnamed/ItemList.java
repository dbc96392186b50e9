package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class ItemList extends BaseProperty {
    /**
     * The items of the list.
     */
    private String[] items = null;

    /**
     * The number of rows that can be displayed at a time.
     */
    public int visibleRows = 3;

    /**
     * The index of the item that is currently selected.
     */
    private int selectedIndex;

    /**
     * The index of the item that is currently at the top of the list.
     */
    private int topIndex = 0;

    /**
     * The index of the item that is currently at the bottom of the list.
     */
    private int bottomIndex = 0;

    /**
     * The height, in pixels, of each row in the list.
     */
    private int rowHeight;

    /**
     * Paints the list.
     *
     * @param g
     *            The graphics object to paint on.
     */
    public final void paint(final Graphics g) {
        int currX = g.getClipX();
        int currY = g.getClipY();
        int currW = g.getClipWidth();
        int currH = g.getClipHeight();
        // Clip to the list box; the extra width and height cover the border drawn four pixels
        // below getHeight().
        g.setClip(getX(), getY(), getWidth() + 1, getHeight() + 5);
        // Rows share the height evenly, e.g. 45 pixels over 3 rows gives 15 each; visibleRows must
        // not be zero.
        rowHeight = getHeight() / visibleRows;
        g.setColor(240, 240, 240);
        g.fillRect(getX(), getY(), getWidth(), getHeight() + 4);
        g.setColor(0, 0, 0);
        g.drawRect(getX(), getY(), getWidth(), getHeight() + 4);
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
                Font.SIZE_SMALL));
        int y = getY() + 1;
        if (items != null) {
            // bottomIndex is inclusive, so visibleRows rows are drawn once setItems has run.
            for (int i = topIndex; i <= bottomIndex; i++) {
                if (i < items.length) { // Skip rows past the end of the list
                    if (i == selectedIndex) {
                        // Draw a selection box
                        g.setColor(205, 0, 4);
                        g.fillRect(getX() + 1, y, getWidth() - 1, rowHeight);
                        g.setColor(223, 223, 223);
                    } else {
                        g.setColor(0, 0, 0);
                    }
                    g.drawString(items[i], getX() + 2, y + 2, Graphics.TOP | Graphics.LEFT);
                    y += rowHeight;
                }
            }
        }
        // Restore the caller's clip so later painting is not confined to the list.
        g.setClip(currX, currY, currW, currH);
    }

    /**
     * Moves the current item selection.
     *
     * @param kc
     *            The game action of the key that was pressed.
     */
    public final void moveSelection(final int kc) {
        if (kc == Canvas.UP) { // Up key
            selectedIndex--;
            if (selectedIndex < 0) {
                selectedIndex = 0;
            }
        }
        if (kc == Canvas.DOWN) { // Down key
            selectedIndex++;
            if (items != null
                    && selectedIndex >= items.length) {
                // Math.max keeps the index at 0 when the list is empty.
                selectedIndex = Math.max(items.length - 1, 0);
            }
        }
        // Selection moves one step at a time, so shifting the window by one row keeps it visible.
        if (selectedIndex > bottomIndex) {
            topIndex++;
            bottomIndex++;
        }
        if (selectedIndex < topIndex) {
            topIndex--;
            bottomIndex--;
        }
    }

    /**
     * Gets the item that is currently selected.
     *
     * @return The item that is currently selected.
     */
    public final String getSelectedItem() {
        if (items != null && items.length > 0) {
            return items[selectedIndex];
        }
        else {
            return "";
        }
    }

    /**
     * Sets the items to be displayed by this list box.
     *
     * @param items
     *            The items to be displayed by this list box.
     */
    public final void setItems(final String[] items) {
        this.items = items;
        selectedIndex = 0;
        topIndex = 0;
        // Inclusive bottom row; e.g. 3 visible rows show indexes 0 to 2.
        bottomIndex = visibleRows - 1;
    }
}
