/*
 * Drives the tourist's path through the app under Robolectric: the city choice screen, the
 * Shenzhen map, the guide list, one guide's details and the payment choice screen. The helpers
 * shenzhenMap, guideList and details each click one control and return the activity that click
 * opened. Each test therefore rebuilds the chain from the city screen, so the two tests share no
 * screen. The first test checks what each screen shows; the second checks the intents the details
 * screen starts and the toasts from the pay button.
 */
package com.example.zhuzhu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.example.billing.Billing;
import com.example.dibulan.MainActivity_City_Choice;
import com.example.list.guide.MainActivity_list_guide;
import com.example.paytest.Pay_Choice;
import com.example.see_user.Give_See_user_detalis;
import com.example.see_user.See_guide_map;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** A tourist picks a city, sees its free guides, calls one and pays. */
public class TouristTest extends AppTest {
	@Test
	public void cityRowShowsItsFreeGuidesAndTheirDetails() {
		See_guide_map map = shenzhenMap();
		LatLng centre = ((MapView) map.findViewById(R.id.bmapView)).getMap().getMapStatus().target;
		// Compared within 1e-6 degrees, so a centre that differs from 22.616579, 114.036937 only
		// by floating-point rounding still passes.
		assertEquals(22.616579, centre.latitude, 1e-6);
		assertEquals(114.036937, centre.longitude, 1e-6);

		MainActivity_list_guide list = guideList(map);
		ListView rows = (ListView) list.findViewById(R.id.list_guide);
		ListAdapter adapter = rows.getAdapter();
		// The adapter's count includes header and footer views, so subtracting them leaves only
		// the guide rows; exactly one must remain.
		assertEquals(1, adapter.getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount());
		// Position 1 is the first guide row because the header takes position 0; a null
		// convertView makes getView build the row afresh.
		assertEquals("导游阿强", text(adapter.getView(1, null, rows), R.id.guide_name));

		Give_See_user_detalis details = details(list);
		assertEquals("导游阿强", text(details, R.id.give_re_de_name));
		assertEquals("熟悉深圳景点", text(details, R.id.give_re_de_content));
		assertEquals("13900000001", text(details, R.id.give_re_de_phone));
	}

	@Test
	public void detailsCallTheGuideAndPaymentIsRefused() {
		Give_See_user_detalis details = details(guideList(shenzhenMap()));
		click(details, R.id.phone_go1);
		// getNextStartedActivity takes the intent off Robolectric's queue, so it is read before
		// the next click starts another activity.
		Intent call = shadowOf(details).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13900000001", call.getDataString());

		click(details, R.id.work_ok);
		Intent payIntent = nextStarted(details, Pay_Choice.class);
		// The phone goes to Pay_Choice as a long extra named pone; getLongExtra gives the default
		// 0 when the extra is missing or not a long, which fails this check.
		assertEquals(13900000001L, payIntent.getLongExtra("pone", 0));
		assertEquals("深圳市", payIntent.getStringExtra("city"));
		Pay_Choice pay = open(Pay_Choice.class, payIntent);
		click(pay, R.id.bmob_pay);
		assertEquals("请输入金额", waitForToast());

		// Clears the empty-amount toast so the next check can only match the toast from the second
		// click.
		ShadowToast.reset();
		// Set before the second click, which with an amount of 100 must then give 支付未完成 rather
		// than the empty-amount toast.
		Billing.setWillPay(false);
		((EditText) pay.findViewById(R.id.price)).setText("100");
		click(pay, R.id.bmob_pay);
		assertEquals("支付未完成", waitForToast());
	}

	private static See_guide_map shenzhenMap() {
		MainActivity_City_Choice cities = open(MainActivity_City_Choice.class, null);
		click(cities, R.id.city_int_sz);
		return openNext(cities, See_guide_map.class);
	}

	private static MainActivity_list_guide guideList(See_guide_map map) {
		click(map, R.id.guide_list_int);
		return openNext(map, MainActivity_list_guide.class);
	}

	/** Clicks the first guide row (position 1, after the header). */
	private static Give_See_user_detalis details(MainActivity_list_guide list) {
		ListView rows = (ListView) list.findViewById(R.id.list_guide);
		View row = rows.getAdapter().getView(1, null, rows);
		// Passing position 1 and the adapter's item id gives the list's item-click listener the
		// same arguments a tap on that row would.
		rows.performItemClick(row, 1, rows.getAdapter().getItemId(1));
		return openNext(list, Give_See_user_detalis.class);
	}
}
