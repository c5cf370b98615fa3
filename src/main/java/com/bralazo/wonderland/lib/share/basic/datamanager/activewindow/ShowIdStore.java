/*
 * Persists a single long show id in the "active_window" preference store, opened once at class
 * load, and returns 0 when no id has been saved.
 */
package com.bralazo.wonderland.lib.share.basic.datamanager.activewindow;

import com.bralazo.wonderland.lib.framework.app.context.AppContextHolder;
import com.bralazo.wonderland.lib.share.core.storage.prefs.AppPreference;

public class ShowIdStore {

    private static AppPreference store = AppPreference.getInstance(AppContextHolder.getInstance().getContext(), "active_window");

    public static long getShowId() {
        return store.getLong("show_id", 0L);
    }

    public static void setShowId(long id) {
        store.putLong("show_id", id);
    }
}
