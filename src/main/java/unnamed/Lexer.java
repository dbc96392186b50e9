/*
 * Turns a script source string into integer token codes one token at a time, with tokenValue
 * holding the name text, string, number or Boolean of the last token. begin loads the text and
 * scans the first token; each nextToken then scans from the one-character lookahead kept in
 * current, unless pushBack asked to replay the previous token. Names, keywords, quoted strings,
 * numbers and one- or two-character operators get negative codes. Other characters come back as
 * their own character code, and -1 marks end of input. Scanning state is per instance; only the
 * character-class bounds are static.
 */
package unnamed;

public final class Lexer
{
    private static int upperStart;
    private static int upperEnd;
    private static int lowerStart;
    private static int lowerEnd;
    private static int digitStart;
    private static int digitEnd;
    private static int underscoreCode;
    private static int questionCode;
    private static int dotCode;
    /**
     * Scratch space for the token text being built. A name, number or string longer than 1024
     * characters throws ArrayIndexOutOfBoundsException.
     */
    private char buffer[];
    private char input[];
    public int token;
    public Object tokenValue;
    /**
     * Character already read but not yet consumed by a token. 0 means nothing has been read yet,
     * so scanToken fetches the first character.
     */
    private int current;
    /**
     * Returned by readChar and peekChar past the end of input; scanToken turns it into token -1.
     */
    private static int eofCode = -1;
    /**
     * Index of the next character readChar will return, which is one past current.
     */
    private int position;
    /**
     * Set by pushBack so that the next nextToken returns token again, and tokenValue unchanged,
     * without scanning. Only one level is kept: two pushBack calls still replay once.
     */
    private boolean pushedBack;

    public Lexer()
    {
        current = 0;
        buffer = new char[1024];
        position = 0;
    }

    /**
     * Only loads the text; the first token is scanned by the first nextToken call, whereas begin
     * scans it at once.
     */
    public Lexer(String sourceText)
    {
        this();
        setInput(sourceText);
    }

    public final void begin(String sourceText)
    {
        setInput(sourceText);
        nextToken();
    }
    
    private void setInput(String sourceText)
    {
        input = sourceText.toCharArray();
        position = 0;
        current = 0;
    }

    private int readChar()
    {
        if(position < input.length)
            return input[position++];
        else
            return eofCode;
    }

    /**
     * peekChar(1) returns input[position], the character just after current, without consuming it;
     * the two-character operators use it.
     */
    private int peekChar(int lookahead)
    {
        int index = position + lookahead - 1;
        if(index >= input.length)
            return eofCode;
        else
            return input[index];
    }
    
    public final int nextToken()
    {
        if(!pushedBack)
            return scanToken();
        else
        {
            pushedBack = false;
            return token;
        }
    }

    public final void pushBack()
    {
        pushedBack = true;
    }

    /**
     * With first true only letters pass; otherwise letters, digits, '.', '?' and '_' pass. So
     * "a.b_2?" scans as one name, and "2a" cannot start one.
     */
    private static boolean isIdentChar(int ch, boolean first)
    {
        boolean result;
        if(!(result = first && (ch >= upperStart && ch <= upperEnd || ch >= lowerStart && ch <= lowerEnd)) && !first)
            result = ch >= upperStart && ch <= upperEnd || ch >= lowerStart && ch <= lowerEnd || ch >= digitStart && ch <= digitEnd || ch == dotCode || ch == questionCode || ch == underscoreCode;
        return result;
    }

    /**
     * A number must start with a digit and may then hold digits and dots, so "3.14" and "1.2.3"
     * each scan as one number text.
     */
    private static boolean isNumberChar(int ch, boolean first)
    {
        boolean result;
        if(!(result = first && ch >= digitStart && ch <= digitEnd) && !first)
            result = ch >= digitStart && ch <= digitEnd || ch == dotCode;
        return result;
    }

    private int scanToken()
    {
        int bufferSize = 0;
        if(current == 0)
            current = readChar();
        tokenValue = null;
        // Skips spaces, tabs, line feeds and carriage returns before every token.
        for(; current == 32 || current == 9 || current == 10 || current == 13; current = readChar());
        if(current == eofCode)
        {
            token = -1;
        } else
        {
            // Single-character tokens advance by reading the following character into current.
            if(current == 44)
            {
                token = -46;
                current = readChar();
            } else
            if(current == 59)
            {
                token = -5;
                current = readChar();
            } else
            if(current == 47)
            {
                // For "//" the inner readChar consumes the second slash, and the readChar below
                // moves current past it. Token -4 leaves the rest of the line unread, and skipLine
                // can drop it.
                if(peekChar(1) == 47)
                {
                    token = -4;
                    readChar();
                } else
                {
                    token = -27;
                }
                current = readChar();
            } else
            if(current == 39)
            {
                // Two adjacent quotes give token -7 with an empty string at once.
                if((current = readChar()) == 39)
                {
                    tokenValue = "";
                    token = -7;
                } else
                {
                    // Collects characters up to the closing quote or end of input, decoding
                    // backslash escapes on the way.
                    for(; current != eofCode && current != 39; current = readChar())
                        if(current == 92)
                        {
                            // For \t, \n, \r, \", \' and \\ the decoded character is stored, and
                            // the extra readChar consumes the escape letter. After any other
                            // character the backslash is dropped and that character is stored on
                            // the next pass. For example 'a\nb' yields a, newline, b.
                            switch(peekChar(1))
                            {
                            case 116: // 't'
                                buffer[bufferSize++] = '\t';
                                readChar();
                                break;

                            case 110: // 'n'
                                buffer[bufferSize++] = '\n';
                                readChar();
                                break;

                            case 114: // 'r'
                                buffer[bufferSize++] = '\r';
                                readChar();
                                break;

                            case 34: // '"'
                                buffer[bufferSize++] = '"';
                                readChar();
                                break;

                            case 39: // '\''
                                buffer[bufferSize++] = '\'';
                                readChar();
                                break;

                            case 92: // '\\'
                                buffer[bufferSize++] = '\\';
                                readChar();
                                break;
                            }
                        } else
                        {
                            buffer[bufferSize++] = (char)current;
                        }

                    // An unterminated string ends with token 39 and a null tokenValue instead of
                    // -7.
                    if(current == 39)
                    {
                        tokenValue = new String(buffer, 0, bufferSize);
                        token = -7;
                    } else
                    {
                        token = 39;
                    }
                }
                // Moves past the closing quote; at end of input readChar keeps returning the end
                // code.
                current = readChar();
            } else
            if(isIdentChar(current, true))
            {
                for(; isIdentChar(current, false); current = readChar())
                    buffer[bufferSize++] = (char)current;
                tokenValue = new String(buffer, 0, bufferSize);
                // Keywords match case-sensitively against the whole name. tokenValue keeps the
                // text, except true and false, which become Boolean values.
                if(tokenValue.equals("null"))
                    token = -39;
                else
                if(tokenValue.equals("new"))
                    token = -43;
                else
                if(tokenValue.equals("if"))
                    token = -14;
                else
                if(tokenValue.equals("else"))
                    token = -15;
                else
                if(tokenValue.equals("while"))
                    token = -16;
                else
                if(tokenValue.equals("private"))
                    token = -17;
                else
                if(tokenValue.equals("public"))
                    token = -18;
                else
                if(tokenValue.equals("return"))
                    token = -19;
                else
                if(tokenValue.equals("void"))
                    token = -20;
                else
                if(tokenValue.equals("int"))
                    token = -21;
                else
                if(tokenValue.equals("string"))
                    token = -22;
                else
                if(tokenValue.equals("boolean"))
                    token = -23;
                else
                if(tokenValue.equals("Object"))
                    token = -40;
                else
                if(tokenValue.equals("Vector"))
                    token = -44;
                else
                if(tokenValue.equals("float"))
                    token = -41;
                else
                if(tokenValue.equals("true"))
                {
                    token = -8;
                    tokenValue = Boolean.TRUE;
                } else
                if(tokenValue.equals("false"))
                {
                    token = -9;
                    tokenValue = Boolean.FALSE;
                } else
                if(current == 40)
                    token = -12;
                else
                    token = -3;
            } else
            if(isNumberChar(current, true))
            {
                for(; isNumberChar(current, false); current = readChar())
                    buffer[bufferSize++] = (char)current;

                String text = new String(buffer, 0, bufferSize);
                // Text without a dot becomes an Integer, and Integer.valueOf throws
                // NumberFormatException beyond int range. Any dot sends the text to
                // FloatType.parse with radix 10.
                if(text.indexOf(dotCode) < 0)
                {
                    token = -6;
                    tokenValue = Integer.valueOf(text);
                } else
                {
                    token = -42;
                    tokenValue = FloatType.parse(text, 10);
                }
            } else
            {
                if(current == 123)
                    token = -10;
                else
                if(current == 125)
                    token = -11;
                else
                if(current == 43)
                    token = -24;
                else
                if(current == 45)
                    token = -25;
                else
                if(current == 42)
                    token = -26;
                else
                if(current == 47)
                    token = -27;
                else
                if(current == 37)
                    token = -28;
                else
                if(current == 62)
                {
                    // ">=", "<=", "==" and "!=" consume their '=' through readChar and get -35,
                    // -36, -31 and -32. The lone characters get -33, -34, -38 and -37.
                    if(peekChar(1) == 61)
                    {
                        token = -35;
                        readChar();
                    } else
                    {
                        token = -33;
                    }
                } else
                if(current == 60)
                {
                    if(peekChar(1) == 61)
                    {
                        token = -36;
                        readChar();
                    } else
                    {
                        token = -34;
                    }
                } else
                if(current == 61)
                {
                    if(peekChar(1) == 61)
                    {
                        token = -31;
                        readChar();
                    } else
                    {
                        token = -38;
                    }
                } else
                if(current == 33)
                {
                    if(peekChar(1) == 61)
                    {
                        token = -32;
                        readChar();
                    } else
                    {
                        token = -37;
                    }
                } else
                if(current == 124)
                {
                    // "||" and "&&" give -30 and -29; a lone '|' or '&' comes back as its own
                    // character code.
                    if(peekChar(1) == 124)
                    {
                        token = -30;
                        readChar();
                    } else
                    {
                        token = current;
                    }
                } else
                if(current == 38)
                {
                    if(peekChar(1) == 38)
                    {
                        token = -29;
                        readChar();
                    } else
                    {
                        token = current;
                    }
                } else
                {
                    // Any other character is returned as its character code, for example 40 for
                    // '('.
                    token = current;
                }
                // Every operator branch ends with current on the character after the token.
                current = readChar();
            }
        }
        return token;
    }

    public final boolean isKeywordOrName()
    {
        boolean flag = false;
        // True for names (-3), names before '(' (-12), null and the type, modifier and control
        // keywords. new, true and false are left out.
        if(token == -15 || token == -12 || token == -17 || token == -18 || token == -19 || token == -16 || token == -14 || token == -20 || token == -21 || token == -22 || token == -23 || token == -41 || token == -40 || token == -44 || token == -39 || token == -3)
            flag = true;
        return flag;
    }

    /**
     * Advances current to the next line feed or end of input without producing a token; the next
     * scan then skips the line feed as whitespace. Once token is -1 it does nothing.
     */
    public final void skipLine()
    {
        if(token != -1)
            for(; current != eofCode && current != 10; current = readChar()) ;
    }

    /**
     * Character-class bounds used by isIdentChar and isNumberChar: A-Z, a-z, 0-9, plus underscore,
     * '?' and '.'.
     */
    static 
    {
        upperStart = 65;
        upperEnd = 90;
        lowerStart = 97;
        lowerEnd = 122;
        digitStart = 48;
        digitEnd = 57;
        underscoreCode = 95;
        questionCode = 63;
        dotCode = 46;
    }
}
