/*
 * Creates and upgrades the local SQLite database that holds a single ad-content table.
 * SQLiteOpenHelper calls onCreate the first time the database is opened, and calls onUpgrade when
 * the version passed to the constructor is higher than the stored one.
 */
package com.priroren.android.sdk;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class AdDatabaseHelper extends SQLiteOpenHelper {
	private SQLiteDatabase database = null;

	public AdDatabaseHelper(Context context) {
		// The database name and version 1 are fixed here; raising the version makes the next open
		// run onUpgrade.
		super(context, "adwisd_adsdk", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table t_ad_content ( "
				+ "ad_id INTEGER PRIMARY KEY autoincrement, "
				+ "ad_cms_id long, " + "ad_cms_activity_id long,"
				+ "ad_file_type integer," + "ad_business_type text,"
				+ "ad_action_type integer," + "ad_name text,"
				+ "ad_file_url text," + "ad_path text," + "ad_url text,"
				+ "ad_format text," + "ad_title text, " + "ad_body text,"
				+ "ad_first_insert_time text," + "ad_expire_time text,"
				+ "ad_show_num integer," + "ad_click_num integer,"
				+ "ad_show_num_offline integer,"
				+ "ad_click_num_offline integer," + "ad_order integer,"
				+ "ad_is_need_store integer," + "name text );");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// No migration happens: the table is dropped and rebuilt empty, so every stored ad row is
		// lost on a version change.
		db.execSQL("DROP TABLE IF EXISTS t_ad_content;");
		onCreate(db);
	}
}
