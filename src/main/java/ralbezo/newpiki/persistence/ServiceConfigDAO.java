/*
 * Stores key/value settings such as the API root URL in the service_config table behind a lazily
 * built in-memory map. The first read or write loads all rows into the map once; later reads come
 * only from the map, and writes update both the map and the table.
 */
package ralbezo.newpiki.persistence;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashMap;
import java.util.Map;

import ralbezo.newpiki.utils.Logs;

public class ServiceConfigDAO implements IServiceConfigDAO, DBSchema.ServiceConfig {
	private static final String TAG = ServiceConfigDAO.class.getSimpleName();

	private static final String API_ROOT_URL = "api.root.url";

	private static ServiceConfigDAO instance;

	private Map<String, String> configMap;

	public static synchronized ServiceConfigDAO getInstance() {
		if (instance == null) {
			instance = new ServiceConfigDAO();
		}
		return instance;
	}
	
	private void ensureLoadingConfig() {
		if (configMap != null) {
			return;
		} else {
			// The map is assigned before querying, so the load runs at most once per instance,
			// even when the table is empty.
			configMap = new HashMap<String, String>();
		}
		SQLiteDatabase db = SQLiteHelper.getDatabase();
		Cursor cursor = db.query("service_config", new String[] { "key", "value" }, "", null,
				null, null, null);
		try {
			if (!cursor.moveToFirst()) {
				return;
			}
			do {
				String key = cursor.getString(cursor.getColumnIndex("key"));
				String value = cursor.getString(cursor.getColumnIndex("value"));
				configMap.put(key, value);
			} while (cursor.moveToNext());
		} finally {
			cursor.close();
		}
	}

	private String getConfigValue(String key) {
		ensureLoadingConfig();
		return configMap.get(key);
	}

	@Override
	public String getApiRootUrl() {
		return getConfigValue(API_ROOT_URL);
	}

	@Override
	public void saveApiRootUrl(String apiRootUrl) {
		saveConfig(API_ROOT_URL, apiRootUrl);
	}

	/**
	 * The map is updated first; then an UPDATE by key is tried, and only if it touches zero rows
	 * is a new row inserted. For example, the first save of a key updates nothing and inserts, and
	 * a second save of the same key updates one row.
	 */
	private void saveConfig(String key, String value) {
		ensureLoadingConfig();
		configMap.put(key, value);

		SQLiteDatabase db = SQLiteHelper.getDatabase();
		ContentValues values = new ContentValues(1);
		values.put("value", value);
		int affectedRows = db.update("service_config", values, "key=?",
				new String[] { key });
		if (affectedRows != 0) {
			Logs.showLogs(TAG, "Updated config");
			return;
		}
		values = new ContentValues(2);
		values.put("key", key);
		values.put("value", value);
		db.insert("service_config", null, values);
		Logs.showLogs(TAG, "Inserted config");
	}
}
