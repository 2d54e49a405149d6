/*
 * Renders a QR payment screen with title, amount, a shrinking progress bar and an mm:ss countdown,
 * redrawing about once a second on the worker thread that showQr starts. The owner's startMillis,
 * durationMillis and extraMillis are read fresh on each pass, so extendTime takes effect on the
 * next frame. updateQr hands in replacement bitmaps through pendingQr and qrUpdatePending. When
 * time runs out the loop just ends; the logo comes from the timeout task showQr posts.
 */
package app.secondscreen;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.Log;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;

/**
 * Redraws the QR payment screen about once a second. It stops when stopRequested is set, when a
 * newer worker has replaced it, or when the duration plus any extension has passed.
 */
public final class QrCountdownTask implements Runnable {
    public final String          qrText;
    public final String          title;
    public final String          amount;
    public final SecondaryScreen owner;

    public QrCountdownTask(SecondaryScreen owner, String qrText, String title, String amount) {
        this.owner   = owner;
        this.qrText  = qrText;
        this.title   = title;
        this.amount  = amount;
    }

    @Override public final void run() {
        owner.initDisplay();
        if (!owner.screenOn) return;

        try {
            HashMap                          hints   = new HashMap<>();
            // Margin 0 drops the quiet zone so the code fills the whole 140×140 area;
            // matrix.get(x, y) maps directly to setPixel(x, y).
            hints.put(EncodeHintType.MARGIN, 0);
            BitMatrix                        matrix  = new QRCodeWriter().encode(qrText, BarcodeFormat.QR_CODE, 140, 140, hints);
            Bitmap                           qrBmp   = Bitmap.createBitmap(140, 140, Bitmap.Config.RGB_565);
            for (int cellX = 0; cellX < 140; cellX++) {
                for (int cellY = 0; cellY < 140; cellY++) {
                    qrBmp.setPixel(cellX, cellY, matrix.get(cellX, cellY) ? Color.BLACK : Color.WHITE);
                }
            }
            Paint titlePaint   = SecondaryScreen.createPaint(0xFFFF6C01, 22f, Paint.Align.CENTER);
            Paint amountPaint  = SecondaryScreen.createPaint(Color.WHITE, 20f, Paint.Align.CENTER);
            Paint trackPaint   = SecondaryScreen.createPaint(0xFF444444, 0, null);
            Paint fillPaint    = SecondaryScreen.createPaint(0xFFFF6C01, 0, null);
            Paint timerPaint   = SecondaryScreen.createPaint(Color.WHITE, 16f, Paint.Align.CENTER);
            // Comparing worker with the current thread lets a superseded countdown exit on its
            // own, even after stopWorker has reset stopRequested.
            while (!owner.stopRequested && owner.worker == Thread.currentThread()) {
                long elapsedMs = System.currentTimeMillis() - owner.startMillis;
                long totalMs   = owner.durationMillis + owner.extraMillis;
                // With a total of 0 this breaks on the first pass, before the division below, so
                // no frame is drawn.
                if (elapsedMs >= totalMs) break;
                // updateQr assigns pendingQr before raising the flag, so a raised flag finds the
                // new bitmap; clearing the flag keeps it from being applied again.
                if (owner.qrUpdatePending && owner.pendingQr != null) {
                    qrBmp = owner.pendingQr;
                    owner.qrUpdatePending = false;
                    Log.d("PantallaSecundaria", "🔄 QR visual actualizado en pantalla");
                }
                // E.g. 300000 ms total and 75000 elapsed: progress is 0.75, the fill's right edge
                // is 30 + 195 = 225, and remainSec 225 prints 03:45.
                float    progress = 1f - Math.min(1f, elapsedMs / (float) totalMs);
                Bitmap   frame    = Bitmap.createBitmap(320, 240, Bitmap.Config.RGB_565);
                frame.eraseColor(Color.BLACK);
                Canvas   canvas   = new Canvas(frame);
                canvas.drawText(title, 160, 28, titlePaint);
                canvas.drawText("Monto: " + amount, 160, 55, amountPaint);
                // x 90 centres the 140-pixel QR in the 320 width; it spans rows 65 to 205, above
                // the bar at 217.
                canvas.drawBitmap(qrBmp, 90, 65, null);
                RectF    bgBar     = new RectF(30, 217, 290, 237);
                RectF    fgBar     = new RectF(30, 217, 30 + (int)(260 * progress), 237);
                canvas.drawRoundRect(bgBar, 10, 10, trackPaint);
                canvas.drawRoundRect(fgBar, 10, 10, fillPaint);

                long remainSec = (totalMs - elapsedMs) / 1000;
                canvas.drawText(String.format("%02d:%02d", remainSec / 60, remainSec % 60), 160, 233, timerPaint);

                owner.display.show(frame);
                // An interrupt during this sleep ends the loop through the outer catch.
                Thread.sleep(1000);
            }
            Log.i("PantallaSecundaria", "⏱️ Tiempo completado, QR ocultado.");
        } catch (Exception e) {
            Log.e("PantallaSecundaria", "💣 Error mostrando QR PRO", e);
        }
    }
}
