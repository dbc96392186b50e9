/*
 * Splits a string into the pieces between occurrences of a delimiter string, walking position and
 * end along the text. It also offers a static replace-all helper.
 */
package unnamed;

public final class Tokenizer
{
    private int position;
    private int end;
    private String delimiter;
    private String text;

    public Tokenizer(String tokentext, String delimiter)
    {
        text = null;
        this.delimiter = null;
        this.delimiter = delimiter;
        // A missing trailing delimiter is appended so the last piece is terminated; an empty text
        // stays empty and yields no tokens. "a,,b" with "," gives "a", "" and "b", and "a," gives
        // only "a".
        text = tokentext.endsWith(this.delimiter) || tokentext.equals("") ? tokentext : new StringBuffer(tokentext).append(this.delimiter).toString();
        position = 0;
        end = text.indexOf(this.delimiter, position);
    }

    public final boolean hasMoreTokens()
    {
        return end != -1 && position <= end;
    }

    /**
     * Consumes every token to count them, then rewinds to the first token, so calling it
     * mid-iteration restarts the iteration.
     */
    public final int countTokens()
    {
        int result = 0;
        for(; hasMoreTokens(); nextToken())
            result++;

        position = 0;
        end = text.indexOf(delimiter, position);
        return result;
    }

    /**
     * Call only after hasMoreTokens returns true; with end at -1, substring throws.
     */
    public final String nextToken()
    {
        String data = text.substring(position, end);
        // The minimum step of 1 keeps position advancing when the delimiter is empty.
        position = end + Math.max(delimiter.length(), 1);
        end = text.indexOf(delimiter, position);
        return data;
    }

    public static String replaceAll(String value, String from, String to)
    {
        int start;
        if((start = value.indexOf(from)) > -1)
        {
            StringBuffer sb;
            // Each pass appends the text before the match plus the replacement and then cuts the
            // text after the match. replaceAll("a-b-c", "-", "+") gives "a+b+c".
            for(sb = new StringBuffer(); start != -1; start = value.indexOf(from))
            {
                sb.append(value.substring(0, start)).append(to);
                value = value.substring(start + from.length());
            }

            sb.append(value);
            value = sb.toString();
        }
        return value;
    }
}
