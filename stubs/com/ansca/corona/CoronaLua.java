// Stand-in for the Corona engine's Lua helpers (the engine is not rebuilt).
package com.ansca.corona;

import com.naef.jnlua.LuaState;

public class CoronaLua {
	public static final int REFNIL = LuaState.REFNIL;

	public static int newRef(LuaState L, int index) {
		L.pushValue(index);
		return L.ref(LuaState.REGISTRYINDEX);
	}

	public static void deleteRef(LuaState L, int ref) {
		L.unref(LuaState.REGISTRYINDEX, ref);
	}

	/**
	 * A function, or a table that holds a function under the event's name.
	 */
	public static boolean isListener(LuaState L, int index, String eventName) {
		if (L.isFunction(index)) {
			return true;
		}
		if (!L.isTable(index)) {
			return false;
		}
		L.getField(index, eventName);
		boolean listener = L.isFunction(-1);
		L.pop(1);
		return listener;
	}
}
