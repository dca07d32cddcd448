/*
 * Opens the tourist's and the guide's settings screens with a saved login and follows each row to
 * the screen it starts: order lists and details, income, profile, about and logout. Profile data
 * comes from a back-end query made when the profile row is tapped, so a reply with a field missing
 * shows a failed query and opens nothing.
 */
package com.example.zhuzhu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.widget.ListView;

import com.example.login.first_layout;
import com.example.order_guide.Order_Guide_Receive;
import com.example.order_guide.Order_Guide_list;
import com.example.order_user.Order_User_Receive;
import com.example.order_user.Order_User_list;
import com.example.service_money.Guide_money;
import com.example.set.About_App;
import com.example.set.About_Us;
import com.example.set.Advice;
import com.example.set.SetMainActivity;
import com.example.set.User_SetMainActivity;
import com.example.user.UserActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The tourist's and the guide's settings screens and what they open. */
public class SettingsTest extends AppTest {
	@Test
	public void touristSettings() {
		login(13800000002L, "小红");
		Activity set = open(User_SetMainActivity.class, null);
		click(set, R.id.shezhi5);
		Activity list = openNext(set, Order_User_list.class);
		ListView rows = list.findViewById(R.id.list);
		assertEquals(3, rows.getCount()); // 头部、订单3、尾部
		// Position 1 is the first order after the header; the view is passed as null, so the click
		// goes by position and id.
		rows.performItemClick(null, 1, 1);
		Activity order = openNext(list, Order_User_Receive.class);
		assertEquals("东门老街美食之旅", text(order, R.id.order_send_title));
		assertEquals("小红", text(order, R.id.order_name));
		commonRows(User_SetMainActivity.class, 13800000002L, "小红", "第一次来深圳");
	}

	@Test
	public void guideSettings() {
		login(13900000001L, "导游阿强");
		Activity set = open(SetMainActivity.class, null);
		click(set, R.id.shezhi2);
		Activity list = openNext(set, Order_Guide_list.class);
		ListView rows = list.findViewById(R.id.list);
		assertEquals(4, rows.getCount()); // 头部、订单5和6、尾部
		// Position 2 is the second of the guide's orders.
		rows.performItemClick(null, 2, 2);
		Activity order = openNext(list, Order_Guide_Receive.class);
		assertEquals("深圳湾骑行", text(order, R.id.order_send_title));
		// The same settings screen is clicked again for the income row.
		click(set, R.id.shezhi5);
		nextStarted(set, Guide_money.class);
		commonRows(SetMainActivity.class, 13900000001L, "导游阿强", "熟悉深圳景点");
	}

	@Test
	public void guideProfileWithAFieldMissingIsAFailedQuery() {
		login(13900000001L, "导游阿强");
		backEnd.user(13900000001L).authentication = ""; // the reply then ends at 备注
		Activity set = open(SetMainActivity.class, null);
		click(set, R.id.shezhi1);
		assertEquals("查询失败", waitForToast());
		assertNull(shadowOf(set).getNextStartedActivity());
	}

	/** Profile, about and logout, which both settings screens have. */
	private void commonRows(Class<? extends Activity> screen, long phone, String name, String remarks) {
		Activity set = open(screen, null);
		// The profile row queries the back end before UserActivity opens, so the texts checked are
		// the back end's values.
		click(set, R.id.shezhi1);
		Activity user = openNext(set, UserActivity.class);
		assertEquals(name, text(user, R.id.user_name));
		assertEquals(String.valueOf(phone), text(user, R.id.user_phone));
		assertEquals(remarks, text(user, R.id.user_remarks));
		set = open(screen, null);
		click(set, R.id.shezhi4);
		Activity about = openNext(set, About_App.class);
		click(about, R.id.about_us);
		nextStarted(about, About_Us.class);
		click(about, R.id.about_feedback);
		nextStarted(about, Advice.class);
		// Logging out returns to first_layout and empties the saved login.
		click(set, R.id.force_offline);
		nextStarted(set, first_layout.class);
		assertTrue(prefs().getAll().isEmpty());
	}

	/**
	 * The same preferences file the app stores its login in.
	 */
	static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("login", 0);
	}

	static void login(long phone, String name) {
		// Writes only the saved login; unlike GuideMapTest's helper, it leaves Login.user
		// untouched.
		prefs().edit().putLong("ipone", phone).putString("name", name).commit();
	}
}
