/*
 * Registers a placeholder table named end_fake_tbl with QiyiContentProvider as soon as it is
 * constructed. Its create and upgrade hooks do nothing, and its update selection is null with
 * empty arguments. Only endRegister() is overridden to return true.
 */
package org.velreren.basecore.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Fake table that marks the end of table registration for qyvideo.db
 *
 * @See QiyiContentProvider
 */
public class EndRegister implements QiyiContentProvider.ITable {
	private static final String TABLE_NAME = "end_fake_tbl";
	private Context mContext;

	@Override
	public void onCreate(SQLiteDatabase sqLiteDatabase, QiyiContentProvider.AppAdapter.BaseDBHelper baseDBHelper) {}

	@Override
	public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion,
			QiyiContentProvider.AppAdapter.BaseDBHelper baseDBHelper) {

	}

	@Override
	public String getSelectionForUpdate(ContentValues contentValues) {
		return null;
	}

	@Override
	public String[] getSelectionArgsForUpdate(ContentValues contentValues) {
		return new String[0];
	}

	/**
	 * Returning true is what sets this table apart from ordinary registrations.
	 */
	@Override
	public boolean endRegister() {
		return true;
	}

	public EndRegister(Context context) {
		mContext = context;
		// Registration runs inside the constructor, so creating an instance is enough to register
		// it.
		QiyiContentProvider.register(context, TABLE_NAME, this);
	}
}
