/*
 * Holds one process-wide SQLiteOpenHelper for the app's SQLite file and hands out writable handles
 * to it. prepare must create the helper before getDatabase is used; on any version change every
 * table is dropped and recreated, so stored rows do not survive an upgrade.
 */
package ralbezo.newpiki.persistence;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import ralbezo.newpiki.utils.Logs;

public class SQLiteHelper extends SQLiteOpenHelper {
	private static final String TAG = SQLiteHelper.class.getSimpleName();
	
	private static String DB_PATH = "/data/data/ralbezo.newpiki/databases/";
	
	private static SQLiteHelper instance;
	
	private static SQLiteDatabase directDb;
	
	private SQLiteHelper(Context context) {
		// Raising this version number is what triggers onUpgrade below.
		super(context, "fentano1.1.db", null, 7);
		Logs.showLogs(TAG, "SQLiteHelper(Context context)");
	}

	/**
	 * If opening through the helper throws, including when prepare was never called and instance
	 * is still null, it falls back to opening the file directly by path and caches that handle in
	 * directDb, reopening it only when it is missing or closed.
	 */
	public static SQLiteDatabase getDatabase() {
		SQLiteDatabase db = null;
		try {
			db = instance.getWritableDatabase();
		} catch (Exception e) {
			e.printStackTrace();
			if (directDb == null || !directDb.isOpen()) {
				directDb = SQLiteDatabase.openDatabase(DB_PATH + "fentano1.1.db", null, SQLiteDatabase.CREATE_IF_NECESSARY);
			}
			db = directDb;
		}
		return db;
	}

	public static void prepare(Context context) {
		if (instance == null) {
			instance = new SQLiteHelper(context);
		}
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		Logs.showLogs(TAG, "onCreate(SQLiteDatabase db)");
        db.execSQL("create table service_config(key varchar primary key,value varchar);");
        db.execSQL("create table fentano_notification (id integer primary key autoincrement, uid INTEGER, udate REAL, exposed INTEGER, clicked INTEGER, notification BLOB);");
        db.execSQL("create table SLANG_WORD (slang varchar, type varchar);");
        db.execSQL("create table SPECIAL_USER (uid INTEGER, name varchar, text varchar, photo varchar);");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Logs.showLogs(TAG, "onUpgrade(SQLiteDatabase db, oldVersion: "
				+ oldVersion + ", newVersion" + newVersion + ")");
		db.execSQL("drop table if exists service_config;");
		db.execSQL("drop table if exists fentano_notification;");
		db.execSQL("drop table if exists SLANG_WORD;");
		db.execSQL("drop table if exists SPECIAL_USER;");
		onCreate(db);
	}
}
