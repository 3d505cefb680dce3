/*
 * Stores and reads local SQLite data through one shared writable connection opened by DBService:
 * paged encyclopedia-style articles in the baike table, a de-duplicated search history in
 * t_history, and a single logged-in customer row in CustomerInfo. Callers get the object through
 * getInstance, and each method then runs its statement on the cached db field. Query methods copy
 * rows into model objects, close their cursor in finally, and return whatever they collected
 * instead of failing when a read throws. updateCustomerInfo has no WHERE clause and patches every
 * existing row, so it changes nothing until insertCustomerInfo has created the row.
 */
package com.android.yyc.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import app.talsanix.model.ArticleInfo;
import app.talsanix.model.CustomerInfo;
import app.talsanix.unit.DBService;

import com.android.u1city.shop.fragment.U1CityFragment;
import com.android.u1city.shop.model.BasePojo;

import java.util.ArrayList;
import java.util.List;

public class SqliteUtils {
	/**
	 * Volatile so that a thread seeing a non-null instance in the unlocked first check also sees a
	 * fully built object; the second check inside the lock stops two threads that both saw null
	 * from creating two instances.
	 */
	private static volatile SqliteUtils instance;
	private DBService dbHelper;
	/**
	 * Opened once in the constructor and used directly by every query and write below, not through
	 * getDb.
	 */
	private SQLiteDatabase db;

	private SqliteUtils(Context context) {
		dbHelper = new DBService(context);
		db = dbHelper.getWritableDatabase();
	}

	/**
	 * Only the Context from the first call reaches the constructor; once instance is set, later
	 * Context arguments are ignored.
	 */
	public static SqliteUtils getInstance(Context context) {
		if (instance == null)
			synchronized (SqliteUtils.class) {
				if (instance == null)
					instance = new SqliteUtils(context);
			}

		return instance;
	}

	/**
	 * Closing does not reset instance or db, so later getInstance calls return this same object
	 * with its closed connection; only getDb checks isOpen.
	 */
	public void close() {
		if (this.db != null)
			this.db.close();
	}

	/**
	 * Returns the cached connection while it is open; otherwise it asks the helper for a writable
	 * one, which goes to the caller but is not stored in db.
	 */
	public SQLiteDatabase getDb() {
		if (this.db.isOpen())
			return this.db;
		else
			return dbHelper.getWritableDatabase();
	}

	/**
	 * 当前共十条记录
	 */
	public List<ArticleInfo> getBaikeArticleInfos(U1CityFragment activity,
			int page_index, int baikeType) {
		// Returns up to ten rows of the given baikeType, or an empty list when the page has no
		// rows; if a read throws, the exception is printed and the rows collected so far are
		// returned.
		List<ArticleInfo> listArticleInfo = new ArrayList<ArticleInfo>();

		// page_index is zero-based: page_index 2 gives Offset 20, which selects the rows with the
		// 21st to 30th highest IDs.
		String sql = "select * from baike where baikeType=" + baikeType
				+ " order by ID desc "
				+ "Limit 10 Offset "
				+ String.valueOf(page_index * 10);
		Debug.print(sql);
		Cursor cursor = db.rawQuery(sql, null);

		try {
			if (cursor != null) {
				// Walks the descending result from last to first, so the page comes back lowest ID
				// first: rows selected as IDs 30 down to 21 are returned as 21 up to 30.
				if (cursor.moveToLast()) {
					do {
						ArticleInfo articleInfo = new ArticleInfo();
						// Several fields take differently named columns: articleId from
						// itemWikipediaId, introduction from summary, comeFrom from publisher.
						// getColumnIndex gives -1 for a missing column, and the get call then
						// throws, which ends the loop at the catch.
						articleInfo.setArticleId(cursor.getInt(cursor
								.getColumnIndex("itemWikipediaId")));
						articleInfo.setTitile(cursor.getString(cursor
								.getColumnIndex("title")));
						articleInfo.setIntroduction(cursor.getString(cursor
								.getColumnIndex("summary")));
						articleInfo.setPicurl(cursor.getString(cursor
								.getColumnIndex("picurl")));
						articleInfo.setComeFrom(cursor.getString(cursor
								.getColumnIndex("publisher")));
						articleInfo.setCommissionPrice(cursor
								.getDouble(cursor
										.getColumnIndex("commissionPrice")));
						articleInfo.setTmallShopId(cursor.getInt(cursor
								.getColumnIndex("tmallShopId")));
						articleInfo
								.setLocalItemId(cursor.getInt(cursor
										.getColumnIndex("localItemId")));
						articleInfo.setTmallShopLogo(cursor.getString(cursor
								.getColumnIndex("tmallShopLogo")));
						articleInfo.setPublisherId(cursor.getInt(cursor
								.getColumnIndex("publisherId")));
						articleInfo.setBusinessId(cursor.getString(cursor
								.getColumnIndex("businessId")));
						articleInfo.setIsFavorite(cursor.getInt(cursor
								.getColumnIndex("isFavorite")));
						articleInfo.setItemPrice(cursor.getDouble(cursor
								.getColumnIndex("itemPrice")));
						articleInfo.setPublisherUrl(cursor.getString(cursor
								.getColumnIndex("publisherUrl")));
						articleInfo
								.setItemWikipediaType(cursor.getString(cursor
										.getColumnIndex("itemwikipediatype")));
						articleInfo.setRecommendTime(cursor.getString(cursor
								.getColumnIndex("recommendTime")));
						articleInfo.setShareOrderPic(cursor.getString(cursor
								.getColumnIndex("shareOrderPic")));

						listArticleInfo.add(articleInfo);
					} while (cursor.moveToPrevious());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}

		return listArticleInfo;

	}

	/**
	 * Returns every history entry with its row ID and search text, highest ID first, or an empty
	 * list on an empty table or a read error.
	 */
	public List<BasePojo> getSearchHistory() {
		List<BasePojo> listTSearchHistory = new ArrayList<BasePojo>();

		String sql = "select * from t_history order by ID desc";
		Debug.println(sql);
		Cursor cursor = db.rawQuery(sql, null);

		try {
			if (cursor != null) {
				// Places the cursor before the first row, so the first moveToNext lands on row 0
				// and an empty table skips the loop entirely.
				cursor.moveToPosition(-1);
				while (cursor.moveToNext()) {
					BasePojo basePojo = new BasePojo();
					basePojo.setId(cursor.getInt(cursor.getColumnIndex("ID")));
					basePojo.setContent(cursor.getString(cursor
							.getColumnIndex("searchText")));

					listTSearchHistory.add(basePojo);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}

		return listTSearchHistory;
	}

	/**
	 * Deletes only rows of the given baikeType; cached articles of other types stay.
	 */
	public void clearBiake(int type) {
		String delSql = "delete from  " + "baike where baikeType=" + type;
		this.db.execSQL(delSql);
	}

	/**
	 * Stores the text with the current time in milliseconds as searchTime unless the identical
	 * text is already present; returns true only when a new row was written.
	 */
	public boolean insertSearchHistory(String strSearchHistory) {
		boolean nResult = false;
		String sql = "select searchText from t_history where searchText=?";
		Debug.println(sql);
		Cursor cursor = db.rawQuery(sql,
				new String[] { String.valueOf(strSearchHistory) });
		try {
			if (cursor != null) {
				cursor.moveToPosition(-1);
				// A match means a duplicate, so the method returns false at once; the finally
				// block still closes the cursor.
				if (cursor.moveToNext())
					return false;

				ContentValues values = new ContentValues();
				values.put("searchTime", System.currentTimeMillis());
				values.put("searchText", strSearchHistory);
				// SQLiteDatabase.insert returns the new row ID or -1 on error, so nResult stays
				// false when the insert fails.
				long nIns = db.insert("t_history", null, values);
				if (nIns > 0)
					nResult = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}

		return nResult;
	}

	public void clearSearchHistory() {
		db.delete("t_history", null, null);
	}

	/**
	 * A null argument is ignored and the stored row is kept.
	 */
	public void insertCustomerInfo(CustomerInfo customerInfo) {
		if (customerInfo != null) {
			// 保存前清空数据，只保存一个客户
			db.delete("CustomerInfo", null, null);

			// Every field is written, empty or not, so the new row fully replaces the previous
			// customer's data.
			ContentValues value = new ContentValues();
			value.put("userid", customerInfo.getUserId());
			value.put("shopid", customerInfo.getShopId());
			value.put("usernick", customerInfo.getUserNick());
			value.put("topuserid", customerInfo.getTopUserId());
			value.put("name", customerInfo.getName());
			value.put("mobile", customerInfo.getMobile());
			value.put("gender", customerInfo.getGender());
			value.put("refreshtoken", customerInfo.getRefreshToken());
			value.put("accesstoken", customerInfo.getAccessToken());
			value.put("businessid", customerInfo.getBusinessId());
			value.put("code", customerInfo.getCode());
			value.put("session", customerInfo.getSession());
			value.put("logourl", customerInfo.getLogourl());
			value.put("authenticated", customerInfo.getAuthenticated());
			value.put("shopFrom", customerInfo.getShopFrom());
			value.put("tmallShopName", customerInfo.getTmallShopName());
			db.insert("CustomerInfo", null, value);
		}
	}

	/**
	 * Patches only fields that carry a value, so a partial CustomerInfo (for example one holding
	 * just userId, shopId, businessId, tmallShopName and authenticated) leaves nick, logo and
	 * tokens as stored.
	 */
	public void updateCustomerInfo(CustomerInfo customerInfo) {
		if (customerInfo != null) {
			ContentValues value = new ContentValues();
			// userId is numeric, so 0 counts as not set and is never written.
			if (customerInfo.getUserId() != 0)
				value.put("userid", customerInfo.getUserId());

			if (!StringUtils.isEmpty(customerInfo.getShopId()))
				value.put("shopid", customerInfo.getShopId());
			if (!StringUtils.isEmpty(customerInfo.getUserNick()))
				value.put("usernick", customerInfo.getUserNick());

			if (!StringUtils.isEmpty(customerInfo.getTopUserId()))
				value.put("topuserid", customerInfo.getTopUserId());
			if (!StringUtils.isEmpty(customerInfo.getName()))
				value.put("name", customerInfo.getName());

			if (!StringUtils.isEmpty(customerInfo.getMobile()))
				value.put("mobile", customerInfo.getMobile());

			if (!StringUtils.isEmpty(customerInfo.getGender()))
				value.put("gender", customerInfo.getGender());

			if (!StringUtils.isEmpty(customerInfo.getRefreshToken()))
				value.put("refreshtoken", customerInfo.getRefreshToken());

			if (!StringUtils.isEmpty(customerInfo.getAccessToken()))
				value.put("accesstoken", customerInfo.getAccessToken());

			if (!StringUtils.isEmpty(customerInfo.getBusinessId()))
				value.put("businessid", customerInfo.getBusinessId());

			if (!StringUtils.isEmpty(customerInfo.getCode()))
				value.put("code", customerInfo.getCode());

			if (!StringUtils.isEmpty(customerInfo.getSession()))
				value.put("session", customerInfo.getSession());

			if (!StringUtils.isEmpty(customerInfo.getLogourl()))
				value.put("logourl", customerInfo.getLogourl());

			if (!StringUtils.isEmpty(customerInfo.getAuthenticated()))
				value.put("authenticated", customerInfo.getAuthenticated());
			if (!StringUtils.isEmpty(customerInfo.getShopFrom()))
				value.put("shopFrom", customerInfo.getShopFrom());
			if (!StringUtils.isEmpty(customerInfo.getTmallShopName()))
				value.put("tmallShopName", customerInfo.getTmallShopName());
			// No WHERE clause, so every row in CustomerInfo is changed, which is the one row
			// insertCustomerInfo keeps. If no field had a value, the values are empty and
			// SQLiteDatabase.update throws IllegalArgumentException.
			db.update("CustomerInfo", value, null, null);
		}
	}

	/**
	 * 将百科文章写入本地表
	 * 
	 * @param articleInfos
	 */
	public void insertBaikeArticles(List<ArticleInfo> articleInfos) {

		// Null or empty input writes nothing.
		if (null == articleInfos || articleInfos.size() == 0)
			return;
		// Names 25 columns with 25 matching placeholders; each bind index below is its column's
		// position in this list, so a new column must be added to both lists and bound at its own
		// index.
		StringBuffer sql_insert = new StringBuffer();
		sql_insert.append("INSERT INTO BAIKE(")
				.append("itemWikipediaId,summary,title,picurl,")
				.append("sharetime,created,publisher,businessId,")
				.append("recommend,itemwikipediatype,picaspectratio,shareOrderPic,")
				.append("publisherId,publisherUrl,tmallShopLogo,productPrice,")
				.append("localItemId,recommendTime,tmallShopId,createTime,")
				.append("commissionPrice,canShareByCurrentAgent,isFavorite,itemPrice,")
				.append("baikeType)").append("VALUES(")
				.append("?, ?, ?, ?,").append("?, ?, ?, ?,")
				.append("?, ?, ?, ?,").append("?, ?, ?, ?,")
				.append("?, ?, ?, ?,").append("?, ?, ?, ?,").append("?)");

		long begin = System.currentTimeMillis();

		// Each article is a separate insert with no surrounding transaction, so rows written
		// before a failure stay in the table.
		for (int i = 0; i < articleInfos.size(); i++) {
			ArticleInfo articleInfo = articleInfos.get(i);
			// 过掉推荐类型的
			if (articleInfo.getIsTop() == 1)
				continue;

			Debug.println(articleInfo.getTitle());
			// A new statement is compiled for every article rather than reused across the loop.
			SQLiteStatement insert_stat = db.compileStatement(sql_insert
					.toString());

			insert_stat.bindLong(1, articleInfo.getArticleId());
			// bindString throws IllegalArgumentException for a null value, so any string getter
			// returning null stops the method and skips the remaining articles.
			insert_stat.bindString(2, articleInfo.getIntroduction());
			insert_stat.bindString(3, articleInfo.getTitle());
			insert_stat.bindString(4, articleInfo.getPicurl());

			insert_stat.bindString(5, articleInfo.getSharetime());
			insert_stat.bindString(6, articleInfo.getAddTime());
			insert_stat.bindString(7, articleInfo.getComeFrom());
			insert_stat.bindString(8,
					String.valueOf(articleInfo.getTmallShopId())); // 存储businessId先用String的

			// The boolean recommend flag is stored as 1 or 0.
			if (!articleInfo.getRecomm())
				insert_stat.bindLong(9, 0);
			else
				insert_stat.bindLong(9, 1);

			insert_stat.bindString(10, articleInfo.getItemWikipediaType());
			insert_stat.bindDouble(11, articleInfo.getPicAspectRatio());
			insert_stat.bindString(12, articleInfo.getShareOrderPic());
			insert_stat.bindLong(13, articleInfo.getPublisherId());
			insert_stat.bindString(14, articleInfo.getPublisherUrl());
			insert_stat.bindString(15, articleInfo.getTmallShopLogo());
			// productPrice gets the item price as text, while itemPrice at index 24 gets the same
			// value as a double.
			insert_stat.bindString(16,
					String.valueOf(articleInfo.getItemPrice()));
			insert_stat.bindLong(17, articleInfo.getLocalItemId());
			// recommendTime, createTime and created at index 6 are all filled from getAddTime.
			insert_stat.bindString(18, articleInfo.getAddTime());
			insert_stat.bindLong(19, articleInfo.getTmallShopId());
			insert_stat.bindString(20, articleInfo.getAddTime());
			insert_stat.bindDouble(21, articleInfo.getCommissionPrice());
			insert_stat
					.bindLong(22, articleInfo.getCanShareByCurrentAgent());
			insert_stat.bindLong(23, articleInfo.getIsFavorite());
			insert_stat.bindDouble(24, articleInfo.getItemPrice());
			insert_stat.bindLong(25, articleInfo.getBaiKeType());
			insert_stat.executeInsert();
		}

		long end = System.currentTimeMillis();
	}
}
