/*
 * Formats dates and durations through native code using integer format ids, and answers two native
 * callbacks: whether the device uses 12-hour time, and a date rendered as a digit string.
 * setContext must run before the 12-hour callback, which reads the stored context.
 */
package objc.HWCore.jni;

import android.content.Context;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class UIDateTime
{
	//public interface
	public static int UIDTFormat_HHmm;
	/**
	 * None of the format ids gets a value in Java; reading any of them loads the class and so runs
	 * configure first.
	 */
	public static int UIDTFormat_HHmm_12_or_24_hour_format;
	public static int UIDTFormat_HHmm_12_or_24_hour_format_without_description;
	public static int UIDTFormat_HHmm_12_or_24_hour_format_only_description;
	public static int UIDTFormat_HHmm_autolength_with_description;
	public static int UIDTFormat_hm_autolenght_with_description;
	public static int UIDTFormat_hms_autolenght_with_description;
	public static int UIDTFormat_HHmmssSSS;
	public static int UIDTFormat_HHmmssSSS_autolenght;
	public static int UIDTFormat_YYYY;
	public static int UIDTFormat_ddmmYYYY_smart;
	public static int UIDTFormat_hm_smart;
	public static int UIDTFormat_ddmmYYYY_HHmm;
	public static int UIDTFormat_ddmmYYYY_hard;
	
	//attribute
	private static Context appContext;
	
	//jni methods
	private static boolean isEnable12HourTimeFromObjC(){
		// Inverts the 24-hour setting to answer the 12-hour question.
		return !android.text.format.DateFormat.is24HourFormat(appContext);
	}
	
	private static String getFormattedDateFromObjC(double seconds)
	{
		// Yields a fixed 17-character string of year, month, day, hour, minute, second and
		// millisecond digits in the device's default time zone.
		DateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		sdf.setTimeZone(TimeZone.getDefault());
		// The multiply applies before the cast, so fractional seconds are kept: 12.7 becomes
		// 12700 ms, and the SSS field reads 700.
		return sdf.format(new Date( (long)(seconds * 1000)));
	}
	
	//native methods
	private static native void configure();
	private static native String getDescriptionForDate(long dateTimePtr, int format);
	private static native String getDescriptionForDuration(long durationPtr, int format);
	
	//static initializer for enumeration
	static {
		configure();
	}
	
	//public interface
	public static void setContext(Context context){
		appContext = context;
	}
	
	public static String describeDate(HWDateTime dateTime, int format){
		// A null date or duration is sent to native code as pointer 0.
		return getDescriptionForDate(dateTime == null ? 0 : dateTime.getNativePtr(), format);
	}
	
	public static String describeDuration(HWDateTime duration, int format){
		return getDescriptionForDuration(duration == null ? 0 : duration.getNativePtr(), format);
	}
	
}
