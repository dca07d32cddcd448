/*
 * Checks that the city choice screen's ad image opens Ad_web, and that on both home screens the
 * first back press only shows a toast while the second finishes.
 */
package com.example.zhuzhu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.example.dibulan.MainActivity_City_Choice;
import com.example.dibulan.MainActivity_Work;
import com.example.web.Ad_web;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The two home screens: the ad page and leaving with a double back press. */
public class HomeTest extends AppTest {
	@Test
	public void adImageOpensTheAdPage() {
		MainActivity_City_Choice cities = open(MainActivity_City_Choice.class, null);
		click(cities, R.id.img_curtain_ad);
		Ad_web ad = openNext(cities, Ad_web.class);
		// The ad page must load the bundled asset.
		assertEquals("file:///android_asset/ad.html",
				shadowOf((WebView) ad.findViewById(R.id.web_view)).getLastLoadedUrl());
	}

	@Test
	public void homeScreensLeaveOnlyOnASecondBack() {
		for (Activity home : new Activity[] { open(MainActivity_City_Choice.class, null),
				open(MainActivity_Work.class, null) }) {
			// Reset for each screen, so the toast read below comes from this screen's press.
			ShadowToast.reset();
			home.onBackPressed();
			assertEquals("再按一次退出猪猪旅行", ShadowToast.getTextOfLatestToast());
			assertFalse(home.isFinishing());

			home.onBackPressed();
			assertTrue(home.isFinishing());
		}
	}
}
