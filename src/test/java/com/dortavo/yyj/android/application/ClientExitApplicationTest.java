/*
 * Checks with Robolectric that ClientExitApplication's shared instance, given two registered
 * activities, finishes every one except the activity passed to exit, and that the second settings
 * menu entry holds the expected text.
 */
package com.dortavo.yyj.android.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ClientExitApplicationTest {

	@Test
	public void exitFinishesAllOtherScreens() {
		Activity current = Robolectric.buildActivity(Activity.class).setup().get();
		Activity other = Robolectric.buildActivity(Activity.class).setup().get();
		ClientExitApplication.getInstance().addActivity(current);
		ClientExitApplication.getInstance().addActivity(other);
		// isFinishing turns true once finish() has been called, so the two checks below show that
		// exit finished other but left current alone.
		ClientExitApplication.getInstance().exit(current);
		assertTrue(other.isFinishing());
		assertFalse(current.isFinishing());
		// Index 1 is the second entry of the settings menu array.
		assertEquals("修改密码", MyConstants.getSettingMenu()[1]);
	}
}
