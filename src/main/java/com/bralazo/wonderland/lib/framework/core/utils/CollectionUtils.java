package com.bralazo.wonderland.lib.framework.core.utils;

import android.util.SparseArray;

import java.util.List;

/**
 * 集合类型工具类
 */
public class CollectionUtils {

    /**
     * 获取数组长度
     *
     * @param array
     * @return 0 if array is null or length of the array
     */
    public static int arrayLength(Object[] array) {
        return array == null ? 0 : array.length;
    }

    /**
     * 获取SparseArray的size
     *
     * @param sparseArray
     * @return 0 if sparseArray is null or size of sparseArray
     */
    public static int sparseArraySize(SparseArray<?> sparseArray) {
        return sparseArray == null ? 0 : sparseArray.size();
    }

    /**
     * 获取集合的size
     *
     * @param list
     * @return 0 if list is null or size of the list
     */
    public static int listSize(List<?> list) {
        return list == null ? 0 : list.size();
    }

    /**
     * 判断数组是否为空
     * @param array
     * @return true if the array is null or its size equals 0
     */
    public static boolean isArrayEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    /**
     * 判断列表是否为空
     * @param list
     * @return true if the list is null or its size equals 0
     */
    public static boolean isListEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }
}
