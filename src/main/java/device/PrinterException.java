/*
 * Base checked type of printer failures, carrying no message or cause; PrinterError extends it.
 */
package device;

/**
 * A printer call that failed on the device.
 */
public class PrinterException extends Exception
{
    public PrinterException()
    {
        super();
    }
}
