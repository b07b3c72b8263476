package com.veldanex.server.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/** Stand-in for the maker's date utility. */
public class DateUtil {

	public static String getStringDateAsFormat(Date date, String format) {
		return new SimpleDateFormat(format).format(date);
	}
}
