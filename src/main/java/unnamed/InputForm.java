package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.CustomItem;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextField;

import net.talneza.engine.app.Browser;

/**
 * Form for editing a string with a text field
 */
public final class InputForm extends Form implements CommandListener
{
	// Default buttons
	private Command clearCommand = new Command("Clear", Command.EXIT,   0),
					okCommand	 = new Command("Ok",	Command.OK,		1);
	private Element	owner		 = null;
	
	public InputForm(Element source)
	{
		// Default constructor
		super("");

		owner = source;

		// Set commands
		addCommand(okCommand);
		addCommand(clearCommand);
		setCommandListener(this);
		
		// Textfield input
		append(new TextField("", source.getText(), 250, TextField.ANY));
		
		// Item showing the current screen below the text field
		append(new CustomItem("") {
			public final int getMinContentHeight() {
				return AppState.viewHeight-40;
			}
			public final int getMinContentWidth() {
				return AppState.viewWidth;
			}
			public final int getPrefContentHeight(int height) {
				return AppState.viewHeight-40;
			}
			public final int getPrefContentWidth(int width) {
				return AppState.viewWidth;
			}
			public final void paint(Graphics g, int w, int h) {
				g.clipRect(0, 0, w, h);
				// Drawing is shifted up 40 pixels, matching the 40 taken off the height. With
				// viewHeight 320 the 280-pixel item shows screen rows 40 to 319.
				g.translate(0, -40);
			    Canvas2.drawScreen(g);
			}
		});
	}
	
	// Catch the Ok action
	public final void commandAction(Command c, Displayable d)
	{
		// Index 0 is the TextField, because the constructor appends it first. Changing the append
		// order breaks both commands.
		String text = ((TextField) get(0)).getString();
		
		// Save and close
		if (c == okCommand) {
			// The text is written to the owner before the main canvas is shown again.
			owner.setText(text);
			Browser.showMainCanvas();
		}
		// Clear an item
		else if (c == clearCommand && text.length() > 0) {
			// Clear drops only the last character per press. Empty text is left as is.
			text = text.substring(0, text.length()-1);
			((TextField) get(0)).setString(text);
		}
	}
};
