package com.norlelor.video.module.extend.helper;

/**
 * Checks a module method's result against its declared return type, and stands in the type's
 * default value where a primitive gets no result.
 */
public class ReturnTypeHelper {

    /**
     * Void methods return nothing; a primitive type takes its boxed value; any other type takes
     * null or an instance of it.
     */
    public static boolean checkReturnValueStrict(Class<?> returnType, Object value) {
        if (returnType == void.class || returnType == Void.class) {
            return value == null;
        }
        if (returnType.isPrimitive()) {
            return value != null && boxed(returnType).isInstance(value);
        }
        return value == null || returnType.isInstance(value);
    }

    /**
     * The value itself when it fits the type, else the type's default (0, false, null).
     */
    public static Object ensureReturnValue(Class<?> returnType, Object value) {
        if (returnType == null || returnType == void.class) {
            return null;
        }
        if (value != null && (returnType.isPrimitive() ? boxed(returnType) : returnType).isInstance(value)) {
            return value;
        }
        if (returnType == boolean.class) {
            return false;
        }
        if (returnType == char.class) {
            return (char) 0;
        }
        if (returnType.isPrimitive()) {
            Class<?> box = boxed(returnType);
            if (box == Long.class) {
                return 0L;
            } else if (box == Float.class) {
                return 0f;
            } else if (box == Double.class) {
                return 0d;
            } else if (box == Short.class) {
                return (short) 0;
            } else if (box == Byte.class) {
                return (byte) 0;
            }
            return 0;
        }
        return null;
    }

    private static Class<?> boxed(Class<?> type) {
        if (type == int.class) {
            return Integer.class;
        } else if (type == long.class) {
            return Long.class;
        } else if (type == boolean.class) {
            return Boolean.class;
        } else if (type == float.class) {
            return Float.class;
        } else if (type == double.class) {
            return Double.class;
        } else if (type == short.class) {
            return Short.class;
        } else if (type == byte.class) {
            return Byte.class;
        } else if (type == char.class) {
            return Character.class;
        }
        return type;
    }
}
