/*
 * Shows the help layout and, once created, runs showSlider and Adcounter on new
 * Splash_Call_Activity instances. On resume it calls isBackground(false), showAds(true) and
 * showAdsNow on the Ad_Manager instance; on pause it reverses the first two before calling
 * super.onPause.
 */
package app.pocket.voicecalender;

import android.app.Activity;
import android.os.Bundle;

/**
 * Shows the help text of activity_help.
 */
public class HelpPage extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);
		new Splash_Call_Activity().showSlider(HelpPage.this);
		new Splash_Call_Activity().Adcounter(HelpPage.this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Ad_Manager.getAdInstance(this).isBackground(false);
		Ad_Manager.getAdInstance(this).showAds(true);
		Ad_Manager.getAdInstance(this).showAdsNow();
	}

	@Override
	protected void onPause() {
		Ad_Manager.getAdInstance(this).isBackground(true);
		Ad_Manager.getAdInstance(this).showAds(false);
		super.onPause();
	}
}
