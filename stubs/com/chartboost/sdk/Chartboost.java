// Stand-in for the Chartboost ad SDK (an ad service, not rebuilt). No ad network is reachable,
// so it holds only the interstitials that the network side caches with cacheInterstitial.
package com.chartboost.sdk;

import android.app.Activity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class Chartboost {
	private static Chartboost shared;

	/**
	 * The life-cycle calls received, in order.
	 */
	public final List<String> calls = new ArrayList<String>();
	private final Set<String> cached = new HashSet<String>();
	private Activity activity;
	private ChartboostDelegate delegate;

	public static Chartboost sharedChartboost() {
		if (shared == null) {
			shared = new Chartboost();
		}
		return shared;
	}

	public void onCreate(Activity activity, String appId, String appSignature, ChartboostDelegate delegate) {
		this.activity = activity;
		this.delegate = delegate;
		calls.add("onCreate " + appId + " " + appSignature);
	}

	public void onStart(Activity activity) {
		calls.add("onStart");
	}

	public void startSession() {
		calls.add("startSession");
	}

	public Activity getActivity() {
		return activity;
	}

	public ChartboostDelegate getDelegate() {
		return delegate;
	}

	/**
	 * The network's side: an interstitial for location arrives, if the delegate wants it.
	 */
	public void cacheInterstitial(String location) {
		if (delegate != null && delegate.shouldRequestInterstitial(location)) {
			cached.add(location);
			delegate.didCacheInterstitial(location);
		}
	}

	public boolean hasCachedInterstitial(String location) {
		return cached.contains(location);
	}

	public void showInterstitial(String location) {
		if (!cached.contains(location)) {
			delegate.didFailToLoadInterstitial(location);
		}
		else if (delegate.shouldDisplayInterstitial(location)) {
			cached.remove(location);
			delegate.didShowInterstitial(location);
		}
	}
}
