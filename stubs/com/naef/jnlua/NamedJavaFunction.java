// Replacement for JNLua (not served): a Java function with the name register() gives it.
package com.naef.jnlua;

public interface NamedJavaFunction extends JavaFunction {
	String getName();
}
