/*
 * Keeps process-wide state and helpers. The static cust holds the signed-in agent and is shared by
 * every caller. GetCustomer fills it from the first row of the local CustomerInfo table, and
 * IsVisitor triggers that load the first time it finds cust still null. PHOTO_DIR is fixed once,
 * when the class is first loaded, from App.context. isOwnPage decides from the host name alone.
 */
package app.talsanix.unit;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import app.talsanix.model.CustomerInfo;

import java.io.File;

public class Constants {
	/** 当前登录的代理，未登录时为 null */
	public static CustomerInfo cust;

	public static final String serverUrl = "http://support.shop.example/support";

	/** 是否本应用自己的 H5 页面（*.example 域名下）：只有这些页面能调用 js 接口 local_obj */
	public static boolean isOwnPage(String url) {
		String host = url == null ? null : Uri.parse(url).getHost();
		return host != null && host.endsWith(".example");
	}

	/** 拍照/裁剪图片的存放目录 */
	public static File PHOTO_DIR = getPhotoDir();

	/**
	 * Runs only once, while PHOTO_DIR is initialised. The choice therefore depends on what
	 * App.context held at that moment: the external cache, then the internal cache, then
	 * java.io.tmpdir, always with a photo subfolder added.
	 */
	private static File getPhotoDir() {
		File base = null;
		Context context = App.context;
		if (context != null) {
			base = context.getExternalCacheDir();
			if (base == null) {
				base = context.getCacheDir();
			}
		}
		if (base == null) {
			base = new File(System.getProperty("java.io.tmpdir"));
		}
		return new File(base, "photo");
	}

	/**
	 * 从本地表 CustomerInfo 读取登录的代理到 cust
	 * 
	 * @return 表中有记录时为 true
	 */
	public static boolean GetCustomer(Context context) {
		boolean result = false;
		DBManager mgr = new DBManager(context);
		Cursor cursor = null;
		try {
			// Only the first row is read. An empty table returns false and leaves cust as it was.
			cursor = mgr.getDB().rawQuery("select * from CustomerInfo limit 1", null);
			if (cursor.moveToFirst()) {
				CustomerInfo info = new CustomerInfo();
				// userid is read straight with getInt, so it does not get the missing-column and
				// null handling that getString gives the text columns.
				info.setUserId(cursor.getInt(cursor.getColumnIndex("userid")));
				info.setShopId(getString(cursor, "shopid"));
				info.setUserNick(getString(cursor, "usernick"));
				info.setTopUserId(getString(cursor, "topuserid"));
				info.setName(getString(cursor, "name"));
				info.setMobile(getString(cursor, "mobile"));
				info.setGender(getString(cursor, "gender"));
				info.setRefreshToken(getString(cursor, "refreshtoken"));
				info.setAccessToken(getString(cursor, "accesstoken"));
				info.setBusinessId(getString(cursor, "businessid"));
				info.setCode(getString(cursor, "code"));
				info.setSession(getString(cursor, "session"));
				info.setLogourl(getString(cursor, "logourl"));
				info.setAuthenticated(getString(cursor, "authenticated"));
				info.setShopFrom(getString(cursor, "shopFrom"));
				info.setTmallShopName(getString(cursor, "tmallShopName"));
				// cust is replaced only after every column has been read, so an exception part-way
				// through keeps the previous agent.
				cust = info;
				result = true;
			}
		} catch (Exception e) {
			// Any failure, such as a missing table, is printed and swallowed, and the method
			// returns false.
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			mgr.closeDB();
		}
		return result;
	}

	private static String getString(Cursor cursor, String column) {
		int index = cursor.getColumnIndex(column);
		// Both a missing column (index -1) and an SQL NULL come back as an empty string, so the
		// setters above never get null from this helper.
		if (index < 0 || cursor.isNull(index)) {
			return "";
		}
		return cursor.getString(index);
	}

	/** 是否访客（未登录代理） */
	public static boolean IsVisitor(Context context) {
		if (cust == null) {
			GetCustomer(context);
		}
		// A loaded record with userId 0 still counts as a visitor, as do an empty table and a
		// failed load.
		return cust == null || cust.getUserId() == 0;
	}
}
