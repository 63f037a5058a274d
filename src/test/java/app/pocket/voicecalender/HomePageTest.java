/*
 * Robolectric tests for HomePage: the privacy dialog on first launch and its acceptance, the
 * buttons that start other pages or a share chooser, the exit dialog reached with Back, and the
 * help page text. The Ad_Manager instance's started and showAds fields are set and read directly
 * to see what acceptance changes. Acceptance is kept in the privacypolicy preferences under
 * accepted, which the second launch relies on.
 */
package app.pocket.voicecalender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HomePageTest {

	private HomePage start() {
		return Robolectric.buildActivity(HomePage.class).setup().get();
	}

	@Test
	public void privacyDialogOnFirstLaunchAcceptedOnce() {
		// started is cleared here so the assertions below show what the dialog itself changes.
		Ad_Manager ads = Ad_Manager.getAdInstance(null);
		ads.started = false;
		HomePage home = start();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("file:///android_asset/privacypolicy.html",
				((WebView) dialog.findViewById(R.id.privacyweb)).getUrl());
		// started stays false while the policy is unaccepted.
		assertFalse(ads.started);

		// showAds is cleared so its being true afterwards can only come from the accept click.
		ads.showAds = false;
		dialog.findViewById(R.id.privacyaccept).performClick();
		assertTrue(home.getSharedPreferences("privacypolicy", 0).getBoolean("accepted", false));
		assertTrue(ads.started);
		assertTrue(ads.showAds);
		assertFalse(dialog.isShowing());

		// After acceptance a new launch shows no new dialog; tapping privacyframe then reopens the
		// policy with a Back button in place of accept.
		start();
		assertEquals(dialog, ShadowDialog.getLatestDialog());
		home.findViewById(R.id.privacyframe).performClick();
		Dialog again = ShadowDialog.getLatestDialog();
		assertNotSame(dialog, again);
		assertEquals("Back", ((Button) again.findViewById(R.id.privacyaccept)).getText().toString());
	}

	@Test
	public void buttonsOpenTheirPages() {
		HomePage home = start();
		assertEquals(CalenderClickPage.class.getName(), next(home, R.id.calenderBtn).getComponent().getClassName());
		assertEquals(AddEventPage.class.getName(), next(home, R.id.addEventBtn).getComponent().getClassName());
		assertEquals(AllEventsPage.class.getName(), next(home, R.id.editEventBtn).getComponent().getClassName());
		assertEquals(HelpPage.class.getName(), next(home, R.id.helpBtn).getComponent().getClassName());
		Intent chooser = next(home, R.id.shareBtn);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("text/plain", share.getType());
		assertEquals("https://play.google.com/store/apps/details?id=app.pocket.voicecalender",
				share.getStringExtra(Intent.EXTRA_TEXT));
	}

	private Intent next(Activity activity, int button) {
		activity.findViewById(button).performClick();
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void exitDialogButtons() {
		HomePage home = start();
		Dialog privacy = ShadowDialog.getLatestDialog();
		// A full Back press on the privacy dialog replaces it with the exit dialog.
		privacy.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		privacy.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		Dialog exit = ShadowDialog.getLatestDialog();
		assertNotSame(privacy, exit);
		assertEquals("Are you sure you want to exit this application ?",
				((TextView) exit.findViewById(R.id.body)).getText().toString());

		// Cancel only dismisses the dialog; rateus starts an ACTION_VIEW of the app's store
		// listing, and exit finishes HomePage.
		exit.findViewById(R.id.exit_cancel).performClick();
		assertFalse(exit.isShowing());
		assertFalse(home.isFinishing());

		// onKeyDown with Back opens the exit dialog again, straight from the activity.
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowDialog.getLatestDialog().findViewById(R.id.rateus).performClick();
		Intent rate = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals("https://play.google.com/store/apps/details?id=app.pocket.voicecalender",
				rate.getDataString());

		ShadowDialog.getLatestDialog().findViewById(R.id.exit).performClick();
		assertTrue(home.isFinishing());
	}

	@Test
	public void helpShowsItsText() {
		HomePage home = start();
		Intent help = next(home, R.id.helpBtn);
		// HelpPage is built from the intent the home page started, so the check covers that launch
		// path.
		HelpPage page = Robolectric.buildActivity(HelpPage.class, help).setup().get();
		String text = ((TextView) page.findViewById(R.id.helptext)).getText().toString();
		assertTrue(text.contains("Add Event"));
	}
}
