/*
 * Opens the tourist's order list from the settings screen, then pulls the list down and taps its
 * footer. It counts showuserlive requests on the back end to show that each gesture fetches
 * exactly once.
 */
package com.example.zhuzhu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.example.order_user.Order_User_list;
import com.example.set.User_SetMainActivity;

import java.time.Duration;

import org.junit.Test;

/** Pulling the tourist's order list down, and tapping its footer, fetch the orders again. */
public class ListRefreshTest extends AppTest {
	@Test
	public void pullAndFooterRefetch() {
		SettingsTest.login(13800000002L, "小红");
		Activity set = open(User_SetMainActivity.class, null);
		click(set, R.id.shezhi5);
		Activity list = openNext(set, Order_User_list.class);
		ListView rows = list.findViewById(R.id.list);
		// Baseline, since opening the list has already fetched.
		int hits = backEnd.hits("showuserlive");
		// A changed title on the back end makes the refetch visible in the row.
		backEnd.order(3).title = "东门夜市";
		for (int y = 0; y <= 300; y += 20) {
			// A down at y 0, then fifteen moves 20 px apart ending at 300.
			touch(rows, y == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, y);
		}
		touch(rows, MotionEvent.ACTION_UP, 300);
		// Advances the clock two seconds so delayed work after the release runs.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// the list shows what this one fetch got
		waitFor(() -> "东门夜市".equals(text(rows.getAdapter().getView(1, null, rows), R.id.user_order_titles)));
		assertEquals(hits + 1, backEnd.hits("showuserlive"));
		// The footer is the last position.
		View footer = rows.getAdapter().getView(rows.getCount() - 1, null, rows);
		assertEquals("查看更多", text(footer, R.id.xlistview_footer_hint_textview));
		footer.performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		waitFor(() -> backEnd.hits("showuserlive") == hits + 2);
	}

	private static void touch(View view, int action, int y) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 100, y, 0));
	}
}
