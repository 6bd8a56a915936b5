/*
 * Robolectric test of the cart table's life cycle in AssetDatabaseOpenHelper. The table is created
 * once, and a second create is rejected. Two rows are inserted, one is updated by id and the other
 * deleted, the remaining value is checked, and the table is dropped. The test starts by asserting
 * that the table is absent, so it depends on a database without cartdata.
 */
package cn.trinea.android.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AssetDatabaseOpenHelperTest {

	@Test
	public void keepsTheCartTable() {
		AssetDatabaseOpenHelper db = new AssetDatabaseOpenHelper(RuntimeEnvironment.getApplication(),
				"db_weather.db");
		assertFalse(db.WhetherTheTable("cartdata"));
		assertTrue(db.CreateTable("cartdata", "(_id integer primary key autoincrement, name text, num text)"));
		assertTrue(db.WhetherTheTable("cartdata"));
		// A second CreateTable on an existing name must return false, even with a different column
		// list.
		assertFalse(db.CreateTable("cartdata", "(_id integer primary key autoincrement)"));

		ContentValues values = new ContentValues();
		values.put("name", "手镯");
		values.put("num", "1");
		long first = db.getWritableDatabase().insert("cartdata", null, values);
		long second = db.getWritableDatabase().insert("cartdata", null, values);
		ContentValues num = new ContentValues();
		num.put("num", "3");
		// Exactly one row changes, because the where clause matches only the first insert's id.
		assertEquals(1, db.update("cartdata", num, "_id=?", new String[] { first + "" }));
		// Deletes by row id passed as a string, which leaves only the updated row for the query
		// below.
		db.deleteLineData(second + "");

		Cursor cursor = db.getReadableDatabase().rawQuery("select num from cartdata", null);
		assertEquals(1, cursor.getCount());
		cursor.moveToFirst();
		assertEquals("3", cursor.getString(0));
		cursor.close();

		db.executeSql("drop table cartdata");
		// After the raw drop, the existence check must see the table gone.
		assertFalse(db.WhetherTheTable("cartdata"));
		db.closeDb();
	}
}
