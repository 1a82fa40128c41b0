/*
 * Keeps special users (uid, name, text, photo) in one SQLite table behind one lazily created
 * instance. saveSpecialUsers inserts a batch in one transaction, and clearSpecialUsers empties the
 * table. getCount counts rows, and findBy loads the row for a given uid. Saving only inserts, so
 * replacing the stored set needs a clear first.
 */
package ralbezo.newpiki.persistence;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

import ralbezo.newpiki.model.SpecialUser;

public class SpecialUserDAO implements ISpecialUserDAO, DBSchema.SpecialUserConfig {

	private static SpecialUserDAO instance;

	public static synchronized SpecialUserDAO getInstance() {
		if (instance == null) {
			instance = new SpecialUserDAO();
		}
		return instance;
	}

	@Override
	public int getCount() {
		// queryNumEntries returns a long; the cast to int assumes the table stays below
		// Integer.MAX_VALUE rows.
		return (int) DatabaseUtils.queryNumEntries(SQLiteHelper.getDatabase(), TABLE);
	}

	@Override
	public void saveSpecialUsers(List<SpecialUser> specialUsers) {
		SQLiteDatabase db = SQLiteHelper.getDatabase();
		db.beginTransaction();
		try {
			for (SpecialUser user : specialUsers) {
				ContentValues values = new ContentValues(4);
				values.put(Columns.UID, user.getUid());
				values.put(Columns.NAME, user.getName());
				values.put(Columns.TEXT, user.getText());
				values.put(Columns.PHOTO, user.getPhoto());
				// A row whose insert fails gives -1 and is skipped; an exception in the loop rolls
				// back the whole batch.
				db.insert(TABLE, null, values);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	@Override
	public void clearSpecialUsers() {
		SQLiteHelper.getDatabase().delete(TABLE, null, null);
	}

	@Override
	public SpecialUser findBy(Integer uid) {
		// A null uid returns null at once, without touching the database.
		if (uid == null) {
			return null;
		}
		// The uid is bound as a string argument, so 42 becomes "42".
		Cursor cursor = SQLiteHelper.getDatabase().query(TABLE,
				new String[] { Columns.UID, Columns.NAME, Columns.TEXT, Columns.PHOTO }, Columns.UID + "=?",
				new String[] { String.valueOf(uid) }, null, null, null);
		try {
			// No matching row gives null; if several match, only the first is read.
			if (!cursor.moveToFirst()) {
				return null;
			}
			SpecialUser user = new SpecialUser();
			// Indexes 0 to 3 follow the projection order uid, name, text, photo.
			user.setUid(cursor.getInt(0));
			user.setName(cursor.getString(1));
			user.setText(cursor.getString(2));
			user.setPhoto(cursor.getString(3));
			return user;
		} finally {
			cursor.close();
		}
	}
}
