// Stand-in for the SponsorPay SDK (a virtual-currency service, not rebuilt).
package com.sponsorpay.sdk.android.publisher.currency;

public class VirtualCurrencyConnector {
	private static boolean showToastNotification = true;

	public static void shouldShowToastNotification(boolean show) {
		showToastNotification = show;
	}

	public static boolean isShowingToastNotification() {
		return showToastNotification;
	}
}
