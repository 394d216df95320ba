/*
 * Tests the address screen opened from the login screen. It covers the default text, the history
 * list read from DBHelper and deleting a row. It also checks how a typed address is normalised
 * before it is saved as the app address.
 */
package com.dortavo.yyj.android.activity;

import static com.dortavo.yyj.android.TestSupport.login;
import static com.dortavo.yyj.android.TestSupport.newDatabase;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.dortavo.yyj.android.R;
import com.dortavo.yyj.android.db.DBHelper;

import eb.android.AppParam;
import eb.server.MarkServer;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UploadAddressActivityTest {

	@Test
	public void addressIsSetPickedAndDeletedFromHistory() throws Exception {
		// A fresh DBHelper ensures only the two rows saved below are listed.
		newDatabase();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.btn_address).performClick();
		Intent open = shadowOf(login).getNextStartedActivity();
		DBHelper db = DBHelper.getInstance(login);
		db.saveAddress("http://10.0.0.1/mobile", 1L, "u1", "p1");
		db.saveAddress("http://10.0.0.2/mobile", 2L, "u2", "p2");

		UploadAddressActivity screen = Robolectric.buildActivity(UploadAddressActivity.class, open).setup().get();
		EditText address = (EditText) screen.findViewById(R.id.et_address);
		assertEquals("http://", address.getText().toString());
		ListView history = (ListView) screen.findViewById(R.id.lv_address_history);
		// A ListView creates no children until laid out; populateItems builds them so the rows can
		// be clicked.
		shadowOf(history).populateItems();
		assertEquals(2, history.getChildCount());
		history.performItemClick(history.getChildAt(0), 0, 0);
		assertEquals("http://10.0.0.2/mobile", address.getText().toString());
		history.getChildAt(1).findViewById(R.id.btn_delete_address).performClick();
		assertEquals(1, history.getAdapter().getCount());
		List<Map<String, Object>> rows = db.queryAddress();
		assertEquals(1, rows.size());
		assertEquals("http://10.0.0.2/mobile", rows.get(0).get("mc"));

		address.setText("127.0.0.1:9090/mobile");
		screen.findViewById(R.id.btn_update_address).performClick();
		assertTrue(screen.isFinishing());
		assertEquals("http://127.0.0.1:9090/mobile", AppParam.getInstance().getSpecAppUrl());
		address.setText("https://127.0.0.1:9443/mobile");
		screen.findViewById(R.id.btn_update_address).performClick();
		assertEquals("https://127.0.0.1:9443/mobile", AppParam.getInstance().getSpecAppUrl());

		// typed with a full-width keyboard, it is the address that a new read, the login and its server call use
		MarkServer server = new MarkServer(0, new File("stubs/accounts.txt"));
		server.start();
		String plain = "http://127.0.0.1:" + server.getPort() + "/mobile";
		StringBuilder wide = new StringBuilder();
		for (char c : plain.toCharArray()) {
			// Adding 0xFEE0 turns each ASCII character into its full-width form; for example, ':'
			// (0x3A) becomes U+FF1A. A trailing ideographic space is then appended.
			wide.append((char) (c + 0xFEE0));
		}
		address.setText(wide.append('\u3000'));
		screen.findViewById(R.id.btn_update_address).performClick();
		// Re-initialising AppParam reads the address back from storage, showing that the
		// half-width, trimmed text was what got saved.
		AppParam.init(screen.getApplication());
		assertEquals(plain, AppParam.getInstance().getSpecAppUrl());
		// The login uses the converted address for its server call and passes the same address on
		// to the web screen.
		Intent web = shadowOf(login("teacher1", "123456")).getNextStartedActivity();
		server.stop();
		assertEquals(plain, web.getStringExtra("url"));
	}
}
