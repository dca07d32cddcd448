/*
 * Drives the guide's map screen. A guide is logged in, the map is opened from the on-duty toggle,
 * and then markers are tapped, a GPS position is simulated, and keys and buttons are pressed while
 * BackEnd records the effects. Geocoder answers are primed through the shadow geocoder before any
 * lookup. Every screen the map starts is taken off the started-activity queue with nextStarted, so
 * later checks see only newer starts.
 */
package com.example.zhuzhu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.example.address.guide_Address;
import com.example.dibulan.MainActivity_Work;
import com.example.list.receive.MainActivity_list;
import com.example.list.receive.Receive_send_work;
import com.example.login.Login;
import com.example.map.See_send_guide_map;
import com.example.server.BackEnd;

import java.util.Arrays;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The guide's map of open orders (See_send_guide_map) and taking an order (Receive_send_work). */
public class GuideMapTest extends AppTest {
	/**
	 * Phone the guide logs in with; it is also the key for reading that user's record from the
	 * back end.
	 */
	private static final long GUIDE = 13900000001L;

	@Test
	public void openOrdersAreMarkersWhoseInfoWindowOpensTheOrder() {
		See_send_guide_map map = openMap(GUIDE);
		Intent first = null;
		for (int id = 1; id <= 4; id++) {
			BackEnd.Order o = backEnd.order(id);
			// Retries both taps until the info window starts something, since the markers need not
			// be on the map at the first try.
			waitFor(() -> tapMarker(map, o) != null);
			// Consuming the start matters: tapMarker only peeks, so a left-over intent would let
			// the next order pass without its marker being tapped.
			Intent shown = nextStarted(map, Receive_send_work.class);
			assertEquals(id, shown.getIntExtra("id", 0));
			// Keeps the first intent, the one for order 1, to open its detail screen afterwards.
			first = first == null ? shown : first;
		}
		// Order 5 is taken in the back end's data, so tapping where it would be starts nothing.
		assertNull(tapMarker(map, backEnd.order(5))); // taken: no marker
		// Opening with the intent the info window built means the detail screen reads the same id
		// extra checked above.
		Receive_send_work detail = open(Receive_send_work.class, first);
		BackEnd.Order o = backEnd.order(1);
		assertEquals(o.title, text(detail, R.id.re_send_detalis_title));
		assertEquals(o.contactname, text(detail, R.id.re_send_detalis_contactname));
		assertEquals(String.valueOf(o.contactphone), text(detail, R.id.re_send_detalis_phone));
		assertEquals(o.address, text(detail, R.id.re_send_detalis_address));
	}

	@Test
	public void fixIsPostedAndItsAddressPopUpPicksAPlaceTheMapMovesTo() {
		See_send_guide_map map = openMap(GUIDE);
		fix(map);
		// A zero delta demands the exact longitude that was simulated.
		assertEquals(114.063, backEnd.user(GUIDE).longitude, 0);
		// The city comes from the locality that place sets on the primed address.
		assertEquals("深圳市", backEnd.user(GUIDE).city);
		// The address pop-up only appears after the geocoder answers, so the test waits for it.
		waitFor(() -> shadowOf(map.getApplication()).getLatestPopupWindow() != null);
		PopupWindow pop = shadowOf(map.getApplication()).getLatestPopupWindow();
		assertTrue(pop.isShowing());
		View pv = pop.getContentView();
		assertEquals("深圳市南山区科技园", text(pv, R.id.locationTips));

		pv.findViewById(R.id.pop_home_layout).performClick();
		// The address screen is given the city the geocoder reported.
		Intent ask = nextStarted(map, guide_Address.class);
		assertEquals("深圳市", ask.getStringExtra("cityName"));
		guide_Address addr = open(guide_Address.class, ask);
		// Primed before the search, so the lookup for the typed key returns this one place.
		geocoderAnswers(addr, place("深圳市福田区市民中心", 22.541, 114.0595));
		search(addr, "市民中心");
		waitFor(addr::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(addr).getResultCode());
		// The two screens were built separately, so the address screen's result is handed to the
		// map by hand.
		shadowOf(map).receiveResult(ask, Activity.RESULT_OK, shadowOf(addr).getResultIntent());
		LatLng at = baiduMap(map).getMapStatus().target;
		// Joining the doubles as text checks both coordinates exactly: 22.541 and 114.0595 give
		// the compared string.
		assertEquals("22.541,114.0595", at.latitude + "," + at.longitude);
		// The pop-up now shows the chosen place instead of the position's own address.
		assertEquals("深圳市福田区市民中心", text(pv, R.id.locationTips));
	}

	@Test
	public void listWorkListsTheCityOrdersAndARowIsTakenOnlyOnce() {
		See_send_guide_map map = openMap(GUIDE);
		// The list is filtered by the city stored for the guide, so the position must be posted
		// first.
		fix(map);
		click(map, R.id.list_work);
		MainActivity_list list = openNext(map, MainActivity_list.class);
		ListView rows = (ListView) list.findViewById(R.id.list);
		// The list has a header, so the wrapped adapter counts only the orders.
		HeaderViewListAdapter a = (HeaderViewListAdapter) rows.getAdapter();
		assertEquals(3, a.getWrappedAdapter().getCount()); // orders 1-3; 4 is in 苏州市
		// Position 0 is the header, so position 1 is the first order.
		View row = a.getView(1, null, rows);
		assertEquals(backEnd.order(1).title, text(row, R.id.user_order_titles));

		rows.performItemClick(row, 1, 0);
		Intent toDetail = nextStarted(list, Receive_send_work.class);
		Receive_send_work detail = open(Receive_send_work.class, toDetail);
		assertEquals(backEnd.order(1).title, text(detail, R.id.re_send_detalis_title));
		// Taking the order returns to the list and marks the order taken on the back end.
		click(detail, R.id.send_work_ok);
		nextStarted(detail, MainActivity_list.class);
		assertTrue(backEnd.order(1).taken);

		// Reopening with the same intent tries to take the order a second time.
		Receive_send_work again = open(Receive_send_work.class, toDetail);
		click(again, R.id.send_work_ok);
		waitFor(() -> "递交失败".equals(ShadowToast.getTextOfLatestToast()));
		// A failed take starts no screen.
		assertNull(shadowOf(again).getNextStartedActivity());
	}

	@Test
	public void toggleOffGoesOffDuty() {
		See_send_guide_map map = openMap(GUIDE);
		// On the map this toggle goes off duty and returns to the work screen.
		click(map, R.id.btn_start_guide);
		nextStarted(map, MainActivity_Work.class);
		assertEquals("没空", backEnd.user(GUIDE).state);
	}

	@Test
	public void zoomButtonsStepFromTheZoomTheMapHas() {
		See_send_guide_map map = openMap(GUIDE);
		fix(map); // the first fix zooms the map in
		// The zoom before the buttons; each step is measured from it, so with 15 here plus gives
		// 15.9 and minus gives 15 again.
		float out = baiduMap(map).getMapStatus().zoom;
		click(map, R.id.plus_layout);
		float in = baiduMap(map).getMapStatus().zoom;
		assertEquals(out + 0.9f, in, 0.001f);
		click(map, R.id.sub_layout);
		assertEquals(out, baiduMap(map).getMapStatus().zoom, 0.001f);
	}

	@Test
	public void backGoesHomeOnceAndOtherKeysReachTheScreen() {
		See_send_guide_map map = openMap(GUIDE);
		// A full back press, down then up.
		map.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		map.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
		// The first press sends the user to the home screen instead of finishing the map.
		assertTrue(shadowOf(map).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
		// Nothing else was started, so back acted once.
		assertNull(shadowOf(map).getNextStartedActivity());
		assertEquals(1, ShadowToast.shownToastCount());
		assertFalse(map.isFinishing());

		View toggle = map.findViewById(R.id.btn_start_guide);
		// Focus must land on the toggle so the enter key below reaches it.
		assertTrue(toggle.requestFocus());
		map.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		map.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		// Enter on the focused toggle clicks it, showing that keys other than back pass through to
		// the view.
		nextStarted(map, MainActivity_Work.class);
	}

	@Test
	public void toggleOffFailsForAGuideTheBackEndDoesNotKnow() {
		// A phone the back end has no user for.
		login(13900000009L);
		// MainActivity_Work would refuse this guide, so the map is opened directly
		See_send_guide_map map = open(See_send_guide_map.class, null);
		click(map, R.id.btn_start_guide);
		assertEquals("查询失败", waitForToast());
		// The failed query leaves the map in place.
		assertNull(shadowOf(map).getNextStartedActivity());
	}

	@Test
	public void guideAddressWantsAnAddressItCanFind() {
		guide_Address addr = open(guide_Address.class, new Intent().putExtra("cityName", "深圳市"));
		// An empty key is refused with a toast before any lookup.
		search(addr, "");
		assertEquals("请输入地址", waitForToast());
		// With no addresses primed, the lookup finds nothing.
		geocoderAnswers(addr);
		search(addr, "不存在的地方");
		waitFor(() -> "抱歉，未能找到结果".equals(ShadowToast.getTextOfLatestToast()));
		// A failed search keeps the address screen open for another try.
		assertFalse(addr.isFinishing());
	}

	private static void search(Activity addr, String key) {
		((EditText) addr.findViewById(R.id.et_search_key)).setText(key);
		click(addr, R.id.tv_confirm);
	}

	private static void login(long phone) {
		// Fills both the saved login and the static Login.user, so the two places a screen can
		// read the user from agree.
		RuntimeEnvironment.getApplication().getSharedPreferences("login", 0).edit().putLong("ipone", phone)
				.putString("name", "导游阿强").commit();
		Login.user.setPhone(phone);
		Login.user.setUsername("导游阿强");
	}

	/** Logs the guide in and opens the map from MainActivity_Work's on-duty toggle. */
	private static See_send_guide_map openMap(long phone) {
		login(phone);
		MainActivity_Work work = open(MainActivity_Work.class, null);
		// The on-duty toggle is what starts the map.
		click(work, R.id.btn_start_guide);
		return openNext(work, See_send_guide_map.class);
	}

	private static BaiduMap baiduMap(Activity map) {
		return ((MapView) map.findViewById(R.id.bmapView)).getMap();
	}

	/** Taps the order's marker, then its info window; gives what that started, or null. */
	private static Intent tapMarker(See_send_guide_map map, BackEnd.Order o) {
		MapView view = (MapView) map.findViewById(R.id.bmapView);
		// Turns the order's coordinates into the screen point where the map draws its marker.
		Point p = view.getMap().getProjection().toScreenLocation(new LatLng(o.latitude, o.longitude));
		tap(view, p.x, p.y - 1); // the icon stands on its point
		tap(view, p.x, p.y - 100); // the app puts the info window's bottom 2 x 47 px above the marker
		// Only peeks, so the caller must consume the start.
		return shadowOf(map).peekNextStartedActivity();
	}

	private static void tap(View view, float x, float y) {
		// Both events share one down time and the up comes 50 ms later, making a short tap.
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		// Idling lets the map's click handlers run before the check.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static Address place(String line, double lat, double lng) {
		Address a = new Address(Locale.CHINA);
		// Every primed address is in the same city, which the back end and the address screen then
		// receive.
		a.setLocality("深圳市");
		a.setAddressLine(0, line);
		a.setLatitude(lat);
		a.setLongitude(lng);
		return a;
	}

	private static void geocoderAnswers(Context c, Address... found) {
		// Sets the addresses that the shadow geocoder behind GeoCoder.hostGeocoder answers with;
		// no arguments gives an empty answer.
		shadowOf(GeoCoder.hostGeocoder(c)).setFromLocation(Arrays.asList(found));
	}

	/** A GPS fix at 深圳市南山区科技园, until the map has posted it to the back end. */
	private void fix(Activity map) {
		// Primed first, so looking up the simulated position yields this address for the pop-up.
		geocoderAnswers(map, place("深圳市南山区科技园", 22.5405, 114.063));
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(22.5405);
		l.setLongitude(114.063);
		// Delivers the position to whatever listens to the GPS provider on the map's
		// LocationManager.
		shadowOf((LocationManager) map.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
		// Exact comparison works because the same literal was simulated; the wait ends once the
		// map has posted its position.
		waitFor(() -> backEnd.user(GUIDE).latitude == 22.5405);
	}
}
