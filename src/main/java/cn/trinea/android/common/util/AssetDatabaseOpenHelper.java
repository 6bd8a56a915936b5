/*
 * Opens a named SQLite database at version 1 and offers thin helpers over it: checking whether a
 * table exists, creating a table from a column list, running raw SQL, updating rows and deleting a
 * cart row by _id. Each helper asks for the readable or writable database on every call, and
 * closeDb closes whatever the helper opened.
 */
package cn.trinea.android.common.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 本地 SQLite 数据库（购物车）。库文件在第一次打开时创建，表由使用者用 CreateTable 自己建。
 */
public class AssetDatabaseOpenHelper extends SQLiteOpenHelper {

	/** 购物车表：deleteLineData 删除的行在这里 */
	public static final String CART_TABLE = "cartdata";

	public AssetDatabaseOpenHelper(Context context, String databaseName) {
		// With the version fixed at 1, onUpgrade is only reached if this number is raised.
		super(context, databaseName, null, 1);
	}

	/**
	 * Nothing is created here, so a new database file has no tables until CreateTable runs.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** 表是否存在 */
	public boolean WhetherTheTable(String tableName) {
		// Counts the sqlite_master rows that name a table with this name, which is bound as a
		// parameter; because table names are unique, the count is 0 or 1.
		Cursor cursor = getReadableDatabase().rawQuery(
				"select count(*) from sqlite_master where type = 'table' and name = ?",
				new String[] { tableName });
		try {
			return cursor.moveToFirst() && cursor.getInt(0) > 0;
		} finally {
			cursor.close();
		}
	}

	/** 建表：columns 为括号中的列定义，如 "(_id integer primary key autoincrement, name text)" */
	public boolean CreateTable(String tableName, String columns) {
		try {
			// columns is appended right after the name, so it must start with the opening
			// parenthesis; a table that already exists raises SQLException, and the method returns
			// false.
			getWritableDatabase().execSQL("create table " + tableName + columns);
			return true;
		} catch (SQLException e) {
			e.printStackTrace();
			return false;
		}
	}

	/** 执行一条不返回数据的 SQL（如删表） */
	public void executeSql(String sql) {
		getWritableDatabase().execSQL(sql);
	}

	/** 修改行，返回改动的行数 */
	public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
		return getWritableDatabase().update(table, values, whereClause, whereArgs);
	}

	/** 删除购物车中 _id 为 id 的一行 */
	public int deleteLineData(String id) {
		// Matches the _id column against the id bound as a string; returns 0 when no row matched.
		return getWritableDatabase().delete(CART_TABLE, "_id = ?", new String[] { id });
	}

	public void closeDb() {
		close();
	}
}
