package app.pocket.voicecalender;

import android.content.Context;

/**
 * Stand-in for the maker's ad service, which is not part of this project. It shows no ads and
 * fetches nothing; it only remembers what the pages asked of it.
 */
public class Ad_Manager {

	private static Ad_Manager instance;

	boolean started;
	boolean showAds;

	public static synchronized Ad_Manager getAdInstance(Context context) {
		if (instance == null) {
			instance = new Ad_Manager();
		}
		return instance;
	}

	public void start_Ads() {
		started = true;
	}

	public void loadSelfIntertital(boolean show) {
	}

	public void isBackground(boolean background) {
	}

	public void showAds(boolean show) {
		showAds = show;
	}

	public void showAdsNow() {
	}

	public void stopAdsNow() {
		showAds = false;
	}
}
