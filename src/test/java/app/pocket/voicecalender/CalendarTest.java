/*
 * Robolectric tests for CalenderClickPage: the 42-cell month grid, the month and year title,
 * stepping by month or year, taps on days that hold events, and the add and list buttons whose OK
 * results reload the grid. Events are seeded through StoredEvents.store before the page opens.
 * Cells are read by asking the grid's adapter for a fresh view at a position, so assertions see
 * what the adapter would draw. The lead field and the day and at helpers map a day of the current
 * month to its grid position and its timestamp.
 */
package app.pocket.voicecalender;

import static app.pocket.voicecalender.StoredEvents.store;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.widget.GridView;
import android.widget.TextView;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.TextStyle;
import java.util.Calendar;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class CalendarTest {

	private final LocalDate today = LocalDate.now();
	/** Cells of the previous month before the 1st: a month starting on Sunday gets a whole week. */
	private final int lead = today.withDayOfMonth(1).getDayOfWeek().getValue();

	private CalenderClickPage open() {
		return Robolectric.buildActivity(CalenderClickPage.class).setup().get();
	}

	private static TextView cell(CalenderClickPage page, int position) {
		GridView grid = page.findViewById(R.id.gridview);
		return (TextView) grid.getAdapter().getView(position, null, grid);
	}

	private TextView day(CalenderClickPage page, int dayOfMonth) {
		// Example: if the 1st is a Wednesday, getValue() is 3, so day 1 sits at position 3 and day
		// 10 at position 12.
		return cell(page, lead + dayOfMonth - 1);
	}

	private long at(int dayOfMonth, int hour) {
		// The given local hour on that day of the current month, converted to epoch milliseconds
		// in the JVM's default zone so it matches Event.time.
		return today.withDayOfMonth(dayOfMonth).atTime(hour, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
	}

	private static String title(CalenderClickPage page) {
		return ((TextView) page.findViewById(R.id.title_month)).getText() + " "
				+ ((TextView) page.findViewById(R.id.title_year)).getText();
	}

	@Test
	public void gridShowsTheMonthWithItsEvents() {
		// Day 10 is used unless today is the 10th, in which case day 11, so the event never falls
		// on today's cell.
		int eventDay = today.getDayOfMonth() == 10 ? 11 : 10;
		store("Exam", "Homework", at(eventDay, 15));
		CalenderClickPage page = open();

		// Six weeks of seven cells, whatever the month's length or starting weekday.
		assertEquals(42, ((GridView) page.findViewById(R.id.gridview)).getAdapter().getCount());
		assertEquals(today.getMonth().getDisplayName(TextStyle.SHORT, Locale.ENGLISH) + " " + today.getYear(), title(page));
		TextView first = day(page, 1);
		assertEquals("1", first.getText().toString());
		assertEquals(Color.BLACK, first.getCurrentTextColor());
		assertEquals(Typeface.BOLD, first.getTypeface().getStyle());
		// The cell just before the 1st shows the previous month's last day in gray, for example 30
		// when that month is April.
		TextView before = cell(page, lead - 1);
		assertEquals("" + today.minusMonths(1).lengthOfMonth(), before.getText().toString());
		assertEquals(Color.GRAY, before.getCurrentTextColor());
		// The position after the month's last day holds the next month's 1st, also in gray.
		TextView after = day(page, today.lengthOfMonth() + 1);
		assertEquals("1", after.getText().toString());
		assertEquals(Color.GRAY, after.getCurrentTextColor());
		assertEquals(R.drawable.calender_durrent_date_bg,
				shadowOf(day(page, today.getDayOfMonth()).getBackground()).getCreatedFromResId());
		// A text size of 30 marks a day with an event; the following day has none and keeps
		// another size.
		assertEquals(30f, day(page, eventDay).getTextSize(), 0.01f);
		assertNotEquals(30f, day(page, eventDay + 1).getTextSize(), 0.01f);
	}

	@Test
	public void steppingMovesOneMonthOrYear() {
		CalenderClickPage page = open();
		// The page's calendar is set directly, and each button click then steps from it and
		// redraws the title.
		page.calendar.set(2026, Calendar.DECEMBER, 31);
		// next1 and previous1 step by one month, next and previous by one year; from 31 Dec a
		// month step crosses into January of 2027.
		page.findViewById(R.id.next1).performClick();
		assertEquals("Jan 2027", title(page));
		page.findViewById(R.id.previous1).performClick();
		assertEquals("Dec 2026", title(page));
		page.findViewById(R.id.next).performClick();
		assertEquals("Dec 2027", title(page));
		page.findViewById(R.id.previous).performClick();
		assertEquals("Dec 2026", title(page));

		// A month step from 31 Jan must show February, not March. Feb 2027 starts on a Monday, so
		// grid position 1 must read 1.
		page.calendar.set(2027, Calendar.JANUARY, 31);
		page.findViewById(R.id.next1).performClick();
		assertEquals("Feb 2027", title(page));
		assertEquals("1", cell(page, 1).getText().toString());
		page.calendar.set(2027, Calendar.MARCH, 31);
		page.findViewById(R.id.previous1).performClick();
		assertEquals("Feb 2027", title(page));
		// 29 Feb 2028 stepped a year either way has no 29th, yet the title must still read
		// February, of 2029 or of 2027.
		page.calendar.set(2028, Calendar.FEBRUARY, 29);
		page.findViewById(R.id.next).performClick();
		assertEquals("Feb 2029", title(page));
		page.calendar.set(2028, Calendar.FEBRUARY, 29);
		page.findViewById(R.id.previous).performClick();
		assertEquals("Feb 2027", title(page));
	}

	@Test
	public void dayTapsOpenTheirEvents() {
		// Day 10 gets one event and day 20 gets two, so both tap paths are covered; day 5 has
		// none.
		store("Solo", "Office", at(10, 9));
		store("First", "Office", at(20, 8));
		store("Second", "Office", at(20, 18));
		CalenderClickPage page = open();
		ShadowActivity shadow = shadowOf(page);

		day(page, 5).performClick();
		// Tapping a day with no events starts nothing.
		assertNull(shadow.getNextStartedActivity());
		day(page, 10).performClick();
		// A single event opens AddEventPage directly, with that event as the "Event" extra.
		Intent one = shadow.getNextStartedActivity();
		assertEquals(AddEventPage.class.getName(), one.getComponent().getClassName());
		assertEquals("Solo", ((Event) one.getParcelableExtra("Event")).title);

		day(page, 20).performClick();
		// Two events on one day open a chooser titled Events, with the 08:00 event first, and
		// picking item 1 opens the 18:00 one.
		AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Events", shadowOf(chooser).getTitle().toString());
		assertEquals("First", shadowOf(chooser).getItems()[0].toString());
		shadowOf(chooser).clickOnItem(1);
		assertEquals("Second", ((Event) shadow.getNextStartedActivity().getParcelableExtra("Event")).title);
	}

	@Test
	public void addAndListButtonsReloadTheGridOnOk() {
		CalenderClickPage page = open();
		ShadowActivity shadow = shadowOf(page);
		// button_view_events starts AllEventsPage and button_eventcalendar_close starts
		// AddEventPage, both for a result.
		page.findViewById(R.id.button_view_events).performClick();
		ShadowActivity.IntentForResult list = shadow.getNextStartedActivityForResult();
		assertEquals(AllEventsPage.class.getName(), list.intent.getComponent().getClassName());
		page.findViewById(R.id.button_eventcalendar_close).performClick();
		ShadowActivity.IntentForResult add = shadow.getNextStartedActivityForResult();
		assertEquals(AddEventPage.class.getName(), add.intent.getComponent().getClassName());

		// This event is stored after the page opened, so the grid ignores it until a RESULT_OK
		// from the add page triggers a reload.
		store("New", "Other", at(12, 9));
		assertNotEquals(30f, day(page, 12).getTextSize(), 0.01f);
		shadow.receiveResult(add.intent, Activity.RESULT_OK, null);
		assertEquals(30f, day(page, 12).getTextSize(), 0.01f);
	}
}
