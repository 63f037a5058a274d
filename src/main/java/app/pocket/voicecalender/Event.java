/*
 * Carries one event's seven fields and flattens them into a Parcel so an Event can travel in an
 * Intent extra. writeToParcel and the private Parcel constructor must keep the same field order
 * and types, because the constructor reads back exactly the sequence that was written. CREATOR is
 * what the platform calls to rebuild one Event or an array of them.
 */
package app.pocket.voicecalender;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One stored event, as DataBaseHandler reads and writes it. It travels between pages under the
 * "Event" extra.
 */
public class Event implements Parcelable {
	int id;
	String eventType;
	String title;
	/**
	 * Epoch milliseconds; the tests compare it against Calendar.getTimeInMillis().
	 */
	long time;
	String description;
	int alarmVoice; //0 - alarm tone, 1 - voice
	int snooze;

	public Event() {
	}

	private Event(Parcel in) {
		id = in.readInt();
		eventType = in.readString();
		title = in.readString();
		time = in.readLong();
		description = in.readString();
		alarmVoice = in.readInt();
		snooze = in.readInt();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeInt(id);
		out.writeString(eventType);
		out.writeString(title);
		out.writeLong(time);
		out.writeString(description);
		out.writeInt(alarmVoice);
		out.writeInt(snooze);
	}

	public static final Parcelable.Creator<Event> CREATOR = new Parcelable.Creator<Event>() {
		public Event createFromParcel(Parcel in) {
			return new Event(in);
		}

		public Event[] newArray(int size) {
			return new Event[size];
		}
	};
}
