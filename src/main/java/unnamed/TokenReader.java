package unnamed;

import java.io.InputStream;

import org.kxml2.io.KXmlParser;

/**
 * Reads the markup with kXML's pull parser. next() returns the parser's codes:
 * 1 end of document, 2 start tag, 3 end tag, 4 text.
 */
public final class TokenReader
{
	private KXmlParser parser = new KXmlParser();

	/** Name of the current tag, null before the first one */
	public String name = null;

	/** Number of attributes of the current start tag */
	public int attributeCount = 0;

	/** When set, text is read trimmed; a script ("TW") keeps its text as written */
	public boolean trimText = false;

	public final void setInput(InputStream is, String encoding) throws Exception
	{
		parser.setInput(is, encoding);
		name = null;
		attributeCount = 0;
	}

	public final int next() throws Exception
	{
		int event = parser.next();
		name = parser.getName();
		attributeCount = Math.max(parser.getAttributeCount(), 0);
		return event;
	}

	public final String getAttributeName(int index)
	{
		return parser.getAttributeName(index);
	}

	public final String getAttributeValue(int index)
	{
		return parser.getAttributeValue(index);
	}

	public final String getText()
	{
		String text = parser.getText();
		return (trimText && text != null) ? text.trim() : text;
	}
}
