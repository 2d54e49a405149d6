/*
 * Robolectric tests of SecondaryScreen against DeviceContext's sub-screen, which records every
 * frame shown. Frames are drawn on screen.worker, so frame() polls the recorded list instead of
 * reading it at once. Timeouts run on the main looper: the tests advance it by hand with idleFor
 * and then join the worker that the timeout started. Pixel checks pin down the layout: a 140x140
 * QR at (90, 65) with no margin, white caption text, a reddish bar near the bottom, and the logo
 * scaled into 270x110 at (25, 65).
 */
package app.secondscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.IOException;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import com.common.sdk.subscreen.SubScreenServiceManager;
import device.DeviceContext;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SecondaryScreenTest
{
    private DeviceContext device;
    private SecondaryScreen screen;

    @Before
    public void setUp()
    {
        device = new DeviceContext(RuntimeEnvironment.getApplication());
        screen = new SecondaryScreen(device);
    }

    @After
    public void tearDown()
    {
        // turnOff ends the worker thread, so one test's drawing can't spill into the next test.
        screen.turnOff();
    }

    /** Waits at most 10 s for the sub-screen to have shown count frames, and returns the last. */
    private Bitmap frame(int count) throws InterruptedException
    {
        List<Bitmap> frames = device.subScreen.frames;
        // 200 polls of 50 ms make up the 10 s. If the worker drew too few frames, the assert
        // reports how many it did draw.
        for (int i = 0; i < 200 && frames.size() < count; i++)
            Thread.sleep(50);
        assertTrue("frames shown: " + frames.size(), frames.size() >= count);
        // Returns the newest frame, which may come later than frame number count if the worker has
        // already drawn more.
        return frames.get(frames.size() - 1);
    }

    private static boolean showsQr(Bitmap frame, String text) throws Exception
    {
        // Encodes the same text at 140x140 with margin 0 and compares every pixel. The screen must
        // therefore draw exactly this matrix, in pure black and white, at offset (90, 65); one
        // differing pixel fails the check.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 140, 140,
                Collections.singletonMap(EncodeHintType.MARGIN, 0));
        for (int x = 0; x < 140; x++)
            for (int y = 0; y < 140; y++)
                if (frame.getPixel(90 + x, 65 + y) != (matrix.get(x, y) ? Color.BLACK : Color.WHITE))
                    return false;
        return true;
    }

    private static boolean anyWhite(Bitmap frame, int left, int top, int right, int bottom)
    {
        // Scans the half-open box from left to right and from top to bottom for any pure white
        // pixel, so text is checked only for presence, not for shape.
        for (int x = left; x < right; x++)
            for (int y = top; y < bottom; y++)
                if (frame.getPixel(x, y) == Color.WHITE)
                    return true;
        return false;
    }

    /** The 400x200 logo is drawn 270x110 at (25, 65), on black. */
    private static void assertLogo(Bitmap frame)
    {
        // The corner probes (25, 65) and (294, 174) lie inside the box, since 25+270 = 295 and
        // 65+110 = 175. The four black probes sit one pixel outside each edge: columns 24 and 295,
        // rows 64 and 175.
        assertNotEquals(Color.BLACK, frame.getPixel(25, 65));
        assertNotEquals(Color.BLACK, frame.getPixel(294, 174));
        assertEquals(Color.BLACK, frame.getPixel(24, 120));
        assertEquals(Color.BLACK, frame.getPixel(295, 120));
        assertEquals(Color.BLACK, frame.getPixel(160, 64));
        assertEquals(Color.BLACK, frame.getPixel(160, 175));
    }

    private void idleMainLooper(Duration duration) throws InterruptedException
    {
        // idleFor runs the main-looper callbacks due within the duration without waiting real
        // time. The join then waits up to 5 s for the worker such a callback started.
        shadowOf(Looper.getMainLooper()).idleFor(duration);
        screen.worker.join(5000);
    }

    @Test
    public void showQrDrawsTheSaleUntilTheTimeoutBringsTheLogo() throws Exception
    {
        // One showQr yields two frames, and the second differs from the first. The timeout later
        // adds the logo as a third frame.
        screen.showQr("pago:0001", "$15.00", 1, "Pague con QR");
        Bitmap first = frame(1);
        Bitmap second = frame(2);

        assertTrue(showsQr(first, "pago:0001"));
        assertTrue(anyWhite(first, 100, 38, 220, 58));
        // The pixel at (40, 227) lies in the bar near the bottom of the screen, and it must be
        // strongly red with little green.
        int bar = first.getPixel(40, 227);
        assertTrue(Color.red(bar) > 200 && Color.green(bar) < 150);
        assertTrue(anyWhite(first, 140, 222, 180, 237));
        assertFalse(first.sameAs(second));

        // One minute on the main looper passes the QR's timeout, after which the logo becomes
        // frame 3.
        idleMainLooper(Duration.ofMinutes(1));
        assertLogo(frame(3));
    }

    @Test
    public void updateQrSwapsTheCodeAndNeedsTheScreenOn() throws Exception
    {
        // On a screen that never showed anything, updateQr leaves pendingQr null, so the update is
        // dropped rather than queued.
        SecondaryScreen off = new SecondaryScreen(device);
        off.updateQr("pago:0002");
        assertNull(off.pendingQr);

        screen.showQr("pago:0001", "$15.00", 1, "Pague con QR");
        frame(1);
        // The update is drawn as a third frame, after the two frames showQr produced.
        screen.updateQr("pago:0002");

        assertTrue(showsQr(frame(3), "pago:0002"));
    }

    @Test
    public void aNewQrDropsAnUpdateLeftFromBefore() throws Exception
    {
        // showLogo turns the screen on, so the updateQr below is accepted. The later showQr must
        // discard it, so that pago:0003, not pago:0002, is drawn as frame 2 after the logo.
        screen.showLogo();
        screen.worker.join(5000);
        screen.updateQr("pago:0002");
        screen.showQr("pago:0003", "$15.00", 1, "Pague con QR");

        assertTrue(showsQr(frame(2), "pago:0003"));
    }

    @Test
    public void aNewQrStopsAWorkerThatOutlastsTheOneSecondJoin() throws Exception
    {
        CountDownLatch drawing = new CountDownLatch(1);
        // This show signals the test and then blocks for 1.5 s before drawing, which is longer
        // than the one-second join the test name refers to.
        SubScreenServiceManager slow = new SubScreenServiceManager() {
            @Override
            public int show(Bitmap frame) throws IOException
            {
                drawing.countDown();
                try {
                    Thread.sleep(1500);
                } catch (InterruptedException e) {
                    // Restoring the interrupt flag lets the worker see, after show returns, that
                    // it was asked to stop.
                    Thread.currentThread().interrupt();
                }
                return super.show(frame);
            }
        };
        // This DeviceContext hands out the slow manager for "SubScreen", and every other name
        // falls through to the normal lookup.
        SecondaryScreen slowScreen = new SecondaryScreen(new DeviceContext(RuntimeEnvironment.getApplication()) {
            @Override
            public Object getSystemService(String name)
            {
                return "SubScreen".equals(name) ? slow : super.getSystemService(name);
            }
        });
        slowScreen.showQr("pago:0001", "$15.00", 1, "Pague con QR");
        Thread first = slowScreen.worker;
        // Waiting on the latch makes the second showQr arrive while the first worker is still
        // inside show.
        assertTrue(drawing.await(10, TimeUnit.SECONDS));
        slowScreen.showQr("pago:0002", "$15.00", 1, "Pague con QR");

        // The first worker must end, so the second showQr has to stop it rather than only wait the
        // one second and move on.
        first.join(5000);
        assertFalse(first.isAlive());
        slowScreen.turnOff();
    }

    @Test
    public void extendTimeMovesTheTimeout() throws Exception
    {
        screen.showQr("pago:0001", "$15.00", 1, "Pague con QR");
        frame(1);
        // After extendTime(1), one idle minute still leaves the QR worker in place and a second
        // minute brings the logo worker, so the deadline moved past the first minute.
        screen.extendTime(1);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        // The worker's thread name tells which job ran last: Hilo-MostrarQR for the QR,
        // Hilo-MostrarLogo for the logo.
        assertEquals("Hilo-MostrarQR", screen.worker.getName());
        idleMainLooper(Duration.ofMinutes(1));
        assertEquals("Hilo-MostrarLogo", screen.worker.getName());
        assertLogo(frame(2));
    }

    @Test
    public void showLogoTurnsTheScreenOnAndCentresTheLogo() throws Exception
    {
        screen.showLogo();
        screen.worker.join(5000);

        // showLogo powers the sub-screen by itself, without a prior showQr or initDisplay.
        assertTrue(device.subScreen.on);
        assertLogo(frame(1));
    }

    @Test
    public void forceScreenOnShowsTheLogoAfter300ms() throws Exception
    {
        // forceScreenOn turns the display on at once but posts the logo to the main looper.
        // Nothing is drawn until 300 ms of looper time have passed.
        screen.forceScreenOn();
        assertTrue(device.subScreen.on);
        assertTrue(device.subScreen.frames.isEmpty());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertLogo(frame(1));
    }

    @Test
    public void turnOffStopsTheWorkerAndReleasesTheDisplay() throws Exception
    {
        screen.showQr("pago:0001", "$15.00", 1, "Pague con QR");
        frame(1);
        screen.turnOff();

        // After turnOff the worker is dead, screenOn is false, display is null and the sub-screen
        // is released.
        assertFalse(screen.worker.isAlive());
        assertFalse(screen.screenOn);
        assertNull(screen.display);
        assertFalse(device.subScreen.on);
    }

    @Test
    public void initDisplayProbesThenInitialisesWithOneRetry()
    {
        // First case: the sub-screen is already on, so initDisplay succeeds without calling init,
        // and the armed failure is left unused at 1.
        device.subScreen.on = true;
        device.subScreen.initFailures = 1;
        screen.initDisplay();
        assertTrue(screen.screenOn);
        assertEquals(1, device.subScreen.initFailures);

        device.subScreen.release();
        // Second case: the screen is off with one failure armed, so the first init fails and the
        // single retry succeeds.
        SecondaryScreen retried = new SecondaryScreen(device);
        retried.initDisplay();
        assertTrue(retried.screenOn);
        assertTrue(device.subScreen.on);

        device.subScreen.release();
        // Third case: two armed failures outlast the single retry, so the screen stays off and
        // screenOn stays false.
        device.subScreen.initFailures = 2;
        SecondaryScreen failed = new SecondaryScreen(device);
        failed.initDisplay();
        assertFalse(failed.screenOn);
        assertFalse(device.subScreen.on);
    }
}
