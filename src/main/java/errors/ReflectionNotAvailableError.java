/*
 * An Error rather than an Exception, so it is unchecked and is not caught by catch (Exception)
 * blocks.
 */
package errors;

/**
 * Thrown where a call needs Kotlin reflection, which is not on the class path.
 */
public class ReflectionNotAvailableError extends Error
{
    public ReflectionNotAvailableError(String message)
    {
        super(message);
    }
}
