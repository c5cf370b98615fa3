/*
 * A process-wide singleton, created with double-checked locking on a volatile field, that keeps
 * the first cost recorded for each tag. shouldReport holds only when the device uuid equals a
 * fixed string and time exceeds limit, which is 500000 unless changed.
 */
package app.ui;

import com.bralazo.wonderland.lib.framework.core.utils.StringUtils;
import com.bralazo.wonderland.lib.share.basic.datamanager.CommonDataProvider;

import java.util.HashMap;
import java.util.Map;

public class ThrottleStore {

    private static volatile ThrottleStore instance;
    public Map<String, Integer> cache = new HashMap<String, Integer>();

    public static int limit = 500000;

    private ThrottleStore() {
    }

    public static ThrottleStore getInstance() {
        if (instance == null) {
            synchronized (ThrottleStore.class) {
                if (instance == null) {
                    instance = new ThrottleStore();
                }
            }
        }
        return instance;
    }


    public static boolean shouldReport(int time) {
        return StringUtils.isEqual(CommonDataProvider.getInstance().getUuid(), "APP_UUID_PLACEHOLDER") && time > limit;
    }

    public void put(String tag, int newCost) {
        // Later costs for an existing tag are ignored: put("a",5) followed by put("a",9) keeps 5.
        if (!this.cache.containsKey(tag)) {
            cache.put(tag, newCost);
        }
    }

    public Map<String, Integer> getCache() {
        return this.cache;
    }
}
