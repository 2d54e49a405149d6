package com.common.sdk.thermalprinter;

import android.graphics.Bitmap;

/**
 * Stand-in for the device's thermal printer service, which can't be had here (tests and the
 * example only). Its paper is standard output, 32 columns wide; bold lines go out between
 * asterisks. While the printer is closed, every call but start and stop fails with DeviceNotOpen.
 */
public class ThermalPrinterServiceManager
{
    public static final int COLUMNS = 32;

    private boolean open = false;
    private int align = 0;
    private boolean bold = false;
    private final StringBuilder pending = new StringBuilder();

    public void start()
    {
        open = true;
    }

    public void stop()
    {
        open = false;
    }

    public void reset()
    {
        checkOpen();
        align = 0;
        bold = false;
        pending.setLength(0);
    }

    public int checkStatus()
    {
        checkOpen();
        return 0;
    }

    /** 0 left, 1 centre, 2 right. */
    public void setAlgin(int align)
    {
        checkOpen();
        if (align < 0 || align > 2)
            throw new IllegalArgumentException("InvalidParameter: align " + align);
        this.align = align;
    }

    public void setBold(boolean bold)
    {
        checkOpen();
        this.bold = bold;
    }

    /** Standard output has one shade, so the level has no effect on it. */
    public void setGray(int level)
    {
        checkOpen();
    }

    public void addString(String text)
    {
        checkOpen();
        pending.append(text);
    }

    /** Prints what was added since the last print, a line at a time, wrapped at 32 columns. */
    public void printString()
    {
        checkOpen();
        for (String line : pending.toString().split("\n", -1)) {
            String text = bold ? "*" + line + "*" : line;
            do {
                int end = Math.min(COLUMNS, text.length());
                printLine(text.substring(0, end));
                text = text.substring(end);
            } while (!text.isEmpty());
        }
        pending.setLength(0);
    }

    public void walkPaper(int lines)
    {
        checkOpen();
        if (lines < 0)
            throw new IllegalArgumentException("InvalidParameter: lines " + lines);
        for (int i = 0; i < lines; i++)
            System.out.println();
    }

    public void printLogo(Bitmap logo, boolean scale)
    {
        checkOpen();
        printLine("[logo " + logo.getWidth() + "x" + logo.getHeight() + "]");
    }

    private void printLine(String text)
    {
        int space = COLUMNS - text.length();
        int left = align == 0 ? 0 : align == 1 ? space / 2 : space;
        System.out.println(" ".repeat(left) + text);
    }

    private void checkOpen()
    {
        if (!open)
            throw new IllegalStateException("DeviceNotOpen");
    }
}
