package com.iqiyi.cable;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.BundleCompat;

/**
 * MatrixCursor that carries the bridge binder in its extras Bundle
 */
public class CableBridgeCursor extends MatrixCursor {
    /**
     * bridge
     */
    private static final String KEY_BRIDGE = "KEY_BRIDGE";
    private static final String[] COLUMN_NAMES = new String[]{"bridge"};

    private Bundle mExtras = new Bundle();

    private CableBridgeCursor(String[] columnNames, IBinder bridge) {
        super(columnNames);
        BundleCompat.putBinder(mExtras, KEY_BRIDGE, bridge);
    }

    static MatrixCursor create(IBinder bridge) {
        return new CableBridgeCursor(COLUMN_NAMES, bridge);
    }

    /**
     * 从 cursor 的 extras 中取出 bridge，cursor 为空时返回 null
     *
     * @param cursor ContentProvider 请求回来的 cursor
     * @return bridge binder
     */
    @SuppressWarnings("ConstantConditions")
    static IBinder getBridge(Cursor cursor) {
        IBinder bridge = null;
        if (cursor != null) {
            Bundle bundle = cursor.getExtras();
            bridge = BundleCompat.getBinder(bundle, KEY_BRIDGE);
        }
        return bridge;
    }

    @Override
    public Bundle getExtras() {
        return mExtras;
    }
}
