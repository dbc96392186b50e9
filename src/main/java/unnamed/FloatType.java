package unnamed;

/**
 * The script language's float.
 */
public final class FloatType
{
	public static final FloatType ZERO = new FloatType(0);
	public static final FloatType DEFAULT = ZERO;

	private final double value;

	public FloatType(long value)
	{
		this((double) value);
	}

	private FloatType(double value)
	{
		this.value = value;
	}

	/** Parses a decimal number such as "1.25"; throws NumberFormatException */
	public static FloatType parse(String text, int radix)
	{
		if (radix != 10) return new FloatType(Long.parseLong(text, radix));
		return new FloatType(Double.parseDouble(text));
	}

	public final FloatType add(FloatType other)
	{
		return new FloatType(value + other.value);
	}

	public final FloatType subtract(FloatType other)
	{
		return new FloatType(value - other.value);
	}

	public final FloatType multiply(FloatType other)
	{
		return new FloatType(value * other.value);
	}

	public final FloatType divide(FloatType other)
	{
		if (other.value == 0) throw new ArithmeticException("Division by zero");
		return new FloatType(value / other.value);
	}

	public final FloatType modulo(FloatType other)
	{
		if (other.value == 0) throw new ArithmeticException("Division by zero");
		return new FloatType(value % other.value);
	}

	public final FloatType negate()
	{
		return new FloatType(-value);
	}

	public final boolean equalTo(FloatType other)
	{
		return value == other.value;
	}

	public final boolean lessThan(FloatType other)
	{
		return value < other.value;
	}

	public final long longValue()
	{
		return (long) value;
	}

	public final String toString()
	{
		return String.valueOf(value);
	}
}
