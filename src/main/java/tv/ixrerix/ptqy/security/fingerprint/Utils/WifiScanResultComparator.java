package tv.ixrerix.ptqy.security.fingerprint.Utils;

import android.net.wifi.ScanResult;

import java.util.Comparator;

/**
 * The strongest signal sorts first: levels -40 and -70 give -70 - (-40) = -30.
 */
public class WifiScanResultComparator implements Comparator<ScanResult> {
    @Override
    public int compare(ScanResult w1, ScanResult w2) {
        return w2.level - w1.level;
    }
}
