/*
 * Runs DBHelper on a Robolectric database to check the address table. Saving an address already
 * stored only moves its time, and rows come back newest time first. A delete needs both address
 * and time to match. An older table with a non-text password column is migrated on open to the
 * manifest's version code.
 */
package com.dortavo.yyj.android.db;

import static com.dortavo.yyj.android.TestSupport.newDatabase;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DBHelperTest {

	@Test
	public void saveMovesTimeOfKnownAddressQueryAndDelete() throws Exception {
		newDatabase();
		DBHelper db = DBHelper.getInstance(RuntimeEnvironment.getApplication());
		db.saveAddress("http://a/mobile", 10L, "u1", "p1");
		db.saveAddress("http://b/mobile", 20L, "u2", "p2");
		// Address a is saved again with other credentials; the checks expect one row for it, its
		// time moved to 30 but its name and password still u1 and p1.
		db.saveAddress("http://a/mobile", 30L, "other", "other");
		List<Map<String, Object>> rows = db.queryAddress();
		assertEquals(2, rows.size());
		assertEquals("http://a/mobile", rows.get(0).get("mc"));
		// Row 0 is address a because its time 30 is above b's 20, not because it was saved first.
		assertEquals(30L, rows.get(0).get("sj"));
		assertEquals("u1", rows.get(0).get("name"));
		assertEquals("p1", rows.get(0).get("password"));
		// Time "10" no longer matches, since a's stored time is now 30, so nothing is removed; the
		// next delete with "30" removes it.
		db.deleteAddress("http://a/mobile", "10");
		assertEquals(2, db.queryAddress().size());
		db.deleteAddress("http://a/mobile", "30");
		rows = db.queryAddress();
		assertEquals(1, rows.size());
		assertEquals("http://b/mobile", rows.get(0).get("mc"));
	}

	// from an older version, to this one and to a later one, the table takes the text columns of CREATE_INFO
	@Test
	public void olderDatabaseIsMigrated() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		for (int version : new int[] { 20170515, 20170601 }) {
			newDatabase();
			app.deleteDatabase(DBHelper.DB_NAME);
			// The package versionCode set here is the version the helper is expected to leave on
			// the database, as the last assertion checks.
			shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = version;
			SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath(DBHelper.DB_NAME), null);
			// Builds the table with password declared long instead of varchar(30), the older shape
			// the open has to turn back into a text column.
			old.execSQL(DBHelper.CREATE_INFO.replace("password varchar(30)", "password long"));
			old.execSQL("insert into address (mc,sj,name,password) values (?,?,?,?)",
					new Object[] { "http://old/mobile", 5L, "u", "p" });
			// 20160101 is below both loop versions, so opening through DBHelper has to upgrade
			// this file.
			old.setVersion(20160101);
			old.close();
			DBHelper db = DBHelper.getInstance(app);
			db.saveAddress("http://new/mobile", 6L, "u", "007");
			List<Map<String, Object>> rows = db.queryAddress();
			assertEquals(2, rows.size());
			// "007" keeps its leading zeros, which a column with numeric affinity would turn into
			// 7, so this shows password became text; the new row comes first with time 6 over the
			// old row's 5.
			assertEquals("007", rows.get(0).get("password"));
			// The old row survives the migration with its address intact.
			assertEquals("http://old/mobile", rows.get(1).get("mc"));
			assertEquals(version, db.getWritableDatabase().getVersion());
		}
	}
}
