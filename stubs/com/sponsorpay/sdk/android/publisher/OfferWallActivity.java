// Stand-in for the SponsorPay offer wall (an offer-wall service, not rebuilt): no offers can be
// shown or completed here, so it shows nothing; its host hands back the result.
package com.sponsorpay.sdk.android.publisher;

import android.app.Activity;

public class OfferWallActivity extends Activity {
}
