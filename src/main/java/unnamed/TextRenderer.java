/*
 * Measures and draws text for an Element with either a system font or a bitmap font built from a
 * registered string table. A single shared renderer holds the string tables. attach points it at a
 * target and picks the font, so any returned renderer works for whichever element was attached
 * last.
 */
package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Handles rendering text for targets (Elements), either with a system
 * font or with a bitmap font built from a registered string table.
 */
public final class TextRenderer {
  /**
   * Created lazily; reset drops it together with all registered string tables.
   */
  private static TextRenderer instance;
  private BitmapFont font;
  private Element target;

  private Hashtable stringTables = new Hashtable(0);

  private static TextRenderer getInstance() {
    if (instance == null) {
      instance = new TextRenderer();
    }
    return instance;
  }

  public static void reset() {
    instance = null;
  }

  public static void registerStringTable(String alias, String[] stringTable) {
    getInstance().stringTables.put(alias, stringTable);
  }


  public static TextRenderer attach(Element target) throws IllegalArgumentException {
    TextRenderer tr = getInstance();
    tr.target = target;
    // font face 128 selects a bitmap font
    if (target.fontFace == 128) {
      String bitmap = target.fontName;
      if (bitmap == null || bitmap.length() == 0)
        bitmap = (tr.stringTables.size() > 0) ? (String)tr.stringTables.keys().nextElement() : "Bitmap";
      // A table is usable only with exactly five entries; otherwise the name is logged and the
      // font is created without a table.
      if (tr.stringTables.get(bitmap) == null || ((String[])tr.stringTables.get(bitmap)).length != 5) {
        AppState.log(0, 17, bitmap, true);
        tr.font = BitmapFont.create(target, null);  // no sheet: measures 0 and draws nothing
        return tr;
      }
      tr.font = BitmapFont.create(target, (String[])tr.stringTables.get(bitmap));
    } else {
      // Other faces use the platform Font, so font stays null.
      tr.font = null;
    }

    return tr;
  }

  public final int getFontHeight() {
    // get and return font height
    int fontHeight = 0;
    // Height comes from the platform font for the target's face, style and size, or from the
    // bitmap font's character height.
    if (font == null)
      fontHeight = Font.getFont(target.fontFace, target.fontStyle, target.fontSize).getHeight();
    else
      fontHeight = font.charHeight;
    return fontHeight;
  }


  public final int measureWidth(String text) throws NullPointerException {
    // get and return string width
    int stringWidth = 0;
    if (font == null)
      stringWidth = Font.getFont(target.fontFace, target.fontStyle, target.fontSize).stringWidth(text);
    else
      stringWidth = font.measure(text);
    return stringWidth;
  }

  public final void drawText(Graphics g, String text, int dx, int dy, int anchor) {
    if (font == null) {
      // This path sets color and font on g and leaves them changed for later drawing.
      g.setColor(target.foreColor);
      g.setFont(Font.getFont(target.fontFace, target.fontStyle, target.fontSize));
      g.drawString(text, dx, dy, anchor);
    } else {
      font.drawString(g, text, dx, dy, anchor);
    }
  }
}
