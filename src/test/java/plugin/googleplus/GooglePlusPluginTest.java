/*
 * Checks the +1 button that the Google+ plug-in adds to the overlay. The tests cover where init
 * places it, its size, URL and request code, the Lua error for a text coordinate, and that a
 * removed button stays untouched by a resume.
 */
package plugin.googleplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.FrameLayout;

import com.google.android.gms.plus.PlusOneButton;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import plugin.GameHost;

@RunWith(RobolectricTestRunner.class)
public class GooglePlusPluginTest {
	private final GameHost game = new GameHost();

	@After
	public void exit() {
		game.exit();
	}

	private PlusOneButton button() {
		// Exactly one child, so a call that added no button, or a second one, fails here.
		assertEquals(1, game.activity.getOverlayView().getChildCount());
		return (PlusOneButton) game.activity.getOverlayView().getChildAt(0);
	}

	@Test
	public void initPutsTheButtonAtThePointAndConnects() {
		String printed = game.printed("gp = require 'plugin.googleplus' gp.init(10, 20, record)");
		PlusOneButton button = button();
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) button.getLayoutParams();
		assertEquals(10, params.leftMargin);
		assertEquals(20, params.topMargin);
		assertEquals(3, button.getSize());
		assertEquals(LuaLoader.URL, button.getUrl());
		assertEquals(0, button.getRequestCode());
		// connect() fails every time, so init prints the failure the way ConnectionResult's
		// toString writes it.
		assertTrue(printed, printed.contains("onConnectionFailed  ConnectionResult{errorCode=SERVICE_MISSING}"));
	}

	@Test
	public void initCutsAFractionAndRaisesALuaErrorForText() {
		// The Java exception for a text coordinate becomes a Lua error that pcall catches, so the
		// chunk returns false.
		assertEquals("false", game.lua("gp = require 'plugin.googleplus' return tostring(pcall(gp.init, 'left', 20, record))"));
		game.lua("gp.init(10.5, 20, record)");
		// Margins are ints, so 10.5 gives 10; button() also shows that the failed call added no
		// button.
		assertEquals(10, ((FrameLayout.LayoutParams) button().getLayoutParams()).leftMargin);
	}

	@Test
	public void removeButtonTakesItOffAndResumeLeavesItAlone() {
		game.lua("gp = require 'plugin.googleplus' gp.init(0, 0, record)");
		PlusOneButton button = button();
		// The second call finds no button and must not fail.
		game.lua("gp.removeButton() gp.removeButton()");
		assertEquals(0, game.activity.getOverlayView().getChildCount());

		button.initialize(null, null, -1);
		game.controller.pause().resume();
		assertNull(button.getUrl());
	}
}
