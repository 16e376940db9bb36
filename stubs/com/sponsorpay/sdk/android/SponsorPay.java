// Stand-in for the SponsorPay SDK (an offer-wall and virtual-currency service, not rebuilt):
// start keeps the app's credentials.
package com.sponsorpay.sdk.android;

import android.content.Context;

public class SponsorPay {
	private static String appId;
	private static String userId;
	private static String securityToken;

	public static void start(String appId, String userId, String securityToken, Context context) {
		SponsorPay.appId = appId;
		SponsorPay.userId = userId;
		SponsorPay.securityToken = securityToken;
	}

	public static String getAppId() {
		return appId;
	}

	public static String getUserId() {
		return userId;
	}

	public static String getSecurityToken() {
		return securityToken;
	}
}
