/*
 * Signals that a user cancelled a load, and can build a message naming where the cancellation
 * happened and the url.
 */
package com.norlelor.imageprovider.internal;

public class LoadCancelledException extends Exception {

    public LoadCancelledException() {
        super();
    }

    public LoadCancelledException(String s) {
        super(s);
    }


    private static String messageFor(String where) {
        return "load be cannceled by user, happen in " + where;
    }

    /**
     * Example: create("u", "decode") gives "load be cannceled by user, happen in decode, url = u".
     */
    public static LoadCancelledException create(String url, String where) {
        String message = messageFor(where);
        return new LoadCancelledException(message + ", url = " + url);
    }
}
