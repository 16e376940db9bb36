/*
 * Checks the SponsorPay plug-in from Lua. start must configure the SDK. The offer wall must go
 * through SPPluginActivity and report back to the Lua listener. requestNewCoins must send coin
 * deltas only to the listener it stored.
 */
package plugin.sponsorpayNew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.sponsorpay.sdk.android.SponsorPay;
import com.sponsorpay.sdk.android.publisher.OfferWallActivity;
import com.sponsorpay.sdk.android.publisher.SponsorPayPublisher;
import com.sponsorpay.sdk.android.publisher.currency.VirtualCurrencyConnector;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import plugin.GameHost;

@RunWith(RobolectricTestRunner.class)
public class SponsorPayPluginTest {
	private final GameHost game = new GameHost();

	@After
	public void exit() {
		game.exit();
	}

	/**
	 * Sets a private static field of the SDK stand-in, as its server would.
	 */
	private static void setStatic(Class<?> type, String name, Object value) throws Exception {
		// getDeclaredField reaches private fields, and set with a null target writes a static one.
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}

	@Test
	public void startStartsTheSdkWithoutToasts() {
		game.lua("require('plugin.sponsorpayNew').start('app-id', 'security-token')");
		assertEquals("app-id", SponsorPay.getAppId());
		assertNull(SponsorPay.getUserId());
		assertEquals("security-token", SponsorPay.getSecurityToken());
		assertFalse(VirtualCurrencyConnector.isShowingToastNotification());
	}

	@Test
	public void offerWallResultReachesTheListener() {
		game.lua("require('plugin.sponsorpayNew').showOfferWall('gems', record)");
		Intent started = shadowOf(game.activity).getNextStartedActivity();
		assertEquals(SPPluginActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("gems", started.getStringExtra("currency"));

		SPPluginActivity activity = Robolectric.buildActivity(SPPluginActivity.class, started).setup().get();
		ShadowActivity.IntentForResult offerWall = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(OfferWallActivity.class.getName(), offerWall.intent.getComponent().getClassName());
		assertEquals("gems", offerWall.intent.getStringExtra("currency"));
		assertEquals(3214, offerWall.requestCode);

		shadowOf(activity).receiveResult(offerWall.intent, Activity.RESULT_OK, null);
		GameHost.idle();
		// resultCode=-1 is Activity.RESULT_OK; record() sorts the fields, so the event reads
		// deltaCoins, name, requestCode, resultCode.
		assertEquals("deltaCoins=0 name=pluginsponsorpayNewevent requestCode=3214 resultCode=-1", game.events());
		// SPPluginActivity finishes once it has passed the result on.
		assertTrue(activity.isFinishing());
	}

	@Test
	public void requestNewCoinsSendsTheDeltaToTheStoredListener() throws Exception {
		// No listener is stored yet, so the first delta reaches none.
		LuaLoader.dispatcher = null;
		// Both are static, so they are cleared here and nothing from an earlier runtime is used.
		LuaLoader.luaFunctionReferenceKey = 0;
		game.lua("sp = require 'plugin.sponsorpayNew' sp.start('app-id', 'security-token') sp.requestNewCoins('0')");
		// A coinsEarned of 2.7 reaches the listener as deltaCoins=2, as the first expected event
		// shows.
		setStatic(SponsorPayPublisher.class, "coinsEarned", 2.7);
		game.lua("sp.requestNewCoins('1', record)");
		// The function passed here is not called; the delta of 0 goes to record, the listener
		// stored by the call before.
		game.lua("sp.requestNewCoins('0', function() error('not the stored listener') end)");
		assertEquals("deltaCoins=2 name=pluginsponsorpayNewevent requestCode=0 resultCode=0\n"
				+ "deltaCoins=0 name=pluginsponsorpayNewevent requestCode=0 resultCode=0", game.events());
	}

	@Test
	public void serverErrorSendsNoEvent() throws Exception {
		// With no app ID the request fails, and events() finds nothing recorded.
		setStatic(SponsorPay.class, "appId", null);
		game.lua("require('plugin.sponsorpayNew').requestNewCoins('1', record)");
		assertEquals("", game.events());
	}
}
