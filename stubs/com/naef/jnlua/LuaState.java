// Replacement for JNLua's LuaState (JNLua is not served): the Lua stack API that the plug-ins,
// CoronaLua and the Corona stand-in call, with the Lua work handed to LuaJ.
package com.naef.jnlua;

import java.util.ArrayList;

import org.luaj.vm2.Globals;
import org.luaj.vm2.LuaError;
import org.luaj.vm2.LuaTable;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.Varargs;
import org.luaj.vm2.lib.VarArgFunction;
import org.luaj.vm2.lib.jse.JsePlatform;

public class LuaState {
	public static final int REGISTRYINDEX = -10000;
	public static final int REFNIL = -1;

	private final Globals globals = JsePlatform.standardGlobals();
	private final LuaTable registry = new LuaTable();
	/**
	 * The stack of the Java function that runs now; each call from Lua gets its own, holding
	 * its arguments from index 1.
	 */
	private ArrayList<LuaValue> stack = new ArrayList<LuaValue>();

	private LuaValue get(int index) {
		if (index == REGISTRYINDEX) {
			return registry;
		}
		int i = index > 0 ? index - 1 : stack.size() + index;
		return i >= 0 && i < stack.size() ? stack.get(i) : LuaValue.NIL;
	}

	private LuaValue function(final JavaFunction function) {
		return new VarArgFunction() {
			@Override
			public Varargs invoke(Varargs args) {
				ArrayList<LuaValue> caller = stack;
				stack = new ArrayList<LuaValue>();
				for (int i = 1; i <= args.narg(); i++) {
					stack.add(args.arg(i));
				}
				try {
					int n = function.invoke(LuaState.this);
					return LuaValue.varargsOf(stack.subList(stack.size() - n, stack.size()).toArray(new LuaValue[n]));
				}
				catch (LuaError e) {
					throw e;
				}
				catch (RuntimeException e) {
					// Java exceptions become Lua errors, which a script can catch with pcall.
					throw new LuaError(e);
				}
				finally {
					stack = caller;
				}
			}
		};
	}

	/**
	 * Compiles the chunk and pushes it as a function.
	 */
	public void load(String chunk, String chunkname) {
		stack.add(globals.load(chunk, chunkname));
	}

	/**
	 * Calls the function below the nargs arguments on top of the stack, popping both, and pushes
	 * nresults results (all of them when negative). A Lua error is thrown as a LuaError.
	 */
	public void call(int nargs, int nresults) {
		int base = stack.size() - nargs - 1;
		LuaValue f = stack.get(base);
		LuaValue[] args = stack.subList(base + 1, stack.size()).toArray(new LuaValue[nargs]);
		stack.subList(base, stack.size()).clear();
		Varargs results = f.invoke(args);
		int n = nresults < 0 ? results.narg() : nresults;
		for (int i = 1; i <= n; i++) {
			stack.add(results.arg(i));
		}
	}

	/**
	 * Makes the table package.loaded[name] and the global at the dotted path name, puts the
	 * functions in it and leaves it on the stack.
	 */
	public void register(String name, NamedJavaFunction[] functions) {
		LuaValue loaded = globals.get("package").get("loaded");
		LuaValue module = loaded.get(name);
		if (!module.istable()) {
			module = new LuaTable();
			loaded.set(name, module);
		}
		for (NamedJavaFunction f : functions) {
			module.set(f.getName(), function(f));
		}
		LuaValue scope = globals;
		String[] path = name.split("\\.");
		for (int i = 0; i < path.length - 1; i++) {
			if (!scope.get(path[i]).istable()) {
				scope.set(path[i], new LuaTable());
			}
			scope = scope.get(path[i]);
		}
		scope.set(path[path.length - 1], module);
		stack.add(module);
	}

	/**
	 * Pops the top value into a free integer key of the table at index and returns the key, or
	 * REFNIL for nil.
	 */
	public int ref(int index) {
		LuaValue table = get(index);
		LuaValue value = stack.remove(stack.size() - 1);
		if (value.isnil()) {
			return REFNIL;
		}
		int ref = table.rawlen() + 1;
		table.rawset(ref, value);
		return ref;
	}

	public void unref(int index, int ref) {
		get(index).rawset(ref, LuaValue.NIL);
	}

	public void rawGet(int index, int key) {
		stack.add(get(index).rawget(key));
	}

	public void getField(int index, String key) {
		stack.add(get(index).get(key));
	}

	/**
	 * Pops the top value into field key of the table at index.
	 */
	public void setField(int index, String key) {
		LuaValue table = get(index);
		table.set(key, stack.remove(stack.size() - 1));
	}

	public void newTable(int arrayCount, int recordCount) {
		stack.add(new LuaTable(arrayCount, recordCount));
	}

	public int getTop() {
		return stack.size();
	}

	public void pop(int count) {
		stack.subList(stack.size() - count, stack.size()).clear();
	}

	public void pushValue(int index) {
		stack.add(get(index));
	}

	public void pushString(String s) {
		stack.add(LuaValue.valueOf(s));
	}

	public void pushInteger(int n) {
		stack.add(LuaValue.valueOf(n));
	}

	public void pushBoolean(boolean b) {
		stack.add(LuaValue.valueOf(b));
	}

	public void pushJavaFunction(JavaFunction function) {
		stack.add(function(function));
	}

	/**
	 * The string or number at index as a string; null for any other value.
	 */
	public String toString(int index) {
		LuaValue value = get(index);
		return value.isstring() ? value.tojstring() : null;
	}

	public boolean isFunction(int index) {
		return get(index).isfunction();
	}

	public boolean isTable(int index) {
		return get(index).istable();
	}
}
