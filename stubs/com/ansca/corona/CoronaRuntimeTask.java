// Stand-in for the Corona engine's runtime task (the engine is not rebuilt).
package com.ansca.corona;

public interface CoronaRuntimeTask {
	void executeUsing(CoronaRuntime runtime);
}
