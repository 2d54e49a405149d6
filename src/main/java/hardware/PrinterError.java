/*
 * ThermalPrinter throws this type for a closed printer, and throws plain PrinterException for
 * failures it does not map.
 */
package hardware;

import device.PrinterException;

/**
 * One of the device errors the SDK names, or an SDK that can't be reached.
 */
public class PrinterError extends PrinterException
{
    public PrinterError()
    {
        super();
    }
}
