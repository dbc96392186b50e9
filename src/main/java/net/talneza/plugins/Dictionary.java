/*
 * Extends the text field with a prefix-completion list. Each typed key updates the text and looks
 * up matching entries in a ResourceTable, which are shown as a list below the field. Up and down
 * move the selection, and key -158 puts the chosen entry into the field, or the value it maps to
 * when drawsearch is on.
 */
package net.talneza.plugins;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import unnamed.ItemList;
import unnamed.ResourceTable;

public class Dictionary extends TextField {
	
	private boolean suggesting;
	private ItemList suggestList;
	private boolean drawSearch;
	private ResourceTable searchIndex;
	
	public Dictionary() {
		super();
		suggesting = false;
		suggestList = new ItemList();
		drawSearch = false;
		searchIndex = new ResourceTable();
	}
	
	public final String getTypeName() {
		return "Dictionary";
	}
	
	public final void paint(Graphics g) {
		super.paint(g);
		if (suggesting) {
			suggestList.setX(getX());
			suggestList.setY(getY()+getHeight()+1);
			suggestList.width = getWidth();
			// The list sits one pixel under the field, as wide as it, and tall enough for the
			// configured number of visible rows.
			suggestList.height = getRowHeight()*suggestList.visibleRows;
			suggestList.paint(g);
		}
	}
	
	public final void handleKey(int keyCode) {
		if (keyCode == '#' || keyCode == -8 || TextField.isInputChar(keyCode) || (keyCode >= '0' && keyCode <= '9')) {
			super.handleKey(keyCode);
			String[] suggestions;
			// A null or empty result hides the list and deactivates the field.
			if ((suggestions = searchIndex.findByPrefix(getLabelText())) != null && suggestions.length > 0) {
				suggesting = true;
				setActive(true);
				suggestList.setItems(suggestions);
			} else {
				suggesting = false;
				setActive(false);
			}
		} else if (suggesting && (keyCode == Canvas.UP || keyCode == Canvas.DOWN)) {
			suggestList.moveSelection(keyCode);
		} else if (suggesting && keyCode == -158) {
			suggesting = false;
			setActive(false);
			if (drawSearch) {
				setText(searchIndex.lookup(suggestList.getSelectedItem()));
			} else {
				setText(suggestList.getSelectedItem());
			}
		} else {
			super.handleKey(keyCode);
		}
	}
	
	public final boolean isCursorShown() {
		// Returns false only when the base class hides the cursor while the field is active;
		// otherwise the cursor is shown.
		if (!super.isCursorShown() && isActive()) {
			return false;
		}
		return true;
	}
	
	public final void setProperty(String property, String value) {
		if (property.equals("vE")) {
			searchIndex.load(value);
		} else if (property.equals("items")) {
			suggestList.visibleRows = Integer.parseInt(value);
		} else if (property.equals("separator")) {
			// The separator is static, so the setting applies to every ResourceTable, not just
			// this field's.
			ResourceTable.separator = value.charAt(0);
		} else if (property.equals("drawsearch")) {
			drawSearch = value.equals("true");
		} else {
		super.setProperty(property, value);
		}
	}
	
	public final Object getProperty(String property) {
		Object value = null;
		if (property.equals("vE")) {
			value = searchIndex.resourceBase;
		} else if (property.equals("items")) {
			value = new Integer(suggestList.visibleRows);
		} else if (property.equals("separator")) {
			value = String.valueOf(ResourceTable.separator);
		} else if (property.equals("drawsearch")) {
			value = new Boolean(drawSearch);
		} else {
		value = super.getProperty(property);
		}
		return value;
	}
	
	public final Object callMethod(String methodName, Vector args) {
		Object value = null;
		if (methodName.equals("getSearchedText")) {
			// Gives the value mapped to the selected suggestion without changing the text.
			value = searchIndex.lookup(suggestList.getSelectedItem());
		} else {
		value = super.callMethod(methodName, args);
		}
		return value;
	}

}
