/*
 * Evaluates expressions held as binary trees whose leaves carry values and whose inner nodes carry
 * negative opcodes, and converts values between Integer, FloatType, Boolean and String. evaluate
 * computes both children recursively before applying the node's operator. Mixed Integer and
 * FloatType operands are promoted to FloatType, and a String on either side of + turns it into
 * concatenation. The <=, > and >= operators are built from < and ==, and each of them and !=
 * rethrows failures under its own type-mismatch message. precedenceOf ranks the operator opcodes;
 * the class keeps no state between calls.
 */
package unnamed;

public final class ExpressionEvaluator {

    // BYTECODES
    private static final int STEX_BC_OR 			    	 = -30;
    /**
     * Each opcode is a distinct negative int, read from a tree node's Integer value or passed to
     * convert; the logical and comparison group spans -36 to -29.
     */
    private static final int STEX_BC_AND                     = -29;
    private static final int STEX_BC_EQUAL        		 	 = -31;
    private static final int STEX_BC_NOTEQUAL        		 = -32;
    private static final int STEX_BC_LESS        		 	 = -34;
    private static final int STEX_BC_GREATER        		 = -33;
    private static final int STEX_BC_GREATEREQUAL         	 = -35;
    private static final int STEX_BC_LESSEQUAL        		 = -36;

    /**
     * Arithmetic opcodes span -28 to -24.
     */
    private static final int STEX_BC_ADD 			    	 = -24;
    private static final int STEX_BC_SUBTRACT 		    	 = -25;
    private static final int STEX_BC_MULT    		         = -26;
    private static final int STEX_BC_DIV    		         = -27;
    private static final int STEX_BC_MOD    		         = -28;

    /**
     * These conversion codes are accepted only by convert; precedenceOf gives them 0.
     */
    private static final int STEX_BC_PARSEINT               = -21;
    private static final int STEX_BC_PARSETEXT              = -22;
    private static final int STEX_BC_PARSEBOOL              = -23;
    private static final int STEX_BC_PARSENUM               = -41;

    /**
     * Order-of-operation function.
     * @param op an operator value.
     * @return The int representing the level of precedence which the op holds.
     */
    public static int precedenceOf(int op) {
        // Higher numbers bind tighter: * / % at 5 outrank + - at 4, which outrank comparisons,
        // then && and finally || at 1, so a || b && c groups as a || (b && c); any other code,
        // conversion codes included, gets 0.
        switch(op) {
            case STEX_BC_OR: return 1;

            case STEX_BC_AND: return 2;

            case STEX_BC_EQUAL:
            case STEX_BC_NOTEQUAL:
            case STEX_BC_GREATER:
            case STEX_BC_LESS:
            case STEX_BC_GREATEREQUAL:
            case STEX_BC_LESSEQUAL: return 3;

            case STEX_BC_ADD:
            case STEX_BC_SUBTRACT: return 4;

            case STEX_BC_MULT:
            case STEX_BC_DIV:
            case STEX_BC_MOD: return 5;
        }
        return 0;
    }

    /**
     * Evaluates an int-based binary tree, using the int values as operation codes.
     * @param node The RedBlackNode node to evaluate.
     * @return the Object which the expression represents.
     */
    public final Object evaluate(RedBlackNode node) throws Exception {
        // Leaves are BLACK nodes whose value is the operand itself; any other node carries an
        // Integer opcode and two children.
        if (node.color == RedBlackNode.BLACK) {
            return node.value;
        }

        // Both sides are always evaluated, left first, before the operator runs, so && and || do
        // not short-circuit and an error on the right surfaces even when the left side alone would
        // decide the result.
        Object left = evaluate(node.left);
        Object right = evaluate(node.right);

        // A ConstantHolder facing a StringWrapper or ScriptVector becomes that type's EMPTY value
        // so the two can be compared; facing any other type it stays, and then only + with a
        // String partner accepts it.
        if (left instanceof ConstantHolder) {
            if (right instanceof StringWrapper) {
                left = StringWrapper.EMPTY;
            } else if (right instanceof ScriptVector) {
                left = ScriptVector.EMPTY;
            }
        } else if (right instanceof ConstantHolder) {
            if (left instanceof StringWrapper) {
                right = StringWrapper.EMPTY;
            } else if (left instanceof ScriptVector) {
                right = ScriptVector.EMPTY;
            }
        }

        // Unboxes the opcode; an opcode not listed falls through to a null result rather than an
        // error.
        switch((Integer) node.value) {
            case STEX_BC_OR: return logicalOr(left, right);

            case STEX_BC_AND: return logicalAnd(left, right);

            case STEX_BC_EQUAL: return equalTo(left, right);
            case STEX_BC_NOTEQUAL: return notEqual(left, right);
            case STEX_BC_LESS: return lessThan(left, right);
            case STEX_BC_GREATER: return greaterThan(left, right);
            case STEX_BC_GREATEREQUAL: return greaterOrEqual(left, right);
            case STEX_BC_LESSEQUAL: return lessOrEqual(left, right);

            case STEX_BC_ADD: return add(left, right);
            case STEX_BC_SUBTRACT: return subtract(left, right);
            case STEX_BC_MULT: return multiply(left, right);
            case STEX_BC_DIV: return divide(left, right);
            case STEX_BC_MOD: return modulo(left, right);
        }
        return null;
    }

    public final Object convert(int type, Object value) throws Exception {
        Object result = null;

        // Any type other than the four conversion codes is rejected.
        switch(type) {
            case STEX_BC_PARSEINT: result = toInteger(value); break;
            case STEX_BC_PARSETEXT: result = toText(value); break;
            case STEX_BC_PARSEBOOL: result = toBoolean(value); break;
            case STEX_BC_PARSENUM: result = toNumber(value); break;
            default: throw new Exception("Unknown conversion function");
        }

        return result;
    }

    private static Object toInteger(Object param) throws Exception {
        Object result = null;

        // Booleans map to 1 and 0, and a FloatType is truncated through longValue and then
        // narrowed to int, which keeps only the low 32 bits. Strings must be plain base-10
        // integers, so "1.5" fails.
        if (param instanceof Integer) {
            result = param;
        } else if (param instanceof String) {
            try {
                result = Integer.valueOf((String)param);
            } catch (NumberFormatException e) {
                throw new Exception("Parameter type mismatch for int conversion");
            }

        } else if (param instanceof Boolean) {
            result = new Integer( ((Boolean) param).booleanValue() ? 1 : 0 );
        } else if (param instanceof FloatType) {
            result = new Integer((int)((FloatType) param).longValue());
        } else {
            throw new Exception("Parameter type mismatch for int conversion");
        }
        return result;
    }

    private static Object toNumber(Object param) throws Exception {
        Object result = null;

        // Integers and booleans become whole FloatType values, and strings go through
        // FloatType.parse with radix 10; a NumberFormatException from it is reported as a float
        // type mismatch.
        if (param instanceof Integer) {
            result = new FloatType(((Integer) param).longValue());
        } else if (param instanceof String) {
            try {
                result = FloatType.parse((String) param, 10);
            } catch (NumberFormatException e) {
                throw new Exception("Parameter type mismatch for float conversion");
            }
        } else if (param instanceof Boolean) {
            result = new FloatType( ((Boolean) param).booleanValue() ? 1 : 0 );
        } else if (param instanceof FloatType) {
            result = param;
        } else {
            throw new Exception("Parameter type mismatch for float conversion");
        }
        return result;
    }

    private static Object toBoolean(Object param) throws Exception {
        Object result = null;

        // Numbers are true when nonzero, while strings must be exactly "true" or "false", so
        // "True" or "1" throws.
        if (param instanceof Integer) {
            result = ((Integer) param).intValue() == 0 ? Boolean.FALSE : Boolean.TRUE;
        } else if (param instanceof String) {
            if (((String) param).equals("true")) {
                result = Boolean.TRUE;
            } else if (((String) param).equals("false")) {
                result = Boolean.FALSE;
            } else {
                throw new Exception("Not valid string for boolean casting");
            }
        } else if (param instanceof Boolean) {
            result = param;
        } else if (param instanceof FloatType) {
            result = new Boolean(!((FloatType) param).equalTo(FloatType.ZERO));
        } else {
            throw new Exception("Parameter type mismatch for boolean conversion");
        }
        return result;
    }

    private static Object toText(Object param) throws Exception {
        Object result = null;

        // Uses each value's own toString; a StringWrapper or any type outside the four is
        // rejected.
        if (param instanceof Integer) {
            result = param.toString();
        } else if (param instanceof String) {
            result = param;
        } else if (param instanceof Boolean) {
            result = param.toString();
        } else if (param instanceof FloatType) {
            result = param.toString();
        } else {
            throw new Exception("Parameter type mismatch for string conversion");
        }
        return result;
    }

    private static Object add(Object a, Object b) throws Exception {
        // A String on either side makes + concatenate both toString forms, so "n=" + 3 gives "n=3"
        // and 1 + "2" gives "12". Otherwise an Integer paired with a FloatType is promoted to
        // FloatType, and two Integers add with int wraparound on overflow.
        if ((a instanceof String) || (b instanceof String)) {
            return (new StringBuffer()).append(a.toString()).append(b.toString()).toString();
        } else if (a instanceof Integer && b instanceof Integer) {
            return new Integer(((Integer) a).intValue() + ((Integer) b).intValue());
        } else if (a instanceof FloatType && b instanceof FloatType) {
            return ((FloatType)a).add((FloatType)b);
        } else if (a instanceof FloatType && b instanceof Integer) {
            return ((FloatType)a).add(new FloatType(((Integer) b).longValue()));
        } else if (a instanceof Integer && b instanceof FloatType) {
            return new FloatType(((Integer) a).longValue()).add(((FloatType)b));
        } else {
            throw new Exception("Type mismatch for operator +");
        }
    }

    private static Object subtract(Object a, Object b) throws Exception {
        // Same promotion as add without the String case; two Integers subtract as int.
        if (a instanceof Integer && b instanceof Integer) {
            return new Integer(((Integer) a).intValue() - ((Integer) b).intValue());
        } else if (a instanceof FloatType && b instanceof FloatType) {
            return ((FloatType)a).subtract((FloatType)b);
        } else if (a instanceof FloatType && b instanceof Integer) {
            return ((FloatType)a).subtract(new FloatType(((Integer) b).longValue()));
        } else if (a instanceof Integer && b instanceof FloatType) {
            return new FloatType(((Integer) a).longValue()).subtract(((FloatType)b));
        } else {
            throw new Exception("Type mismatch for operator -");
        }
    }

    private static Object multiply(Object a, Object b) throws Exception {
        // Int products wrap on overflow, so 65536 * 65536 gives 0.
        if (a instanceof Integer && b instanceof Integer) {
            return new Integer(((Integer) a).intValue() * ((Integer) b).intValue());
        } else if (a instanceof FloatType && b instanceof FloatType) {
            return ((FloatType)a).multiply((FloatType)b);
        } else if (a instanceof FloatType && b instanceof Integer) {
            return ((FloatType)a).multiply(new FloatType(((Integer) b).longValue()));
        } else if (a instanceof Integer && b instanceof FloatType) {
            return new FloatType(((Integer) a).longValue()).multiply(((FloatType)b));
        } else {
            throw new Exception("Type mismatch for operator *");
        }
    }

    private static Object divide(Object a, Object b) throws Exception {
        // Int division truncates toward zero, so 7 / 2 is 3 and -7 / 2 is -3; a zero Integer
        // divisor raises ArithmeticException, which passes up as the thrown Exception.
        if (a instanceof Integer && b instanceof Integer) {
            return new Integer(((Integer) a).intValue() / ((Integer) b).intValue());
        } else if (a instanceof FloatType && b instanceof FloatType) {
            return ((FloatType)a).divide((FloatType)b);
    	} else if (a instanceof FloatType && b instanceof Integer) {
            return ((FloatType)a).divide(new FloatType(((Integer) b).longValue()));
        } else if (a instanceof Integer && b instanceof FloatType) {
            return new FloatType(((Integer) a).longValue()).divide(((FloatType)b));
        } else {
            throw new Exception("Type mismatch for operator /");
        }
    }

    private static Object modulo(Object a, Object b) throws Exception {
        // The int remainder takes the sign of the dividend, so -7 % 3 is -1; a zero divisor throws
        // ArithmeticException.
        if (a instanceof Integer && b instanceof Integer) {
            return new Integer(((Integer) a).intValue() % ((Integer) b).intValue());
        } else if (a instanceof FloatType && b instanceof FloatType) {
            return ((FloatType)a).modulo((FloatType)b);
        } else if (a instanceof FloatType && b instanceof Integer) {
            return ((FloatType)a).modulo(new FloatType(((Integer) b).longValue()));
        } else if (a instanceof Integer && b instanceof FloatType) {
            return new FloatType(((Integer) a).longValue()).modulo(((FloatType)b));
        } else {
            throw new Exception("Type mismatch for operator %");
        }
    }

    private static Object logicalAnd(Object a, Object b) throws Exception {
        // Only two Booleans are accepted; numbers are not treated as truth values here.
        if (a instanceof Boolean && b instanceof Boolean) {
            return new Boolean(((Boolean) a).booleanValue() && ((Boolean) b).booleanValue());
        } else {
            throw new Exception("Type mismatch for operator &&");
        }
    }

    private static Object logicalOr(Object a, Object b) throws Exception {
        if (a instanceof Boolean && b instanceof Boolean) {
            return new Boolean(((Boolean) a).booleanValue() || ((Boolean) b).booleanValue());
        } else {
            throw new Exception("Type mismatch for operator ||");
        }
    }

    private static Object equalTo(Object a, Object b) throws Exception {
        // Integer and FloatType compare by value after promotion, so 2 equals a FloatType of 2,
        // and a StringWrapper matches a String by its toString text. Mismatched kinds, such as a
        // String against an Integer, throw rather than yield false.
        if (a instanceof Integer && b instanceof Integer) {
            return new Boolean( a.equals(b) );
        } else if (a instanceof FloatType && b instanceof FloatType) {
            return new Boolean(((FloatType)a).equalTo((FloatType)b));
        } else if (a instanceof FloatType && b instanceof Integer) {
            return new Boolean(((FloatType)a).equalTo(new FloatType(((Integer) b).longValue())));
        } else if (a instanceof Integer && b instanceof FloatType) {
            return new Boolean(new FloatType(((Integer) a).longValue()).equalTo((FloatType)b));
        } else if (a instanceof String && b instanceof String) {
            return new Boolean( a.equals(b) );
        } else if (a instanceof Boolean && b instanceof Boolean) {
            boolean temp1 = ((Boolean) a).booleanValue();
            boolean temp2 = ((Boolean) b).booleanValue();
            return new Boolean( temp1 == temp2);
        } else if (a instanceof StringWrapper && b instanceof StringWrapper) {
            return new Boolean( a.equals(b) );
        } else if (a instanceof StringWrapper && b instanceof String) {
            return new Boolean( a.toString().equals(b) );
        } else if (a instanceof String && b instanceof StringWrapper) {
            return new Boolean( a.equals(b.toString()) );
        } else if (a instanceof ScriptVector && b instanceof ScriptVector) {
            return new Boolean( a.equals(b) );
        } else {
            throw new Exception("Type mismatch for operator ==");
        }
    }

    private Object notEqual(Object a, Object b) throws Exception {
        try {
            // Any failure from equalTo is reported under the != message instead.
            return new Boolean( !((Boolean) equalTo(a, b)).booleanValue());
        } catch (Exception e) {
            throw new Exception("Type mismatch for operator !=");
        }
    }

    private static Object lessThan(Object a, Object b) throws Exception {
        // Strings order by compareTo on UTF-16 code units, so "B" sorts before "a"; Booleans,
        // StringWrappers and ScriptVectors cannot be ordered.
        if (a instanceof Integer && b instanceof Integer) {
            return new Boolean(((Integer) a).intValue() < ((Integer) b).intValue());
    	} else if (a instanceof FloatType && b instanceof FloatType) {
            return new Boolean(((FloatType)a).lessThan((FloatType)b));
        } else if (a instanceof FloatType && b instanceof Integer) {
            return new Boolean(((FloatType)a).lessThan(new FloatType(((Integer) b).longValue())));
        } else if (a instanceof Integer && b instanceof FloatType) {
            return new Boolean(new FloatType(((Integer) a).longValue()).lessThan((FloatType)b));
        } else if (a instanceof String && b instanceof String) {
            return new Boolean(((String)a).compareTo((String) b) < 0);
        } else {
            throw new Exception("Type mismatch for operator <");
        }
    }

    private Object lessOrEqual(Object a, Object b) throws Exception {
        try {
            // Java's || skips equalTo when lessThan is already true; in practice only numbers and
            // Strings get through, since those are the kinds lessThan accepts.
            return new Boolean(((Boolean) lessThan(a, b)).booleanValue() ||
                                ((Boolean) equalTo(a, b)).booleanValue());
        } catch (Exception e) {
            throw new Exception("Type mismatch for operator <=");
        }
    }

    private Object greaterThan(Object a, Object b) throws Exception {
        try {
            // Computed as not (a <= b): 3 against a FloatType 3 gives <= true, so > is false.
            return new Boolean( !((Boolean) lessOrEqual(a, b)).booleanValue() );
        } catch (Exception e) {
            throw new Exception("Type mismatch for operator >");
        }
    }

    private Object greaterOrEqual(Object a, Object b) throws Exception {
        try {
            // Computed as not (a < b), so it accepts the same operand kinds as <.
            return new Boolean( !((Boolean) lessThan(a, b)).booleanValue() );
        } catch (Exception e) {
            throw new Exception("Type mismatch for operator >=");
        }
    }
}
