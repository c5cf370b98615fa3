/*
 * Looks up a value in an ascending int array by binary search, returning its index or -1 for a
 * null or empty array or an absent value.
 */
package com.bralazo.wonderland.lib.share.fragment;

public final class BinarySearchUtils {
    public static int binarySearch(int[] array, int target) {
        if (array == null || array.length == 0) {
            return -1;
        }
        int start = 0;
        int end = array.length - 1;
        while (start <= end) {
            // Adding half the gap to start keeps start+end from overflowing int.
            int middle = ((end - start) >> 1) + start;
            if (array[middle] == target) {
                return middle;
            }
            if (array[middle] < target) {
                start = middle + 1;
            } else {
                end = middle - 1;
            }
        }
        return -1;
    }
}
