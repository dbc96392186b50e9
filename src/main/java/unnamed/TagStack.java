package unnamed;

import java.util.Vector;

/**
 * TagStack controls processing and placement of nested markup elements.
 */
public final class TagStack {

  /**
   * Holds the open ElementGroups.
   */
  private Vector tags = null;

  public TagStack() {
    tags = new Vector();
  }

  /**
   * Returns the first stored group, or null when the stack is empty.
   */
  public final ElementGroup peek() {
    return (tags.isEmpty()) ? null : (ElementGroup)tags.firstElement();
  }

  /**
   * Pop the current group off <code>tags</code> when its tag is closed.
   * @param tag The tag being closed
   */
  public final void popTag(String tag) {
    // Only these four tags always pop. "nZ" pops only when the first group is not a Menu, and
    // every other tag leaves the stack alone. A pop needs a non-empty stack.
    if (!tag.equals("Hz") &&
        !tag.equals("nI") &&
        !tag.equals("xI") &&
        !tag.equals("OZ")) {
      if (tag.equals("nZ") && !(tags.firstElement() instanceof Menu)) {
        tags.removeElement(tags.lastElement());
      }
      return;
    }
    tags.removeElement(tags.lastElement());
  }

  public final void pushTag(String tag, Event attrs) {
    // The parent is taken from the first stored group.
    ElementGroup parentTag = (tags.isEmpty()) ? null : (ElementGroup)tags.firstElement();
    Storage t;
    // A tag that createElement turns down is ignored. A group is added to the current group and
    // also pushed; a plain element is only added to the current group.
    if ((t = EngineUtil.createElement(tag, parentTag)) != null) {
      Vector target;
      Object entry;
      if (t instanceof ElementGroup) {
        if (parentTag != null) {
          if (t instanceof Menu) {
            ((Menu)t).parent = (ElementGroup)tags.lastElement();
          }
          ((ElementGroup)tags.lastElement()).addElement(t);
          target = tags;
          entry = ((ElementGroup)tags.lastElement()).lastElement();
        } else {
          target = tags;
          entry = t;
        }
      } else {
        // plain elements go into the current group
        target = (ElementGroup)tags.lastElement();
        entry = t;
      }

      target.addElement(entry);
      t.process(attrs);
    }
  }

  /**
   * Insert <code>text</code> into the current tag
   *
   * @param currentTag The tag the text belongs to
   * @param text The text to insert
   */
  public final void applyText(String currentTag, String text) {
    // Text is applied only when a group is open, the group already holds an element, and the text
    // is not blank.
    if (!tags.isEmpty() && (((ElementGroup) tags.lastElement())).size() > 0 && text.trim().length() > 0) {
      // For "TW" the text becomes the current group's alias.
      if (currentTag.equals("TW")) {
        ((ElementGroup) tags.lastElement()).alias = EngineUtil.resolveValue(text);
      } else if (((ElementGroup) tags.lastElement()).lastElement() instanceof Element) {
        Element t = null;
        // Fills the last element only while its text is empty, so the first text wins.
        if ((t = (Element)((ElementGroup)tags.lastElement()).lastElement()).getText().equals(""))
          t.setText(EngineUtil.resolveValue(text));
      }
    }
  }
}
