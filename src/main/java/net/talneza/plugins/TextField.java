/*
 * Implements a one-line text input: handleKey edits a StringBuffer and a cursor, paint scrolls the
 * text inside a round frame and draws the cursor, and setProperty and getProperty configure
 * numeric mode, case, key sets and the length limit. Digit keys use multi-tap: repeating a key
 * within 900 ms replaces the last character with the next one on that key. All instances share the
 * static key timing state and one background thread, which clears the pending preview after the
 * pause and asks the canvas to repaint.
 */
package net.talneza.plugins;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import unnamed.AppState;
import unnamed.Item;
import unnamed.RoundRectElement;
import unnamed.ScriptObject;
import unnamed.Tokenizer;

/**
 * A form element that holds an edit line for text input from the
 * keypad. Digit keys use multi-tap entry, with a preview of the
 * characters on the pressed key.
 * @see Item
 */
public class TextField extends Item implements ScriptObject, Runnable {

  /**
   * run() reads only static state, so this one thread serves every instance.
   */
  private static Thread keyThread = null;
  /**
   * True while a multi-tap character may still be replaced; paint draws the key preview only while
   * it is set.
   */
  private static boolean keyPending = false;
  /**
   * Time of the last handled key in milliseconds, compared against the 900 ms multi-tap window.
   */
  private static long lastKeyTime = 0;
  private RoundRectElement frame = new RoundRectElement();
  public boolean numeric = false;
  public boolean uppercase = false;
  public int maxChars = 256;

  /**
   * Index i holds the characters cycled by digit key i, and each set ends with the digit itself.
   */
  private static String [] defaultKeySets = {" 0",
          ".,-?!'@:;1",
          "abc2",
          "def3",
          "ghi4",
          "jkl5",
          "mno6",
          "pqrs7",
          "tuv8",
          "wxyz9"};
  /**
   * Starts as the same array object as defaultKeySets, so an in-place "defkeyset" change shows
   * here until "keyset" assigns a new array.
   */
  private String [] keySets = defaultKeySets;
  private StringBuffer text = new StringBuffer();
  /**
   * Insertion point as an index into text, from 0 to text.length().
   */
  private int cursor;
  public boolean showCursor = true;

  private int lastKey = 0;
  /**
   * Position within keySets[keyIndex] of the character shown for the current multi-tap sequence.
   */
  private int charIndex = 0;
  private int keyIndex = 0;

  public TextField() {
    // a single shared thread ends the multi-tap preview after a pause
    if (keyThread == null) {
      keyThread = new Thread(this);
      keyThread.start();
    }
  }

  public final void layout(Graphics g, int parentX, int parentY, int maxWidth, int maxHeight) {
    anchor = Graphics.TOP | Graphics.LEFT;

    // -9999 marks an unset height; the default is the font height plus 3 pixels.
    if (getHeight() == -9999)
      height = getTextRenderer().getFontHeight() + 3;

    super.layout(g, parentX, parentY, maxWidth, maxHeight);

    frame.width = getWidth();
    frame.height = getHeight();
    frame.anchor = anchor;

    // Each layout moves the cursor to the end of the text.
    cursor = text.length();
  }

  public void paint(Graphics g) {
    // draw the round frame
    frame.setX(getX() - 3);
    frame.setY(getY() - 1);
    frame.paint(g);

    // clip canvas for the text
    int ot = g.getClipY();
    int ol = g.getClipX();
    int ow = g.getClipWidth();
    int oh = g.getClipHeight();
    g.setClip(frame.getX(), frame.getY(), frame.getWidth(), frame.getHeight());

    // do some length checking and scroll
    int originalX = getX();
    // Scrolls left once the text comes within 7 pixels of the field width: width 100 and text
    // width 120 shift X left by 20 + 7 = 27.
    if (getWidth() - getTextRenderer().measureWidth(text.toString()) < 7)
      setX(originalX - (getTextRenderer().measureWidth(text.toString()) - getWidth()) - 7);

    // calc cursor loc
    int cursorLoc = getX() + getTextRenderer().measureWidth(text.toString().substring(0,cursor));
    // If the cursor falls left of the frame, X moves left by the width of the text before the
    // cursor, which places the cursor at originalX.
    if (cursorLoc < frame.getX()) {
      setX(originalX - getTextRenderer().measureWidth(text.toString().substring(0,cursor)));
      cursorLoc = getX() + getTextRenderer().measureWidth(text.toString().substring(0,cursor));
    }

    super.paint(g);

    // The clip is restored before the cursor and preview are drawn, because the preview sits above
    // the frame.
    g.setClip(ol, ot, ow, oh);

    if (hasFocus()) {
      // draw cursor
      g.setColor(0, 0, 0);
      g.drawLine(cursorLoc,
              getY() + 1,
              cursorLoc,
              getY() + getHeight() - 3);

      // draw key
      if (keyPending) {
        // The preview sits 30 pixels in from the right edge and 10 pixels above the field and
        // lists the key's characters, with the current one redrawn in red.
        int charX = originalX + getWidth() - 30;
        String keyChars = (uppercase) ? keySets[keyIndex].toUpperCase() : keySets[keyIndex];
        String currentChar = (uppercase) ? keySets[keyIndex].toUpperCase().substring(charIndex, charIndex + 1) : keySets[keyIndex].substring(charIndex, charIndex + 1);
        String prev = (uppercase) ? keySets[keyIndex].toUpperCase().substring(0, charIndex) : keySets[keyIndex].substring(0, charIndex);
        Font bfnt = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        g.setFont(bfnt);

        if (frame.backgroundColor != -9999) {
          g.setColor(frame.backgroundColor);
          g.fillRect(charX, getY() - 10, bfnt.stringWidth(keyChars) + 2, bfnt.getHeight());
        }

        g.setColor(foreColor);
        g.drawString(keyChars, charX, getY() - 10, Graphics.TOP | Graphics.LEFT);
        g.setColor(255, 0, 0);
        g.drawChar(currentChar.charAt(0), charX + bfnt.stringWidth(prev), getY() - 10, Graphics.TOP | Graphics.LEFT);
      }
    }

    // Scrolling lasts only for this paint; X goes back to its laid-out value.
    setX(originalX);
  }

  /**
   * Accepts space, code 8 and ASCII letters; digits are handled separately as multi-tap keys.
   */
  public static boolean isInputChar(int c) {
    boolean ret = false;
    if (c == ' ' || c == 8) {
      ret = true;
    } else {
      if (c >= 'A' && c <= 'Z' || c >= 'a' && c <= 'z') {
        ret = true;
      }
    }
    return ret;
  }

  public void handleKey(int keyCode) {
    showCursor = true;

    boolean canAdd = true;
    // At maxChars no character is added, although a quick repeat of the same digit may still
    // replace the last one.
    if (text.toString().length() >= maxChars)
      canAdd = false;

    // Pound and -8 both act as backspace.
    if (keyCode == Canvas.KEY_POUND || keyCode == -8)
      keyCode = 8;

    if ('\b' == (char)keyCode) {
      keyPending = false;
      if (cursor > 0) {
        text.delete(cursor - 1, cursor);
        cursor -= 1;
      }
    } else if (isInputChar(keyCode) && !numeric) {
      // consider invalid chars None, cause we can't tell here
      keyPending = false;
      if (canAdd) {
        cursor += 1;
        text.insert(cursor - 1, (char)keyCode);
      }
    } else if (keyCode >= '0' && keyCode <= '9' && (canAdd || keyPending && keyCode == lastKey && System.currentTimeMillis() - lastKeyTime < 900L)) {
      // In numeric mode digits are inserted directly; otherwise multi-tap applies.
      if (numeric) {
        cursor += 1;
        text.insert(cursor - 1, (char)keyCode);
      } else {
        keyPending = true;
        if (keyCode == lastKey) {
          // Same key within 900 ms: the previous character is removed and the next one on the key
          // follows, so pressing 2 twice quickly turns a into b.
          if (System.currentTimeMillis() - lastKeyTime < 900L) {
            charIndex += 1;
            text.delete(cursor - 1, cursor);
          } else {
            charIndex = 0;
            cursor += 1;
          }
        } else {
          charIndex = 0;
          cursor += 1;
        }
        keyIndex = keyCode - '0';
        // Past the last character the index wraps: a fifth quick press of 2 steps from 2 back to
        // a, since "abc2" has length 4.
        if (keySets[keyIndex].length() == charIndex)
          charIndex = 0;
        // Inserted at cursor - 1 because the cursor has already advanced, or stayed put when
        // replacing.
        text.insert(cursor - 1, (uppercase) ? keySets[keyIndex].toUpperCase().charAt(charIndex) : keySets[keyIndex].charAt(charIndex));
      }
    } else {
      keyPending = false;
      // Arrow keys move the cursor within 0..length and hide it, which also skips Item's key
      // handling below.
      switch (keyCode) {
        case Canvas.LEFT:
          if (cursor > 0) {
            cursor -= 1;
            showCursor = false;
          }
          break;
        case Canvas.RIGHT:
          if (cursor < text.length()) {
            cursor += 1;
            showCursor = false;
          }
          break;
      }
    }
    // Recorded for every key, so any other key pressed in between breaks a multi-tap sequence.
    lastKey = keyCode;
    super.setText(text.toString());
    if (showCursor)
      super.handleKey(keyCode);
    // Taken after handling, this starts the 900 ms window for the next press.
    lastKeyTime = System.currentTimeMillis();
  }

  /**
   * Resets the buffer to the given text, with null treated as empty, and puts the cursor at the
   * end.
   */
  public final void setText(String modelData) {
    super.setText(modelData);
    text.delete(0, text.length());
    if (modelData != null)
      text.append(modelData);
    cursor = text.length();
  }

  public boolean isCursorShown() {
    return showCursor;
  }

  public final String keySetsToString(boolean defaultInstance) {
    String[] targetValue = defaultInstance ? defaultKeySets : keySets;
    StringBuffer sets = new StringBuffer();
    for (int keySetsIdx = 0; keySetsIdx < targetValue.length; keySetsIdx++) {
      sets.append(targetValue[keySetsIdx]).append('|');
    }
    // Joins the sets with '|' and removes the trailing separator.
    return sets.toString().substring(0, sets.toString().length() - 1);
  }

  public final void parseKeySets(String setString, boolean defaultInstance) {
    String[] targetValue = null;
    if (defaultInstance)
      targetValue = defaultKeySets;
    else {
      // A fresh array leaves the shared defaults untouched. With defaultInstance the static array
      // is overwritten in place and every instance still using it sees the change.
      keySets = new String[10];
      targetValue = keySets;
    }
    Tokenizer tokenizer = new Tokenizer(setString, "|");
    int iterator = 0;
    while (tokenizer.hasMoreTokens()) {
      // The n-th token separated by '|' becomes the set for digit n.
      targetValue[iterator] = tokenizer.nextToken();
      iterator++;
    }
  }

  public final boolean isFinished() throws Exception {
    return true;
  }

  public String getTypeName() {
    return "TextField";
  }

  public void setProperty(String key, String value) {
    // Keys starting with "Ee." go to the frame with the prefix removed, so "Ee.x" sets the frame's
    // "x".
    if (key.startsWith("Ee.")) {
      frame.setProperty(key.substring(key.indexOf('.') + 1), value);
      return;
    } else if (key.equals("numeric")) {
      numeric = value.equals("true");
      return;
    } else if (key.equals("uppercase")) {
      uppercase = value.equals("true");
      return;
    } else if (key.equals("keyset")) {
      parseKeySets(value, false);
      return;
    } else if (key.equals("defkeyset")) {
      parseKeySets(value, true);
      return;
    } else if (key.equals("maxchars")) {
      // Throws NumberFormatException for a non-numeric value.
      maxChars = Integer.parseInt(value);
      return;
    }

    super.setProperty(key, value);
  }

  public Object getProperty(String key) {
    Object value = null;
    if (key.startsWith("Ee.")) {
      value = frame.getProperty(key.substring(key.indexOf('.') + 1));
    } else if (key.equals("numeric")) {
      value = new Boolean(numeric);
    } else if (key.equals("uppercase")) {
      value = new Boolean(uppercase);
    } else if (key.equals("keyset")) {
      value = keySetsToString(false);
    } else if (key.equals("defkeyset")) {
      value = keySetsToString(true);
    } else if (key.equals("maxchars")) {
      value = new Integer(maxChars);
    } else {
      value = super.getProperty(key);
    }
    return value;
  }

  /**
   * Polls every 400 ms; when a preview is pending and more than 900 ms have passed since the last
   * key, it requests a repaint and clears the preview.
   */
  public void run() {
    while (true) {
      if (keyPending) {
        if (System.currentTimeMillis() - lastKeyTime > 900L) {
          // Raises repaintMode only from 0 and leaves any other mode unchanged.
          if (AppState.canvas.repaintMode == 0)
            AppState.canvas.repaintMode = 1;

          keyPending = false;
          // Skips the sleep; the next pass sees keyPending false and sleeps normally.
          continue;
        }
      }
      try {
        Thread.sleep(400L);
      } catch (InterruptedException t) {
        t.printStackTrace();
      }
    }
  }
}
