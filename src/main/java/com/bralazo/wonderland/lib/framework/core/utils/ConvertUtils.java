/*
 * Converts loosely typed values to Boolean or String; toBoolean delegates to toBooleanWithDefault
 * with false, which returns the default for null or unsupported types.
 */
package com.bralazo.wonderland.lib.framework.core.utils;

/**
 * 转换工具类。
 * 
 */
public class ConvertUtils {

    public static Boolean toBoolean(Object obj) {
        return toBooleanWithDefault(obj, false);
    }

    public static Boolean toBooleanWithDefault(Object obj, boolean defaultValue) {
        if (obj == null) {
            return defaultValue;
        }
        
        if (obj instanceof Boolean) {
            return (Boolean)obj;
        }

        if (obj instanceof Integer) {
            // Only positive integers count as true, so 0 and -5 both give false.
            return ((Integer)obj).intValue() > 0;
        }

        if (obj instanceof String) {
            return Boolean.valueOf((String)obj);
        }

        return defaultValue;
    }

    public static String toStringOrNull(Object obj) {
        if (obj == null) {
            return null;
        }
        
        return String.valueOf(obj);
    }
}
