/*
 * Reads the ANR trace file by running cat on it in a child process and returns that output as a
 * string, capped near ConfigHelper.sTraceSize characters. getTraceString builds the command and
 * turns any exception into a fixed message, while cmdExecute starts the process and reads its
 * output.
 */
package com.norlelor.report.sdk.helper;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class TraceHelper {

	private static String cmdExecute(Context context, String[] cmd,
			String directory) throws IOException {
		StringBuilder result = new StringBuilder();
		ProcessBuilder builder = new ProcessBuilder(cmd);
		if (directory != null) {
			builder.directory(new File(directory));
		}
		// Merging stderr into stdout means an error message printed by cat is returned as the
		// trace text instead of being lost.
		builder.redirectErrorStream(true);
		InputStream in = null;
		try {
			Process process = builder.start();
			in = process.getInputStream();
			byte[] re = new byte[1024];
			int len;
			// Reading goes on past the cap so the stream is drained to the end, but chunks are
			// added only while the length is under the cap, so the result can exceed it by one
			// decoded chunk of up to 1024 bytes.
			while ((len = in.read(re)) != -1) {
				if (result.length() < ConfigHelper.sTraceSize)
					result.append(new String(re, 0, len, "UTF-8"));
			}
		} finally {
			if (in != null) {
				in.close();
			}
		}
		return result.toString();
	}

	public static String getTraceString(Context context) {
		String traces = "";
		String[] cmd = new String[] { "/system/bin/cat", "/data/anr/traces.txt" };
		try {
			traces = cmdExecute(context, cmd, "/system/bin");
		} catch (Exception e) {
			// On any exception, callers get this fixed message rather than an empty string.
			traces = " read trace file exception";
			e.printStackTrace();
		}
		return traces;
	}

}
