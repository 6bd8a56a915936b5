/*
 * Persists per-thread download progress in one SQLite table, one row per URL and thread id. Every
 * method is synchronized on this instance and opens the database through its helper, so calls
 * through the same object run one at a time. insertThreadInfo adds a new row each time. isExists
 * reports whether a row for a URL and thread id is already stored.
 */
package com.example.polytb.dowmloadfile;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载线程进度的 SQLite 存储（库 LocalVariables.DB_NAME，表 thread_info）
 */
public class ThreadInfoDAOImpl implements ThreadInfoDAO {

	private static final String TABLE = "thread_info";

	private final DBHelper dbHelper;

	public ThreadInfoDAOImpl(Context context) {
		dbHelper = new DBHelper(context);
	}

	@Override
	public synchronized void insertThreadInfo(DownloadThreadInfo info) {
		ContentValues values = new ContentValues();
		values.put("thread_id", info.getId());
		values.put("url", info.getUrl());
		values.put("start", info.getStart());
		values.put("end", info.getEnd());
		values.put("finished", info.getAlreadyFinished());
		dbHelper.getWritableDatabase().insert(TABLE, null, values);
	}

	@Override
	public synchronized void deleteThreadInfo(String url, int threadId) {
		// Removes the row for that URL and thread. A missing row deletes nothing.
		dbHelper.getWritableDatabase().delete(TABLE, "url = ? and thread_id = ?",
				new String[] { url, String.valueOf(threadId) });
	}

	@Override
	public synchronized void updateThreadInfo(String url, int threadId, int alreadyFinished) {
		ContentValues values = new ContentValues();
		values.put("finished", alreadyFinished);
		// Only the finished column changes; start and end stay as inserted.
		dbHelper.getWritableDatabase().update(TABLE, values, "url = ? and thread_id = ?",
				new String[] { url, String.valueOf(threadId) });
	}

	@Override
	public synchronized List<DownloadThreadInfo> getThreadInfos(String downloadUrl) {
		List<DownloadThreadInfo> infos = new ArrayList<DownloadThreadInfo>();
		Cursor cursor = dbHelper.getReadableDatabase().query(TABLE,
				new String[] { "thread_id", "url", "start", "end", "finished" }, "url = ?",
				new String[] { downloadUrl }, null, null, "thread_id");
		while (cursor.moveToNext()) {
			// Column indexes follow the projection order above.
			infos.add(new DownloadThreadInfo(cursor.getInt(0), cursor.getString(1),
					cursor.getInt(2), cursor.getInt(3), cursor.getInt(4)));
		}
		cursor.close();
		return infos;
	}

	@Override
	public synchronized boolean isExists(String url, int threadId) {
		Cursor cursor = dbHelper.getReadableDatabase().query(TABLE, new String[] { "_id" },
				"url = ? and thread_id = ?", new String[] { url, String.valueOf(threadId) }, null,
				null, null);
		// Any matching row counts as existing.
		boolean exists = cursor.moveToFirst();
		cursor.close();
		return exists;
	}

	private static class DBHelper extends SQLiteOpenHelper {

		DBHelper(Context context) {
			super(context, LocalVariables.DB_NAME, null, LocalVariables.DB_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// _id is only a row key; every lookup uses url and thread_id.
			db.execSQL("create table " + TABLE + " (_id integer primary key autoincrement,"
					+ " thread_id integer, url text, start integer, end integer, finished integer)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Any version change drops the table, so stored progress is lost on upgrade.
			db.execSQL("drop table if exists " + TABLE);
			onCreate(db);
		}
	}
}
