/*
 * Shows MyDialog in each of its three kinds on a Robolectric activity and checks which layout
 * block is visible, which texts land in which views and which listener each click fires. One
 * clicks list, filled by all three dialogs, is compared only at the end, so the order of the
 * clicks in the test is part of what it checks.
 */
package com.dortavo.yyj.android.permission;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.dortavo.yyj.android.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyDialogTest {
	/**
	 * Listener calls from every dialog in this test, in click order; JUnit makes a new test
	 * instance per test method, so it starts empty.
	 */
	private final List<String> clicks = new ArrayList<String>();

	/**
	 * Sets type, title, message and the yes text, passes null as the no text, and adds a blank
	 * listener only when blank is true, before calling show().
	 */
	private MyDialog show(int type, boolean blank) {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		MyDialog dialog = new MyDialog(activity);
		dialog.setType(type);
		dialog.setTitle("提示");
		dialog.setMessage("内容");
		dialog.setYesOnclickListener("好", new MyDialog.onYesOnclickListener() {
			public void onYesClick() {
				clicks.add("yes");
			}
		});
		// With null as its text, the no button is expected to keep a default label, checked below
		// for the sure kind.
		dialog.setNoOnclickListener(null, new MyDialog.onNoOnclickListener() {
			public void onNoClick() {
				clicks.add("no");
			}
		});
		if (blank) {
			dialog.setBlankOnClickListener(new MyDialog.onBlankOnClickListener() {
				public void onBlankClick() {
					clicks.add("blank");
				}
			});
		}
		dialog.show();
		return dialog;
	}

	/**
	 * Reads the text of the view with that id; it throws ClassCastException if that view is not a
	 * TextView.
	 */
	private static String text(MyDialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	@Test
	public void eachKindShowsItsTextsAndFiresItsListeners() {
		MyDialog sure = show(MyDialog.SURE_TYPE, true);
		assertEquals(View.VISIBLE, sure.findViewById(R.id.ll_sure_dialog).getVisibility());
		assertEquals(View.GONE, sure.findViewById(R.id.fl_msg_dialog).getVisibility());
		assertEquals("提示", text(sure, R.id.title));
		assertEquals("内容", text(sure, R.id.message));
		assertEquals("好", text(sure, R.id.yes));
		assertEquals("取消", text(sure, R.id.no));
		// Clicking yes, no and the sure block records yes, no and blank, the first three entries
		// expected.
		sure.findViewById(R.id.yes).performClick();
		sure.findViewById(R.id.no).performClick();
		sure.findViewById(R.id.ll_sure_dialog).performClick();

		MyDialog msg = show(MyDialog.MSG_TYPE, false);
		assertEquals(View.VISIBLE, msg.findViewById(R.id.fl_msg_dialog).getVisibility());
		assertEquals(View.GONE, msg.findViewById(R.id.ll_sure_dialog).getVisibility());
		assertEquals("提示", text(msg, R.id.msg_title));
		assertEquals("内容", text(msg, R.id.msg_message));
		// With no blank listener set, both the close button and a click on the msg block record
		// no, the fourth and fifth entries.
		msg.findViewById(R.id.msg_close).performClick();
		msg.findViewById(R.id.fl_msg_dialog).performClick();

		MyDialog toast = show(MyDialog.TOAST_TYPE, true);
		assertEquals(View.VISIBLE, toast.findViewById(R.id.fl_toast_dialog2).getVisibility());
		assertEquals(View.GONE, toast.findViewById(R.id.fl_msg_dialog).getVisibility());
		assertEquals("内容", text(toast, R.id.toast_message));
		// The toast kind has a blank listener, so a click on its block records blank, the last
		// entry.
		toast.findViewById(R.id.fl_toast_dialog2).performClick();

		assertEquals("[yes, no, blank, no, no, blank]", clicks.toString());
	}
}
