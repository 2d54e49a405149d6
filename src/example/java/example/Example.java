/*
 * Drives one whole sale through SecondaryScreen and ThermalPrinter on a DeviceContext that wraps
 * the Robolectric application. The customer's screen shows a QR and then has it replaced.
 * Advancing the main looper a minute lets the QR time out, so the screen falls back to the logo,
 * and then it is turned off. The printer is then started through initAsync, whose callback
 * releases a latch on success or failure. The receipt is laid out block by block, each block
 * setting alignment and bold before its addString and printString pair.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.BitmapFactory;
import android.os.Looper;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.secondscreen.SecondaryScreen;
import com.common.sdk.subscreen.SubScreenServiceManager;
import device.DeviceContext;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import printer.thermal.ThermalPrinter;
import util.Intrinsics;

/**
 * A sale on the device stand-ins, with Robolectric as the Android host: the QR on the customer's
 * screen, then the receipt. Run with: mvn -B test -Dtest=Example
 */
@RunWith(RobolectricTestRunner.class)
public class Example
{
    @Test
    public void sale() throws Exception
    {
        DeviceContext device = new DeviceContext(RuntimeEnvironment.getApplication());

        SecondaryScreen screen = new SecondaryScreen(device);
        // The sleeps give the screen's worker thread time to draw each frame before the next call
        // replaces what it is drawing.
        screen.showQr("pago:venta-0001:1500.00", "$1500.00", 1, "Pague con QR");
        Thread.sleep(1500);
        System.out.println("Screen: QR for the sale shown");
        screen.updateQr("pago:venta-0001:1500.00:2");
        Thread.sleep(1500);
        System.out.println("Screen: QR updated");
        // The QR's time runs out on the main looper; the logo comes up on the screen's worker.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        // Joining the worker makes the frame count printed below include the logo frame.
        screen.worker.join(5000);
        System.out.println("Screen: time over, logo shown");
        screen.turnOff();
        System.out.println("Screen: off after " + device.subScreen.frames.size()
                + " frames; the last one is " + SubScreenServiceManager.FRAME_FILE);

        ThermalPrinter printer = new ThermalPrinter(device);
        CountDownLatch started = new CountDownLatch(1);
        printer.initAsync(new Intrinsics()
        {
            @Override public void onLoaded()
            {
                System.out.println("Printer: ready");
                started.countDown();
            }

            @Override public void onFailed(Throwable throwable)
            {
                System.out.println("Printer: failed to start, " + throwable);
                started.countDown();
            }
        });
        // Both callbacks count down, so the wait ends on success or failure; after ten seconds it
        // returns anyway and the printing below still runs.
        started.await(10, TimeUnit.SECONDS);
        // Alignment and bold stay set on the printer until they are changed, so each block sets
        // them before its text. ThermalPrinterServiceManager reads 0, 1 and 2 as left, centre and
        // right.
        printer.setAlign(1);
        printer.setBold(true);
        printer.addString("TIENDA EJEMPLO");
        printer.printString();
        printer.setBold(false);
        printer.setAlign(0);
        printer.addString("Venta 0001\nPago con QR");
        printer.printString();
        printer.setAlign(2);
        printer.setBold(true);
        printer.addString("TOTAL $1500.00");
        printer.printString();
        printer.setAlign(1);
        printer.printLogo(BitmapFactory.decodeResource(device.getResources(), 2131165339));
        printer.walkPaper(3);
        // After stop the printer is closed, and further calls fail until start runs again.
        printer.stop();
    }
}
