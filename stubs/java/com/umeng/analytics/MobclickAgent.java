// Stand-in for the Umeng analytics SDK's MobclickAgent. No analytics service is reachable, so it records nothing.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	private MobclickAgent() {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
