/*
 * Counts whole 24-hour periods since from, in epoch milliseconds, truncating toward zero.
 */
package app.ui;

public class DayCounter {
    public static int daysSince(long from) {
        long t = System.currentTimeMillis() - from;
        return (int) (t / (24 * 60 * 60 * 1000));
    }
}
