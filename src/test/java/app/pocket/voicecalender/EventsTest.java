/*
 * Robolectric tests that drive AddEventPage, AllEventsPage and DataBaseHandler together. They
 * cover adding an event through the form, the three save refusals, reopening a stored event from
 * the list and updating it, deleting checked rows after confirmation, and the raw database calls.
 * The pick helper goes through the real date and time dialogs, so the page's own listeners fill
 * its fields. Alarms are checked through the shadow AlarmManager, whose scheduled PendingIntent
 * must target CalenderReceiver with the event id. Every database read opens a fresh
 * DataBaseHandler and closes it.
 */
package app.pocket.voicecalender;

import static app.pocket.voicecalender.StoredEvents.store;
import static app.pocket.voicecalender.StoredEvents.tomorrowAt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EventsTest {

	/**
	 * One application context is shared by pages and handlers, so they use the same database file
	 * and the same AlarmManager.
	 */
	private final Context context = RuntimeEnvironment.getApplication();

	private AddEventPage open(Intent intent) {
		return Robolectric.buildActivity(AddEventPage.class, intent).setup().get();
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private static int icon(View parent, int id) {
		// Returns the resource id the image's drawable was created from, so icons can be compared
		// with R.drawable values.
		return shadowOf(((ImageView) parent.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	private static void pick(AddEventPage page, Calendar at) {
		page.findViewById(R.id.button_duedate_calendar).performClick();
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// The picker is set before its OK button is pressed; months are 0-based in both Calendar
		// and DatePickerDialog.
		date.updateDate(at.get(Calendar.YEAR), at.get(Calendar.MONTH), at.get(Calendar.DAY_OF_MONTH));
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs queued main-thread work from the date dialog before the time button is pressed.
		shadowOf(Looper.getMainLooper()).idle();
		page.findViewById(R.id.button_time_calendar).performClick();
		TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
		time.updateTime(at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE));
		time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private ShadowAlarmManager alarms() {
		return shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
	}

	private ArrayList<Event> all() {
		// A new handler is used for each call and closed at once.
		DataBaseHandler db = new DataBaseHandler(context);
		ArrayList<Event> events = db.getAllEvent();
		db.close();
		return events;
	}

	@Test
	public void addStoresEventAndSetsItsAlarm() {
		AddEventPage page = open(new Intent());
		Calendar now = Calendar.getInstance();
		// A new page prefills the due date as day-month-year, without zero padding and with a
		// 1-based month: the 5th of the 3rd month reads 5-3- followed by the year.
		assertEquals(now.get(Calendar.DAY_OF_MONTH) + "-" + (now.get(Calendar.MONTH) + 1) + "-" + now.get(Calendar.YEAR),
				text(page.getWindow().getDecorView(), R.id.EditText_duedate));
		Spinner category = page.findViewById(R.id.spinner_category);
		Spinner snooze = page.findViewById(R.id.spinner_snooze_duration);
		// Six categories and six snooze choices; category row 1 is Office with the blue icon.
		assertEquals(6, category.getCount());
		assertEquals(6, snooze.getCount());
		View office = category.getAdapter().getView(1, null, category);
		assertEquals("Office", text(office, R.id.sub));
		assertEquals(R.drawable.blue, icon(office, R.id.image));

		// Tomorrow keeps the chosen time in the future, which saving requires.
		Calendar at = tomorrowAt(9, 45);
		pick(page, at);
		((EditText) page.findViewById(R.id.EditText_title)).setText("Dentist");
		((EditText) page.findViewById(R.id.EditText_discription)).setText("Bring the card");
		category.setSelection(1);
		((RadioButton) page.findViewById(R.id.voice)).setChecked(true);
		// Snooze position 2 is stored as 5, so the snooze column holds a value mapped from the
		// position, not the position itself.
		snooze.setSelection(2);
		page.findViewById(R.id.button_AddEvent).performClick();

		assertEquals("Event added successfully.", ShadowToast.getTextOfLatestToast());
		// A successful save sets RESULT_OK, which callers such as CalenderClickPage react to, and
		// finishes the page.
		assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
		assertTrue(page.isFinishing());
		Event saved = all().get(0);
		assertEquals("Office", saved.eventType);
		assertEquals("Dentist", saved.title);
		assertEquals("Bring the card", saved.description);
		assertEquals(at.getTimeInMillis(), saved.time);
		assertEquals(1, saved.alarmVoice);
		assertEquals(5, saved.snooze);
		ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
		// The alarm fires at exactly the chosen millisecond, and its PendingIntent carries the new
		// row's id as EventId.
		assertEquals(at.getTimeInMillis(), alarm.triggerAtTime);
		Intent fired = shadowOf(alarm.operation).getSavedIntent();
		assertEquals(CalenderReceiver.class.getName(), fired.getComponent().getClassName());
		assertEquals(saved.id, fired.getIntExtra("EventId", 0));
	}

	@Test
	public void saveRefusesEmptyTitlePastTimeAndTakenMinute() {
		// One event already occupies tomorrow at 08:00. None of the refusals below closes the page
		// or stores anything new.
		Calendar taken = tomorrowAt(8, 0);
		store("Taken", "Other", taken.getTimeInMillis());
		AddEventPage page = open(new Intent());
		// With the title still empty, the title message is the one shown.
		page.findViewById(R.id.button_AddEvent).performClick();
		assertEquals("Please enter title.", ShadowToast.getTextOfLatestToast());

		((EditText) page.findViewById(R.id.EditText_title)).setText("Gym");
		Calendar past = tomorrowAt(8, 0);
		// Two days before tomorrow is yesterday, so this time is in the past.
		past.add(Calendar.DAY_OF_MONTH, -2);
		pick(page, past);
		page.findViewById(R.id.button_AddEvent).performClick();
		assertEquals("Please enter valid date time.", ShadowToast.getTextOfLatestToast());

		// The same time as the stored event is refused even though the title differs.
		pick(page, taken);
		page.findViewById(R.id.button_AddEvent).performClick();
		assertEquals("Alarm is alrady set on this date and time. You can update it from event list.",
				ShadowToast.getTextOfLatestToast());
		assertFalse(page.isFinishing());
		assertEquals(1, all().size());
	}

	@Test
	public void tappedRowOpensFilledPageAndSaveUpdatesIt() {
		Calendar at = tomorrowAt(10, 5);
		// Description, voice flag and snooze are set afterwards through updateEvent, so the form
		// has every field to prefill.
		Event stored = store("Meeting", "Homework", at.getTimeInMillis());
		DataBaseHandler db = new DataBaseHandler(context);
		stored.description = "Room 4";
		stored.alarmVoice = 1;
		stored.snooze = 10;
		db.updateEvent(stored);
		db.close();
		// Schedules this event's alarm through a throwaway page, so the update can later be shown
		// to replace it rather than add a second one.
		open(new Intent()).setAlarm(at.getTimeInMillis(), stored.id);

		AllEventsPage list = Robolectric.buildActivity(AllEventsPage.class).setup().get();
		// Tapping row 0 starts AddEventPage for a result with that event, and that intent is
		// reused here to build the page.
		shadowOf((ListView) list.findViewById(R.id.listView1)).performItemClick(0);
		AddEventPage page = open(shadowOf(list).getNextStartedActivityForResult().intent);
		View screen = page.getWindow().getDecorView();
		assertEquals("Meeting", text(screen, R.id.EditText_title));
		assertEquals("Room 4", text(screen, R.id.EditText_discription));
		assertEquals(at.get(Calendar.DAY_OF_MONTH) + "-" + (at.get(Calendar.MONTH) + 1) + "-" + at.get(Calendar.YEAR),
				text(screen, R.id.EditText_duedate));
		// Hour and minute are shown unpadded with AM/PM, so 10:05 reads 10:5 AM.
		assertEquals("10:5 AM", text(screen, R.id.EditText_time));
		// Homework is category position 3, and snooze 10 maps back to spinner position 3.
		assertEquals(3, ((Spinner) page.findViewById(R.id.spinner_category)).getSelectedItemPosition());
		assertEquals(3, ((Spinner) page.findViewById(R.id.spinner_snooze_duration)).getSelectedItemPosition());
		assertTrue(((RadioButton) page.findViewById(R.id.voice)).isChecked());
		// When editing, the save button uses editbtn_selector as its background.
		assertEquals(R.drawable.editbtn_selector,
				shadowOf(page.findViewById(R.id.button_AddEvent).getBackground()).getCreatedFromResId());

		Calendar later = tomorrowAt(16, 20);
		// One day past tomorrow at 16:20, so the update moves both the date and the time.
		later.add(Calendar.DAY_OF_MONTH, 1);
		pick(page, later);
		((EditText) page.findViewById(R.id.EditText_title)).setText("Review");
		page.findViewById(R.id.button_AddEvent).performClick();
		assertEquals("Event updated successfully.", ShadowToast.getTextOfLatestToast());
		ArrayList<Event> events = all();
		// Still one row with the same id: saving an opened event updates it instead of inserting.
		assertEquals(1, events.size());
		assertEquals(stored.id, events.get(0).id);
		assertEquals(later.getTimeInMillis(), events.get(0).time);
		assertEquals("Review", events.get(0).title);
		// Sending RESULT_OK back to the list makes it reload its rows, which now show the new
		// title and date.
		shadowOf(list).receiveResult(shadowOf(list).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
		shadowOf(Looper.getMainLooper()).idle();
		View row = ((ListView) list.findViewById(R.id.listView1)).getChildAt(0);
		assertEquals("Review", text(row, R.id.textView1_allEvents));
		assertEquals(new SimpleDateFormat("dd-MM-yyyy").format(later.getTime()), text(row, R.id.textView2_allEvents));
		assertEquals(1, alarms().getScheduledAlarms().size());
		assertEquals(later.getTimeInMillis(), alarms().getNextScheduledAlarm().triggerAtTime);
	}

	@Test
	public void listShowsEventsAndDeletesCheckedOnYes() {
		Calendar at = tomorrowAt(7, 30);
		Event party = store("Party", "Birthday", at.getTimeInMillis());
		// One hour after the party, so the two never share a time; Party is listed first.
		store("Film", "Movies", at.getTimeInMillis() + 3600000);
		// Only Party gets an alarm; deleting it must leave none scheduled.
		open(new Intent()).setAlarm(at.getTimeInMillis(), party.id);

		AllEventsPage list = Robolectric.buildActivity(AllEventsPage.class).setup().get();
		ListView listView = list.findViewById(R.id.listView1);
		View row = listView.getChildAt(0);
		assertEquals("Party", text(row, R.id.textView1_allEvents));
		assertEquals(new SimpleDateFormat("dd-MM-yyyy").format(at.getTime()), text(row, R.id.textView2_allEvents));
		// Birthday rows show the green icon and Movies rows the yellow one.
		assertEquals(R.drawable.green, icon(row, R.id.imageView_allEvents));
		assertEquals(R.drawable.yellow, icon(listView.getChildAt(1), R.id.imageView_allEvents));
		CheckBox check = row.findViewById(R.id.checkBox_EventLsit);
		// The checkbox is not focusable, so a click on the row still reaches the ListView.
		assertFalse(check.isFocusable());

		list.findViewById(R.id.button_delete_event).performClick();
		// With nothing checked, delete opens no dialog.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		check.setChecked(true);
		list.findViewById(R.id.button_delete_event).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Do you really want to delete?", shadowOf(confirm).getMessage().toString());
		// Answering No keeps both rows but clears the check marks.
		confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(((CheckBox) listView.getChildAt(0).findViewById(R.id.checkBox_EventLsit)).isChecked());
		assertEquals(2, all().size());

		((CheckBox) listView.getChildAt(0).findViewById(R.id.checkBox_EventLsit)).setChecked(true);
		list.findViewById(R.id.button_delete_event).performClick();
		// Answering Yes deletes the checked Party row, refreshes the adapter to one row and
		// cancels Party's alarm.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, all().size());
		assertEquals("Film", all().get(0).title);
		assertEquals(1, listView.getAdapter().getCount());
		assertEquals("Film", text(listView.getChildAt(0), R.id.textView1_allEvents));
		assertTrue(alarms().getScheduledAlarms().isEmpty());
	}

	@Test
	public void storeCallsOnCalendarDB() {
		long day = tomorrowAt(9, 0).getTimeInMillis();
		int first = store("A", "Office", day).id;
		// Ids are handed out consecutively: the second insert gets the first id plus one.
		int second = store("B", "Office", day + 5 * 3600000).id;
		store("C", "Office", day + 24 * 3600000);
		assertEquals(first + 1, second);
		// The database file is named CalendarDB.
		assertTrue(context.getDatabasePath("CalendarDB").exists());

		DataBaseHandler db = new DataBaseHandler(context);
		Event b = db.getEvent(second);
		assertEquals("B", b.title);
		assertEquals(day + 5 * 3600000, b.time);
		// A missing id gives null from getEvent and -1 from updateEvent; a successful update
		// returns the row id.
		assertNull(db.getEvent(99));
		b.title = "B2";
		assertEquals(second, db.updateEvent(b));
		assertEquals("B2", db.getEvent(second).title);
		b.id = 99;
		assertEquals(-1, db.updateEvent(b));

		// Only the stored time counts as taken; one minute later is free.
		assertTrue(db.isAlarmSet(day));
		assertFalse(db.isAlarmSet(day + 60000));
		// Any time within a day selects that day: 10:00 finds A at 09:00 and B2 at 14:00, in time
		// order, but not C a day later.
		ArrayList<Event> onDay = db.getAlarmsOnDate(day + 3600000);
		assertEquals(2, onDay.size());
		assertEquals("A", onDay.get(0).title);
		assertEquals("B2", onDay.get(1).title);

		// deleteEvent returns true once and false when the row is already gone.
		assertTrue(db.deleteEvent(first));
		assertFalse(db.deleteEvent(first));
		assertEquals(2, db.getAllEvent().size());
		db.close();
		// Platforms since N refuse a world-readable database.
		context.getApplicationInfo().targetSdkVersion = 24;
		// Constructing the handler with this target must not throw.
		new DataBaseHandler(context).close();
	}
}
