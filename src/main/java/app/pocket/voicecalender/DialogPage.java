/*
 * Shows a reminder for the Event passed in the launching intent's "Event" extra. It vibrates for
 * two seconds, then either sounds an alarm (alarmVoice 0) or speaks through text-to-speech, and
 * shows a dialog that cannot be cancelled. Pressing OK schedules a snooze when one is set, stops
 * whichever of vibrator, ringtone, mp and mTts is still active, and finishes. onInit runs only
 * once the TextToSpeech created in onCreate reports its status.
 */
package app.pocket.voicecalender;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Toast;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class DialogPage extends Activity implements TextToSpeech.OnInitListener{

	private Event event;
	private TextToSpeech mTts;
	MediaPlayer mp;
	Ringtone ringtone=null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		
		Bundle bundle = getIntent().getExtras();
		// Every later step reads this Event, so it must be present as a Parcelable under "Event".
		event = bundle.getParcelable("Event");
		
		final Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		vibrator.vibrate(2000);
		// The default alarm sound is tried first. The bundled looping track is the fallback when
		// there is no default alarm URI or no ringtone for it. Any alarmVoice other than 0 takes
		// the speech path.
		if(event.alarmVoice == 0) {
			Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
			if (notification != null){
				ringtone = RingtoneManager.getRingtone(this, notification);
				if(ringtone!=null){
					ringtone.play();
				}else{
					mp = MediaPlayer.create(this, R.raw.sleepsway);
					mp.setVolume(100,100);
					mp.setLooping(true);
					mp.start();
				}
			}else{
                     mp = MediaPlayer.create(this, R.raw.sleepsway);
                     mp.setVolume(100,100);
                     mp.setLooping(true);
                     mp.start();
			}
 		} else {
 			// Speech starts in onInit, after the engine has initialised.
 			mTts = new TextToSpeech(this, this);
 		}
		
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle(event.title);
		System.out.println("event description = " + event.description);
		if(!TextUtils.isEmpty(event.description)) {
			alert.setMessage(event.description);
		} else {
			alert.setMessage("You have set a reminder.");
		}
		// The snooze is scheduled before the sources are stopped. A snooze of 0 or less means
		// none.
		alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				System.out.println("event.snooze = " + event.snooze);
				if(event.snooze > 0) {
					handleSnooze();
				} 
				if(vibrator != null) {
					vibrator.cancel();
				}
				if(ringtone != null) {
					ringtone.stop();
					ringtone = null;
				}
				if(mp != null) {
					mp.stop();
					mp.release();
					mp = null;
				}
				if(mTts != null) {
					mTts.stop();
					mTts.shutdown();
					mTts = null;
				}
				if(dialog != null) {
        			dialog.cancel();
        		}
				finish();
			}
		});
		alert.create();
		alert.setCancelable(false);
		alert.show();
	}
	
	/**
	 * Fires once on a daemon Timer thread after event.snooze minutes (for example 5 gives 5 * 1000
	 * * 60 = 300000 ms). It then moves to the UI thread to relaunch this activity with the same
	 * Event.
	 */
	private void handleSnooze() {
		final Timer tr = new Timer(true);
		TimerTask ts = new TimerTask() {
			public void run() {
				// One task per timer, so its thread ends after it.
				tr.cancel();
				runOnUiThread(new Runnable() {
					public void run() {
						try {
							Intent trIntent = new Intent(Intent.ACTION_MAIN);
							trIntent.setClass(DialogPage.this, DialogPage.class);
							// Zeroing snooze first keeps the relaunched reminder from snoozing
							// again.
							event.snooze = 0;
							trIntent.putExtra("Event", event);
							trIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							// FLAG_UPDATE_CURRENT replaces the extras of a matching pending
							// intent, so the Event with snooze zeroed is the one delivered.
							PendingIntent trPendingIntent = PendingIntent.getActivity(DialogPage.this, 0, trIntent, PendingIntent.FLAG_UPDATE_CURRENT);
							trPendingIntent.send();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			}
		};
		tr.schedule(ts, event.snooze * 1000 * 60);
	}

	/**
	 * With alarmVoice 1, the title and the description (empty when null) follow the fixed
	 * sentence; otherwise only the sentence is spoken. On failure, mTts is cleared and a toast is
	 * shown instead.
	 */
	public void onInit(int status) {
		if (status == TextToSpeech.SUCCESS) {
			mTts.setLanguage(Locale.US);
			String voicemsg = "you have set a reminder.";
			if(event != null) {
				if(event.alarmVoice == 1) {
					voicemsg = voicemsg + ", " + event.title + "," + (event.description==null?"":event.description);
				}
			}
			mTts.speak(voicemsg, TextToSpeech.QUEUE_ADD, null);
			mTts.setOnUtteranceCompletedListener(new TextToSpeech.OnUtteranceCompletedListener() {
				public void onUtteranceCompleted(String utteranceId) {
					mTts.stop();
					mTts.shutdown();
					mTts = null;
				}
			});
		} else {
			mTts = null;
			Toast.makeText(this, "Failed to speak message.", Toast.LENGTH_LONG).show();
		}
	}
	
	@Override
	protected void onResume() {
		Ad_Manager.getAdInstance(this).isBackground(false);
		Ad_Manager.getAdInstance(this).showAds(false);
		super.onResume();
	}

	@Override
	protected void onPause() {
		Ad_Manager.getAdInstance(this).isBackground(true);
		super.onPause();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back and Home are reported as handled so they don't close the reminder; OK is the way
		// out.
		if ((keyCode == KeyEvent.KEYCODE_BACK)|| (keyCode == KeyEvent.KEYCODE_HOME)){
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
