/*
 * Persists the login cookie as key/value rows of the "account" table, keyed by class "login" and
 * key "cookie" or "update_time". saveCookie writes the cookie row and then a timestamp row;
 * getCookie reads back the cookie value. Database errors are logged and never thrown. With a null
 * helper, saveCookie writes nothing and getCookie returns "".
 */
package com.bralazo.wonderland.lib.share.basic.modules.history.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.bralazo.wonderland.lib.framework.core.utils.DeviceUtils;
import com.bralazo.wonderland.lib.framework.core.utils.LogUtils2;

public class AccountDbCache {

    private static final String TABLE_ACCOUNT = "account";
    private static final String COLUMN_CLASS = "class";
    private static final String COLUMN_KEY = "key";
    private static final String COLUMN_VALUE = "value";

    private static final String KEY_CATEGORY = "login";
    private static final String KEY_COOKIE = "cookie";
    private static final String KEY_UPDATE_TIME = "update_time";
    /**
     * May be null; every access checks it first.
     */
    private SQLiteOpenHelper dbHelper;

    public AccountDbCache(SQLiteOpenHelper helper) {
       dbHelper = helper;
    }

    public String getCookie() {
        String ret = "";
        try {
            if (null != dbHelper) {
                // The selection hardcodes the column names "class" and "key", so it does not
                // follow COLUMN_CLASS or COLUMN_KEY if those constants change.
                Cursor c = dbHelper.getWritableDatabase().query(TABLE_ACCOUNT, null, "class=? and key=?", new String[] { KEY_CATEGORY, KEY_COOKIE }, null, null, null);
                if (c != null) {
                    // Only the first matching row is read; with no row ret stays "".
                    if (c.moveToFirst()) {
                        // getString returns null for a NULL stored value, which is why the debug
                        // log also checks for null.
                        ret = c.getString(c.getColumnIndex(COLUMN_VALUE));
                    }
                    c.close();
                }
            }
        } catch (SQLiteException ex) {
            LogUtils2.error("AccountDbCache", "query cookie error! ", ex);
        } catch (CursorIndexOutOfBoundsException exx) {
            LogUtils2.error("AccountDbCache", "query cookie error!  CursorIndexOutOfBoundsException", exx);
        }

        // The guard skips building the message when logging is off; only emptiness is logged,
        // never the cookie itself.
        if (LogUtils2.enabled) {

            LogUtils2.debug("AccountDbCache", "query cookie, empty=" + (ret == null || ret.isEmpty()));

        }

        return ret;
    }

    public void saveCookie(String cookie) {
        ContentValues cv = new ContentValues();
        cv.put(COLUMN_CLASS, KEY_CATEGORY);
        cv.put(COLUMN_KEY, KEY_COOKIE);
        cv.put(COLUMN_VALUE, cookie);

        try {
            if (null != dbHelper) {
                // SQLiteDatabase.replace inserts the row, or replaces any existing row that
                // conflicts with it on a unique constraint.
                dbHelper.getWritableDatabase().replace(TABLE_ACCOUNT, null, cv);
            }
        } catch (SQLiteException ex) {
            LogUtils2.error("AccountDbCache", "put(cookie) error! ", ex);
        }

        // Server time is stored as a decimal string. It is written even if the cookie write
        // failed, because the two try blocks are independent.
        String time = String.valueOf(DeviceUtils.getServerTime());

        ContentValues cvt = new ContentValues();
        cvt.put(COLUMN_CLASS, KEY_CATEGORY);
        cvt.put(COLUMN_KEY, KEY_UPDATE_TIME);
        cvt.put(COLUMN_VALUE, time);

        try {
            if (null != dbHelper) {
                dbHelper.getWritableDatabase().replace(TABLE_ACCOUNT, null, cvt);
            }
        } catch (SQLiteException ex) {
            LogUtils2.error("AccountDbCache", "put(" + time + ") error! ", ex);
        }

    }

}
