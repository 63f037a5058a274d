package app.pocket.voicecalender;

import android.app.Activity;

/**
 * Stand-in for the maker's ad service, which is not part of this project. It shows no slider and
 * counts no ads.
 */
public class Splash_Call_Activity {

	public static String AD_USERAGENT = "VoiceCalender";

	public void showSlider(Activity activity) {
	}

	public void Adcounter(Activity activity) {
	}
}
