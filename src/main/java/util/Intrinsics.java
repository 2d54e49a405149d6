/*
 * Pairs the initAsync callback with a static prepare step. prepare first obtains Class.forName and
 * Class.getDeclaredMethod as Method objects. It invokes those to reach dalvik.system.VMRuntime's
 * getRuntime and setHiddenApiExemptions, then calls the latter on the runtime with a one-entry
 * prefix array.
 */
package util;

import android.os.Build;

import java.lang.reflect.Method;

/**
 * Told by ThermalPrinter.initAsync whether the printer started.
 */
public interface Intrinsics
{
    public void onLoaded();

    public void onFailed(Throwable throwable);

    /**
     * The hidden-API exemption step of ThermalPrinter.start, run before the SDK is looked up and
     * by ThermalPrinter.stop. A failure is only printed.
     */
    public static void prepare()
    {
        // Build.VERSION_CODES.P is API 28, so on P and older the method does nothing.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            try {
                Method forName = Class.class.getDeclaredMethod("forName", String.class);
                Method getDeclaredMethod = Class.class.getDeclaredMethod("getDeclaredMethod", String.class, Class[].class);
                Class runtimeClass = (Class) forName.invoke(null, "dalvik.system.VMRuntime");
                // The trailing null is passed as the parameter-types array, meaning getRuntime
                // takes no parameters.
                Method getRuntime = (Method) getDeclaredMethod.invoke(runtimeClass, "getRuntime", null);
                Method setHiddenApiExemptions = (Method) getDeclaredMethod.invoke(runtimeClass, "setHiddenApiExemptions", new Class[]{String[].class});
                // getRuntime is static, so it is invoked with a null receiver.
                Object vmRuntime = getRuntime.invoke(null);
                setHiddenApiExemptions.invoke(vmRuntime, new Object[]{new String[]{"L"}});
            } catch (Throwable xe) {
                // Any reflective failure is printed and swallowed, so start and stop carry on
                // without the exemption.
                xe.printStackTrace();
            }
        }
    }
}
