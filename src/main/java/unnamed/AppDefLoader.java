/*
 * Reads /AppDef.xml with a TokenReader and hands each start tag's attributes and text to
 * SettingsLoader. buildTable copies the current tag's attributes into an Event, and load walks the
 * parser events until the end of the document, pairing each text event with the most recent start
 * tag.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * Loads the application definition from /AppDef.xml.
 */
public final class AppDefLoader {

  /**
   * The append flag selects Event.append over Event.put for every attribute.
   */
  public static Event buildTable(TokenReader reader, boolean append) {
    Event table = new Event();
    for (int i = 0; i < reader.attributeCount; i++) {
      if (append)
        table.append(reader.getAttributeName(i), reader.getAttributeValue(i));
      else
        table.put(reader.getAttributeName(i), reader.getAttributeValue(i));
    }

    return table;
  }

  /**
   * Load the appdef script.
   */
  public final void load() {
    new SettingsLoader();
    InputStream is = null;

    try {
      is = this.getClass().getResourceAsStream("/AppDef.xml");
      TokenReader reader = new TokenReader();
      reader.setInput(is, AppState.encoding);

      String nodeName = null;

      // parser events: 1 ends the document, 2 is a start tag, 4 is text
      int state = 2;
      // Starting at state 2 handles the reader's initial position as a start tag before next() is
      // first called.
      while (state != 1) {
        if (state == 2) {
          if (reader.name != null) {
            SettingsLoader.setAppTag(reader.name, buildTable(reader, false));
            nodeName = reader.name;
          }
        } else if (state == 4) {
          if (reader.getText() != null) {
            SettingsLoader.setTagText(nodeName, reader.getText());
          }
        }
        state = reader.next();
      }
    } catch (Exception e) {
      // Any failure stops loading and is logged with the exception message; tags already handed
      // over remain.
      AppState.log(0, 25, "AppDef: " + e.getMessage(), true);
    } finally {
      // The stream is closed on every path, and errors from close are ignored.
      try {
        if (is != null)
          is.close();
      } catch (IOException io) {}
    }
  }
}
