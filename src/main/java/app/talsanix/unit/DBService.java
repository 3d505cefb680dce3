/*
 * Creates and versions the local SQLite file with three tables through SQLiteOpenHelper. onCreate
 * runs once for a new file, and onUpgrade runs when DB_VERSION rises above the version stored in
 * the file.
 */
package app.talsanix.unit;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 本地数据库：当前登录的代理 (CustomerInfo)、百科缓存 (baike)、搜索历史 (t_history)
 */
public class DBService extends SQLiteOpenHelper {
	private static final String DB_NAME = "talsanix.db";
	/**
	 * Raising this number runs onUpgrade on existing files, which drops all three tables along
	 * with their rows.
	 */
	private static final int DB_VERSION = 1;

	public DBService(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// CustomerInfo has no primary key. Its column names match those GetCustomer reads,
		// including the camel-case shopFrom and tmallShopName.
		db.execSQL("CREATE TABLE IF NOT EXISTS CustomerInfo ("
				+ "userid INTEGER DEFAULT 0, shopid TEXT, usernick TEXT, topuserid TEXT, "
				+ "name TEXT, mobile TEXT, gender TEXT, refreshtoken TEXT, accesstoken TEXT, "
				+ "businessid TEXT, code TEXT, session TEXT, logourl TEXT, authenticated TEXT, "
				+ "shopFrom TEXT, tmallShopName TEXT)");
		db.execSQL("CREATE TABLE IF NOT EXISTS baike ("
				+ "ID INTEGER PRIMARY KEY AUTOINCREMENT, itemWikipediaId INTEGER, summary TEXT, "
				+ "title TEXT, picurl TEXT, sharetime TEXT, created TEXT, publisher TEXT, "
				+ "businessId TEXT, recommend INTEGER, itemwikipediatype TEXT, picaspectratio REAL, "
				+ "shareOrderPic TEXT, publisherId INTEGER, publisherUrl TEXT, tmallShopLogo TEXT, "
				+ "productPrice TEXT, localItemId INTEGER, recommendTime TEXT, tmallShopId INTEGER, "
				+ "createTime TEXT, commissionPrice REAL, canShareByCurrentAgent INTEGER, "
				+ "isFavorite INTEGER, itemPrice REAL, baikeType INTEGER)");
		// searchTime is an INTEGER column, so times are stored as numbers.
		db.execSQL("CREATE TABLE IF NOT EXISTS t_history ("
				+ "ID INTEGER PRIMARY KEY AUTOINCREMENT, searchTime INTEGER, searchText TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Dropping and recreating empties the stored agent row, the cached entries and the search
		// history on any version bump.
		db.execSQL("DROP TABLE IF EXISTS CustomerInfo");
		db.execSQL("DROP TABLE IF EXISTS baike");
		db.execSQL("DROP TABLE IF EXISTS t_history");
		onCreate(db);
	}
}
