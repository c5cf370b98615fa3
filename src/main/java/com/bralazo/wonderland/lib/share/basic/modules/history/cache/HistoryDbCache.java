/*
 * Keeps a per-album playback history in the SQLite table history_kid inside local_cache.db, and
 * converts between table rows and HistoryData/EPGData objects. put flattens the episode and album
 * data of a HistoryData into one row, keyed by album id and the current auth cookie, after first
 * deleting every row for that album. getFromAlbum and getHistoryList read rows back through the
 * fixed column projection and rebuild the objects in createHistoryFromCursor. trimToCount,
 * removeAlbum and clear delete rows. The nested DbHelper creates the table and migrates its schema
 * between versions, and every public method opens the database through that helper.
 */
package com.bralazo.wonderland.lib.share.basic.modules.history.cache;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.SystemClock;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.bralazo.wonderland.lib.framework.core.utils.LogUtils2;
import com.bralazo.wonderland.lib.framework.core.utils.StringUtils2;
import com.bralazo.wonderland.lib.share.basic.datamanager.useraccount.UserManager;
import com.bralazo.wonderland.lib.share.basic.model.http.EPGData;
import com.bralazo.wonderland.lib.share.basic.modules.history.HistoryData;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class HistoryDbCache {

    private final static String LOG_TAG = "HistoryDbCache";

    private final Context context;

    /**
     * Built once in the constructor and shared by every query; the database itself is only opened
     * when a method first calls getWritableDatabase.
     */
    private SQLiteOpenHelper dbHelper;

    /**
     * Schema lifecycle for history_kid: creates it on a fresh file, and on a version change either
     * appends the missing columns in place or drops and rebuilds the table.
     */
    public class DbHelper extends SQLiteOpenHelper {

        public DbHelper(Context context, String name, int version) {
            super(context, name, null, version);
        }

        /**
         * Runs only when local_cache.db has no schema yet; the table comes from createTableSql, so
         * it already holds every column, including those the upgrade path adds.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
            LogUtils2.error(LOG_TAG, "database on create!");
            // Dropping first makes creation start from an empty table even if a history_kid table
            // is already present.
            db.execSQL("DROP TABLE IF EXISTS " + HIS_TABLE + ";");
            db.execSQL(createTableSql());
        }

        /**
         * Any downgrade discards all history rows and rebuilds the current schema; a failure is
         * only logged, so the database can be left without the table.
         */
        @Override
        public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            LogUtils2.error(LOG_TAG, "history database downgrade!");
            try {
                db.execSQL("DROP TABLE IF EXISTS " + HISTORY_KID + ";");
                db.execSQL(createTableSql());
            } catch (SQLException ex) {
                LogUtils2.error(LOG_TAG, "on downgrade database exception ", ex);
            }
        }

        /**
         * The first three branches cover single known steps (5→6, 6 or 7→8, 8→9). Any other pair
         * falls to the general branch, and the constructor always asks for version 9. When an
         * ALTER throws, for example because the column already exists, the branch drops and
         * recreates the table, so all stored history is lost rather than half-migrated.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            LogUtils2.error(LOG_TAG, "history database upgrade!" + oldVersion + " to " + newVersion);
            // 5→6 adds only the pay-mark URL and VIP-type columns; the later steps do not add them
            // again.
            if (oldVersion == 5 && newVersion == 6) {
                try {
                    db.execSQL("ALTER TABLE history_kid ADD COLUMN eppaymarkurl TEXT");
                    db.execSQL("ALTER TABLE history_kid ADD COLUMN epviptype TEXT default '0' ");
                } catch (SQLException ex) {
                    LogUtils2.error(LOG_TAG, "on upgrade database exception " + oldVersion + " to "
                            + newVersion, ex);
                    // The recreated table has every column at once, so the rows lost here are what
                    // the maintainer trades for a consistent schema.
                    try {
                        db.execSQL("DROP TABLE IF EXISTS " + HISTORY_KID + ";");

                        db.execSQL(createTableSql());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if ((oldVersion == 6 || oldVersion == 7) && newVersion == 8) {
                // 6 or 7 to 8 adds businessTypes, defaulting to '-1' for existing rows, and
                // language, left NULL.
                try {

                    db.execSQL("ALTER TABLE history_kid ADD COLUMN businessTypes TEXT default '-1'");
                    db.execSQL("ALTER TABLE history_kid ADD COLUMN language INTEGER");

                } catch (SQLException ex) {
                    LogUtils2.error(LOG_TAG, "on upgrade database exception " + oldVersion + " to "
                            + newVersion, ex);
                    try {
                        db.execSQL("DROP TABLE IF EXISTS " + HISTORY_KID + ";");

                        db.execSQL(createTableSql());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (oldVersion == 8 && newVersion == 9) {
                // 8 to 9 adds only the zhishi column; older rows keep NULL there, which
                // createHistoryFromCursor reads as false.
                try {

                    Log.i("HistoryDbCache", "add zhishi column: ");
                    db.execSQL("ALTER TABLE history_kid ADD COLUMN zhishi TEXT");

                } catch (SQLException ex) {
                    LogUtils2.error(LOG_TAG, "on upgrade database exception " + oldVersion + " to "
                            + newVersion, ex);
                    try {
                        db.execSQL("DROP TABLE IF EXISTS " + HISTORY_KID + ";");

                        db.execSQL(createTableSql());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            } else {
                // Reached for multi-step jumps. For example 6→9 skips the single-step branches
                // above and lands here: oldVersion 6 is not below 6, so both ALTER groups run.
                if (newVersion >= 7) {
                    // Versions below 6 are not migrated column by column; the table is rebuilt
                    // empty.
                    if (oldVersion < 6) {
                        try {
                            db.execSQL("DROP TABLE IF EXISTS " + HISTORY_KID + ";");
                            db.execSQL(createTableSql());
                        } catch (SQLException ex) {
                            LogUtils2.error(LOG_TAG, "on upgrade database exception ", ex);

                        }
                    } else {
                        // From 6 or later, add each missing column in place and keep existing rows.
                        try {
                            // Each group runs only when the jump crosses its version. For 7→9 both
                            // groups run, for 6→7 neither runs, and for 8→9 only the zhishi column
                            // is added.
                            if (oldVersion < 8 && newVersion >= 8) {
                                db.execSQL("ALTER TABLE history_kid ADD COLUMN businessTypes TEXT default '-1'");
                                db.execSQL("ALTER TABLE history_kid ADD COLUMN language INTEGER");
                            }
                            if (oldVersion < 9 && newVersion >= 9) {
                                db.execSQL("ALTER TABLE history_kid ADD COLUMN zhishi TEXT");
                            }
                        } catch (SQLException ex) {
                            LogUtils2.error(LOG_TAG, "on upgrade database exception " + oldVersion + " to "
                                    + newVersion, ex);
                            try {
                                db.execSQL("DROP TABLE IF EXISTS " + HISTORY_KID + ";");
                                db.execSQL(createTableSql());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } else {
                    // Any target below 7 other than 5→6 rebuilds the table empty.
                    try {
                        db.execSQL("DROP TABLE IF EXISTS " + HISTORY_KID + ";");
                        db.execSQL(createTableSql());
                    } catch (SQLException ex) {
                        LogUtils2.error(LOG_TAG, "on upgrade database exception ", ex);

                    }
                }
            }

        }
    }

    private static final String HISTORY_KID = "history_kid";

    /**
     * Alias of HISTORY_KID, so statements using either name address the same table.
     */
    private static final String HIS_TABLE = HISTORY_KID;

    private static final String HIS_DATABASE = "local_cache.db";

    private static final String HIS_ALBUMID = "albumid";

    private static final String HIS_TVID = "tvid";

    private static final String HIS_PLAYORDER = "playorder";

    private static final String HIS_PLAYTIME = "playtime";

    private static final String HIS_ADDTIME = "addtime";

    private static final String HIS_UPLOADTIME = "uploadtime";

    private static final String HIS_TOKEN = "token";

    private static final String HIS_VID = "vid";

    private static final String HIS_NAME = "name";

    private static final String HIS_LEN = "duration";

    private static final String HIS_ALBUM_PIC = "pic";

    private static final String HIS_POSTER_PIC = "tvpic";

    private static final String HIS_TVSETS = "tvsets";

    private static final String HIS_DIMENSION = "is3d";

    private static final String HIS_IS_SERIES = "isseries";

    private static final String HIS_DOLBY = "exclusive";

    private static final String HIS_IS_PURCHASE = "ispurchase";

    private static final String HIS_CHN = "channelid";

    private static final String HIS_Is1080p = "is1080p";

    private static final String HIS_Source_Code = "soucecode";

    private static final String HIS_Publish_Time = "time";

    private static final String HIS_TV_Name = "tvname";

    private static final String HIS_ALBUM_TYPE = "type";

    private static final String HIS_Individemand = "individemand";

    private static final String HIS_IsCommitted = "committed";

    private static final String HIS_IsVip = "isvip";

    private static final String HIS_IsCoupon = "iscoupon";

    private static final String HIS_IsTVOD = "istvod";

    private static final String HIS_IsPkg = "ispackage";

    private static final String HIS_Album_IsVip = "episvip";

    private static final String HIS_Album_IsCoupon = "episcoupon";

    private static final String HIS_Album_IsTVOD = "epistvod";

    private static final String HIS_Album_IsPkg = "epispackage";

    private static final String HIS_Album_ePaymark = "eppaymark";

    private static final String HIS_Album_payMarkUrl = "eppaymarkurl";

    private static final String HIS_Album_vipType = "epviptype";

    private static final String HIS_Count = "tvcount";

    /**
     * reserved1 holds the episode's drm string: put writes it from mEPGData.drm and
     * createHistoryFromCursor reads it back into epg.drm.
     */
    private static final String HIS_Reserved = "reserved1";

    /**
     * reserved3 holds the episode contentType as text.
     */
    private static final String HIS_InfoType = "reserved3";

    /**
     * reserved2 holds the album shortName.
     */
    private static final String HIS_Album_shortName = "reserved2";

    /**
     * hdr is always written as an empty string by put and is read back into albumInfo.hdr.
     */
    private static final String HIS_DRMType = "hdr";

    private static final String HIS_BusinessTypes = "businessTypes";

    private static final String HIS_Language = "language";

    private static final String HIS_Zhishi = "zhishi";

    /**
     * Builds the full CREATE TABLE statement with all 44 columns in the same order as columnNames.
     * The composite primary key (albumid, token) allows one row per album for each auth cookie. A
     * new column must be added here, to columnNames, to the upgrade steps, and to the index-based
     * reads in createHistoryFromCursor.
     */
    public static String createTableSql() {
        StringBuilder sb = new StringBuilder();

        sb.append("CREATE TABLE IF NOT EXISTS ").append(HISTORY_KID).append("(")
                .append(HIS_ALBUMID).append(" TEXT,").append(HIS_TVID).append(" TEXT,")
                .append(HIS_PLAYORDER).append(" INTEGER,").append(HIS_PLAYTIME)
                .append(" INTEGER,").append(HIS_ADDTIME).append(" INTEGER,")
                .append(HIS_UPLOADTIME).append(" INTEGER,").append(HIS_TOKEN).append(" TEXT,")
                .append(HIS_VID).append(" TEXT,").append(HIS_NAME).append(" TEXT,")
                .append(HIS_LEN).append(" INTEGER,").append(HIS_ALBUM_PIC).append(" TEXT,")
                .append(HIS_POSTER_PIC).append(" TEXT,").append(HIS_TVSETS).append(" INTEGER,")
                .append(HIS_DIMENSION).append(" INTEGER,").append(HIS_IS_SERIES)
                .append(" INTEGER,").append(HIS_DOLBY).append(" INTEGER,")
                .append(HIS_IS_PURCHASE).append(" INTEGER,").append(HIS_CHN).append(" INTEGER,")
                .append(HIS_Is1080p).append(" INTEGER,").append(HIS_Source_Code).append(" TEXT,")
                .append(HIS_Publish_Time).append(" TEXT,").append(HIS_TV_Name).append(" TEXT,")
                .append(HIS_ALBUM_TYPE).append(" INTEGER,").append(HIS_Individemand)
                .append(" INTEGER,").append(HIS_IsCommitted).append(" INTEGER,")
                .append(HIS_IsVip).append(" INTEGER,").append(HIS_IsCoupon).append(" INTEGER,")
                .append(HIS_IsTVOD).append(" INTEGER,").append(HIS_IsPkg).append(" INTEGER,")
                .append(HIS_Album_IsVip).append(" INTEGER,").append(HIS_Album_IsCoupon)
                .append(" INTEGER,").append(HIS_Album_IsTVOD).append(" INTEGER,")
                .append(HIS_Album_IsPkg).append(" INTEGER,").append(HIS_Album_ePaymark)
                .append(" INTEGER,").append(HIS_Count).append(" INTEGER,")
                .append(HIS_Reserved).append(" TEXT,").append(HIS_Album_shortName).append(" TEXT,")
                .append(HIS_InfoType).append(" TEXT,").append(HIS_DRMType).append(" TEXT,")
                .append(HIS_Album_payMarkUrl).append(" TEXT,").append(HIS_Album_vipType)
                .append(" TEXT,").append(HIS_BusinessTypes).append(" TEXT,")
                .append(HIS_Language).append(" INTEGER,").append(HIS_Zhishi).append(" TEXT,")
                .append("PRIMARY KEY(").append(HIS_ALBUMID).append(",").append(HIS_TOKEN)
                .append(")").append(")");

        return sb.toString();
    }

    /**
     * The helper is always created for local_cache.db at schema version 9, and that number decides
     * which onUpgrade branch runs on existing installs.
     */
    public HistoryDbCache(int db_version, Context context) {
        this.context = context;
        this.dbHelper = new DbHelper(context, HIS_DATABASE, 9);
        LogUtils2.debug(LOG_TAG, "context = " + context.getClass().getName());
    }

    /**
     * Deletes every row, whatever album or token it has; an SQLiteException while opening or
     * deleting is only logged.
     */
    public void clear() {
        if (LogUtils2.enabled) {
            LogUtils2.debug(LOG_TAG, "clear db");
        }
        SQLiteDatabase db;
        try {
            db = dbHelper.getWritableDatabase();
            db.execSQL("DELETE FROM " + HISTORY_KID + ";");
        } catch (SQLiteException e) {
            LogUtils2.error(LOG_TAG, "clear() error!", e);
        }
    }

    /**
     * Keeps roughly the maxCount newest rows by addtime. Nothing is deleted if the database cannot
     * be opened, and every error is logged and swallowed.
     */
    public void trimToCount(int maxCount) {
        SQLiteDatabase db;
        try {
            db = dbHelper.getWritableDatabase();
        } catch (SQLiteException e) {
            LogUtils2.error(LOG_TAG, "update db, but getting writable database failed");
            return;
        }
        try {
            // "limit maxCount,1" skips maxCount rows and returns the next addtime as the cutoff.
            // With addtimes 50,40,30,20,10 and maxCount 3 the cutoff is 20, so 20 and 10 are
            // deleted. With 3 or fewer rows the subquery is NULL and nothing is deleted. Rows that
            // share the cutoff time are removed as well, so addtimes 50,40,30,30,10 leave only 50
            // and 40.
            String sql = String
                    .format(Locale.ENGLISH,
                            "delete from %s where %s <= (select %s from %s order by %s desc limit %d,1)",

                            HIS_TABLE, HIS_ADDTIME, HIS_ADDTIME, HIS_TABLE, HIS_ADDTIME, maxCount);
            db.execSQL(sql);
        } catch (SQLiteException e) {
            LogUtils2.error(LOG_TAG, "update() sql error!", e);
        } catch (Throwable e) {
            LogUtils2.error(LOG_TAG, "update() error!", e);
        }
    }

    /**
     * Query projection. The cursor's column indexes follow this array's order, not the physical
     * table order, and createHistoryFromCursor reads by those indexes. Reordering or inserting
     * entries shifts every read after that point.
     */
    private static final String[] columnNames = new String[]{HIS_ALBUMID, HIS_TVID, HIS_PLAYORDER,
            HIS_PLAYTIME, HIS_ADDTIME, HIS_UPLOADTIME, HIS_TOKEN, HIS_VID, HIS_NAME, HIS_LEN,
            HIS_ALBUM_PIC, HIS_POSTER_PIC, HIS_TVSETS, HIS_DIMENSION, HIS_IS_SERIES, HIS_DOLBY,
            HIS_IS_PURCHASE, HIS_CHN, HIS_Is1080p, HIS_Source_Code, HIS_Publish_Time, HIS_TV_Name,
            HIS_ALBUM_TYPE, HIS_Individemand, HIS_IsCommitted, HIS_IsVip, HIS_IsCoupon, HIS_IsTVOD,
            HIS_IsPkg, HIS_Album_IsVip, HIS_Album_IsCoupon, HIS_Album_IsTVOD, HIS_Album_IsPkg,
            HIS_Album_ePaymark, HIS_Count, HIS_Reserved, HIS_Album_shortName, HIS_InfoType,
            HIS_DRMType, HIS_Album_payMarkUrl, HIS_Album_vipType, HIS_BusinessTypes,
            HIS_Language, HIS_Zhishi};

    /**
     * Returns null for an empty id, when no row matches, or on an SQLiteException; the cursor is
     * closed in every case.
     */
    public HistoryData getFromAlbum(String albumId) {
        if (LogUtils2.enabled) {
            LogUtils2.debug(LOG_TAG, "getFromAlbum(" + albumId + ")");
        }
        if (StringUtils2.isEmpty(albumId)) {
            return null;
        }

        Cursor cursor = null;
        HistoryData info = null;
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            // albumid may match more than one row, one per token; only the first row the cursor
            // yields is converted.
            cursor = db.query(HIS_TABLE, columnNames, HIS_ALBUMID + "=?", new String[]{albumId},
                    null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    info = createHistoryFromCursor(cursor);
                }
            }
        } catch (SQLiteException e) {
            LogUtils2.error(LOG_TAG, "getFromAlbum(" + albumId + ") error!", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        if (LogUtils2.enabled) {
            LogUtils2.debug(LOG_TAG, "getFromAlbum(" + albumId + ") return " + info);
        }
        return info;
    }

    public SQLiteOpenHelper getDbHelper() {
        return dbHelper;
    }

    /**
     * Returns up to maxCount rows, newest addtime first, across all tokens. On an error the list
     * holds whatever was read before it, or is empty.
     */
    public List<HistoryData> getHistoryList(int maxCount) {
        if (LogUtils2.enabled) {
            LogUtils2.debug(LOG_TAG, "getHistoryList()");
        }
        List<HistoryData> list = new ArrayList<>();

        Cursor cursor = null;
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            // The base context is resolved only to be logged next to the database path.
            Context baseContext = context;
            if (context instanceof Application) {
                baseContext = ((Application) context).getBaseContext();
            }
            LogUtils2.debug(LOG_TAG, "db path = " + db.getPath() + ", context = " + context.getClass().getName()
                    + ",Base = " + baseContext.getClass().getName());
            // The limit is passed as text; maxCount 10 becomes "10".
            cursor = db.query(HIS_TABLE, columnNames, null, null, null, null, HIS_ADDTIME + " DESC",
                    maxCount + "");
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {

                    do {
                        HistoryData info = createHistoryFromCursor(cursor);
                        list.add(info);
                    } while (cursor.moveToNext());
                }
            }
        } catch (SQLiteException e) {
            LogUtils2.error(LOG_TAG, "load() error! ", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        if (LogUtils2.enabled) {
            LogUtils2.debug(LOG_TAG, "getHistoryList() return " + list.size());
        }
        return list;
    }

    /**
     * Maps one row, by projection index, into a HistoryData holding separate episode (mEPGData)
     * and album (mAlbumData) objects. Any exception, such as a NumberFormatException, is logged at
     * debug level and the partly filled object is still returned. Both EPGData objects are
     * attached only at the end, so after a failure they stay unset.
     */
    private HistoryData createHistoryFromCursor(Cursor cursor) {
        HistoryData info = new HistoryData();
        try {
            info.mPlaytime = cursor.getLong(3);
            info.mAddTime = cursor.getLong(4);
            info.mUploadTime = cursor.getLong(5);
            info.mCookie = cursor.getString(6);
            info.mIsCommitted = cursor.getInt(24);

            info.mVid = cursor.getString(7);

            EPGData epg = new EPGData();
            // Empty text columns are skipped, so parentId, qipuId, len, is1080, sourceCode and
            // vipType keep their EPGData defaults instead of failing to parse.
            if (!StringUtils2.isEmpty(cursor.getString(0))) {
                epg.parentId = Long.parseLong(cursor.getString(0));
            }
            if (!StringUtils2.isEmpty(cursor.getString(1))) {
                epg.qipuId = Long.parseLong(cursor.getString(1));
            }
            // Column 37 (reserved3) holds contentType as text, written via String.valueOf in put.
            // Unparseable text becomes -1.
            if (!StringUtils2.isEmpty(cursor.getString(37))) {
                epg.contentType = StringUtils2.toIntOrDefault(cursor.getString(37), -1);
            }

            if (!StringUtils2.isEmpty(cursor.getString(9))) {
                epg.len = Long.parseLong(cursor.getString(9));
            }
            epg.order = cursor.getInt(2);
            // Index 35 is reserved1, where put stores the drm string.
            epg.drm = cursor.getString(35);
            epg.publishTime = cursor.getString(20);
            epg.name = cursor.getString(21);

            epg.isHistory = true;
            epg.mPlaytime = cursor.getLong(3);
            EPGData.VipInfo vipInfo = new EPGData.VipInfo();
            vipInfo.isVip = cursor.getInt(25);
            vipInfo.isCoupon = cursor.getInt(26);
            vipInfo.isTvod = cursor.getInt(27);
            vipInfo.isPkg = cursor.getInt(28);
            epg.vipInfo = vipInfo;

            EPGData albumInfo = new EPGData();
            // Unlike the guarded parse above, this one throws when albumid is empty, which sends
            // the row to the catch block with both EPGData objects unset.
            albumInfo.qipuId = Long.parseLong(cursor.getString(0));
            albumInfo.resDesc = cursor.getString(8);
            albumInfo.albumPic = cursor.getString(10);
            albumInfo.posterPic = cursor.getString(11);
            albumInfo.total = cursor.getInt(12);
            albumInfo.is3D = cursor.getInt(13);
            albumInfo.isSeries = cursor.getInt(14);
            albumInfo.isExclusive = cursor.getInt(15);
            albumInfo.chnId = cursor.getInt(17);
            albumInfo.type = cursor.getInt(22);
            albumInfo.count = cursor.getInt(34);
            albumInfo.shortName = cursor.getString(36);
            albumInfo.language = cursor.getInt(42);
            if (!StringUtils2.isEmpty(cursor.getString(18))) {
                albumInfo.is1080 = Long.parseLong(cursor.getString(18));
            }
            if (!StringUtils2.isEmpty(cursor.getString(19))) {
                albumInfo.sourceCode = Long.parseLong(cursor.getString(19));
            }

            albumInfo.isPurchase = cursor.getInt(16);
            albumInfo.businessTypes = cursor.getString(41);
            albumInfo.indiviDemand = cursor.getInt(23);
            albumInfo.hdr = cursor.getString(38);
            albumInfo.isHistory = true;
            // put stores the boolean as the text "true" or "false"; any other text or NULL reads
            // back as false.
            albumInfo.zhishi = Boolean.parseBoolean(cursor.getString(43));

            EPGData.VipInfo vipAlbumInfo = new EPGData.VipInfo();
            vipAlbumInfo.payMarkUrl = cursor.getString(39);
            vipAlbumInfo.isVip = cursor.getInt(29);
            vipAlbumInfo.isCoupon = cursor.getInt(30);
            vipAlbumInfo.isTvod = cursor.getInt(31);
            vipAlbumInfo.isPkg = cursor.getInt(32);
            // The pay mark is read as an int and turned into its decimal text, so a stored 3
            // becomes "3".
            vipAlbumInfo.payMark = "" + (cursor.getInt(33));
            if (!StringUtils2.isEmpty(cursor.getString(40))) {
                vipAlbumInfo.vipType = Long.parseLong(cursor.getString(40));
            }
            albumInfo.vipInfo = vipAlbumInfo;
            info.mAlbumData = albumInfo;
            info.mEPGData = epg;

        } catch (Exception e) {
            LogUtils2.debug(LOG_TAG, "createInfoFromCursor() error " + e.getMessage());
        }
        // Always returns a non-null HistoryData, even when conversion stopped part way.
        return info;

    }

    /**
     * Writes one history row, or does nothing when mEPGData is null. Episode fields go to the
     * tv-level columns and album fields to the album-level ones. When mAlbumData is null it is set
     * to the episode data on the caller's object, which then serves as the album too.
     */
    public void put(HistoryData info) {
        if (LogUtils2.enabled) {
            LogUtils2.debug(LOG_TAG, "put(" + info + ")");
        }

        EPGData epgData = info.mEPGData;
        if (epgData == null) {
            return;
        }

        if (info.mAlbumData == null) {
            info.mAlbumData = epgData;
        }

        ContentValues values = new ContentValues(64);
        values.put(HIS_PLAYTIME, info.mPlaytime);
        values.put(HIS_ADDTIME, info.mAddTime);
        values.put(HIS_UPLOADTIME, info.mUploadTime);
        // The token column takes the current user's auth cookie, not any value carried by the
        // HistoryData.
        values.put(HIS_TOKEN, UserManager.getInstance().getAuthCookie());
        values.put(HIS_VID, info.mVid);
        values.put(HIS_NAME, info.getName());
        // The row key falls back to the episode id when there is no parent. For example, parentId
        // 0 and qipuId 123 store albumid "123", which getFromAlbum and removeAlbum then need as
        // the id.
        long pId = epgData.parentId;
        if (pId == 0) {
            pId = epgData.qipuId;
        }
        values.put(HIS_ALBUMID, pId);
        values.put(HIS_TVID, info.mEPGData.qipuId);
        values.put(HIS_PLAYORDER, info.mEPGData.order);
        values.put(HIS_LEN, info.mEPGData.len);
        values.put(HIS_Publish_Time, info.mEPGData.publishTime);
        values.put(HIS_TV_Name, info.mEPGData.name);
        values.put(HIS_Reserved, info.mEPGData.drm);
        values.put(HIS_InfoType, String.valueOf(info.mEPGData.contentType));
        values.put(HIS_ALBUM_PIC, info.mAlbumData.albumPic);
        values.put(HIS_POSTER_PIC, info.mAlbumData.posterPic);
        values.put(HIS_TVSETS, info.mAlbumData.total);
        values.put(HIS_DIMENSION, info.mAlbumData.is3D);
        values.put(HIS_IS_SERIES, info.mAlbumData.isSeries);
        values.put(HIS_DOLBY, info.mAlbumData.isExclusive);
        // The purchase flag comes from info.isVip() and is stored as 1 or 0.
        values.put(HIS_IS_PURCHASE, info.isVip() ? 1 : 0);
        values.put(HIS_CHN, info.mAlbumData.chnId);
        values.put(HIS_Is1080p, info.mAlbumData.is1080);
        values.put(HIS_Source_Code, info.mAlbumData.sourceCode);
        values.put(HIS_Count, info.mAlbumData.count);
        values.put(HIS_Album_shortName, info.mAlbumData.shortName);
        values.put(HIS_Language, info.mAlbumData.language);
        values.put(HIS_Zhishi, String.valueOf(info.mAlbumData.zhishi));
        // *****default*******//
        values.put(HIS_ALBUM_TYPE, 0);
        values.put(HIS_Individemand, 0);
        values.put(HIS_BusinessTypes, "");
        values.put(HIS_DRMType, "");

        // When the episode or album vipInfo is null those columns are left out and stay NULL in
        // the new row.
        if (info.mEPGData.vipInfo != null) {
            values.put(HIS_IsVip, info.mEPGData.vipInfo.isVip);
            values.put(HIS_IsCoupon, info.mEPGData.vipInfo.isCoupon);
            values.put(HIS_IsTVOD, info.mEPGData.vipInfo.isTvod);
            values.put(HIS_IsPkg, info.mEPGData.vipInfo.isPkg);
        }
        if (info.mAlbumData.vipInfo != null) {
            values.put(HIS_Album_IsVip, info.mAlbumData.vipInfo.isVip);
            values.put(HIS_Album_IsCoupon, info.mAlbumData.vipInfo.isCoupon);
            values.put(HIS_Album_IsTVOD, info.mAlbumData.vipInfo.isTvod);
            values.put(HIS_Album_IsPkg, info.mAlbumData.vipInfo.isPkg);
            values.put(HIS_Album_ePaymark, info.mAlbumData.vipInfo.payMark);
            values.put(HIS_Album_payMarkUrl, info.mAlbumData.vipInfo.payMarkUrl);
            values.put(HIS_Album_vipType, info.mAlbumData.vipInfo.vipType);
        }
        try {
            LogUtils2.debug(LOG_TAG, "insert history start = " + SystemClock.elapsedRealtime());
            // Every row for the album is deleted first, whatever its token. As a result a put
            // leaves a single row per album even though the key also includes the token.
            removeAlbum(pId + "");
            // replace inserts the row or overwrites one with the same (albumid, token) key;
            // uploadtime is named only as SQLite's null-column hack for an otherwise empty insert.
            dbHelper.getWritableDatabase().replace(HISTORY_KID, HIS_UPLOADTIME, values);
            LogUtils2.debug(LOG_TAG, "insert history end = " + SystemClock.elapsedRealtime());
        } catch (SQLiteException e) {
            LogUtils2.error(LOG_TAG, "put(" + info + ") error! ", e);
        }

        if (LogUtils2.enabled) {
            LogUtils2.debug(LOG_TAG, "put(" + JSON.toJSONString(info) + ") add ");
        }
    }

    /**
     * Deletes every row with this album id, whatever token it carries; errors are logged and
     * swallowed.
     */
    public void removeAlbum(String albumId) {
        if (LogUtils2.enabled) {
            LogUtils2.debug(LOG_TAG, "removeAlbum(" + albumId + ")");
        }
        // Stays at this value in the log when the delete threw, to tell a failure apart from a
        // count of 0.
        int ret = Integer.MIN_VALUE;
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            ret = db.delete(HISTORY_KID, HIS_ALBUMID + "=?", new String[]{albumId});
        } catch (SQLiteException e) {
            LogUtils2.error(LOG_TAG, "removeAlbum(" + albumId + ") error!", e);
        }
        if (LogUtils2.enabled) {
            LogUtils2.debug(LOG_TAG, "removeAlbum(" + albumId + ") " + ret);
        }
    }
}
