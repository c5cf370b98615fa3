package org.velreren.android.pingback.biz;

/**
 * Keys whose values make up a pingback's signature, by kind.
 */
final class Constants {
    static final String[] SIG_DEFAULT = {"t"};
    static final String[] SIG_ACT = {"t", "rpage", "block", "rseat"};
    static final String[] SIG_EVT = {"ct"};
    static final String[] SIG_QOS = {"t", "ct"};

    private Constants() {
    }
}
