// Stand-in for the Umeng update SDK's UmengUpdateAgent. No update service is reachable, so it does nothing.
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {

	private UmengUpdateAgent() {
	}

	public static void update(Context context) {
	}
}
