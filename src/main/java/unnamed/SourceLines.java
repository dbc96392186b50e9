package unnamed;

import java.util.Vector;

/**
 * Source line organizer, splits script source into statements.
 */
public final class SourceLines
{
	public Vector lines	   = new Vector(0);
	
	/** Clear pending lines */
	public final void clear()
	{
		// A new Vector replaces the old one, so anyone holding the previous lines keeps its
		// contents.
		lines = null;
		lines = new Vector(0);
	}
	
	/** Add a new line to the collection */
	public final void addLine(String line)
	{
		if (line != null) lines.addElement(line);
	}
	
	/** Parse source lines from a string, separate each line */
	public final int parseSource(String source)
	{
		int count = 0;
		
		// We have something to work with
		if (source != null && source.length() > 0) {
			int index = 0;
			// Empty lines are skipped, and a trailing '\r' is removed by trim.
			while ((index = source.indexOf('\n')) >= 0) {
				// Multiple lines, separate each source line
				if (index > 0) {
					String currentLine = source.substring(0, index).trim();
					
					// Consume all declaration lines
					count += parseStatements(currentLine);
				}
				
				// Take next line after break
				source = source.substring(index+1, source.length());
			}
			
			// Lets consume the last line
			count += parseStatements(source.trim());
		}
		
		return count;
	}
	
	/** Count statements per line, Single line multiple statements */
	private int parseStatements(String line)
	{		
		// Indexes of first quote, separator and comment
		int quotIndex = 0,		// '
			semiIndex = 0,		// ;
			commIndex = 0;		// //
		
		boolean inString = false;
		int  count = 0;
		
		if (line != null && line.length() > 0) {
			// Find all indexes
			while	(true) {
				quotIndex = line.indexOf('\'');
				semiIndex = line.indexOf(';');
				commIndex = line.indexOf("//");
				
				// Parsing a single line, a full line can have multiple statements
				while (true) {
					// A ';' at index 0 is never a separator. A line starting with "//" is not
					// split and is stored whole below.
					if (semiIndex > 0 && commIndex != 0) {
						// Quote before the separator and not inside a comment, toggle string state
						if (quotIndex >= 0 && quotIndex < semiIndex && (inString || commIndex < 0 || quotIndex < commIndex)) {
							// First opening quotes or preceded by non-escape
							if (quotIndex==0 || (quotIndex>0 && line.charAt(quotIndex-1) != '\\')) inString = !inString;
							// String closed, a comment mark inside it was text: look again after the quote
							if (!inString && commIndex < quotIndex) commIndex = line.indexOf("//", quotIndex+1);
							
							quotIndex = line.indexOf('\'', quotIndex+1);
							continue;
						}
						// Separator inside a string, look again after the quote
						if (quotIndex >= 0 && inString) {
							if (quotIndex==0 || (quotIndex>0 && line.charAt(quotIndex-1) != '\\')) inString = !inString;
							
							semiIndex = line.indexOf(';', quotIndex+1);
							commIndex = line.indexOf("//", quotIndex+1);
							quotIndex = line.indexOf('\'', quotIndex+1);
							continue;
						}
						// Separator not commented out, register the statement
						if (semiIndex > 0 && (commIndex <= 0 || commIndex >= semiIndex)) {
							// Each statement keeps its ';'. "a=1; b=2;" stores "a=1;", then the
							// rest is rescanned.
							addLine(line.substring(0, semiIndex+1));
							count++;
							
							line = line.substring(semiIndex+1).trim();
							// Leaving the inner loop makes the outer loop recompute all indexes on
							// the remainder. inString carries over.
							break;
						}
					}
					
					// Register remaining line, this is a full complete line, just end feeding
					if (line.length() > 0) {
						// Text left without a separator is stored as one last statement.
						addLine(line);
						count++;
					}

					// Done parsing this line, one or more statements, finished
					return count;
				}
			}
		}
		
		return count;
	}

	/** Get amount of lines */
	public final int lineCount()
	{
		return lines.size();
	}
	
	/** Get line content */
	public final String lineAt(int index)
	{
		if (index>=0 && index<lines.size())
			return (String) lines.elementAt(index);
		// An out-of-range index yields "" instead of throwing.
		return "";
	}
};
