/*
 * Checks the guide's home screen. With a known phone logged in, the start button opens
 * See_send_guide_map and changes the back end's state for that phone from 没空 to 有空. The
 * Authentication button then shows the logged-in name and phone. With a phone the back end does
 * not know, the status change and the settings query each fail with a toast and no screen opens.
 * Both tests log in through SettingsTest.login.
 */
package com.example.zhuzhu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.example.dibulan.MainActivity_Work;
import com.example.login.authentication;
import com.example.map.See_send_guide_map;
import com.example.set.SetMainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The guide's home screen: going on duty and the authentication screen. */
public class WorkTest extends AppTest {
	@Test
	public void goesOnDutyAndShowsAuthentication() {
		SettingsTest.login(13900000002L, "导游小丽");
		Activity work = open(MainActivity_Work.class, null);
		assertEquals("没空", backEnd.user(13900000002L).state);
		click(work, R.id.btn_start_guide);
		nextStarted(work, See_send_guide_map.class);
		assertEquals("有空", backEnd.user(13900000002L).state);
		// A second MainActivity_Work is opened, and the Authentication button is clicked on that
		// one rather than on the first.
		work = open(MainActivity_Work.class, null);
		click(work, R.id.Authentication);
		Activity au = openNext(work, authentication.class);
		assertEquals("导游小丽", text(au, R.id.au_name));
		assertEquals("13900000002", text(au, R.id.au_phone));
	}

	@Test
	public void unknownPhoneIsRefused() {
		SettingsTest.login(13900000009L, "无名");
		Activity work = open(MainActivity_Work.class, null);
		click(work, R.id.btn_start_guide);
		// The failure shows only as a toast, so the test waits for its text instead of checking
		// the back end.
		waitFor(() -> "修改状态失败".equals(ShadowToast.getTextOfLatestToast()));
		Activity set = open(SetMainActivity.class, null);
		click(set, R.id.shezhi1);
		waitFor(() -> "查询失败".equals(ShadowToast.getTextOfLatestToast()));
		// Checked after both failures: the failed start must not have opened the map screen.
		assertNull(shadowOf(work).getNextStartedActivity());
	}
}
