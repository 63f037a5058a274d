/*
 * Robolectric tests for the reminder path. An alarm set by AddEventPage fires its PendingIntent,
 * CalenderReceiver starts DialogPage in a new task, and DialogPage shows a non-cancelable dialog
 * while it vibrates and either rings a tone or speaks through TextToSpeech. OK stops all of it,
 * and a nonzero snooze schedules one more reminder. fire goes through the real scheduling path,
 * while remind builds DialogPage straight from a parceled Event so the voice flag and snooze can
 * be chosen per test. ShadowMediaPlayer needs media info for each source the page plays, hence the
 * providers set before reminders open.
 */
package app.pocket.voicecalender;

import static app.pocket.voicecalender.StoredEvents.store;
import static app.pocket.voicecalender.StoredEvents.tomorrowAt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.Ringtone;
import android.os.Looper;
import android.os.Vibrator;
import android.speech.tts.TextToSpeech;
import android.view.KeyEvent;

import java.lang.reflect.Field;
import java.util.TimerTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class ReminderTest {

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * The system vibrator, checked for whether the reminder is vibrating.
	 */
	private final Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);

	/** Sets the event's alarm as AddEventPage does, lets it go off and returns what the receiver started. */
	private Intent fire(int eventId) throws Exception {
		// A throwaway AddEventPage schedules the alarm. The next scheduled alarm's operation is
		// then sent, and idling the main looper lets the receiver run before its started activity
		// is read.
		Robolectric.buildActivity(AddEventPage.class).setup().get().setAlarm(tomorrowAt(6, 0).getTimeInMillis(), eventId);
		shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm().operation.send();
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(app).getNextStartedActivity();
	}

	private DialogPage remind(int alarmVoice, int snooze) {
		Event event = store("Pills", "Personal", tomorrowAt(6, 0).getTimeInMillis());
		// These values reach DialogPage only through the parceled extra built below.
		event.description = "Two of them";
		event.alarmVoice = alarmVoice;
		event.snooze = snooze;
		return Robolectric.buildActivity(DialogPage.class, new Intent().putExtra("Event", event)).setup().get();
	}

	private static void ok() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void firedAlarmOpensTheReminder() throws Exception {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		// An id with no stored event makes the receiver start nothing.
		assertNull(fire(99));
		Event event = store("Pills", "Personal", tomorrowAt(6, 0).getTimeInMillis());
		Intent started = fire(event.id);
		assertEquals(DialogPage.class.getName(), started.getComponent().getClassName());
		assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

		DialogPage page = Robolectric.buildActivity(DialogPage.class, started).setup().get();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Pills", shadowOf(dialog).getTitle().toString());
		assertEquals("You have set a reminder.", shadowOf(dialog).getMessage().toString());
		assertTrue(shadowOf(vibrator).isVibrating());
		// Back is consumed without finishing the page, and the dialog cannot be cancelled, so only
		// OK ends the reminder.
		assertTrue(page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertFalse(shadowOf(dialog).isCancelable());
		assertFalse(page.isFinishing());
	}

	@Test
	public void toneRingsUntilOk() {
		((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_RING, 5, 0);
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		// With the ring stream at volume 5, the tone plays as a Ringtone and no MediaPlayer is
		// created.
		DialogPage page = remind(0, 0);
		assertEquals("Two of them", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		Ringtone ringtone = page.ringtone;
		assertTrue(ringtone.isPlaying());
		assertNull(page.mp);
		ok();
		assertFalse(ringtone.isPlaying());
		assertFalse(shadowOf(vibrator).isVibrating());
		assertTrue(page.isFinishing());

		// After resetting media state and registering the bundled sleepsway resource, the tone
		// comes from a looping MediaPlayer on that resource, and OK takes it to END.
		ShadowMediaPlayer.resetStaticState();
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://app.pocket.voicecalender/" + R.raw.sleepsway),
				new ShadowMediaPlayer.MediaInfo(1000, 0));
		page = remind(0, 0);
		assertNull(page.ringtone);
		ShadowMediaPlayer tone = shadowOf(page.mp);
		assertEquals(R.raw.sleepsway, tone.getSourceResId());
		assertTrue(tone.isReallyPlaying());
		assertTrue(page.mp.isLooping());
		ok();
		assertEquals(ShadowMediaPlayer.State.END, tone.getState());
	}

	@Test
	public void voiceSpeaksOnceReady() {
		DialogPage page = remind(1, 0);
		TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
		shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
		// Once the engine reports SUCCESS, it speaks a fixed phrase, then the title and the
		// description, joined by commas.
		assertEquals("you have set a reminder., Pills,Two of them", shadowOf(tts).getLastSpokenText());
		ok();
		assertTrue(shadowOf(tts).isShutdown());

		remind(1, 0);
		tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
		// An init ERROR shows a toast and speaks nothing.
		shadowOf(tts).getOnInitListener().onInit(TextToSpeech.ERROR);
		assertEquals("Failed to speak message.", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(tts).getLastSpokenText());
	}

	@Test
	public void snoozeOpensTheReminderOnceMore() throws Exception {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		DialogPage page = remind(0, 3);
		ok();
		assertTrue(page.isFinishing());
		// The snooze waits on a java.util.Timer thread; its task is taken from that thread's queue.
		TimerTask snooze = null;
		// The JDK Timer keeps its tasks in a 1-based heap array inside TimerThread's queue, so
		// index 1 is the next task due.
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread.getClass().getName().equals("java.util.TimerThread")) {
				Object queue = field(thread.getClass(), thread, "queue");
				if ((Integer) field(queue.getClass(), queue, "size") > 0) {
					snooze = ((TimerTask[]) field(queue.getClass(), queue, "queue"))[1];
				}
			}
		}
		// Snooze 3 gives a wait just under or at 180000 ms, that is three minutes from when OK was
		// pressed.
		long delay = (Long) field(TimerTask.class, snooze, "nextExecutionTime") - System.currentTimeMillis();
		assertTrue(delay > 170000 && delay <= 180000);
		// The task is cancelled first so the timer thread cannot run it as well. Running it here
		// starts DialogPage again with the same event and snooze reset to 0.
		snooze.cancel();
		snooze.run();
		Intent again = shadowOf(page).getNextStartedActivity();
		assertEquals(DialogPage.class.getName(), again.getComponent().getClassName());
		Event event = again.getParcelableExtra("Event");
		assertEquals("Pills", event.title);
		assertEquals(0, event.snooze);
	}

	private static Object field(Class<?> type, Object owner, String name) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}
}
