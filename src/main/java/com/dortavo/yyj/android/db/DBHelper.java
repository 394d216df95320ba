/*
 * Stores recently used login entries in one SQLite table, matched by mc and ordered by sj. One
 * shared helper comes from getInstance, and each public method reopens the writable database into
 * the db field before running its SQL. The schema version is whatever AndroidUtils.getVersionCode
 * returns, so a value higher than the one stored on the device makes SQLite call onUpgrade.
 */
package com.dortavo.yyj.android.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import eb.android.AndroidUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DBHelper extends SQLiteOpenHelper {
	private Context mCtx = null;
	private static DBHelper instance = null;
	public SQLiteDatabase db;
	public static final String DB_NAME = "amark.db";
	public static final String TABLE_NAME = "address";

	// 存放最近登录的地址
	public static final String CREATE_INFO = "create table if not exists " + TABLE_NAME
			+ "( keyid integer  primary key , "
			+ " mc varchar(20),  sj long ,name varchar(30),password varchar(30) )";

	/**
	 * The first call builds the helper from the application context; every later call returns that
	 * same object, whatever context it passes.
	 */
	public static DBHelper getInstance(Context context) {
		if (instance == null) {
			instance = new DBHelper(context.getApplicationContext());
		}
		return instance;
	}
	public DBHelper(Context context) {
		super(context, DB_NAME, null, AndroidUtils.getVersionCode(context));
		this.mCtx = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		this.db = db;
		db.execSQL(CREATE_INFO);
	}

	private String dropTable(String table) {
		return "drop table _temp_" + table;
	}

	private String insertTable(String table) {
		return "insert into " + table + " select * from _temp_" + table;
	}

	private String createtempTable(String table) {
		return "alter table " + table + " rename to _temp_" + table;
	}

	// 添加登录的地址
	public void saveAddress(String mc, long sj,String name,String password) {
		db = getWritableDatabase();
		String sql = "select * from " + TABLE_NAME + " where mc =?";
		Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(mc) });
		// When a row with this mc already exists, only its sj is refreshed; the stored name and
		// password stay as first saved.
		if (cursor.getCount() > 0) {
			String insertsql = "update " + TABLE_NAME + " set sj=? where mc=?";
			db.execSQL(insertsql, new Object[] { sj, String.valueOf(mc) });
		} else {
			String insertsql = "insert into " + TABLE_NAME
					+ " (mc,sj,name,password) values(?,?,?,?)";
			// String.valueOf on a null argument yields the text "null", so a null mc, name or
			// password is stored as that four-letter string.
			db.execSQL(insertsql, new Object[] { String.valueOf(mc), sj, String.valueOf(name), String.valueOf(password) });
		}
		
		if(cursor!=null){
			cursor.close();
		}
	}
	public List<Map<String, Object>> queryAddress() {
		db = getWritableDatabase();
		// Rows come back newest-first by sj; an empty table gives an empty list, never null.
		String sql = "select * from " + TABLE_NAME + " order by sj desc";
		Cursor cursor = db.rawQuery(sql, null);
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		try {
			if (cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("mc", cursor.getString(cursor.getColumnIndex("mc")));
					map.put("sj", cursor.getLong(cursor.getColumnIndex("sj")));
					map.put("name", cursor.getString(cursor.getColumnIndex("name")));
					map.put("password", cursor.getString(cursor.getColumnIndex("password")));
					list.add(map);
				}
			}
		} catch (Exception  e) {
			e.printStackTrace();
		}finally {
			if(cursor != null){
				cursor.close();
			}
		}
		return list;
	}
	public void deleteAddress(String mc, String sj) {
		db = getWritableDatabase();
		String sql = "delete " + " from " + TABLE_NAME + " where sj=? and mc=?";
		db.execSQL(sql, new Object[] { String.valueOf(sj), String.valueOf(mc) });
	}
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.i("TAG", "onUpgrade");
		// Only stores older than this version get rebuilt: rename to _temp_address, recreate, copy
		// every column with select *, then drop the temporary table. The copy works only while the
		// old and new tables have the same column count and order.
		if (oldVersion < 20170515) {
			db.execSQL(createtempTable("address"));
			db.execSQL(CREATE_INFO);
			db.execSQL(insertTable("address"));
			db.execSQL(dropTable("address"));
		}
		// Runs on every upgrade; because CREATE_INFO uses "if not exists" it leaves an existing
		// table alone and only refreshes the db field.
		onCreate(db);
	}

	@Override
	protected void finalize() throws Throwable {
		if (db.isOpen()) {
			db.close();
		}
		super.finalize();
	}

}
