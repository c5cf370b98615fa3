package com.bralazo.wonderland.lib.framework.core.cache;

/**
 * The named SharedPreferences values of SharedPrefsUtils under the name its callers import.
 */
public class CacheUtils extends SharedPrefsUtils {
}
