package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A text element ("sL"), drawn with a system font or with the bitmap font of a
 * "ry" string table (font face 128).
 */
public class Element extends BaseProperty
{
	private String text = "";				// "Tx", or the text of the tag
	public int fontFace = Font.FACE_SYSTEM,	// "Ff": zr system, DZ monospace, BG proportional, ZR bitmap (128)
			   fontStyle = Font.STYLE_PLAIN,// "Fs": PJ bold, bq italic, Xe underlined
			   fontSize = Font.SIZE_MEDIUM,	// "Fz": mS small, F9 medium, else large
			   foreColor = 0xFF000000;		// "Fc": text colour; opaque black draws a bitmap font as it is
	public String fontName = null;			// "Fn": string table of the bitmap font

	public String getText()
	{
		return text;
	}

	public void setText(String text)
	{
		this.text = text;
	}

	/** The text shown for the element */
	public String getLabelText()
	{
		return getText();
	}

	public final TextRenderer getTextRenderer()
	{
		return TextRenderer.attach(this);
	}

	/** Draws the label; a vertically centred system font text is moved up by half its height */
	public final void paintText(Graphics g, int x, int y, int anchor)
	{
		TextRenderer renderer = getTextRenderer();
		if (fontFace != 128 && (anchor & Graphics.VCENTER) != 0) {
			y -= renderer.getFontHeight() / 2;
			anchor = (anchor & ~Graphics.VCENTER) | Graphics.TOP;
		}
		renderer.drawText(g, getLabelText(), x, y, anchor);
	}

	public void paint(Graphics g)
	{
		paintText(g, getX(), getY(), anchor);
	}

	/* Font accessors of EngineUtil's parse and format helpers */
	public final void setFontFace(int face)	{ fontFace = face; }
	public final int getFontFace()				{ return fontFace; }
	public final void setFontStyle(int style)	{ fontStyle = style; }
	public final int getFontStyle()			{ return fontStyle; }
	public final void setFontSize(int size)		{ fontSize = size; }
	public final int getFontSize()				{ return fontSize; }

	public void setProperty(String key, String value)
	{
		if		(key.equals("Tx")) setText(value);
		else if (key.equals("Ff")) EngineUtil.parseFontFace(this, value);
		else if (key.equals("Fs")) EngineUtil.parseFontStyle(this, value);
		else if (key.equals("Fz")) EngineUtil.parseFontSize(this, value);
		else if (key.equals("Fc")) foreColor = Integer.parseInt(value, 16);
		else if (key.equals("Fn")) fontName = value;
		else super.setProperty(key, value);
	}

	public Object getProperty(String key)
	{
		Object result = null;
		if		(key.equals("Tx")) result = getText();
		else if (key.equals("Ff")) result = EngineUtil.formatFontFace(this);
		else if (key.equals("Fs")) result = EngineUtil.formatFontStyle(this);
		else if (key.equals("Fz")) result = EngineUtil.formatFontSize(this);
		else if (key.equals("Fc")) result = Integer.toHexString(foreColor & 0xFFFFFF);
		else if (key.equals("Fn")) result = fontName;
		else result = super.getProperty(key);
		return result;
	}
}
