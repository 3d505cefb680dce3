/*
 * Wraps one DBService helper and opens its writable database on demand, opening it again after it
 * has been closed. closeDB closes both the database and the helper, so a later getDB starts
 * afresh.
 */
package app.talsanix.unit;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class DBManager {
	private DBService helper;
	private SQLiteDatabase db;

	public DBManager(Context context) {
		helper = new DBService(context);
	}

	public SQLiteDatabase getDB() {
		if (db == null || !db.isOpen()) {
			db = helper.getWritableDatabase();
		}
		return db;
	}

	public void closeDB() {
		if (db != null && db.isOpen()) {
			db.close();
		}
		db = null;
		helper.close();
	}
}
