// Stand-in for the Corona engine's activity (the engine is not rebuilt): a plain Activity whose
// overlay is a FrameLayout over its content. It creates the runtime and passes its life cycle on
// to the runtime listeners.
package com.ansca.corona;

import android.app.Activity;
import android.graphics.Point;
import android.os.Bundle;
import android.widget.FrameLayout;

public class CoronaActivity extends Activity {
	private FrameLayout overlay;
	CoronaRuntime runtime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FrameLayout content = new FrameLayout(this);
		overlay = new FrameLayout(this);
		content.addView(overlay, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		setContentView(content);
		CoronaEnvironment.activity = this;
		runtime = new CoronaRuntime();
	}

	@Override
	protected void onPause() {
		super.onPause();
		for (CoronaRuntimeListener listener : CoronaEnvironment.listeners) {
			listener.onSuspended(runtime);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		for (CoronaRuntimeListener listener : CoronaEnvironment.listeners) {
			listener.onResumed(runtime);
		}
	}

	@Override
	protected void onDestroy() {
		for (CoronaRuntimeListener listener : CoronaEnvironment.listeners) {
			listener.onExiting(runtime);
		}
		// The runtime is gone; the next one registers the plug-ins that it requires.
		CoronaEnvironment.listeners.clear();
		CoronaEnvironment.activity = null;
		super.onDestroy();
	}

	public CoronaRuntime getRuntime() {
		return runtime;
	}

	public FrameLayout getOverlayView() {
		return overlay;
	}

	/**
	 * Content units to pixels; with no content scaling here they are the same.
	 */
	public Point convertCoronaPointToAndroidPoint(int x, int y) {
		return new Point(x, y);
	}
}
