/*
 * Formats the current time as text, using either one of the shared formatter constants or a
 * pattern compiled on each call.
 */
package cn.fendedex.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {

	public static DateFormat FORMAT_DATE = new SimpleDateFormat("yyyy-MM-dd");
	public static DateFormat FORMAT_DATETIME = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	/**
	 * Gives 17 digits with no separators, down to milliseconds.
	 */
	public static DateFormat FORMAT_DATETIME_LONG = new SimpleDateFormat("yyyyMMddHHmmssSSS");

	public static String getDateFormatString(DateFormat format){
		synchronized (format) {
			return format.format(new Date());
		}
	}

	public static String getDateFormatString(String formatStr){
		// A new formatter is built per call; an invalid pattern makes the constructor throw
		// IllegalArgumentException.
		DateFormat df = new SimpleDateFormat(formatStr);
		return df.format(new Date());
	}

	public static String getDateString(){
		return getDateFormatString(FORMAT_DATE);
	}

	public static String getDateTimeString(){
		return getDateFormatString(FORMAT_DATETIME);
	}

}
