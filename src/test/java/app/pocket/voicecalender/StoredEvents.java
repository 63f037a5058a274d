/*
 * Helpers that let tests store an event through DataBaseHandler and build a time tomorrow at a
 * given hour and minute.
 */
package app.pocket.voicecalender;

import android.content.Context;

import java.util.Calendar;

import org.robolectric.RuntimeEnvironment;

/** Events for the tests, stored through the app's own DataBaseHandler. */
final class StoredEvents {

	static Event store(String title, String type, long time) {
		Event event = new Event();
		event.title = title;
		event.eventType = type;
		event.time = time;
		event.description = "";
		Context context = RuntimeEnvironment.getApplication();
		DataBaseHandler db = new DataBaseHandler(context);
		// The id from insertEvent is set on the returned event, and the handler is closed at once,
		// so each call opens its own connection.
		event.id = db.insertEvent(event);
		db.close();
		return event;
	}

	static Calendar tomorrowAt(int hour, int minute) {
		Calendar at = Calendar.getInstance();
		// The day is added before the fields are set, so a month end rolls over; zeroed seconds
		// and milliseconds make equal inputs give equal times.
		at.add(Calendar.DAY_OF_MONTH, 1);
		at.set(Calendar.HOUR_OF_DAY, hour);
		at.set(Calendar.MINUTE, minute);
		at.set(Calendar.SECOND, 0);
		at.set(Calendar.MILLISECOND, 0);
		return at;
	}
}
