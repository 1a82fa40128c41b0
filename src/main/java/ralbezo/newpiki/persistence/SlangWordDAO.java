/*
 * Stores slang words with their types in one SQLite table, through one lazily created instance.
 * saveSlangs inserts the whole list inside one transaction, clearSlangs deletes every row, and
 * findAll reads all rows back as new objects. Saving only inserts, so replacing the stored list
 * needs clearSlangs first.
 */
package ralbezo.newpiki.persistence;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import ralbezo.newpiki.model.SlangWord;

public class SlangWordDAO implements ISlangWordDAO, DBSchema.SlangWordConfig {

	private static SlangWordDAO instance;

	/**
	 * Synchronized so two threads cannot each create an instance.
	 */
	public static synchronized SlangWordDAO getInstance() {
		if (instance == null) {
			instance = new SlangWordDAO();
		}
		return instance;
	}

	@Override
	public void saveSlangs(List<SlangWord> slangs) {
		SQLiteDatabase db = SQLiteHelper.getDatabase();
		db.beginTransaction();
		try {
			for (SlangWord slang : slangs) {
				ContentValues values = new ContentValues(2);
				values.put(Columns.SLANG, slang.getSlang());
				values.put(Columns.TYPE, slang.getType());
				// insert returns -1 rather than throwing on a failed row, so that row is skipped
				// and the rest still commit. An exception thrown inside the loop ends the
				// transaction without setTransactionSuccessful, which rolls back the whole batch.
				db.insert(TABLE, null, values);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	@Override
	public void clearSlangs() {
		SQLiteHelper.getDatabase().delete(TABLE, null, null);
	}

	@Override
	public List<SlangWord> findAll() {
		List<SlangWord> slangs = new ArrayList<>();
		Cursor cursor = SQLiteHelper.getDatabase().query(TABLE, new String[] { Columns.SLANG, Columns.TYPE }, null, null,
				null, null, null);
		try {
			// Columns 0 and 1 follow the projection order, slang then type; an empty table gives
			// an empty list, never null.
			while (cursor.moveToNext()) {
				SlangWord slang = new SlangWord();
				slang.setSlang(cursor.getString(0));
				slang.setType(cursor.getString(1));
				slangs.add(slang);
			}
		} finally {
			// Closed in finally, so the cursor is released even when reading throws.
			cursor.close();
		}
		return slangs;
	}
}
