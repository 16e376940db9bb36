package plugin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.chartboost.sdk.Chartboost;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import plugin.sponsorpayNew.SPPluginActivity;

/**
 * The example's host, run by name: runs the Lua file given by -Dlua (example/main.lua by default)
 * as the game's main.lua, plays the ad network and the offer wall, then pauses, resumes and
 * destroys the Corona activity.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleMain {
	@Test
	public void run() throws Exception {
		GameHost game = new GameHost();
		String file = System.getProperty("lua", "example/main.lua");
		game.lua(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));

		System.out.println("host: the ad network caches an interstitial at Default");
		Chartboost.sharedChartboost().cacheInterstitial("Default");
		GameHost.idle();

		Intent started = shadowOf(game.activity).getNextStartedActivity();
		if (started != null) {
			SPPluginActivity activity = Robolectric.buildActivity(SPPluginActivity.class, started).setup().get();
			ShadowActivity.IntentForResult offerWall = shadowOf(activity).getNextStartedActivityForResult();
			System.out.println("host: the offer wall returns RESULT_OK");
			shadowOf(activity).receiveResult(offerWall.intent, Activity.RESULT_OK, null);
			GameHost.idle();
		}

		System.out.println("host: pause, resume and destroy the Corona activity");
		game.controller.pause().resume();
		GameHost.idle();
		game.exit();
	}
}
