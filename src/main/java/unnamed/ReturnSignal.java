package unnamed;

/**
 * Thrown by a script's 'return' and caught by the interpreter that runs the function,
 * apart from the exceptions that report errors.
 */
public final class ReturnSignal extends Throwable
{
}
