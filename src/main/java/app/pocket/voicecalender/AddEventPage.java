/*
 * Lets the user create a new calendar event or edit one passed in under the "Event" extra, then
 * saves it through DataBaseHandler and schedules a wake-up broadcast to CalenderReceiver at the
 * event time. onCreate fills the date and time fields from the current clock and wires the pickers
 * and buttons. When editing, it then overwrites those fields from the passed event. The picker
 * callbacks keep the year, month, day, hour and minute fields in step with the text shown, and
 * validate() builds the Event from those fields and the form widgets. The database row id doubles
 * as the PendingIntent request code, so setAlarm and cancelAlarm must get the same id to reach the
 * same alarm.
 */
package app.pocket.voicecalender;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class AddEventPage extends Activity {

	private Button timeSelectButton;
	private Button dateSelectButton;
	private Button addEventButton;
	private Button cancelButton;
	private EditText titleEdittext, dateEdittext, timeEditText,
			descriptionEditText;
	private boolean is24HourView;
	/**
	 * Selected date and time parts. monthOfYear is zero-based as in Calendar, so January is 0 and
	 * every displayed date adds 1. validate() builds the event time from these fields, not from
	 * the text boxes.
	 */
	private int year, monthOfYear, dayOfMonth, hourOfDay, minute;
	private Spinner mSpinerCategory;
	private Spinner mSnoozeSpinner;

	private RadioButton voiceRadioButton;
	private RadioButton alarmRadioButton;
	RadioGroup group = null;

	/**
	 * Non-null only when an existing event was passed in; it switches saving from insert to update
	 * and lets validate() skip the duplicate-time check.
	 */
	Event event2Edit = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addevent);
		new Splash_Call_Activity().showSlider(AddEventPage.this);

		// Defaults to the current local date and time so a new event opens pre-filled with the
		// present moment.
		GregorianCalendar calendar = new GregorianCalendar();
		year = calendar.get(Calendar.YEAR);
		monthOfYear = calendar.get(Calendar.MONTH);
		dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
		hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
		minute = calendar.get(Calendar.MINUTE);

		// Must run before any widget field is used, since those fields stay null until getControls
		// binds them.
		getControls();

		// Also sets the category adapter, so both spinners have their items before onCreate
		// selects positions in edit mode.
		populateData2SnoonzeSpinner();

		// Day 5 with monthOfYear 2 is shown as "5-3-" followed by the year.
		dateEdittext.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);

		String amPm = "AM";
		if (hourOfDay >= 12) {
			amPm = "PM";
		}

		// Shows a 12-hour label: hour 15 becomes "3" with PM, and hour 12 stays "12" with PM.
		timeEditText.setText(""
				+ (hourOfDay > 12 ? hourOfDay - 12 : hourOfDay) + ":" + minute
				+ " " + amPm);

		timeSelectButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View paramView) {
				showTimePickerDialog();
			}
		});

		dateSelectButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View paramView) {
				showDatePickerDialog();
			}
		});

		addEventButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View paramView) {
				// A null result means validate() has already shown a toast, so the page stays open
				// for correction.
				Event event = validate();
				if (event != null) {
					int eventId = 0;
					DataBaseHandler dataBaseHelper = new DataBaseHandler(
							AddEventPage.this);
					// Insert for a new event. For an edit, the old alarm is cancelled first
					// because the time may have changed, and the row keeps its id so the new alarm
					// reuses the same request code.
					if (event2Edit == null) {
						eventId = dataBaseHelper.insertEvent(event);
					} else {
						cancelAlarm(event2Edit.id);
						event.id = event2Edit.id;
						eventId = dataBaseHelper.updateEvent(event);

					}

					dataBaseHelper.close();

					// A positive id counts as success for both insert and update; only then is an
					// alarm scheduled and RESULT_OK returned.
					if (eventId > 0) {
						setAlarm(event.time, eventId);

						if (event2Edit == null) {
							Toast.makeText(AddEventPage.this,
									"Event added successfully.",
									Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(AddEventPage.this,
									"Event updated successfully.",
									Toast.LENGTH_SHORT).show();
						}
						setResult(RESULT_OK);
					} else {
						Toast.makeText(AddEventPage.this,
								"Event could not be added. Please try again",
								Toast.LENGTH_SHORT).show();
						setResult(RESULT_CANCELED);
					}

					// The page closes after both success and failure, with the result code telling
					// the caller which happened.
					finish();
				}
			}
		});

		cancelButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View paramView) {
				finish();
			}
		});

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// The caller puts a Parcelable Event here to open the page in edit mode.
			event2Edit = extras.getParcelable("Event");
		}

		if (event2Edit != null) {
			// Splits the stored epoch-millisecond time back into local date parts; getYear counts
			// from 1900, hence the addition.
			Date date = new Date(event2Edit.time);
			year = date.getYear() + 1900;
			monthOfYear = date.getMonth();
			dayOfMonth = date.getDate();
			hourOfDay = date.getHours();
			minute = date.getMinutes();

			dateEdittext.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-"
					+ year);

			amPm = "AM";
			if (hourOfDay >= 12) {
				amPm = "PM";
			}

			timeEditText.setText(""
					+ (hourOfDay > 12 ? hourOfDay - 12 : hourOfDay) + ":"
					+ minute + " " + amPm);

			titleEdittext.setText(event2Edit.title);
			descriptionEditText.setText(event2Edit.description);
			// 0 means a plain alarm, mirroring validate(), which writes 0 when the alarm button is
			// checked.
			if (event2Edit.alarmVoice == 0) {
				alarmRadioButton.setChecked(true);
			} else {
				voiceRadioButton.setChecked(true);
			}

			// Map the stored snooze minutes back to the snooze spinner position
			int snoozePosition = 0;
			// Positions follow the list built in populateData2SnoonzeSpinner. Any other stored
			// value, including 0, falls back to position 0, the plain "snooze" entry.
			if (event2Edit.snooze == 3) {
				snoozePosition = 1;
			} else if (event2Edit.snooze == 5) {
				snoozePosition = 2;
			} else if (event2Edit.snooze == 10) {
				snoozePosition = 3;
			} else if (event2Edit.snooze == 15) {
				snoozePosition = 4;
			} else if (event2Edit.snooze == 30) {
				snoozePosition = 5;
			}

			mSnoozeSpinner.setSelection(snoozePosition);

			// Positions mirror CatagoryAdapter.subs; a type not in that list selects position 0.
			int categoryPosition = 0;
			if (event2Edit.eventType.equals("Birthday")) {
				categoryPosition = 0;
			} else if (event2Edit.eventType.equals("Office")) {
				categoryPosition = 1;
			} else if (event2Edit.eventType.equals("Personal")) {
				categoryPosition = 2;
			} else if (event2Edit.eventType.equals("Homework")) {
				categoryPosition = 3;
			} else if (event2Edit.eventType.equals("Movies")) {
				categoryPosition = 4;
			} else if (event2Edit.eventType.equals("Other")) {
				categoryPosition = 5;
			}
			mSpinerCategory.setSelection(categoryPosition);

			addEventButton.setBackgroundResource(R.drawable.editbtn_selector);
		}
		new Splash_Call_Activity().Adcounter(AddEventPage.this);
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

	/**
	 * Schedules a one-shot RTC_WAKEUP broadcast at targetCal, an epoch-millisecond time. With
	 * FLAG_UPDATE_CURRENT and requestId as the request code, arming the same id again reuses the
	 * PendingIntent with fresh extras, and AlarmManager replaces the earlier alarm.
	 */
	public void setAlarm(long targetCal, int requestId) {

		AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
		Intent intent = new Intent(this, CalenderReceiver.class);
		intent.putExtra("EventId", requestId);

		PendingIntent pendingIntent = PendingIntent.getBroadcast(
				AddEventPage.this, requestId, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);

		alarmManager.set(AlarmManager.RTC_WAKEUP, targetCal, pendingIntent);

	}

	/**
	 * Extras are ignored when PendingIntents are matched, so this bare intent still finds the
	 * alarm from setAlarm as long as the receiver class and request code agree.
	 */
	public void cancelAlarm(int requestId) {
		AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
		Intent intent = new Intent(this, CalenderReceiver.class);
		PendingIntent sender = PendingIntent.getBroadcast(
				AddEventPage.this, requestId, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		alarmManager.cancel(sender);
	}

	public void getControls() {
		mSpinerCategory = (Spinner) findViewById(R.id.spinner_category);

		mSnoozeSpinner = (Spinner) findViewById(R.id.spinner_snooze_duration);
		timeSelectButton = (Button) findViewById(R.id.button_time_calendar);
		dateSelectButton = (Button) findViewById(R.id.button_duedate_calendar);
		addEventButton = (Button) findViewById(R.id.button_AddEvent);
		cancelButton = (Button) findViewById(R.id.button_cancel);

		titleEdittext = (EditText) findViewById(R.id.EditText_title);
		dateEdittext = (EditText) findViewById(R.id.EditText_duedate);
		timeEditText = (EditText) findViewById(R.id.EditText_time);
		descriptionEditText = (EditText) findViewById(R.id.EditText_discription);
		alarmRadioButton = (RadioButton) findViewById(R.id.alarm);
		voiceRadioButton = (RadioButton) findViewById(R.id.voice);

		group = (RadioGroup) findViewById(R.id.radio_voice_alarm);
		// Choosing voice starts the text-to-speech data check with request code 0, which
		// onActivityResult answers.
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.voice) {
					Intent checkIntent = new Intent();
					checkIntent
							.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
					startActivityForResult(checkIntent, 0);
				}
			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 0) {
			// Voice data missing: ask the TTS engine to install it
			if (resultCode != TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {
				Intent installIntent = new Intent();
				installIntent
						.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
				startActivity(installIntent);
			}
		}
	}

	/**
	 * List order fixes the spinner positions. Position 0 means no snooze, and positions 1 to 5 are
	 * the minute options that onCreate and validate map to and from.
	 */
	public void populateData2SnoonzeSpinner() {
		List<String> snoonzeList = new ArrayList<String>();
		snoonzeList.add("snooze");
		snoonzeList.add("3 min");
		snoonzeList.add("5 min");
		snoonzeList.add("10 min");
		snoonzeList.add("15 min");
		snoonzeList.add("30 min");

		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, snoonzeList);

		dataAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		mSnoozeSpinner.setAdapter(dataAdapter);

		mSnoozeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}

		});

		mSpinerCategory.setAdapter(new CatagoryAdapter(this));
	}

	/**
	 * Category spinner adapter. subs and arr_images are parallel arrays, so position i pairs a
	 * category name with its colour drawable, and the collapsed and drop-down views draw the same
	 * row.
	 */
	final class CatagoryAdapter extends BaseAdapter {
		int arr_images[] = { R.drawable.green, R.drawable.blue,
				R.drawable.black, R.drawable.red, R.drawable.yellow,
				R.drawable.pink };
		String subs[] = { "Birthday", "Office", "Personal", "Homework",
				"Movies", "Other" };

		public CatagoryAdapter(Context applicationContext) {
		}

		/**
		 * Returns the index of the first exact match, or -1 when the item is not a known category.
		 */
		public int getPosition(String item) {
			int index = -1;
			for (int i = 0; i < subs.length; i++) {
				if (subs[i].equals(item)) {
					index = i;
					break;
				}
			}
			return index;
		}

		public int getCount() {
			return subs.length; // total number of elements in the list
		}

		public String getItem(int i) {
			return subs[i];
		}

		public long getItemId(int i) {
			return 0;
		}

		@Override
		public View getDropDownView(int position, View convertView,
				ViewGroup parent) {

			return getCustomView(position, convertView, parent);
		}

		public View getView(int i, View view, ViewGroup viewgroup) {
			return getCustomView(i, view, viewgroup);
		}

		/**
		 * Inflates a fresh row on each call and fills the name and image for position i; i must be
		 * below subs.length.
		 */
		public View getCustomView(int i, View view, ViewGroup viewgroup) {

			LayoutInflater inflater = getLayoutInflater();
			View row = inflater.inflate(R.layout.row, viewgroup, false);
			TextView tvCompany = (TextView) row.findViewById(R.id.company);
			TextView tvSub = (TextView) row.findViewById(R.id.sub);
			tvSub.setText(subs[i]);
			ImageView img = (ImageView) row.findViewById(R.id.image);
			img.setImageResource(arr_images[i]);
			return row;
		}

	}

	/**
	 * Checks the form in order: a non-empty title, a time not before now, then, for new events
	 * only, that isAlarmSet finds nothing at that exact millisecond. Returns the built Event or
	 * null after a toast, and closes the database handler on every branch.
	 */
	private Event validate() {
		GregorianCalendar currentDateTime = new GregorianCalendar();
		// Seconds and milliseconds are zero here, so picking the current minute usually counts as
		// before now and is rejected.
		GregorianCalendar selectedDateTime = new GregorianCalendar(year,
				monthOfYear, dayOfMonth, hourOfDay, minute);
		DataBaseHandler dataBaseHelper = new DataBaseHandler(AddEventPage.this);
		if (TextUtils.isEmpty(titleEdittext.getText().toString())) {
			dataBaseHelper.close();
			Toast.makeText(AddEventPage.this, "Please enter title.",
					Toast.LENGTH_SHORT).show();
		} else if (selectedDateTime.before(currentDateTime)) {
			dataBaseHelper.close();
			Toast.makeText(AddEventPage.this, "Please enter valid date time.",
					Toast.LENGTH_SHORT).show();
		} else if (event2Edit != null
				|| !dataBaseHelper.isAlarmSet(selectedDateTime
						.getTimeInMillis())) {
			Event event = new Event();
			// Stores the category string from the adapter's subs array, which is what onCreate
			// matches when editing.
			event.eventType = mSpinerCategory.getAdapter()
					.getItem(mSpinerCategory.getSelectedItemPosition())
					.toString();
			event.title = titleEdittext.getText().toString();
			event.time = selectedDateTime.getTimeInMillis();
			event.description = descriptionEditText.getText().toString();
			event.alarmVoice = alarmRadioButton.isChecked() ? 0 : 1;

			// Turns the spinner label back into minutes: "10 min" gives 10, and the "snooze" entry
			// leaves 0.
			int snooze = 0;
			if (mSnoozeSpinner.getSelectedItem().toString().equals("3 min")) {
				snooze = 3;
			} else if (mSnoozeSpinner.getSelectedItem().toString()
					.equals("5 min")) {
				snooze = 5;
			} else if (mSnoozeSpinner.getSelectedItem().toString()
					.equals("10 min")) {
				snooze = 10;
			} else if (mSnoozeSpinner.getSelectedItem().toString()
					.equals("15 min")) {
				snooze = 15;
			} else if (mSnoozeSpinner.getSelectedItem().toString()
					.equals("30 min")) {
				snooze = 30;
			}
			event.snooze = snooze;

			dataBaseHelper.close();
			return event;
		} else {
			dataBaseHelper.close();
			Toast.makeText(
					AddEventPage.this,
					"Alarm is alrady set on this date and time. You can update it from event list.",
					Toast.LENGTH_SHORT).show();
		}
		return null;
	}

	private void showDatePickerDialog() {
		// Opens on the current selection. The callback updates both the stored parts and the shown
		// text, so validate sees the chosen date.
		new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				AddEventPage.this.year = year;
				AddEventPage.this.monthOfYear = monthOfYear;
				AddEventPage.this.dayOfMonth = dayOfMonth;
				dateEdittext.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-"
						+ year);
			}
		}, year, monthOfYear, dayOfMonth).show();
	}

	private void showTimePickerDialog() {
		// Same as the date picker: the stored hour and minute change along with the 12-hour label.
		new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
			public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
				AddEventPage.this.hourOfDay = hourOfDay;
				AddEventPage.this.minute = minute;

				String amPm = "AM";
				if (AddEventPage.this.hourOfDay >= 12) {
					amPm = "PM";
				}
				timeEditText.setText(""
						+ (AddEventPage.this.hourOfDay > 12 ? AddEventPage.this.hourOfDay - 12
								: AddEventPage.this.hourOfDay)
						+ ":"
						+ minute
						+ " "
						+ amPm);
			}
		}, this.hourOfDay, this.minute, this.is24HourView).show();
	}
}
