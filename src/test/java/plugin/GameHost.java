package plugin;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import com.ansca.corona.CoronaActivity;
import com.naef.jnlua.LuaState;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * The game under Robolectric: a Corona activity whose Lua chunks run as its main.lua. The global
 * Lua function record(event) keeps each event as its sorted "field=value" pairs.
 */
public class GameHost {
	public final ActivityController<CoronaActivity> controller = Robolectric.buildActivity(CoronaActivity.class).setup();
	public final CoronaActivity activity = controller.get();

	public GameHost() {
		lua("events = {}\n"
				+ "function record(event)\n"
				+ "	local fields = {}\n"
				+ "	for k, v in pairs(event) do fields[#fields + 1] = k .. '=' .. tostring(v) end\n"
				+ "	table.sort(fields)\n"
				+ "	events[#events + 1] = table.concat(fields, ' ')\n"
				+ "end");
	}

	/**
	 * Runs what was posted to the main thread, then the chunk and what it posted; returns the
	 * chunk's result as a string.
	 */
	public String lua(String chunk) {
		idle();
		LuaState L = activity.getRuntime().getLuaState();
		L.load(chunk, "=main.lua");
		L.call(0, 1);
		String result = L.toString(-1);
		L.pop(1);
		idle();
		return result;
	}

	/**
	 * Runs the chunk as lua() does and returns what was printed meanwhile.
	 */
	public String printed(String chunk) {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			lua(chunk);
		}
		finally {
			System.setOut(out);
		}
		return printed.toString();
	}

	/**
	 * The events recorded since the last call, one a line.
	 */
	public String events() {
		return lua("local s = table.concat(events, '\\n') events = {} return s");
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	public void exit() {
		if (!activity.isDestroyed()) {
			controller.pause().stop().destroy();
		}
	}
}
