// Replacement for JNLua (not served): a Java function that Lua can call.
package com.naef.jnlua;

public interface JavaFunction {
	/**
	 * Runs with the Lua arguments on L's stack and returns how many values on top of it are the
	 * results.
	 */
	int invoke(LuaState L);
}
