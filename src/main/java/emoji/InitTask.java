/*
 * Runnable that initAsync hands to a ThreadPoolExecutor. For kind 0 it starts the printer, reports
 * success or any Throwable to the callback, and then shuts the executor down so its thread can
 * end.
 */
package emoji;

import java.util.concurrent.ThreadPoolExecutor;

import printer.thermal.ThermalPrinter;
import util.Intrinsics;

/**
 * Runs on initAsync's executor. The kind value chooses which path runs.
 */
public final class InitTask implements Runnable
{
    public final ThermalPrinter     printer;
    public final Intrinsics         callback;
    public final ThreadPoolExecutor executor;
    public final int                kind;

    public InitTask(ThermalPrinter printer, Intrinsics callback, ThreadPoolExecutor executor, int kind)
    {
        this.printer  = printer;
        this.callback = callback;
        this.executor = executor;
        this.kind     = kind;
    }

    @Override
    public final void run()
    {
        switch (kind) {
            // kind 0: start the printer and tell the callback how it went
            case 0:
                try {
                    printer.start();
                    // onLoaded is inside the try, so if it throws, onFailed is called with that
                    // throwable as well.
                    callback.onLoaded();
                } catch (Throwable throwable) {
                    callback.onFailed(throwable);
                } finally {
                    // The finally clause shuts the pool down even when start fails or a callback
                    // throws, so the task's executor never outlives it.
                    executor.shutdown();
                }
                return;
        }
    }
}
