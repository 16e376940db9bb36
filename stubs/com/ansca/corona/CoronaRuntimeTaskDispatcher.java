// Stand-in for the Corona engine's task dispatcher (the engine is not rebuilt): runs each task
// on the main thread with the runtime of its Lua state.
package com.ansca.corona;

import android.os.Handler;
import android.os.Looper;

import com.naef.jnlua.LuaState;

public class CoronaRuntimeTaskDispatcher {
	private final LuaState luaState;

	public CoronaRuntimeTaskDispatcher(LuaState L) {
		luaState = L;
	}

	public void send(final CoronaRuntimeTask task) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				CoronaActivity activity = CoronaEnvironment.getCoronaActivity();
				// A task for a runtime that has exited is dropped.
				if (activity != null && activity.runtime.getLuaState() == luaState) {
					task.executeUsing(activity.runtime);
				}
			}
		});
	}
}
