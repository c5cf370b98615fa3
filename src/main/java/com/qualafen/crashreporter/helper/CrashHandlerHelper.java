/*
 * Keeps an error counter per formatted date in the "crash_reporter" preferences. Each method
 * formats today with the caller's DateFormat and compares it with the stored "KeyXcrashDate". When
 * the two differ, the date is replaced and the counter is written as 0, so the count restarts
 * whenever the formatted date changes.
 */
package com.qualafen.crashreporter.helper;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.DateFormat;
import java.util.Date;

public final class CrashHandlerHelper {
	private CrashHandlerHelper() {
	}

	public static void saveErrorTimes(Context context, DateFormat df,
			int errorTimes) {
		// MODE_MULTI_PROCESS makes getSharedPreferences check the file again for changes written
		// by other processes.
		SharedPreferences prefs = context.getSharedPreferences(
				"crash_reporter", Context.MODE_PRIVATE
						| Context.MODE_MULTI_PROCESS);

		String dateStr = df.format(new Date());
		String preStr = prefs.getString("KeyXcrashDate", "");

		SharedPreferences.Editor editor = prefs.edit();
		// The given count is stored only when the stored date equals today's. On a new date the
		// counter is set to 0 and errorTimes is not written.
		if (dateStr.equals(preStr)) {
			editor.putInt("KeyXcrashErrorTimes", errorTimes);
		} else {
			editor.putString("KeyXcrashDate", dateStr);
			editor.putInt("KeyXcrashErrorTimes", 0);
		}
		editor.commit();
	}

	public static int getErrorTimes(Context context, DateFormat df) {
		SharedPreferences prefs = context.getSharedPreferences(
				"crash_reporter", Context.MODE_PRIVATE
						| Context.MODE_MULTI_PROCESS);

		int errorTimes = 0;
		String dateStr = df.format(new Date());
		String preStr = prefs.getString("KeyXcrashDate", "");
		if (dateStr.equals(preStr)) {
			errorTimes = prefs.getInt("KeyXcrashErrorTimes", 0);
		} else {
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("KeyXcrashDate", dateStr);
			editor.putInt("KeyXcrashErrorTimes", 0);
			editor.commit();
		}

		return errorTimes;
	}
}
