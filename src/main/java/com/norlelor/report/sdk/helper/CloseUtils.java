package com.norlelor.report.sdk.helper;

import java.io.Closeable;
import java.io.IOException;

public class CloseUtils {

	/** Closes the stream, if any, and ignores a failure to close. */
	public static void close(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
				// nothing left to do with a stream that does not close
			}
		}
	}
}
