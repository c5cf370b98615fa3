package com.norlelor.report.sdk.helper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class StringUtils {

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/** True when both are null or both hold the same text. */
	public static boolean equals(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}

	/** True when the array holds the text. */
	public static boolean contains(String[] array, String str) {
		if (array != null) {
			for (String item : array) {
				if (equals(item, str)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Today's date in the given pattern; a null or empty pattern gives "yyyy-MM-dd", e.g.
	 * "2026-03-05", so two calls on one day give the same text.
	 */
	public static String getDate(String pattern) {
		return new SimpleDateFormat(isEmpty(pattern) ? "yyyy-MM-dd" : pattern, Locale.US).format(new Date());
	}
}
