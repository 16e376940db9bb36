/*
 * Drives the Chartboost plug-in from Lua and plays the network's side through the shared
 * Chartboost object and its delegate. The tests check the life-cycle calls made by init, how hide
 * and show gate interstitials, and the events that reach the Lua listener.
 */
package plugin.chartboost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.chartboost.sdk.Chartboost;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import plugin.GameHost;

@RunWith(RobolectricTestRunner.class)
public class ChartboostPluginTest {
	private final GameHost game = new GameHost();
	private final Chartboost cb = Chartboost.sharedChartboost();

	@After
	public void exit() {
		game.exit();
	}

	private void init() {
		game.lua("cb = require 'plugin.chartboost' cb.init('app-id', 'app-signature', record)");
	}

	/**
	 * Builds one event as record() writes it, with its fields sorted by name; event("click", true,
	 * false, "") gives adLoaded=true locationToReturn= name=PluginChartboostevent phase=click
	 * status=false.
	 */
	private static String event(String phase, boolean adLoaded, boolean status, String location) {
		return "adLoaded=" + adLoaded + " locationToReturn=" + location + " name=PluginChartboostevent phase=" + phase + " status=" + status;
	}

	@Test
	public void initStartsASession() {
		init();
		// calls keeps every call since the shared object was made, so only its last three belong
		// to this init.
		List<String> calls = cb.calls.subList(cb.calls.size() - 3, cb.calls.size());
		assertEquals(Arrays.asList("onCreate app-id app-signature", "onStart", "startSession"), calls);
		assertSame(game.activity, cb.getActivity());
	}

	@Test
	public void showDisplaysACachedInterstitialAfterHide() {
		init();
		cb.cacheInterstitial("show");
		game.lua("cb.hide()");
		assertFalse(cb.getDelegate().shouldDisplayInterstitial("show"));
		game.lua("cb.show('show')");
		assertTrue(cb.getDelegate().shouldDisplayInterstitial("show"));
		// Displaying the interstitial takes it out of the cache.
		assertFalse(cb.hasCachedInterstitial("show"));
	}

	@Test
	public void hideKeepsACachedInterstitialFromShowing() {
		init();
		cb.cacheInterstitial("hide");
		game.lua("cb.hide()");
		cb.showInterstitial("hide");
		// shouldDisplayInterstitial answers false after hide, so showInterstitial keeps the
		// location cached.
		assertTrue(cb.hasCachedInterstitial("hide"));
	}

	@Test
	public void cacheRecordsWhetherTheLocationIsCachedOnlyAfterInit() {
		init();
		cb.cacheInterstitial("cached");
		// Discards the cache event so that only the clicks below are compared.
		game.events();
		// Clearing package.loaded makes require run the loader again, so the first cache() runs
		// before init.
		game.lua("package.loaded['plugin.chartboost'] = nil\n"
				+ "cb = require 'plugin.chartboost'\n"
				+ "cb.cache('cached')\n"
				+ "cb.init('app-id', 'app-signature', record)");
		cb.getDelegate().didClickInterstitial("cached");
		game.lua("cb.cache('cached')");
		cb.getDelegate().didClickInterstitial("cached");
		game.lua("cb.cache('uncached')");
		cb.getDelegate().didClickInterstitial("uncached");
		// Status follows the last cache() made after init: false for the one made before init,
		// true for the cached location, and false for a location never cached.
		assertEquals(event("click", true, false, "") + "\n" + event("click", true, true, "") + "\n"
				+ event("click", true, false, ""), game.events());
	}

	@Test
	public void delegateCallsReachTheListener() {
		init();
		// Each event reads adLoaded and status when it reaches Lua, so each gets there first.
		cb.cacheInterstitial("events");
		GameHost.idle();
		cb.getDelegate().didFailToLoadMoreApps();
		GameHost.idle();
		// Nothing is cached at missing, so this fails to load, and the events from here on carry
		// adLoaded=false until the next cache.
		game.lua("cb.show('missing')");
		cb.getDelegate().didCloseInterstitial("events");
		GameHost.idle();
		cb.getDelegate().didClickInterstitial("events");
		GameHost.idle();
		// No idle is needed here, because game.events() runs what was posted before its chunk.
		cb.cacheInterstitial("events");
		assertEquals(event("cache", true, true, "events") + "\n" + event("fail", true, true, "") + "\n"
				+ event("fail", false, true, "") + "\n" + event("close", false, true, "") + "\n"
				+ event("click", false, true, "") + "\n" + event("cache", true, true, "events"), game.events());
	}

	@Test
	public void memoryPrintPrintsTheHeapInUse() {
		String printed = game.printed("require('plugin.chartboost').memoryPrint()");
		// (?s) lets the dots span lines; usedSize must begin a line that follows earlier output.
		assertTrue(printed, printed.matches("(?s).*\nusedSize: [0-9]+\n.*"));
	}
}
