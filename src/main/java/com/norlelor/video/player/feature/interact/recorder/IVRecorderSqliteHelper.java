/*
 * Creates and maintains the SQLite schema for two history tables: the per-block playback history
 * and the block-by-block story line path. Both tables are built together in onCreate, and both the
 * downgrade and the version-1 upgrade paths drop them and rebuild them through that same method,
 * so any stored rows are lost.
 */
package com.norlelor.video.player.feature.interact.recorder;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.norlelor.sdk.player.utils.LogUtils;

/**
 * 提供路径分支及跳转轨迹的数据库操作
 */
public class IVRecorderSqliteHelper extends SQLiteOpenHelper {

    /**
     * The instance hash is appended so log lines from different helper instances can be told
     * apart.
     */
    private final String TAG = "IVRecorderSqliteHelper@" + Integer.toHexString(hashCode());

    /**
     * Package-private; passes a null cursor factory, so the framework's default cursor is used.
     */
    IVRecorderSqliteHelper(Context context, String dbName, int dbVersion) {
        super(context, dbName, null, dbVersion);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // album_id, launchtvid, the script URL, tvid and block_id are NOT NULL, so inserting a row
        // without any of them fails.
        final String createPlaybackHistoryTbSql = "CREATE TABLE playback_block_history " +
                "(id INTEGER PRIMARY KEY AUTOINCREMENT, album_id TEXT NOT NULL, " +
                "launchtvid TEXT NOT NULL, launchvideo_script_url TEXT NOT NULL, " +
                "tvid TEXT NOT NULL, block_id TEXT NOT NULL, " +
                "combine_block_id TEXT, type TEXT, " +
                "playtime TEXT, title TEXT )";

        // Unlike the playback table, this one has no script URL column and adds ending_status plus
        // the previous and next block ids that link rows into a path.
        final String createStoryLineTbSql = "CREATE TABLE active_story_line_history " +
                "(id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "album_id TEXT NOT NULL, " +
                "launchtvid TEXT NOT NULL, " +
                "tvid TEXT NOT NULL, " +
                "block_id TEXT NOT NULL, " +
                "combine_block_id TEXT, " +
                "playtime TEXT, " +
                "type TEXT, " +
                "title TEXT," +
                "ending_status INTEGER," +
                "pre_block_id TEXT, " +
                "next_block_id TEXT )";

        db.execSQL(createPlaybackHistoryTbSql);
        db.execSQL(createStoryLineTbSql);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drops and rebuilds both tables; a SQLException is logged and not rethrown, so the open
        // still completes even if the rebuild stopped partway.
        if (newVersion == 0 || oldVersion > newVersion) {
            try {
                db.execSQL("DROP TABLE IF EXISTS playback_block_history");
                db.execSQL("DROP TABLE IF EXISTS active_story_line_history");
                this.onCreate(db);
            } catch (SQLException ex) {
                LogUtils.e(TAG, "onDowngrade", ex);
            }
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only databases at version 1 or lower are rebuilt; upgrades starting from version 2 or
        // higher leave the schema and its rows unchanged.
        if (oldVersion <= 1) {
            db.execSQL("DROP TABLE IF EXISTS playback_block_history");
            db.execSQL("DROP TABLE IF EXISTS active_story_line_history");
            this.onCreate(db);
        }
    }
}
