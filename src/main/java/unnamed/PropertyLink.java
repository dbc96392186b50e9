/*
 * Reads its label from another group instead of storing one: getLabelText() asks the linked list
 * for its selected item and returns that item's label, or "" when the item is not an Element.
 */
package unnamed;

// Element that shows the label of the item selected in a linked
// CursorList; the "QH" property names that list.
public final class PropertyLink extends Element {

    /**
     * Starts as the parent passed to the constructor; every read casts it to CursorList.
     */
    public ElementGroup source = null;

    public PropertyLink(ElementGroup ref) {
        source = ref;
    }

    private CursorList getCursorList() {
        return (CursorList) source;
    }

    public final String getLabelText() {
        if (((CursorList) source)
                .getSelectedItem() instanceof Element) {
            return ((Element) ((CursorList) source)
                    .getSelectedItem()).getLabelText();
        } else {
            return "";
        }
    }

    public final void setProperty(String key, String str) {
        if (key.equals("QH")) {
            // findChild() runs on the current source, so the new list is looked up under the old
            // one.
            source = (CursorList) source.findChild(str);
        } else {
            super.setProperty(key, str);
        }
    }

    public final Object getProperty(String key) {
        Object element = null;
        if (key.equals("QH")) {
            element = getCursorList().name;
        } else {
            element = super.getProperty(key);
        }
        return element;
    }
}
