/*
 * Compares dotted version strings segment by segment; null input is caught and logged, and 0 is
 * returned.
 */
package com.bralazo.wonderland.lib.framework.core.utils;

import android.util.Log;

/**
 * 版本工具类
 * 
 * 
 */
public class VersionUtils {

    /**
     * 比较版本号
     * 
     * @return 正数：newVersion较新，0：相同，负数：oldVersion较新
     * 
     */
    public static int compareVersion(String newVersion, String oldVersion) {
    	int ret = 0;
		try {
			Log.d("VersionUtils","newVersion/oldVersion ="+newVersion+"/"+oldVersion);
			if (newVersion == null || oldVersion == null) {
				throw new Exception("compareVersion error:illegal params.");
			}
			String[] newParts = newVersion.split("\\.");
			String[] oldParts = oldVersion.split("\\.");
			int minLen = Math.min(newParts.length, oldParts.length);
			int diff = 0;

			for (int i = 0; i < minLen; i++) {
				diff = newParts[i].length() - oldParts[i].length();

				// A longer segment wins before any text comparison, so "10" beats "9";
				// equal-length segments compare lexically. If all shared segments match, the
				// version with more segments wins, e.g. 1.2.1 over 1.2.
				if (diff != 0 || (diff = newParts[i].compareTo(oldParts[i])) != 0) {
					ret = diff;
					break;
				}
			}

			ret = (0 == ret) ? newParts.length - oldParts.length : ret;
		} catch (Exception e) {
			Log.e("VersionUtils", "compare version exception = "+e);
		}
		return ret;
    }
}
