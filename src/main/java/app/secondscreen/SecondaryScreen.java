/*
 * Owns the secondary display and switches it between a logo and a timed QR payment screen, one
 * worker thread at a time. Each show call first runs stopWorker, which cancels the pending QR
 * timeout and waits up to a second for a live worker. It then starts a new worker and stores it in
 * worker; the countdown loop runs only while it is that worker. initDisplay and turnOff set up and
 * release the display under lock.
 */
package app.secondscreen;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;

import printer.thermal.ThermalPrinter;

public final class SecondaryScreen {

    public final Context                context;
    public final Handler                handler;
    /**
     * The one current drawer; QrCountdownTask compares itself against it every pass, so replacing
     * it retires the old loop.
     */
    public volatile Thread              worker;
    public ThermalPrinter               display;
    public volatile boolean             screenOn         = false;
    public volatile boolean             stopRequested    = false;
    public volatile boolean             qrUpdatePending  = false;
    public volatile Bitmap              pendingQr        = null;
    public final Object                 lock             = new Object();
    /**
     * Volatile because extendTime may change it while the countdown thread reads it on every pass.
     */
    public volatile long                extraMillis      = 0;
    /**
     * startMillis and durationMillis are written in showQr before worker.start(), and Thread.start
     * makes those writes visible to the new thread.
     */
    public long                         startMillis      = 0;
    public long                         durationMillis   = 0;
    /**
     * The kind-1 LogoTask pending on handler, kept so stopWorker and extendTime can remove or
     * repost it.
     */
    public LogoTask                     timeoutTask;
    public static SecondaryScreen       instance;


    public SecondaryScreen(Context context) {
        this.context = context;
        this.handler = new Handler(Looper.getMainLooper());
    }

    /**
     * A size of 0 keeps the default text size and a null align keeps the default alignment, as the
     * progress-bar paints use.
     */
    public static Paint createPaint(int color, float size, Paint.Align align) {
        Paint p = new Paint();
        p.setColor(color);
        p.setAntiAlias(true);
        if (size > 0) p.setTextSize(size);
        if (align != null) p.setTextAlign(align);
        return p;
    }


    /**
     * Encodes the text the same way QrCountdownTask does and leaves it for the running loop to
     * pick up on its next pass, without restarting the thread. With no countdown running, the flag
     * stays set until showQr clears it.
     */
    public final void updateQr(String newQrText) {
        if (screenOn && display != null) {
            try {
                HashMap                           hints  = new HashMap<>();
                hints.put(EncodeHintType.MARGIN, 0);
                BitMatrix                         bm    = new QRCodeWriter().encode(newQrText, BarcodeFormat.QR_CODE, 140, 140, hints);
                Bitmap                            qr    = Bitmap.createBitmap(140, 140, Bitmap.Config.RGB_565);
                for (int  cellX = 0; cellX < 140; cellX++) {
                    for (int cellY = 0; cellY < 140; cellY++) {
                        qr.setPixel(cellX, cellY, bm.get(cellX, cellY) ? Color.BLACK : Color.WHITE);
                    }
                }
                // pendingQr is assigned before the volatile flag is raised, so a reader that sees
                // the flag also sees the bitmap.
                pendingQr       = qr;
                qrUpdatePending = true;
                Log.d("PantallaSecundaria", "✅ Nuevo QR cargado para actualización visual.");
            } catch (Exception e) {
                Log.e("PantallaSecundaria", "💥 Error al actualizar el QR sin reiniciar hilo", e);
            }
        } else {
            Log.w("PantallaSecundaria", "⚠️ Pantalla no inicializada para actualizar contenido QR.");
        }
    }

    public final void turnOff() {
        // stopWorker runs first, giving the worker up to a second to finish before release.
        // Release happens only when screenOn is true, and display is nulled so initDisplay builds
        // a new one.
        stopWorker();
        synchronized (lock) {
            if (display != null && screenOn) {
                display.release();
                display = null;
                screenOn = false;
                Log.i("PantallaSecundaria", "Pantalla secundaria apagada y liberada");
            }
        }
    }

    public final void stopWorker() {
        // Removing the timeout keeps a cancelled QR screen from switching to the logo later.
        if (handler != null && timeoutTask != null) {
            handler.removeCallbacks(timeoutTask);
            Log.d("PantallaSecundaria", "Temporizador QR cancelado.");
        }
        stopRequested = true;
        if (worker != null && worker.isAlive()) {
            try {
                // Waits at most one second. The countdown loop checks the flag only between its
                // one-second sleeps; a worker that outlasts the wait stops at its next check, once
                // a newer worker has replaced it.
                worker.join(1000);
            } catch (InterruptedException e) {
                Log.e("PantallaSecundaria", "Error al detener hilo QR", e);
                Thread.currentThread().interrupt();
            }
        }
        // Cleared again so the next worker's loop is not stopped at once.
        stopRequested = false;
        Log.d("PantallaSecundaria", "Hilo pantalla detenido limpiamente.");
    }

    public final void extendTime(int extraMinutes) {
        // Long arithmetic avoids int overflow. E.g. start t, 5 min duration, extend by 2: the end
        // is t + 420000. At t + 60000 the timeout is reposted 360000 ms out; if the end has
        // already passed, it is reposted with no delay.
        extraMillis += extraMinutes * 60_000L;
        if (handler != null && timeoutTask != null) {
            long endAt = startMillis + durationMillis + extraMillis;
            long delay = endAt - System.currentTimeMillis();
            handler.removeCallbacks(timeoutTask);
            handler.postDelayed(timeoutTask, Math.max(delay, 0));
        }
        Log.i("PantallaSecundaria", "🕒 Tiempo extendido en " + extraMinutes + " minutos");
    }

    public final void forceScreenOn() {
        try {
            Log.d("PantallaSecundaria", "⚡ Forzando encendido de pantalla sin verificación previa");
            // Initialises without checking the result or touching screenOn, then shows the logo
            // through a kind-0 task 300 ms later on the main thread.
            if (display == null) display = new ThermalPrinter(context, 2);
            display.initialize();
            new Handler(Looper.getMainLooper()).postDelayed(new LogoTask(this, 0), 300);
        } catch (Exception e) {
            Log.e("PantallaSecundaria", "❌ Error al inicializar pantalla (forzado)", e);
        }
    }

    public final void initDisplay() {
        synchronized (lock) {
            if (display == null) {
                display = new ThermalPrinter(context, 2);
            }
            if (!screenOn) {
                try {
                    // Reading the firmware version is the liveness check. Only a successful read
                    // marks the screen on without re-initialising; getVersion gives "" on any
                    // failure, so an empty firmware counts as a failed read.
                    String firmware = display.getVersion();
                    if (firmware.isEmpty()) throw new IllegalStateException("firmware vacío");
                    Log.d("PantallaSecundaria", "Pantalla secundaria responde con firmware: " + firmware);
                    screenOn = true;
                } catch (Exception e) {
                    Log.w("PantallaSecundaria", "No se pudo obtener firmware, puede que la pantalla esté colgada. Se intentará reiniciar.");
                    // Recovery: release, pause 200 ms, then re-initialise. A non-zero result gets
                    // one more release, a 300 ms pause and a final try, and screenOn ends true
                    // only if that returns 0. The pauses run while holding lock.
                    try {
                        display.release();
                        Thread.sleep(200);
                    } catch (Exception re) {
                        Log.w("PantallaSecundaria", "Release falló antes de init", re);
                    }
                    int res = display.initialize();
                    Log.d("PantallaSecundaria", "Resultado de init(): " + res);
                    if (res != 0) {
                        Log.w("PantallaSecundaria", "Init falló. Intentando otro release + init...");
                        try {
                            display.release();
                            Thread.sleep(300);
                        } catch (Exception re2) {
                            Log.e("PantallaSecundaria", "Error en release tras fallo de init()", re2);
                        }
                        res = display.initialize();
                        Log.d("PantallaSecundaria", "Resultado de init() tras segundo intento: " + res);
                    }
                    screenOn = (res == 0);
                    if (!screenOn) {
                        Log.e("PantallaSecundaria", "❌ Error: pantalla secundaria no pudo inicializarse.");
                    } else {
                        Log.i("PantallaSecundaria", "✅ Pantalla secundaria inicializada correctamente.");
                    }
                }
            } else {
                Log.d("PantallaSecundaria", "Pantalla secundaria ya está inicializada. No se reinicia.");
            }
        }
    }

    public final void showLogo() {
        // A running QR countdown is retired because worker no longer points at it, and stopWorker
        // cancels its timeout.
        stopWorker();
        worker = new Thread(new LogoTask(this, 2), "Hilo-MostrarLogo");
        worker.start();
    }

    public final void showQr(String qrText, String amount, int durationMin, String title) {
        stopWorker();
        // Timing and any QR update left from before are reset only after stopWorker, which also
        // cancels the previous timeout.
        extraMillis    = 0;
        qrUpdatePending = false;
        startMillis    = System.currentTimeMillis();
        // E.g. 3 minutes gives 180000 ms; 0 posts the timeout with no delay, and the countdown
        // exits before drawing a frame.
        durationMillis = durationMin * 60_000L;
        timeoutTask    = new LogoTask(this, 1);
        handler.postDelayed(timeoutTask, durationMillis);
        worker = new Thread(
                new QrCountdownTask(this, qrText, title, amount),
                "Hilo-MostrarQR"
        );
        worker.start();
    }
}
