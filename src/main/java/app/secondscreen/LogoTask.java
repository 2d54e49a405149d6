/*
 * Draws the logo centred on a black 320×240 frame and sends it to the owner's display, or hands
 * off to the owner's logo thread, depending on kind. In SecondaryScreen, forceScreenOn posts kind
 * 0 on the main looper. showQr posts kind 1 as the QR timeout, and extendTime reposts it. showLogo
 * runs kind 2 on a worker thread.
 */
package app.secondscreen;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.Log;

public final class LogoTask implements Runnable {
    public final int             kind;
    public final SecondaryScreen owner;

    public LogoTask(SecondaryScreen owner, int kind) {
        this.kind  = kind;
        this.owner = owner;
    }

    @Override public final void run() {
        // kind 0: logo after forced power-on, 1: QR timer expired, otherwise: logo thread
        switch (kind) {
            // Draws without calling initDisplay or checking screenOn, relying on forceScreenOn
            // having just initialised the display; failures, including a null decode result, are
            // caught and logged.
            case 0:
                try {
                    // 2131165339: logo drawable resource
                    Bitmap   raw    = BitmapFactory.decodeResource(owner.context.getResources(), 2131165339);
                    float    aspect = (float) raw.getWidth() / raw.getHeight();
                    int      scaledW = 320;
                    // Fits the logo to 320 wide unless that makes it taller than 240, then fits to
                    // 240 high instead. E.g. 400×200 gives aspect 2 and height 160, so 320×160;
                    // 200×400 gives height 640, capped to 240 with width 120.
                    int      scaledH = (int)(320 / aspect);
                    if (scaledH > 240) {
                        scaledH = 240;
                        scaledW = (int)(240 * aspect);
                    }
                    // The 50-pixel shrink leaves a border: 320×160 becomes 270×110 and is drawn at
                    // (25, 65). A logo that ends at zero or less in either dimension makes
                    // createScaledBitmap throw, which lands in the catch.
                    scaledW -= 50;
                    scaledH -= 50;
                    Bitmap   resized = Bitmap.createScaledBitmap(raw, scaledW, scaledH, true);
                    Bitmap   background = Bitmap.createBitmap(320, 240, Bitmap.Config.RGB_565);
                    new Canvas(background).drawColor(Color.BLACK);
                    Canvas canvas = new Canvas(background);
                    canvas.drawBitmap(resized, (320 - scaledW) / 2, (240 - scaledH) / 2, null);
                    owner.display.show(background);
                    Log.i("PantallaSecundaria", "✅ Logo mostrado en encendido forzado");
                    return;
                } catch (Exception e) {
                    Log.e("PantallaSecundaria", "❌ Error al mostrar logo (forzado)", e);
                    return;
                }
            case 1:
                // Timeout path: showLogo stops the QR countdown through stopWorker and starts a
                // kind-2 logo thread.
                Log.d("PantallaSecundaria", "⏳ Tiempo expirado, mostrando logo");
                owner.showLogo();
                return;
            default:
                // Same drawing as kind 0, but only after initDisplay confirms or restarts the
                // screen; if screenOn is still false afterwards, nothing is drawn.
                owner.initDisplay();
                if (owner.screenOn) {
                    try {
                        // 2131165339: logo drawable resource
                        Bitmap   logo       = BitmapFactory.decodeResource(owner.context.getResources(), 2131165339);
                        float    aspect     = (float) logo.getWidth() / logo.getHeight();
                        int      targetW    = 320;
                        int      targetH    = (int)(320 / aspect);
                        if (targetH > 240) {
                            targetH = 240;
                            targetW = (int)(240 * aspect);
                        }
                        targetW -= 50;
                        targetH -= 50;
                        Bitmap   scaledLogo   = Bitmap.createScaledBitmap(logo, targetW, targetH, true);
                        Bitmap   background   = Bitmap.createBitmap(320, 240, Bitmap.Config.RGB_565);
                        new Canvas(background).drawColor(Color.BLACK);
                        Canvas canvas = new Canvas(background);
                        canvas.drawBitmap(scaledLogo, (320 - targetW) / 2, (240 - targetH) / 2, null);
                        owner.display.show(background);
                        Log.i("PantallaSecundaria", "Logo mostrado correctamente");
                        return;
                    } catch (Exception e) {
                        Log.e("PantallaSecundaria", "Error mostrando logo", e);
                        return;
                    }
                } else {
                    return;
                }
        }
    }
}
