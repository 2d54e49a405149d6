/*
 * Forwards printer commands to a vendor system service through reflection, so this class builds
 * without that service's classes. Most commands load the service manager class by name, fetch the
 * service object from the context, look up the method by name and parameter types, and invoke it.
 * Lookup or access failures become PrinterError, and exceptions thrown inside the service go
 * through rethrowPrinterError. getVersion, initialize, show and release use the static
 * serviceManager pair instead, which only the mode-2 constructor fills. Until then those four
 * methods hit a null and return an empty string or an error code. start and reset first lift
 * hidden-API checks on newer Android versions, and saveImagePickerResult writes picker results to
 * shared preferences.
 */
package printer.thermal;

import emoji.InitTask;
import emoji.NamedThreadFactory;
import emoji.PrintService;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import device.PrinterException;
import hardware.PrinterError;
import util.Intrinsics;

public final class ThermalPrinter implements PrintService 
{
	/**
	 * Used for every getSystemService lookup and for shared preferences; modes other than 2 and 3
	 * store the application context instead of the one passed in.
	 */
	public final Context context;
	/**
	 * Static, so it is shared by all instances and set only by the mode-2 constructor; the
	 * instance-level synchronized methods do not serialize calls on it across instances.
	 */
	public static Object serviceManager = null;
	/**
	 * Holds the class that getVersion, initialize, show and release search with getMethod; while
	 * it is null, those calls fail with NullPointerException and take their fallback path.
	 */
	public static Class serviceManagerClass = null;
	
	/**
	 * Leaves the static serviceManager pair untouched, so only the per-call service lookups work
	 * through an instance built here.
	 */
	public ThermalPrinter(Context context) 
	{
		this.context = context;
	}
	
	// Calls com.common.sdk.thermalprinter.ThermalPrinterServiceManager through reflection
	public final synchronized void addString(String text) throws PrinterException
	{
		Class serviceKlass = null;

		try {
			// The class is looked up again on each call; if it is absent from the device, no call
			// can be made and PrinterError is thrown.
			serviceKlass = Class.forName("com.common.sdk.thermalprinter.ThermalPrinterServiceManager");
		} catch (ClassNotFoundException classNotFoundException) {
			classNotFoundException.printStackTrace();
			throw new PrinterError();
		}

		// getSystemService returns null for an unregistered name, and invoking an instance method
		// on a null receiver throws NullPointerException, which this method does not catch.
		Object serviceObject = this.context.getSystemService("ThermalPrinter");
		Class[] argClass = new Class[]{String.class};
		Method method = null;

		try {
			// getMethod finds only public methods whose parameter list matches exactly, here a
			// single String.
			method = serviceKlass.getMethod("addString", argClass);
		} catch (NoSuchMethodException noSuchMethodException) {
			noSuchMethodException.printStackTrace();
			throw new PrinterError();
		}

		Object[] args = new Object[]{text};

		try {
			method.invoke(serviceObject, args);
		} catch (IllegalArgumentException illegalArgumentException) {
			illegalArgumentException.printStackTrace();
			throw new PrinterError();
		} catch (IllegalAccessException illegalAccessException) {
			illegalAccessException.printStackTrace();
			throw new PrinterError();
		} catch (InvocationTargetException invocationTargetException) {
			// rethrowPrinterError always throws, so a failure inside the service never lets this
			// method return normally.
			rethrowPrinterError(invocationTargetException);
		}

	}

	
	public final synchronized int getStatus() throws PrinterException
	{
		Class serviceClass = null;

		try {
			serviceClass = Class.forName("com.common.sdk.thermalprinter.ThermalPrinterServiceManager");
		} catch (ClassNotFoundException classNotFoundException) {
			classNotFoundException.printStackTrace();
			throw new PrinterError();
		}

		Object service = this.context.getSystemService("ThermalPrinter");
		Method method = null;

		try {
			method = serviceClass.getMethod("checkStatus");
		} catch (NoSuchMethodException noSuchMethodException) {
			noSuchMethodException.printStackTrace();
			throw new PrinterError();
		}

		try {
			// The service result is cast to Integer and unboxed to the int return value.
			return (Integer)method.invoke(service);
		} catch (IllegalArgumentException illegalArgumentException) {
			illegalArgumentException.printStackTrace();
			throw new PrinterError();
		} catch (IllegalAccessException illegalAccessException) {
			illegalAccessException.printStackTrace();
			throw new PrinterError();
		} catch (InvocationTargetException invocationTargetException) {
			rethrowPrinterError(invocationTargetException);
			// Never reached, because rethrowPrinterError always throws; Java still requires every
			// path to end in a return or a throw.
			throw null;
		}
	}

	
	public final synchronized String getVersion() 
	{
		try {
			// Uses the static pair, so before a mode-2 construction serviceManagerClass is null
			// and the caught NullPointerException yields an empty string.
			Method getVersionMethod = ThermalPrinter.serviceManagerClass.getMethod("getVersion");
			return (String)getVersionMethod.invoke(ThermalPrinter.serviceManager);
		} catch (NullPointerException xe) {
			xe.printStackTrace();
			return "";
		} catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException xe) {
			xe.printStackTrace();
			// Failures inside the service also give an empty string here, rather than an
			// exception.
			return "";
		}
	}

	@Override
	public final void initAsync(Intrinsics callback)
	{
		// With zero core threads, maximum one thread and an unbounded queue, tasks run one after
		// another on at most one thread, which ends after 15 idle seconds.
		NamedThreadFactory threadFactory = new NamedThreadFactory("EmojiCompatInitializer");
		ThreadPoolExecutor executor = new ThreadPoolExecutor(0, 1, 15L, TimeUnit.SECONDS,
		                                new LinkedBlockingDeque(), threadFactory);
		executor.allowCoreThreadTimeOut(true);
		// The executor is passed to InitTask along with this printer and the callback, so the task
		// can reach the pool it runs on.
		executor.execute(new InitTask(this, callback, executor, 0));
	}
  
	
	/**
	 * Returns the service's own init result; when the static manager is missing or the lookup
	 * fails it returns 61447 instead, and when the service's init throws it returns 61448.
	 */
	public final synchronized int initialize()
	{
		try 
		{
			Method initMethod = ThermalPrinter.serviceManagerClass.getMethod("init");
			return (Integer)initMethod.invoke(ThermalPrinter.serviceManager);
		} 
		catch (NullPointerException xe) 
		{
			xe.printStackTrace();
			return 61447;
		} 
		catch (InvocationTargetException xe) 
		{
				xe.printStackTrace();
				return 61448;
		}
		catch (IllegalAccessException | NoSuchMethodException xe) 
		{
			xe.printStackTrace();
			return 61447;
		} 
	}


	/**
	 * The second parameter is declared with Boolean.TYPE because getMethod needs the primitive
	 * boolean type to match a boolean parameter.
	 */
	public final synchronized void printLogo(Bitmap logoBitmap) throws PrinterException
	{
		Class clazz = null;

		try {
			clazz = Class.forName("com.common.sdk.thermalprinter.ThermalPrinterServiceManager");
		} catch (ClassNotFoundException classNotFoundException) {
			classNotFoundException.printStackTrace();
			throw new PrinterError();
		}

		Object service = this.context.getSystemService("ThermalPrinter");
		Class[] argClass = new Class[]{Bitmap.class, Boolean.TYPE};
		Method method = null;

		try {
			method = clazz.getMethod("printLogo", argClass);
		} catch (NoSuchMethodException noSuchMethodException) {
			noSuchMethodException.printStackTrace();
			throw new PrinterError();
		}

		// The autoboxed true is unboxed by invoke to fill the primitive boolean parameter.
		Object[] args = new Object[]{logoBitmap, true};

		try {
			method.invoke(service, args);
		} catch (IllegalArgumentException illegalArgumentException) {
			illegalArgumentException.printStackTrace();
			throw new PrinterError();
		} catch (IllegalAccessException illegalAccessException) {
			illegalAccessException.printStackTrace();
			throw new PrinterError();
		} catch (InvocationTargetException invocationTargetException) {
			rethrowPrinterError(invocationTargetException);
		}

	}

	public final synchronized void printString() throws PrinterException
	{
		Class serviceClass = null;

		try {
			serviceClass = Class.forName("com.common.sdk.thermalprinter.ThermalPrinterServiceManager");
		} catch (ClassNotFoundException classNotFoundException) {
			classNotFoundException.printStackTrace();
			throw new PrinterError();
		}

		Object service = this.context.getSystemService("ThermalPrinter");
		Method method = null;

		try {
			method = serviceClass.getMethod("printString");
		} catch (NoSuchMethodException noSuchMethodException) {
			noSuchMethodException.printStackTrace();
			throw new PrinterError();
		}

		try {
			method.invoke(service);
		} catch (IllegalArgumentException illegalArgumentException) {
			illegalArgumentException.printStackTrace();
			throw new PrinterError();
		} catch (IllegalAccessException illegalAccessException) {
			illegalAccessException.printStackTrace();
			throw new PrinterError();
		} catch (InvocationTargetException itex) {
			rethrowPrinterError(itex);
		}

	}
	

	/**
	 * Never throws: a missing static manager or any failure inside the service is only printed.
	 */
	public final synchronized void release() 
	{
		try 
		{
			Method releaseMethod = ThermalPrinter.serviceManagerClass.getMethod("release");
			releaseMethod.invoke(ThermalPrinter.serviceManager);
		} 
		catch (NullPointerException xe) 
		{
			xe.printStackTrace();
		}
		catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException xe) 
		{
			xe.printStackTrace();
		} 
	}
	public final synchronized void reset() throws PrinterException
	{
		Log.d("tagg", "usb thermalprinter reset");
		// Runs on API levels above 28 (Android 9).
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {//9.0
			try {
				// forName and getDeclaredMethod are themselves taken as Method objects and called
				// through invoke, so the VMRuntime members are looked up through those methods
				// rather than by direct calls.
				Method forName = Class.class.getDeclaredMethod("forName", String.class);
				Method getDeclaredMethod = Class.class.getDeclaredMethod("getDeclaredMethod", String.class, Class[].class);
				Class runtimeClass = (Class) forName.invoke(null, "dalvik.system.VMRuntime");
				// The null in the varargs slot counts as an empty parameter list, which selects
				// the no-argument getRuntime.
				Method getRuntime = (Method) getDeclaredMethod.invoke(runtimeClass, "getRuntime", null);
				Method setHiddenApiExemptions = (Method) getDeclaredMethod.invoke(runtimeClass, "setHiddenApiExemptions", new Class[]{String[].class});
				Object vmRuntime = getRuntime.invoke(null);
				// The String array is wrapped in an Object array so invoke passes it as one
				// argument instead of spreading its elements.
				setHiddenApiExemptions.invoke(vmRuntime, new Object[]{new String[]{"L"}});
			} catch (Throwable throwable) {
				// Any failure here stops the call with a plain PrinterException before the printer
				// service is contacted.
				throw new PrinterException();
			}
		}

		Class clazz = null;

		try {
			clazz = Class.forName("com.common.sdk.thermalprinter.ThermalPrinterServiceManager");
		} catch (ClassNotFoundException classNotFoundException) {
			classNotFoundException.printStackTrace();
			throw new PrinterError();
		}

		Object service = this.context.getSystemService("ThermalPrinter");
		Method method = null;

		try {
			method = clazz.getMethod("reset");
		} catch (NoSuchMethodException noSuchMethodException) {
			noSuchMethodException.printStackTrace();
			throw new PrinterError();
		}

		try {
			method.invoke(service);
		} catch (IllegalArgumentException illegalArgumentException) {
			illegalArgumentException.printStackTrace();
			throw new PrinterError();
		} catch (IllegalAccessException illegalAccessException) {
			illegalAccessException.printStackTrace();
			throw new PrinterError();
		} catch (InvocationTargetException itex) {
			rethrowPrinterError(itex);
		}

	}

	/**
	 * Sorts a service exception by searching its toString text (class name plus message) for known
	 * substrings in the order written, so the first match wins. For example, text containing
	 * NoPaper gives PrinterError, and text containing InvalidParameter gives an unchecked
	 * IllegalArgumentException. The method never returns normally.
	 */
	public static void rethrowPrinterError(InvocationTargetException t)throws PrinterException 
	{
		if (t.getTargetException().toString().contains("NoPaper")) 
		  throw new PrinterError();
		else if (t.getTargetException().toString().contains("OverHeat")) 
		 throw new PrinterError();
		else if (t.getTargetException().toString().contains("BlackBlock")) 
		 throw new PrinterError();
		else if (t.getTargetException().toString().contains("LowPower")) 
		throw new PrinterError();
		else if (t.getTargetException().toString().contains("Timeout")) 
		throw new PrinterError();
		else if (t.getTargetException().toString().contains("InvalidParameter")) 
		throw new IllegalArgumentException();
		else if (t.getTargetException().toString().contains("DeviceNotFound")) 
		throw new PrinterError();
		else if (t.getTargetException().toString().contains("DeviceNotOpen")) 
		throw new PrinterError();
		else if (t.getTargetException().toString().contains("DeviceAlreadyOpen")) 
		throw new PrinterError();
		else if (t.getTargetException().toString().contains("NotSupportYet"))
		 throw new PrinterError();
		else if (t.getTargetException().toString().contains("InternalError"))
		 throw new PrinterError();
		else if (t.getTargetException().toString().contains("DeviceTransmitData")) 
		throw new PrinterError();
		else if (t.getTargetException().toString().contains("FontError")) 
		  throw new PrinterError();
		else {
		  // Text that matches none of the listed kinds becomes a plain PrinterException.
		  throw new PrinterException();
		}
	  }


	/**
	 * Writes only the arguments that are non-null; a null argument leaves any value already stored
	 * under its key in place.
	 */
	public final void saveImagePickerResult(ArrayList<String> imagePath, String errorCode, String errorMessage) 
	{		
		SharedPreferences sharedPreferences =
        context.getSharedPreferences("flutter_image_picker_shared_preference", 
		Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();

		if (imagePath != null)
		{
			// Duplicate paths collapse into one entry and the list order is not kept.
			Set<String> set = new HashSet<String>(imagePath.size());
			set.addAll(imagePath);
			editor.putStringSet("flutter_image_picker_image_path", set);
		}

		if (errorCode != null)
		{
			editor.putString("flutter_image_picker_error_code", errorCode);
		}

		if (errorMessage != null)
		{
			editor.putString("flutter_image_picker_error_message", errorMessage);
		}
		// apply saves the changes in memory at once and writes them to disk in the background,
		// without reporting errors.
		editor.apply();
	}

	/**
	 * The int reaches the service method registered as setAlgin; getMethod matches that name
	 * exactly as written.
	 */
	public final synchronized  void setAlign(int value)throws PrinterException
	{
		Class serviceKlass = null;

		try {
			serviceKlass = Class.forName("com.common.sdk.thermalprinter.ThermalPrinterServiceManager");
		} catch (ClassNotFoundException classNotFoundException) {
			classNotFoundException.printStackTrace();
			throw new PrinterError();
		}

		Object serviceObject = this.context.getSystemService("ThermalPrinter");
		// Integer.TYPE matches a primitive int parameter, while Integer.class would not.
		Class[] argClass = new Class[]{Integer.TYPE};   
		Method method = null;

		try {
			method = serviceKlass.getMethod("setAlgin", argClass);
		} catch (NoSuchMethodException noSuchMethodException) {
			noSuchMethodException.printStackTrace();
			throw new PrinterError();
		}

		Object[] args = new Object[]{value};
		try {
			method.invoke(serviceObject, args);
		} catch (IllegalArgumentException illegalArgumentException) {
			illegalArgumentException.printStackTrace();
			throw new PrinterError();
		} catch (IllegalAccessException illegalAccessException) {
			illegalAccessException.printStackTrace();
			throw new PrinterError();
		} catch (InvocationTargetException invocationTargetException) {
			rethrowPrinterError(invocationTargetException);
		}

	}

	public final synchronized void setBold(boolean bold) throws PrinterException
	{
		Class serviceKlass = null;

		try {
			serviceKlass = Class.forName("com.common.sdk.thermalprinter.ThermalPrinterServiceManager");
		} catch (ClassNotFoundException classNotFoundException) {
			classNotFoundException.printStackTrace();
			throw new PrinterError();
		}

		Object serviceObject = this.context.getSystemService("ThermalPrinter");
		Class[] argClass = new Class[]{Boolean.TYPE};
		Method method = null;

		try {
			method = serviceKlass.getMethod("setBold", argClass);
		} catch (NoSuchMethodException noSuchMethodException) {
			noSuchMethodException.printStackTrace();
			throw new PrinterError();
		}

		Object[] args = new Object[]{bold};
		try {
			method.invoke(serviceObject, args);
		} catch (IllegalArgumentException illegalArgumentException) {
			illegalArgumentException.printStackTrace();
			throw new PrinterError();
		} catch (IllegalAccessException illegalAccessException) {
			illegalAccessException.printStackTrace();
			throw new PrinterError();
		} catch (InvocationTargetException invocationTargetException) {
			rethrowPrinterError(invocationTargetException);
		}

	}

	/**
	 * Takes no argument and always passes the fixed value 3 to the service's setGray.
	 */
	public final synchronized void setGray() throws PrinterException
	{
		Class serviceKlass = null;

		try {
			serviceKlass = Class.forName("com.common.sdk.thermalprinter.ThermalPrinterServiceManager");
		} catch (ClassNotFoundException classNotFoundException) {
			classNotFoundException.printStackTrace();
			throw new PrinterError();
		}

		Object serviceObject = this.context.getSystemService("ThermalPrinter");
		Class[] argClass = new Class[]{Integer.TYPE};
		Method method = null;

		try {
			method = serviceKlass.getMethod("setGray", argClass);
		} catch (NoSuchMethodException noSuchMethodException) {
			noSuchMethodException.printStackTrace();
			throw new PrinterError();
		}

		Object[] args = new Object[]{3};
		try {
			method.invoke(serviceObject, args);
		} catch (IllegalArgumentException illegalArgumentException) {
			illegalArgumentException.printStackTrace();
			throw new PrinterError();
		} catch (IllegalAccessException illegalAccessException) {
			illegalAccessException.printStackTrace();
			throw new PrinterError();
		} catch (InvocationTargetException invocationTargetException) {
			rethrowPrinterError(invocationTargetException);
		}  

	}
			

	/**
	 * Uses the same codes as initialize: 61447 for a missing manager or a failed lookup, and 61448
	 * when the service's show throws.
	 */
	public final synchronized int show(Bitmap image) 
	{
		try 
		{
			Method showMethod = ThermalPrinter.serviceManagerClass.getMethod("show", Bitmap.class);
			return (Integer)showMethod.invoke(ThermalPrinter.serviceManager, image);
		} 
		catch (NullPointerException xe) 
		{
			xe.printStackTrace();
			return 61447;
		} 
		catch (InvocationTargetException xe) 
		{
			xe.printStackTrace();
			return 61448;
		}
		catch (IllegalAccessException | NoSuchMethodException xe)
		{
			xe.printStackTrace();
			return 61447;
		}
	}
	
	/**
	 * Same hidden-API step as reset; if that step fails, start is never looked up on the service.
	 */
	public final synchronized void start() throws PrinterException
	{
		Log.d("tagg", "usb thermalprinter start");
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
			try {
				Method forName = Class.class.getDeclaredMethod("forName", String.class);
				Method getDeclaredMethod = Class.class.getDeclaredMethod("getDeclaredMethod", String.class, Class[].class);
				Class runtimeClass = (Class) forName.invoke(null, "dalvik.system.VMRuntime");
				Method getRuntime = (Method) getDeclaredMethod.invoke(runtimeClass, "getRuntime", null);
				Method setHiddenApiExemptions = (Method) getDeclaredMethod.invoke(runtimeClass, "setHiddenApiExemptions", new Class[]{String[].class});
				Object vmRuntime = getRuntime.invoke(null);
				setHiddenApiExemptions.invoke(vmRuntime, new Object[]{new String[]{"L"}});
			} catch (Throwable throwable) {
				throw new PrinterException();
			}
		}

		Class clazz = null;

		try {
			clazz = Class.forName("com.common.sdk.thermalprinter.ThermalPrinterServiceManager");
		} catch (ClassNotFoundException classNotFoundException) {
			classNotFoundException.printStackTrace();
			throw new PrinterError();
		}

		Object service = this.context.getSystemService("ThermalPrinter");
		Method method = null;

		try {
			method = clazz.getMethod("start");
		} catch (NoSuchMethodException noSuchMethodException) {
			noSuchMethodException.printStackTrace();
			throw new PrinterError();
		}

		try {
			method.invoke(service);
		} catch (IllegalArgumentException illegalArgumentException) {
			illegalArgumentException.printStackTrace();
			throw new PrinterError();
		} catch (IllegalAccessException illegalAccessException) {
			illegalAccessException.printStackTrace();
			throw new PrinterError();
		} catch (InvocationTargetException itex) {
			rethrowPrinterError(itex);
		}

	}
	 
	/**
	 * Never throws a checked exception: a missing class or method returns early, and failures
	 * inside the service are only printed.
	 */
	public final synchronized void stop() 
	{
	Log.d("tagg", "usb thermalprinter stop");
	Intrinsics.prepare();
	Class clazz = null;

	try {
		clazz = Class.forName("com.common.sdk.thermalprinter.ThermalPrinterServiceManager");
	} catch (ClassNotFoundException classNotFoundException) {
		classNotFoundException.printStackTrace();
		return;
	}

	Object service = this.context.getSystemService("ThermalPrinter");
	Method method = null;

	try {
		method = clazz.getMethod("stop");
	} catch (NoSuchMethodException noSuchMethodException) {
		noSuchMethodException.printStackTrace();
		return;
	}

	try {
		method.invoke(service);
	} catch (IllegalArgumentException illegalArgumentException) {
		illegalArgumentException.printStackTrace();
	} catch (IllegalAccessException illegalAccessException) {
		illegalAccessException.printStackTrace();
	} catch (InvocationTargetException invocationTargetException) {
		invocationTargetException.printStackTrace();
	}
	}

	public final synchronized void walkPaper(int lines)throws PrinterException
	{
		Class serviceKlass = null;

		try {
			serviceKlass = Class.forName("com.common.sdk.thermalprinter.ThermalPrinterServiceManager");
		} catch (ClassNotFoundException classNotFoundException) {
			classNotFoundException.printStackTrace();
			throw new PrinterError();
		}

		Object serviceObject = this.context.getSystemService("ThermalPrinter");
		Class[] argClass = new Class[]{Integer.TYPE};
		Method method = null;

		try {
			method = serviceKlass.getMethod("walkPaper", argClass);
		} catch (NoSuchMethodException noSuchMethodException) {
			noSuchMethodException.printStackTrace();
			throw new PrinterError();
		}

		// The int is boxed here and unboxed by invoke to fill the primitive parameter.
		Object[] args = new Object[]{lines};
		try {
			method.invoke(serviceObject, args);
		} catch (IllegalArgumentException illegalArgumentException) {
			illegalArgumentException.printStackTrace();
			throw new PrinterError();
		} catch (IllegalAccessException illegalAccessException) {
			illegalAccessException.printStackTrace();
			throw new PrinterError();
		} catch (InvocationTargetException invocationTargetException) {
			rethrowPrinterError(invocationTargetException);
		}
	}

	// Mode 2 also looks up the sub-screen service manager
	public ThermalPrinter(Context context, int mode)
	{
		// Mode 2 stores the caller's context and fills the static manager pair for all instances;
		// mode 3 stores the caller's context only; any other mode stores the application context.
		if (mode != 2)
		{
			if (mode != 3)
			{
				this.context = context.getApplicationContext();
				return;
			}
			Intrinsics.prepare();
			this.context = context;
			return;
		}
		Intrinsics.prepare();
		this.context = context;
		try
		{
			ThermalPrinter.serviceManagerClass = Class.forName("com.common.sdk.subscreen.SubScreenServiceManager");
			// Overwrites the manager seen by every instance; if the class is missing, the statics
			// keep their earlier values and the error is only printed.
			ThermalPrinter.serviceManager = context.getSystemService("SubScreen");
		} 
		catch (ClassNotFoundException xe) 
		{
			xe.printStackTrace();
		}
	}

}
