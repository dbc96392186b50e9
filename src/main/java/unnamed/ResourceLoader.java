/*
 * Loads a markup resource into an element tree. The resource comes from an HTTP URL, from the
 * classpath, or from AppState.resources when engineState is 3. Reader events are fed to a
 * TagStack: start tags push a tag with its attribute table, end tags pop, and text goes to the tag
 * last opened. Streams are closed in every case, and whatever the stack holds is returned even
 * after an error.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.InputConnection;

public final class ResourceLoader
{
	private ElementGroup openResource(String path)
	{
		TagStack tagStack = new TagStack();
		InputStream is = null;
		TokenReader tr = new TokenReader();
		InputConnection con = null;
		try
		{
			if( EngineUtil.isHttpUrl(path) )
			{
				con = EngineUtil.openConnection(path);
				is = con.openInputStream();
			}
			else
				is = this.getClass().getResourceAsStream(path);
			// In this state the path is only used for its error message; the stream already opened
			// is closed and replaced.
			if( AppState.engineState == 3 )
			{
				if( is != null )
					is.close();
				is = AppState.resources.openStream();
			}
			tr.setInput(is, AppState.encoding);
			tr.trimText = AppState.trimText;
			// Starting at 2 treats the name set by setInput as the first start tag. Values 3, 4
			// and 1 mark end tag, text and end of document.
			int i = 2;
			String tagName = null;
			while( i != 1 ) // as long as not end of document
			{
				if( i == 2 ) // start tag
				{
					if( tr.name != null )
					{
						tagName = tr.name;
						// Text inside "TW" keeps its whitespace; the end tag restores the global
						// trim setting.
						if( tagName.equals("TW") )
						{
							tr.trimText = false;
						}
						tagStack.pushTag(tagName, AppDefLoader.buildTable(tr, AppState.engineState == 2));
					}
				}
				else if( i == 3 ) // end tag
				{
					if( tr.name != null )
					{
						if( tr.name.equals("TW") )
						{
							tr.trimText = AppState.trimText;
						}							
						tagStack.popTag(tr.name);
					}
				}
				else if (i == 4) // text
				{
					// tagName is not cleared on end tags, so text after a closing tag goes to the
					// tag most recently opened.
					tagStack.applyText(tagName, tr.getText());
				}
				i = tr.next();
			}
		}
		catch (Exception e)
		{
			AppState.log(0, 24, path + ": " + e.getMessage(), true);
		}
		finally
		{
			try
			{
				if ( con != null )
					con.close();
				if ( is != null )
					is.close();
			}
			catch (IOException e)
			{
			}				
		}
		// After a failure this returns whatever the stack held at that point.
		return tagStack.peek();
	}
	
	public final ElementGroup load(String path)
	{
		return openResource(path);
	}
}
