package device;

import android.content.Context;
import android.content.ContextWrapper;

import com.common.sdk.subscreen.SubScreenServiceManager;
import com.common.sdk.thermalprinter.ThermalPrinterServiceManager;

/**
 * Stand-in for the device's system services, which can't be had here (tests and the example
 * only): answers getSystemService("ThermalPrinter") and ("SubScreen") with one stand-in of each,
 * and hands everything else to the context it wraps.
 */
public class DeviceContext extends ContextWrapper
{
    public final ThermalPrinterServiceManager printer = new ThermalPrinterServiceManager();
    public final SubScreenServiceManager subScreen = new SubScreenServiceManager();

    public DeviceContext(Context base)
    {
        super(base);
    }

    @Override
    public Object getSystemService(String name)
    {
        if ("ThermalPrinter".equals(name))
            return printer;
        if ("SubScreen".equals(name))
            return subScreen;
        return super.getSystemService(name);
    }

    /**
     * Android's ContextWrapper forwards this to the wrapped context; this version returns itself,
     * so application-context lookups also reach these device services.
     */
    @Override
    public Context getApplicationContext()
    {
        return this;
    }
}
