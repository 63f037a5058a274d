/*
 * Keeps calendar events in one SQLite table of a private on-device database, which is opened, and
 * created if missing, when the handler is built. Every public method reads or writes that table
 * through the single eventDB connection and maps rows to Event objects field by field, using the
 * column names held in the key fields. Callers build the handler, use it, and call close() when
 * done; nothing reopens eventDB afterwards. Times are epoch milliseconds: isAlarmSet matches them
 * exactly, and getAlarmsOnDate groups them by calendar day.
 */
package app.pocket.voicecalender;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import java.util.ArrayList;
import java.util.Date;

public class DataBaseHandler {
 
    String packagename;
    private static String DB_NAME = "CalendarDB";
    private SQLiteDatabase eventDB = null;
    private String idKey = "_ID";
    private String eventTypeKey = "EventType";
    private String titleKey = "Title";
    private String timeKey = "Time";
    private String descriptionKey = "Description";
    private String alarmVoiceKey = "AlarmVoice"; //0 - alarm tone, 1 - voice
    private String snoozeKey = "Snooze";
    private static final int DATABASE_VERSION = 1;
    public static final String TABLE_NAME = "EventDetails";
    /**
     * _ID is assigned by SQLite on insert. Time holds epoch milliseconds, and Snooze is a delay in
     * minutes (DialogPage multiplies it by 60000).
     */
    private String createTable = "create table " + TABLE_NAME + " ("
            + idKey + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + eventTypeKey + " text,"
            + titleKey + " text,"
            + timeKey + " integer,"
            + descriptionKey + " text,"
            + alarmVoiceKey + " integer," 
            + snoozeKey + " integer);";

    public DataBaseHandler(Context c) 
    {   
        // The table is created only when the probe query fails, so an existing table and its rows
        // survive across launches.
        eventDB = c.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        if(!isTableExists(TABLE_NAME)){
        	eventDB.execSQL(createTable);
        }
    }

    /**
     * Probes by querying the table. An unknown table makes SQLite throw SQLiteException, which is
     * swallowed and leaves false. Any successful query, even on an empty table, counts as
     * existing.
     */
    private boolean isTableExists(String tableName) {
    	boolean isExist = false;
    	try{
    		Cursor cursor = eventDB.query(tableName, null, null, null, null, null, null);
    		if(cursor != null) {
                isExist = true;
                cursor.close();
            }
    	}
    	catch(SQLiteException ex){}
    	return isExist;
    }

	public void close() {
		if(eventDB != null) {
			eventDB.close();
		}
	}
	
	/**
	 * Writes the six data columns and leaves the id for SQLite. The result is the _ID read from
	 * the last row of an unfiltered query, or -1 when insert reports failure by returning -1.
	 */
	public int insertEvent(Event event) {
		int id = -1;
		ContentValues values = new ContentValues();
		values.put(eventTypeKey, event.eventType);
		values.put(titleKey, event.title);
		values.put(timeKey, event.time);
		values.put(descriptionKey, event.description);
		values.put(alarmVoiceKey, event.alarmVoice);
		values.put(snoozeKey, event.snooze);
		long eventId = eventDB.insert(TABLE_NAME, null, values);
		if(eventId > 0) {
			Cursor cursor =  eventDB.query(TABLE_NAME, null, null, null, null, null, null);
			if(cursor != null) {
				cursor.moveToLast();
				id = cursor.getInt(cursor.getColumnIndex(idKey));
				cursor.close();
			}
		}
		return id;
	}
	
	/**
	 * Overwrites every data column of the row whose _ID equals event.id, then re-reads that row
	 * and returns its _ID. When no row matched it returns -1, so a missing event can be told apart
	 * from a success.
	 */
	public int updateEvent(Event event) {
		ContentValues values = new ContentValues();
		values.put(eventTypeKey, event.eventType);
		values.put(titleKey, event.title);
		values.put(timeKey, event.time);
		values.put(descriptionKey, event.description);
		values.put(alarmVoiceKey, event.alarmVoice);
		values.put(snoozeKey, event.snooze);
		long result = eventDB.update(TABLE_NAME, values, idKey + " = " + event.id, null);
		if(result > 0) {
			Cursor cursor =  eventDB.query(TABLE_NAME, null, idKey + " = " + event.id, null, null, null, null);
			if(cursor != null) {
				cursor.moveToFirst();
				int id = cursor.getInt(cursor.getColumnIndex(idKey));
				cursor.close();
				return id;
			}
		}
		return -1;
	}
	
	/**
	 * Returns a fully filled Event for the given _ID, or null when no row has it. The cursor is
	 * closed in both cases.
	 */
	public Event getEvent(int eventId) {
		Event event = null;
		Cursor cursor = eventDB.query(TABLE_NAME, null, idKey + " = " + eventId, null, null, null, null);
		if(cursor != null && cursor.moveToFirst()) {
			event = new Event();
			event.id = cursor.getInt(cursor.getColumnIndex(idKey));
			event.eventType = cursor.getString(cursor.getColumnIndex(eventTypeKey));
			event.title = cursor.getString(cursor.getColumnIndex(titleKey));
			event.time = cursor.getLong(cursor.getColumnIndex(timeKey));
			event.description = cursor.getString(cursor.getColumnIndex(descriptionKey));
			event.alarmVoice = cursor.getInt(cursor.getColumnIndex(alarmVoiceKey));
			event.snooze = cursor.getInt(cursor.getColumnIndex(snoozeKey));
		}
		if(cursor != null) {
			cursor.close();
		}
		return event;
	}
	
	/**
	 * The list is empty for an empty table and null only when query yields no cursor. Time is read
	 * as a double and cast to long here, while getEvent uses getLong.
	 */
	public ArrayList<Event> getAllEvent() {
		Cursor cursor = eventDB.query(TABLE_NAME, null, null, null, null, null, null);
		if(cursor != null) {
			ArrayList<Event> eventList = new ArrayList<Event>();
			while(cursor.moveToNext()) {
				Event event = new Event();
				event.id = cursor.getInt(cursor.getColumnIndex(idKey));
				event.eventType = cursor.getString(cursor.getColumnIndex(eventTypeKey));
				event.title = cursor.getString(cursor.getColumnIndex(titleKey));
				event.time = (long) cursor.getDouble(cursor.getColumnIndex(timeKey));
				event.description = cursor.getString(cursor.getColumnIndex(descriptionKey));
				event.alarmVoice = cursor.getInt(cursor.getColumnIndex(alarmVoiceKey));
				event.snooze = cursor.getInt(cursor.getColumnIndex(snoozeKey));
				eventList.add(event);
			}
			cursor.close();
			return eventList;
		}
		return null;
	}
	
	/**
	 * True when at least one row was removed. An unknown id gives false and changes nothing.
	 */
	public boolean deleteEvent(int id) {
		int result = eventDB.delete(TABLE_NAME, idKey + " = " + id, null);
		if(result > 0) {
			return true;
		}
		return false;
	}
	
	/**
	 * Only an exact millisecond match counts: a row one millisecond off is not found.
	 */
	public boolean isAlarmSet(long millisec) {
		boolean alarmSet = false;
		Cursor cursor = eventDB.query(TABLE_NAME, null, timeKey + " = " + millisec, null, null, null, null);
		if(cursor != null && cursor.moveToFirst()) {
			alarmSet = true;
		}
		if(cursor != null) {
			cursor.close();
		}
		return alarmSet;
	}
	
	/**
	 * Example: a millisec at 09:00 on some day matches a row at 23:30 that day, but not one at
	 * 00:10 the next day. Returns an empty list when nothing matches.
	 */
	public ArrayList<Event> getAlarmsOnDate(long millisec) {
		Date todayDate = new Date(millisec);
		// Every row is read, and the loop keeps those on the same day. The Date getters use the
		// default time zone, and getYear() counts from 1900.
		Cursor cursor = eventDB.query(TABLE_NAME, null, null, null, null, null, null);
		if(cursor != null) {
			ArrayList<Event> events = new ArrayList<Event>();
			while(cursor.moveToNext()) {
				Date date = new Date((long)cursor.getDouble(cursor.getColumnIndex(timeKey)));
				if(date.getDate() == todayDate.getDate() 
				&& date.getMonth() == todayDate.getMonth() 
				&& date.getYear() == todayDate.getYear()) {
					Event event = new Event();
					event.id = cursor.getInt(cursor.getColumnIndex(idKey));
					event.eventType = cursor.getString(cursor.getColumnIndex(eventTypeKey));
					event.title = cursor.getString(cursor.getColumnIndex(titleKey));
					event.time = (long) cursor.getDouble(cursor.getColumnIndex(timeKey));
					event.description = cursor.getString(cursor.getColumnIndex(descriptionKey));
					event.alarmVoice = cursor.getInt(cursor.getColumnIndex(alarmVoiceKey));
					event.snooze = cursor.getInt(cursor.getColumnIndex(snoozeKey));
					events.add(event);
				}
			}
			cursor.close();
			return events;
		}
		return null;
	}
}
