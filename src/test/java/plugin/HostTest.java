/*
 * Checks what the three plug-ins share with the host. require must load each library and leave it
 * at its global. The activity's pause, resume and destroy must reach every plug-in that registered
 * a runtime listener.
 */
package plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Process;

import com.google.android.gms.plus.PlusOneButton;
import com.naef.jnlua.LuaState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class HostTest {
	private final GameHost game = new GameHost();

	@After
	public void exit() {
		// game.exit() tears the activity down only while it is alive, so it does nothing after a
		// test that already destroyed it.
		game.exit();
	}

	@Test
	public void requireReturnsEachLibraryAndLeavesItAtItsGlobal() {
		// Each line is a module name and its sorted function names; require's result must be the
		// same table as the dotted global that register() set.
		assertEquals("chartboost cache,hide,init,memoryPrint,show\n"
				+ "googleplus init,removeButton\n"
				+ "sponsorpayNew requestNewCoins,showOfferWall,start",
				game.lua("local lines = {}\n"
						+ "for _, name in ipairs({'chartboost', 'googleplus', 'sponsorpayNew'}) do\n"
						+ "	local lib = require('plugin.' .. name)\n"
						+ "	assert(lib == plugin[name])\n"
						+ "	local names = {}\n"
						+ "	for k, v in pairs(lib) do assert(type(v) == 'function') names[#names + 1] = k end\n"
						+ "	table.sort(names)\n"
						+ "	lines[#lines + 1] = name .. ' ' .. table.concat(names, ',')\n"
						+ "end\n"
						+ "return table.concat(lines, '\\n')"));
	}

	/**
	 * Counts functions in registry slots 1 to 8. ref() hands out rawlen+1, so the references made
	 * in this runtime start at slot 1.
	 */
	private int listenerReferences(LuaState L) {
		int count = 0;
		for (int ref = 1; ref <= 8; ref++) {
			L.rawGet(LuaState.REGISTRYINDEX, ref);
			count += L.isFunction(-1) ? 1 : 0;
			L.pop(1);
		}
		return count;
	}

	@Test
	public void pauseResumeAndDestroyReachEachPlugin() {
		game.lua("require 'plugin.chartboost' require 'plugin.sponsorpayNew'\n"
				+ "require('plugin.googleplus').init(0, 0, record)");
		PlusOneButton button = (PlusOneButton) game.activity.getOverlayView().getChildAt(0);
		// Clearing the URL here means the check after resume sees only what onResumed sets again.
		button.initialize(null, null, -1);
		LuaState L = game.activity.getRuntime().getLuaState();
		assertEquals(2, listenerReferences(L));

		game.controller.pause().resume();
		assertEquals("https://play.google.com/store/apps/details?id=com.briletia.tinyballvsevildevil2", button.getUrl());

		game.controller.pause().stop().destroy();
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		// Exiting released one of the two listener references; the other is still in the registry.
		assertEquals(1, listenerReferences(L));
	}
}
