package com.norlelor.report.sdk.core.log.reader;

import com.norlelor.report.sdk.helper.logcat.RuntimeHelper;

import java.io.IOException;
import java.io.InputStream;

/**
 * Runs "logcat -v threadtime" and reads what it prints, until it is killed.
 */
public class LogcatReader {
	private final Process mProcess;
	private final InputStream mInputStream;

	/** Throws IOException when logcat can't be run. */
	public LogcatReader() throws IOException {
		mProcess = RuntimeHelper.getProcess(RuntimeHelper.getLogcatArgs());
		mInputStream = RuntimeHelper.getInputStream(mProcess);
	}

	/** Reads what logcat printed into buffer; the count read, or -1 when logcat ended. */
	public int readContent(byte[] buffer) throws IOException {
		return mInputStream.read(buffer);
	}

	/** Kills logcat and closes its output, ignoring failures. */
	public void killQuietly() {
		RuntimeHelper.destroy(mProcess);
		mProcess.destroy();
		try {
			mInputStream.close();
		} catch (IOException e) {
			// logcat is gone either way
		}
	}
}
