/*
 * Robolectric tests of ThermalPrinter over DeviceContext's printer, whose paper is standard
 * output. setUp redirects System.out into a byte buffer, so each test compares the printed text
 * exactly. tearDown stops the printer and restores the real stream. Beyond layout, the tests cover
 * how device failures map to exceptions, initAsync on its own thread, and saveImagePickerResult's
 * shared preferences.
 */
package printer.thermal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import device.DeviceContext;
import device.PrinterException;
import hardware.PrinterError;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import util.Intrinsics;

@RunWith(RobolectricTestRunner.class)
public class ThermalPrinterTest
{
    private final ByteArrayOutputStream paper = new ByteArrayOutputStream();
    private PrintStream stdout;
    private DeviceContext device;
    private ThermalPrinter printer;

    @Before
    public void setUp()
    {
        stdout = System.out;
        System.setOut(new PrintStream(paper, true));
        device = new DeviceContext(RuntimeEnvironment.getApplication());
        printer = new ThermalPrinter(device, 1);
    }

    @After
    public void tearDown()
    {
        // Stopping here closes the printer even when a test left it open, and stop is also
        // accepted on a printer that is already closed.
        printer.stop();
        System.setOut(stdout);
    }

    @Test
    public void receiptReachesThePaperAsLaidOut() throws Exception
    {
        printer.start();
        // setGray prints nothing, so it must leave the expected output unchanged.
        printer.setGray();
        printer.setAlign(1);
        printer.setBold(true);
        printer.addString("TIENDA");
        printer.printString();
        printer.setBold(false);
        printer.setAlign(2);
        printer.addString("Total 15.00");
        printer.printString();
        printer.walkPaper(2);

        // The paper is 32 columns wide. The centred *TIENDA* is 8 wide, so (32-8)/2 = 12 spaces
        // precede it. The right-aligned "Total 15.00" is 11 wide, so 32-11 = 21 spaces precede it.
        // walkPaper(2) then adds two empty lines.
        assertEquals(" ".repeat(12) + "*TIENDA*\n" + " ".repeat(21) + "Total 15.00\n\n\n", paper.toString());
    }

    @Test
    public void printLogoPrintsTheBitmap() throws Exception
    {
        printer.start();
        printer.printLogo(Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888));

        // The logo reaches the paper only as its size, 40x20, in the form
        // ThermalPrinterServiceManager prints it.
        assertEquals("[logo 40x20]\n", paper.toString());
    }

    @Test
    public void statusIsTheDevicesWhileOpen() throws Exception
    {
        printer.start();

        // 0 is the status the device reports while it is open.
        assertEquals(0, printer.getStatus());
    }

    @Test
    public void resetDropsPendingTextAndStopCloses() throws Exception
    {
        printer.start();
        printer.setBold(true);
        printer.addString("lost");
        // reset discards the pending "lost" and clears bold, so "kept" prints without asterisks.
        printer.reset();
        printer.addString("kept");
        printer.printString();
        printer.stop();

        assertEquals("kept\n", paper.toString());
        // After stop, getStatus fails with PrinterError, the type used for a closed device.
        assertThrows(PrinterError.class, printer::getStatus);
    }

    @Test
    public void deviceFailuresAreMapped() throws Exception
    {
        // A call on the closed device gives PrinterError. A negative line count stays
        // IllegalArgumentException. printLogo(null) ends as a PrinterException.
        assertThrows(PrinterError.class, () -> printer.addString("closed"));
        printer.start();
        assertThrows(IllegalArgumentException.class, () -> printer.walkPaper(-1));
        PrinterException unlisted = assertThrows(PrinterException.class, () -> printer.printLogo(null));
        // Comparing the class itself rules out PrinterError, which assertThrows alone would accept
        // as a subclass.
        assertSame(PrinterException.class, unlisted.getClass());
    }

    @Test
    public void initAsyncStartsThePrinterOnItsThread() throws Exception
    {
        CompletableFuture<String> ready = new CompletableFuture<>();
        printer.initAsync(new Intrinsics()
        {
            @Override public void onLoaded() { ready.complete(Thread.currentThread().getName()); }

            @Override public void onFailed(Throwable throwable) { ready.completeExceptionally(throwable); }
        });

        // The callback runs on initAsync's thread, named EmojiCompatInitializer, and the printer
        // is open afterwards.
        assertEquals("EmojiCompatInitializer", ready.get(10, TimeUnit.SECONDS));
        assertEquals(0, printer.getStatus());
    }

    @Test
    public void initAsyncTellsOfAFailureWhereNoDeviceServes() throws Exception
    {
        CompletableFuture<Throwable> failed = new CompletableFuture<>();
        // A printer built on the bare application gets no "ThermalPrinter" service from it, so
        // starting fails with a NullPointerException that reaches onFailed.
        new ThermalPrinter(RuntimeEnvironment.getApplication(), 1).initAsync(new Intrinsics()
        {
            // Completing with null on success makes the instanceof check below fail instead of
            // timing out.
            @Override public void onLoaded() { failed.complete(null); }

            @Override public void onFailed(Throwable throwable) { failed.complete(throwable); }
        });

        assertTrue(failed.get(10, TimeUnit.SECONDS) instanceof NullPointerException);
    }

    @Test
    public void imagePickerResultIsStoredAndNullKeepsWhatWasStored()
    {
        // These are the preference file and key names that saveImagePickerResult writes to.
        SharedPreferences preferences = device.getSharedPreferences(
                "flutter_image_picker_shared_preference", Context.MODE_PRIVATE);

        // The duplicate /a.png collapses, because the paths are stored as a string set.
        printer.saveImagePickerResult(new ArrayList<>(Arrays.asList("/a.png", "/b.png", "/a.png")), "E1", "first");
        // A null list and a null error code keep the earlier values, and only the message is
        // replaced, with "second".
        printer.saveImagePickerResult(null, null, "second");

        assertEquals(new HashSet<>(Arrays.asList("/a.png", "/b.png")),
                preferences.getStringSet("flutter_image_picker_image_path", null));
        assertEquals("E1", preferences.getString("flutter_image_picker_error_code", null));
        assertEquals("second", preferences.getString("flutter_image_picker_error_message", null));
    }
}
