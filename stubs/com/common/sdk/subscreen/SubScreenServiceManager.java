package com.common.sdk.subscreen;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the device's sub-screen service, which can't be had here (tests and the example
 * only). A 320x240 screen that is off until init(). Every frame shown is kept in frames and
 * written to target/subscreen.png, so a person can open what the screen shows.
 */
public class SubScreenServiceManager
{
    public static final File FRAME_FILE = new File("target", "subscreen.png");

    public final List<Bitmap> frames = new CopyOnWriteArrayList<>();
    public volatile boolean on = false;
    /** How many of the next init() calls fail, for a display that doesn't come up. */
    public volatile int initFailures = 0;

    public int init()
    {
        if (initFailures > 0) {
            initFailures--;
            return -1;
        }
        on = true;
        return 0;
    }

    public void release()
    {
        on = false;
    }

    public String getVersion()
    {
        checkOn();
        return "SUB-320x240 1.0";
    }

    public int show(Bitmap frame) throws IOException
    {
        checkOn();
        frames.add(frame);
        try (FileOutputStream out = new FileOutputStream(FRAME_FILE)) {
            frame.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return 0;
    }

    private void checkOn()
    {
        if (!on)
            throw new IllegalStateException("sub-screen is off");
    }
}
