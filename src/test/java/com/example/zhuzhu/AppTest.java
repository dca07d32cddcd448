/*
 * Base for the app's Robolectric tests. Every test gets a fresh BackEnd, started before it and
 * stopped after it, and drives screens through static helpers. Screens are built with open; when
 * one screen starts another, nextStarted or openNext polls the main looper until the start appears
 * and then consumes it. waitFor is the shared polling loop that lets background work finish and
 * post back.
 */
package com.example.zhuzhu;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.example.server.BackEnd;

import java.net.URI;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Runs the app under Robolectric against the stub back end at BuildConfig.SERVER. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected BackEnd backEnd;

	@Before
	public void startBackEnd() {
		// Listens on the port taken from BuildConfig.SERVER, so the app's requests reach this back
		// end.
		backEnd = BackEnd.start(URI.create(BuildConfig.SERVER).getPort());
	}

	@After
	public void stopBackEnd() {
		backEnd.stop();
	}

	protected static <T extends Activity> T open(Class<T> screen, Intent intent) {
		// setup() takes the activity through create, start and resume, so its onCreate wiring has
		// run.
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Opens the screen that the given one started last, with the intent it started it with. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T openNext(Activity from, Class<T> screen) {
		Intent intent = nextStarted(from, screen);
		return open(screen, intent);
	}

	/** Waits for the screen to start the given one, running the main looper meanwhile. */
	protected static Intent nextStarted(Activity from, Class<?> screen) {
		waitFor(() -> {
			// Only the head of the queue is peeked, so an earlier unconsumed start of a different
			// screen makes this wait time out.
			Intent next = shadowOf(from).peekNextStartedActivity();
			return next != null && next.getComponent() != null
					&& next.getComponent().getClassName().equals(screen.getName());
		});
		// Taking the intent off the queue lets the next call see only later starts.
		return shadowOf(from).getNextStartedActivity();
	}

	protected static String waitForToast() {
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	protected static void waitFor(BooleanSupplier condition) {
		// Ten-second deadline; past it the test fails.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			// Runs tasks queued on the main thread, such as results that background threads post
			// back.
			shadowOf(Looper.getMainLooper()).idle();
			try {
				// A short sleep gives worker threads time between polls.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	protected static void click(Activity screen, int id) {
		screen.findViewById(id).performClick();
		// Idling runs whatever the click posted before the caller checks.
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	protected static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
