package com.bralazo.wonderland.lib.share.basic.system.contentprovider;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The preference provider stores module/key values in its own database: insert, query, update,
 * delete (no caller in the app yet, and no authority: it is not in the manifest).
 */
@RunWith(RobolectricTestRunner.class)
public class BaseContentProviderTest {

    private static ContentValues value(String module, String key, String value) {
        ContentValues values = new ContentValues();
        values.put("module", module);
        values.put("key", key);
        values.put("value", value);
        return values;
    }

    @Test
    public void storesUpdatesAndDeletesModuleValues() {
        BaseContentProvider provider = Robolectric.setupContentProvider(BaseContentProvider.class);
        Uri uri = Uri.parse("content://preference/preference");
        assertTrue(provider.insert(uri, value("home", "mode", "1")).toString().startsWith("content://preference/preference/"));
        assertEquals(1, provider.update(uri, value("home", "mode", "2"), "key=?", new String[] {"mode"}));
        try (Cursor cursor = provider.query(uri, new String[] {"value"}, "module=? AND key=?", new String[] {"home", "mode"}, null)) {
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            assertEquals("2", cursor.getString(0));
        }
        assertEquals(1, provider.delete(uri, "module=?", new String[] {"home"}));
    }
}
