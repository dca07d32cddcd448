// Stand-in for the payment service the app would bill a guide's fee through. No payment service is reachable:
// a payment is refused (unpaid) unless a test has said it goes through.
package com.example.billing;

public class Billing {
	// Only a test's own call to setWillPay may set this; the app never does.
	private static volatile boolean sWillPay;

	private Billing() {
	}

	public static void setWillPay(boolean willPay) {
		sWillPay = willPay;
	}

	public static boolean pay(long guidePhone, int amount) {
		return sWillPay;
	}
}
