/*
 * Opens the launcher screen, prints every visible text in its view tree, and checks the labels of
 * the two role buttons.
 */
package com.example.zhuzhu;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.login.first_layout;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** The start: the launcher screen under Robolectric against the stub back end; prints what it shows. */
public class StartTest extends AppTest {
	@Test
	public void launcherShowsItsChoices() {
		first_layout screen = open(first_layout.class, null);
		List<String> shown = new ArrayList<String>();
		collect(screen.getWindow().getDecorView(), shown);
		System.out.println("first_layout shows: " + shown);
		assertEquals("我是游客", text(screen, R.id.int_user));
		assertEquals("我是导游", text(screen, R.id.int_guide));
	}

	private static void collect(View view, List<String> shown) {
		// Buttons are TextViews too, so their labels are collected; views that are not shown are
		// skipped.
		if (view instanceof TextView && view.isShown()) {
			shown.add(((TextView) view).getText().toString());
		} else if (view instanceof ViewGroup) {
			// Depth first, so the texts come in layout order.
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), shown);
			}
		}
	}
}
