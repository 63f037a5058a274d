/*
 * Lists every stored event with a category colour, title and dd-MM-yyyy date. The user can tick
 * events for deletion or tap one to edit it in AddEventPage. eventsInDB is loaded from
 * DataBaseHandler and read by position in EventListAdapter, whose checkBoxStatusArray keeps one
 * flag per row at the same index. Deleting cancels each ticked event's alarm before removing its
 * row and then reloads the list. Any change sets RESULT_OK so the caller can refresh.
 */
package app.pocket.voicecalender;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class AllEventsPage extends Activity {
	/**
	 * Shared with the adapter; its index is the list position used for taps, tick flags and
	 * deletion.
	 */
	ArrayList<Event> eventsInDB = null;
	SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
	EventListAdapter adapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_allevents);
		
		new Splash_Call_Activity().showSlider(AllEventsPage.this);
		
		eventsInDB = new ArrayList<Event>();
		DataBaseHandler dataBaseHelper = new DataBaseHandler(AllEventsPage.this);
		eventsInDB = dataBaseHelper.getAllEvent();
		dataBaseHelper.close();

		adapter = new EventListAdapter();
		ListView listView = (ListView) findViewById(R.id.listView1);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
					long arg3) {
				Intent intent = new Intent(AllEventsPage.this,
						AddEventPage.class);
				// The event goes in as a Parcelable under the key AddEventPage reads to enter edit
				// mode.
				intent.putExtra("Event", eventsInDB.get(pos));
				startActivityForResult(intent, 1);
			}
		});

		Button deleteEventButton = (Button) findViewById(R.id.button_delete_event);
		deleteEventButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				boolean isChecked = false;
				// The confirmation opens only when at least one row is ticked.
				for (int i = 0; i < adapter.checkBoxStatusArray.length; i++) {
					if (adapter.checkBoxStatusArray[i] == 1) {
						isChecked = true;
					}
				}

				if (isChecked) {
					showDeleteConfirmation();
				}
			}
		});
		new Splash_Call_Activity().Adcounter(AllEventsPage.this);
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

	public void showDeleteConfirmation() {
		AlertDialog alertDialog = new AlertDialog.Builder(AllEventsPage.this)
				.create();
		alertDialog.setTitle("Note");
		alertDialog.setMessage("Do you really want to delete?");

		alertDialog.setButton("Yes", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				deleteEvents();
				setResult(RESULT_OK);
			}
		});

		alertDialog.setButton2("No", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Answering No clears every tick by rebuilding the flag array.
				adapter.update();
			}
		});

		alertDialog.show();
	}

	/**
	 * Flags and eventsInDB must still share indexes during the loop, so the list is reloaded only
	 * afterwards. Each alarm is cancelled by event id, the same request code AddEventPage used to
	 * set it.
	 */
	public void deleteEvents() {
		DataBaseHandler dataBaseHelper = new DataBaseHandler(AllEventsPage.this);
		for (int i = 0; i < adapter.checkBoxStatusArray.length; i++) {
			if (adapter.checkBoxStatusArray[i] == 1) {
				cancelAlarm(eventsInDB.get(i).id);
				dataBaseHelper.deleteEvent(eventsInDB.get(i).id);
			}
		}
		eventsInDB = dataBaseHelper.getAllEvent();
		dataBaseHelper.close();
		adapter.update();
	}

	/**
	 * Matches alarms set by AddEventPage because only the receiver class and request code take
	 * part in the comparison.
	 */
	public void cancelAlarm(int requestId) {
		AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
		Intent intent = new Intent(this, CalenderReceiver.class);
		PendingIntent sender = PendingIntent.getBroadcast(
				AllEventsPage.this, requestId, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		alarmManager.cancel(sender);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Reloads the list after an edit and forwards the result so the caller can refresh.
		if (resultCode == RESULT_OK) {
			DataBaseHandler dataBaseHelper = new DataBaseHandler(AllEventsPage.this);
			eventsInDB = dataBaseHelper.getAllEvent();
			dataBaseHelper.close();
			adapter.update();
			setResult(RESULT_OK);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	class EventListAdapter extends BaseAdapter {
		int arr_images[] = { R.drawable.green, R.drawable.blue,
				R.drawable.black, R.drawable.red, R.drawable.yellow,
				R.drawable.pink };
		String subs[] = { "Birthday", "Office", "Personal", "Homework",
				"Movies", "Other" };

		/**
		 * One entry per row, 1 for ticked and 0 for not. update() resizes and clears it whenever
		 * eventsInDB changes.
		 */
		int[] checkBoxStatusArray = null;

		ViewHolder viewHolder;

		public EventListAdapter() {
			checkBoxStatusArray = new int[eventsInDB.size()];
			for (int i = 0; i < eventsInDB.size(); i++) {
				checkBoxStatusArray[i] = 0;
			}
		}

		@Override
		public int getCount() {
			return eventsInDB.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int pos, View v, ViewGroup arg2) {
			// A recycled row keeps its holder in its tag, so the views are looked up only when a
			// row is first inflated.
			if (v == null) {
				v = getLayoutInflater().inflate(R.layout.alleventslist, null);
				viewHolder = new ViewHolder();

				viewHolder.imageView = (ImageView) v
						.findViewById(R.id.imageView_allEvents);
				viewHolder.titleTextView = (TextView) v
						.findViewById(R.id.textView1_allEvents);
				viewHolder.timeTextView = (TextView) v
						.findViewById(R.id.textView2_allEvents);
				viewHolder.checkBox = (CheckBox) v
						.findViewById(R.id.checkBox_EventLsit);
				v.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) v.getTag();
			}
			// The tag is set before setChecked. If the recycled box still carries the previous
			// row's listener, that listener reads this tag and writes the same flag back into this
			// row's slot, leaving it unchanged.
			viewHolder.checkBox.setTag(pos);
			if (checkBoxStatusArray[pos] == 1) {
				viewHolder.checkBox.setChecked(true);
			} else {
				viewHolder.checkBox.setChecked(false);
			}

			viewHolder.checkBox
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						public void onCheckedChanged(CompoundButton button,
								boolean status) {
							try {
								if (status) {
									checkBoxStatusArray[(Integer) button
											.getTag()] = 1;
								} else {
									checkBoxStatusArray[(Integer) button
											.getTag()] = 0;
								}
							} catch (Exception e) {
							}

						}
					});

			// Picks the colour for the event's category; a type not in subs keeps index 0.
			int imageIndex = 0;
			for (int i = 0; i < subs.length; i++) {
				if (eventsInDB.get(pos).eventType.equals(subs[i])) {
					imageIndex = i;
				}
			}
			viewHolder.imageView.setImageDrawable(getResources().getDrawable(
					arr_images[imageIndex]));
			viewHolder.titleTextView.setText(eventsInDB.get(pos).title);
			viewHolder.timeTextView.setText(dateFormat.format(new Date(
					eventsInDB.get(pos).time)));
			return v;
		}

		/**
		 * Resets every flag to 0 for the current list size and redraws, keeping the array length
		 * equal to eventsInDB.
		 */
		public void update() {
			checkBoxStatusArray = new int[eventsInDB.size()];
			for (int i = 0; i < eventsInDB.size(); i++) {
				checkBoxStatusArray[i] = 0;
			}
			notifyDataSetChanged();
		}

		class ViewHolder {
			TextView titleTextView;
			TextView timeTextView;
			ImageView imageView;
			CheckBox checkBox;
		}

	}
}
