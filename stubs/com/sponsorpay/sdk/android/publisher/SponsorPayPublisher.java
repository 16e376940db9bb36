// Stand-in for the SponsorPay SDK (an offer-wall and virtual-currency service, not rebuilt):
// the offer wall's intent, and a currency server that keeps the coins earned since the last
// request. None can be earned here.
package com.sponsorpay.sdk.android.publisher;

import android.content.Context;
import android.content.Intent;

import com.sponsorpay.sdk.android.SponsorPay;
import com.sponsorpay.sdk.android.publisher.currency.CurrencyServerAbstractResponse;
import com.sponsorpay.sdk.android.publisher.currency.CurrencyServerDeltaOfCoinsResponse;
import com.sponsorpay.sdk.android.publisher.currency.SPCurrencyServerListener;

import java.util.HashMap;

public class SponsorPayPublisher {
	private static double coinsEarned;

	public static Intent getIntentForOfferWallActivity(Context context, Boolean shouldStayOpen, String currencyName, HashMap<String, String> customParams) {
		return new Intent(context, OfferWallActivity.class).putExtra("currency", currencyName);
	}

	public static void requestNewCoins(Context context, SPCurrencyServerListener listener) {
		if (SponsorPay.getAppId() == null) {
			listener.onSPCurrencyServerError(new CurrencyServerAbstractResponse("ERROR_OTHER", "NOT_STARTED", "SponsorPay.start was not called") {});
			return;
		}
		double delta = coinsEarned;
		coinsEarned = 0;
		listener.onSPCurrencyDeltaReceived(new CurrencyServerDeltaOfCoinsResponse(delta));
	}
}
