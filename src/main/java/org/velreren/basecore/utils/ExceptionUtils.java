/*
 * Sends errors to an optional custom handler, logs them, and reports them through
 * CommonInteractUtils. The handle overloads fill in a null customTag and showDebug=true, then call
 * the four-argument handle. That method calls the handler first and then one of the
 * printStackTrace variants. Each printStackTrace logs the message, prints the trace only when
 * DebugLog.isDebug() is true, and reports with key and tag set to TAG and bizType "3".
 */
package org.velreren.basecore.utils;

import android.text.TextUtils;
import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.net.UnknownHostException;

import org.velreren.android.corejar.debug.DebugLog;

public class ExceptionUtils {
	private static final String TAG = "ExceptionUtils";

	/**
	 * Null until setCustomeHandler is called; while null, handle only logs and reports.
	 */
	private static IExceptionHandler sCustomeHandler = null;
	
	public static void setCustomeHandler(IExceptionHandler customeHandler) {
		ExceptionUtils.sCustomeHandler = customeHandler;
	}
	
	/**
	 * The handler runs first, with an empty module replaced by "unknown". Local logging and
	 * reporting always follow, whether or not a handler is set. showDebug is only passed to the
	 * handler.
	 */
	public static void handle(String module, String customTag, Throwable t, boolean showDebug) {

		if(sCustomeHandler != null) {
			if(TextUtils.isEmpty(module)) {
				module = "unknown";
			}
			sCustomeHandler.handle(module, customTag, t, showDebug);
		}

		if(TextUtils.isEmpty(customTag)) {
			printStackTrace(t);
		} else {
			// Errors and other non-Exception throwables ignore customTag and are logged under TAG.
			if(t instanceof Exception) {
				printStackTrace(customTag, (Exception)t);
			} else {
				printStackTrace(t);
			}
		}
	}
	
	public static void handle(String module, Throwable t, boolean showDebug) {
		handle(module, null, t, showDebug);
	}
	
	public static void handle(String module, Throwable t) {
		handle(module, t, true);
	}
	
	public static void handle(String module, String customTag, Throwable t) {
		handle(module, customTag, t, true);
	}

	public static void printStackTrace(Exception e) {
		if (e != null && e.getMessage() != null)
			DebugLog.d(TAG, e.getMessage());
		if(e!=null && DebugLog.isDebug())
			e.printStackTrace();
		// The report is sent even when e is null. Params are always null.
		CommonInteractUtils.reportBizError(e, TAG, TAG, "3", null);
	}

	/**
	 * customTag only chooses the log tag. The report still uses TAG for both key and tag.
	 */
	public static void printStackTrace(String customTag, Throwable t) {
		if (t != null && t.getMessage() != null) {
			if(!TextUtils.isEmpty(customTag)) {
				DebugLog.d(customTag, t.getMessage());
			} else {
				DebugLog.d(TAG, t.getMessage());
			}
		}
		if(t!=null && DebugLog.isDebug())
			t.printStackTrace();

		CommonInteractUtils.reportBizError(t, TAG, TAG, "3", null);
	}

	public static void printStackTrace(Error e) {
		if (e != null && e.getMessage() != null)
			DebugLog.d(TAG, e.getMessage());
		if(e!=null && DebugLog.isDebug())
			e.printStackTrace();
		CommonInteractUtils.reportBizError(e, TAG, TAG, "3", null);
	}

	public static void printStackTrace(Throwable t) {
		if (t != null && t.getMessage() != null)
			DebugLog.d(TAG, t.getMessage());
		if(t!=null && DebugLog.isDebug())
			t.printStackTrace();
		CommonInteractUtils.reportBizError(t, TAG, TAG, "3", null);
	}

	public static String getStackTraceString(Throwable tr) {
		boolean available = isCausedByUnknownHost(tr);

		// Android's Log.getStackTraceString returns an empty string when an UnknownHostException
		// is anywhere in the cause chain, so that case prints the trace by hand instead.
		if (available) {   // 是否是UnknownHostException
			final Writer result = new StringWriter();
			final PrintWriter printWriter = new PrintWriter(result);
			tr.printStackTrace(printWriter);
			printWriter.flush();
			return result.toString();
		} else {
			return Log.getStackTraceString(tr);
		}
	}

	/**
	 * Walks the getCause() chain from tr. For example, an IOException wrapping an
	 * UnknownHostException gives true, and a null tr gives false.
	 */
	public static boolean isCausedByUnknownHost(Throwable tr) {
		boolean result = false;
		Throwable root = tr;

		// 先迭代到和DNS有关的Exception
		while (root != null) {
			if (root instanceof UnknownHostException) {
				result = true;
				break;
			} else {
				root = root.getCause();
			}
		}

		return result;
	}
}
