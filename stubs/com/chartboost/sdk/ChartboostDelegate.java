// Stand-in for the Chartboost ad SDK (an ad service, not rebuilt): the delegate calls that the
// stand-in makes, and those that a host plays for the player and the network.
package com.chartboost.sdk;

public interface ChartboostDelegate {
	boolean shouldRequestInterstitial(String location);

	boolean shouldDisplayInterstitial(String location);

	void didCacheInterstitial(String location);

	void didFailToLoadInterstitial(String location);

	void didShowInterstitial(String location);

	void didCloseInterstitial(String location);

	void didClickInterstitial(String location);

	void didFailToLoadMoreApps();
}
