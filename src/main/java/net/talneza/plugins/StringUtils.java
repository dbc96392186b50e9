/*
 * Exposes string operations to scripts by name: callMethod matches the method name and argument
 * count, reads its arguments from the Vector, and returns the result or null. It also keeps one
 * tokenizer between calls, so "Tokenizer" must be called before "nextToken" and "hasNextToken"
 * return tokens.
 */
package net.talneza.plugins;

import java.util.Vector;

import unnamed.AppState;
import unnamed.ScriptObject;
import unnamed.Tokenizer;

/**
 * StringUtils class implements functionality for string operations.
 */
public class StringUtils implements ScriptObject {
  /**
   * Set by the "Tokenizer" call; "hasNextToken" clears it once no tokens remain.
   */
  private Tokenizer m_tokenizer = null;

  public final String getTypeName() {
    return "StringUtils";
  }

  public final boolean isFinished() { return true; }

  /**
   * Arguments are cast without checks except where instanceof is tested, so a wrong type throws
   * ClassCastException. Unknown names or argument counts are logged and return null.
   */
  public final Object callMethod(String methodName, Vector parms) {
    Object result = null;

    if (methodName.equals("substring") && parms.size() == 2) {
      // Substring from a start index: ("hello", 2) gives "llo".
      result = ((String)parms.elementAt(0)).substring(((Integer)parms.elementAt(1)).intValue());
    } else if (methodName.equals("substring") && parms.size() == 3) {
      result = ((String)parms.elementAt(0)).substring(((Integer)parms.elementAt(1)).intValue(),
                                                      ((Integer)parms.elementAt(2)).intValue());
    } else if (methodName.equals("um") && parms.size() == 2 && (parms.elementAt(1) instanceof String)) {
      // Index of the second argument within the first, or -1 when it is absent, boxed as an
      // Integer.
      result = new Integer(((String)parms.elementAt(0)).indexOf((String)parms.elementAt(1)));
    } else if (methodName.equals("um") && parms.size() == 3 && (parms.elementAt(1) instanceof String)) {
      result = new Integer(((String)parms.elementAt(0)).indexOf((String)parms.elementAt(1), ((Integer)parms.elementAt(2)).intValue()));
    } else if (methodName.equals("length")) {
      result = new Integer(((String)parms.elementAt(0)).length());
    } else if (methodName.equals("upperCase") && (parms.elementAt(0) instanceof String)) {
      result = ((String)parms.elementAt(0)).toUpperCase();
    } else if (methodName.equals("lowerCase") && (parms.elementAt(0) instanceof String)) {
      result = ((String)parms.elementAt(0)).toLowerCase();
    } else if (methodName.equals("trim") && (parms.elementAt(0) instanceof String)) {
      result = ((String)parms.elementAt(0)).trim();
    } else if (methodName.equals("toString")) {
      result = parms.elementAt(0).toString();
    } else if (methodName.equals("toInt") && (parms.elementAt(0) instanceof String)) {
      // Throws NumberFormatException for text that is not a decimal integer.
      result = Integer.valueOf((String)parms.elementAt(0));
    } else if (methodName.equals("Tokenizer")) {
      // Replaces any earlier tokenizer and returns null.
      m_tokenizer = new Tokenizer((String)parms.firstElement(), (String)parms.elementAt(1));
    } else if (methodName.equals("nextToken") && m_tokenizer != null) {
      // Without a prior "Tokenizer" call this branch is skipped and the name falls through to the
      // log branch.
      result = m_tokenizer.nextToken();
    } else if (methodName.equals("hasNextToken")) {
      result = new Boolean(m_tokenizer != null && m_tokenizer.hasMoreTokens());
      // Dropping the exhausted tokenizer makes later "nextToken" calls go to the log branch
      // instead of reading past the end.
      if (m_tokenizer != null && !m_tokenizer.hasMoreTokens())
        m_tokenizer = null;
    } else {
      AppState.log(2, 7, getTypeName() + '.' + methodName, true);
    }

    return result;
  }
}
