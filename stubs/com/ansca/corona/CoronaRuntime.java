// Stand-in for the Corona engine's runtime (the engine is not rebuilt): it owns the Lua state,
// whose require "plugin.NAME" loads the class plugin.NAME.LuaLoader.
package com.ansca.corona;

import com.naef.jnlua.JavaFunction;
import com.naef.jnlua.LuaState;

public class CoronaRuntime {
	private final LuaState luaState = new LuaState();

	CoronaRuntime() {
		luaState.load("table.insert(package.searchers, (...))", "=CoronaRuntime");
		luaState.pushJavaFunction(new JavaFunction() {
			@Override
			public int invoke(LuaState L) {
				String name = L.toString(1);
				Class<?> loader;
				try {
					loader = Class.forName(name + ".LuaLoader");
				}
				catch (ClassNotFoundException e) {
					L.pushString("\n\tno class '" + name + ".LuaLoader'");
					return 1;
				}
				try {
					// require calls it with the module name as argument 1.
					L.pushJavaFunction((JavaFunction) loader.getDeclaredConstructor().newInstance());
				}
				catch (ReflectiveOperationException e) {
					throw new RuntimeException(e.getCause() != null ? e.getCause() : e);
				}
				return 1;
			}
		});
		luaState.call(1, 0);
	}

	public LuaState getLuaState() {
		return luaState;
	}
}
