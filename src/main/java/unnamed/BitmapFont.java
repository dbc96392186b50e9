/*
 * Draws text from a bitmap sheet laid out as a 16 by 16 grid of glyph cells. create picks the
 * sheet by view height and font size, and loadFont derives the cell size from the sheet's
 * dimensions. drawString moves the anchor to a top-left origin, then draws each char by clipping
 * to its cell and offsetting the whole sheet so the glyph lands there. Italic, bold and underline
 * come from shifted extra draws. drawChars saves the caller's clip into fields that drawChar
 * restores after each narrowing.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BitmapFont {
    /**
     * Supplies the colour, alpha, fontStyle flags and fontSize that pick the sheet and decide
     * whether glyphs are recoloured, slanted, doubled or underlined.
     */
    private Element style;

    /**
     * Glyph cell size in pixels, each a sixteenth of the sheet; both stay 0 if the sheet size
     * can't be read, so measure returns 0 and every glyph advance is 0.
     */
    private int charWidth = 0;
    public int charHeight = 0;

    private ImageItem font = null;

    /**
     * The target's clip as it stood when drawChars began; drawChar narrows the clip per glyph and
     * restores it from these fields, since clipRect can only intersect.
     */
    private int clipX = 0,
                clipY = 0,
                clipWidth = 0,
                clipHeight = 0;

    public static BitmapFont create(Element node, String[] fonts) {
        BitmapFont font = new BitmapFont();
        font.style = node;

        if(fonts != null) {
            // The fonts array needs an entry for every index sheetIndex can return, 0 to 4.
            font.loadFont(fonts[sheetIndex(node.fontSize)]);
        }
        return font;
    }

    private static int sheetIndex(int size) {
        // Adds one step for a view taller than 199 and another for one taller than 229, then one
        // for medium or two for large, with small adding none. Example: viewHeight 220 with
        // SIZE_MEDIUM gives 1 + 1 = 2.
        int index = 0;
        if(AppState.viewHeight > 199)
            index++;
        if(AppState.viewHeight > 229)
            index++;

        if(size == Font.SIZE_MEDIUM)
            index++;
        else if(size == Font.SIZE_LARGE)
            index += 2;
        return index;
    }

    private void loadFont(String fontName) {
        font = new ImageItem();
        font.setImagePath(fontName);

        try {
            // With 16 cells per row and column, a 128 by 192 sheet yields 8 by 12 cells; an
            // exception here is swallowed and leaves both sizes at 0.
            charWidth = font.getWidth() / 16;
            charHeight = font.getHeight() / 16;
        } catch(Exception e) {}
    }

    private int scaledWidth(int w) {
        return w * charWidth;
    }

    public final int measure(String content) {
        content.toCharArray();
        // Width is length times the fixed cell width, so "abc" with 8-pixel cells measures 24
        // whatever the glyph shapes.
        return scaledWidth(content.length());
    }

    private void drawChars(Graphics target, char[] chars, int offset, int len, int x, int y, int align) {
        Image img = null;

        // The sheet is recoloured only when alpha isn't 100 or foreColor isn't -16777216;
        // otherwise the sheet image is used as it is.
        if (style.getAlpha() != 100 || style.foreColor != -16777216) {
            img = ImageUtil.recolor(font.getImage(), font.imagePath, style.foreColor, style.getAlpha(), true);
        } else {
            img = font.getImage();
        }

        target.setColor(style.foreColor);

        // Turns the anchor into a top-left origin: 5 chars of width 8 at x 100 start at 60 for
        // RIGHT and at 80 for HCENTER; BOTTOM and VCENTER shift y up by the full or half cell
        // height.
        if( (align & Graphics.RIGHT) != 0) {
            x -= scaledWidth(len);
        } else if( (align & Graphics.HCENTER) != 0) {
            x -= scaledWidth(len) / 2;
        }

        if( (align & Graphics.BOTTOM) != 0) {
            y -= charHeight;
        } else if( (align & Graphics.VCENTER) != 0) {
            y -= charHeight / 2;
        }

        // Saved before the loop so each drawChar call can put back the caller's clip after
        // narrowing it.
        clipX = target.getClipX();
        clipY = target.getClipY();
        clipWidth = target.getClipWidth();
        clipHeight = target.getClipHeight();

        int index = 0;
        while(index < len) {
            drawChar(target, img, chars[offset + index], x, y, Graphics.TOP | Graphics.LEFT);
            x += charWidth;
            index++;
        }
    }

    private void drawChar(Graphics target, Image img, char codepoint, int x, int y, int align) {

        // The whole sheet is drawn offset so the glyph's cell lands at (x, y) and the clip hides
        // the rest. Example: code 65 with 8 by 12 cells sits in column 1, row 4, so the sheet is
        // drawn at x - 8, y - 48.
        int texX = x - (codepoint % 16) * charWidth;
        int texY = y - (codepoint / 16) * charHeight;

        // Italic draws the top half one pixel to the right and the bottom half unshifted, giving a
        // one-pixel slant; the clip is reset between halves because clipRect only shrinks it.
        if( (style.fontStyle & Font.STYLE_ITALIC) != 0) {
            //top
            target.clipRect(x + 1, y, charWidth, charHeight / 2);
            target.drawImage(img, texX + 1, texY, align);
            target.setClip(clipX, clipY, clipWidth, clipHeight);
            target.clipRect(x, y + charHeight / 2, charWidth, charHeight / 2);
            target.drawImage(img, texX, texY, align);

            // Bold italic adds a second copy of each half one pixel further right.
            if( (style.fontStyle & Font.STYLE_BOLD) != 0) {
                target.setClip(clipX, clipY, clipWidth, clipHeight);
                target.clipRect(x, y, charWidth, charHeight / 2); //extra bold
                target.drawImage(img, texX + 2, texY, align);
                target.setClip(clipX, clipY, clipWidth, clipHeight);
                target.clipRect(x, y + charHeight / 2, charWidth, charHeight / 2);
                target.drawImage(img, texX + 1, texY, align);
            }
        } else {
            target.clipRect(x, y, charWidth, charHeight); //all
            target.drawImage(img, texX, texY, align);

            // Bold repeats the glyph one pixel to the right inside the same cell clip, thickening
            // the strokes.
            if( (style.fontStyle & Font.STYLE_BOLD) != 0) {
                target.drawImage(img, texX + 1, texY, align);
            }
        }

        target.setClip(clipX, clipY, clipWidth, clipHeight); //reset the clip
        // The underline is the cell's bottom pixel row, clipped to the cell width.
        if( (style.fontStyle & Font.STYLE_UNDERLINED) != 0) {
            target.clipRect(x, y, charWidth, charHeight);
            target.drawLine(x, y + charHeight - 1, x + charWidth, y + charHeight - 1); //underline
            target.setClip(clipX, clipY, clipWidth, clipHeight);
        }
    }

    public final void drawString(Graphics target, String content, int x, int y, int align) {
        if(font != null) //a font without a sheet draws nothing
            drawChars(target, content.toCharArray(), 0, content.length(), x, y, align);
    }
}
