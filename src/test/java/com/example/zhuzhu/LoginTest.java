/*
 * Walks from first_layout through Login to a home screen; the role button on first_layout decides
 * whether Login leads to the tourist's city choice or the guide's work screen. It checks the name
 * shown and the phone and name saved in the login preferences. It also checks that empty fields, a
 * wrong password and a stopped back end only show a toast, using the count of loginServlet
 * requests.
 */
package com.example.zhuzhu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.example.dibulan.MainActivity_City_Choice;
import com.example.dibulan.MainActivity_Work;
import com.example.login.Login;
import com.example.login.first_layout;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** first_layout → Login → the tourist's or the guide's home screen. */
public class LoginTest extends AppTest {
	@Test
	public void touristAndGuideReachTheirHomeScreens() {
		first_layout first = open(first_layout.class, null);
		click(first, R.id.int_user);
		// A tourist login opens the city choice screen.
		MainActivity_City_Choice cities = openNext(logIn(first, "13800000001", "123456"), MainActivity_City_Choice.class);
		assertEquals("小明", text(cities, R.id.city_name));
		SharedPreferences sp = cities.getSharedPreferences("login", Context.MODE_PRIVATE);
		// The phone is stored as a long under the key ipone.
		assertEquals(13800000001L, sp.getLong("ipone", 0));
		assertEquals("小明", sp.getString("name", null));

		// The same first_layout now picks the guide role; the earlier start was already consumed,
		// so openNext sees this one.
		click(first, R.id.int_guide);
		MainActivity_Work work = openNext(logIn(first, "13900000001", "123456"), MainActivity_Work.class);
		assertEquals("导游阿强", text(work, R.id.guide_name_te));
		// The work screen fills in a start time.
		assertFalse(text(work, R.id.start_guide_time).isEmpty());
		// The second login overwrites the saved phone and name.
		assertEquals(13900000001L, sp.getLong("ipone", 0));
		assertEquals("导游阿强", sp.getString("name", null));
	}

	@Test
	public void emptyFieldWrongPasswordAndNoBackEndOnlyToast() {
		first_layout first = open(first_layout.class, null);
		click(first, R.id.int_user);
		Login login = logIn(first, "13800000001", "");
		assertEquals("帐号和密码不能为空", waitForToast());
		// Empty fields are refused before any request.
		assertEquals(0, backEnd.hits("loginServlet"));

		ShadowToast.reset();
		type(login, "13800000001", "654321");
		assertEquals("帐号或密码错误", waitForToast());
		// The wrong password was sent once and refused by the back end.
		assertEquals(1, backEnd.hits("loginServlet"));
		assertFalse(login.isFinishing());
		assertNull(shadowOf(login).getNextStartedActivity());

		ShadowToast.reset();
		// With the back end down, the request fails at the network.
		backEnd.stop();
		type(login, "13800000001", "123456");
		assertEquals("网络链接失败", waitForToast());
		assertFalse(login.isFinishing());
	}

	/** Opens Login with the intent first_layout started and logs in there. */
	private static Login logIn(first_layout first, String phone, String password) {
		Login login = openNext(first, Login.class);
		type(login, phone, password);
		return login;
	}

	private static void type(Login login, String phone, String password) {
		((EditText) login.findViewById(R.id.Ledit_name)).setText(phone);
		((EditText) login.findViewById(R.id.Ledit_password)).setText(password);
		click(login, R.id.login);
	}
}
