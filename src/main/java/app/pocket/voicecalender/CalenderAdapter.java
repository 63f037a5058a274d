/*
 * Builds the 42 cells of a six-week month grid and renders each one as a day label for a GridView.
 * The constructor and update load every event from DataBaseHandler into eventsInDB. They then fill
 * dates with the trailing days of the previous month, all days of the shown month and the leading
 * days of the next month. Last, they push the month and year to the hosting CalenderClickPage as
 * its title. getView styles each cell from that list and the event snapshot, and a tap opens the
 * day's single event or a chooser when there are several.
 */
package app.pocket.voicecalender;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class CalenderAdapter extends BaseAdapter {
	/**
	 * Month being shown. CalenderClickPage passes the same instance it later mutates, and its
	 * DAY_OF_MONTH marks the highlighted day in getView.
	 */
	GregorianCalendar currentMonthCalender = null;

	private Context context;
	/**
	 * Cells in grid order, always 42 after a fill: 1 to 7 previous-month days, 28 to 31 current
	 * days, and the rest from the next month, matching getCount.
	 */
	ArrayList<CalenderDate> dates = new ArrayList<CalenderDate>();
	long[] calenderDateTime = new long[42];
	
	String[] months = {"Jan", "Feb","Mar","Apr", "May", "Jun", "Jul", "Aug","Sep", "Oct", "Nov", "Dec"};
	/**
	 * Snapshot of the database events. Only the constructor and update refresh it, so edits made
	 * elsewhere show up only after update.
	 */
	ArrayList<Event> eventsInDB = new ArrayList<Event>(); 
	
	LayoutInflater inflater = null;
	/**
	 * The context must be a CalenderClickPage whose layout is already set, since the title is
	 * written through a cast and findViewById.
	 */
	public CalenderAdapter(Context context, GregorianCalendar calendar) {
		
		this.context = context;
		currentMonthCalender = calendar;
		inflater = LayoutInflater.from(context);
		
		DataBaseHandler dataBaseHelper = new DataBaseHandler(context);
		eventsInDB = dataBaseHelper.getAllEvent();
		dataBaseHelper.close();
		// The fill order matters: cells are appended in grid order, and fillNextMonth pads from
		// the count the first two calls leave.
		fillPreviousMonth();
        fillCurrentMonth();
        fillNextMonth();
        
        int monthIndex = currentMonthCalender.get(Calendar.MONTH);	
		int yearIndex = currentMonthCalender.get(Calendar.YEAR);
		((CalenderClickPage)context).setTitle(months[monthIndex], ""+yearIndex);	
		System.out.println("total days = "+dates.size());
	
	}
	/**
	 * Rebuilds the grid for calendar by reloading events, refilling dates, updating the title and
	 * redrawing.
	 */
	public void update(GregorianCalendar calendar){
		currentMonthCalender = calendar;
		
		DataBaseHandler dataBaseHelper = new DataBaseHandler(context);
		eventsInDB = dataBaseHelper.getAllEvent();
		dataBaseHelper.close();
		// Clearing first keeps dates at 42 entries. Without it the new month would be appended
		// after the old one, and positions 0 to 41 would still show the old month.
		dates.clear();
		fillPreviousMonth();
        fillCurrentMonth();
        fillNextMonth();
        
        int monthIndex = currentMonthCalender.get(Calendar.MONTH);	
		int yearIndex = currentMonthCalender.get(Calendar.YEAR);
		((CalenderClickPage)context).setTitle(months[monthIndex], ""+yearIndex);	
        // Makes the GridView call getView again for every cell with the new data.
        notifyDataSetChanged();
	}
	
	
	@Override
	public int getCount() {
		// Fixed at six rows of seven days. dates is filled to the same size, so every position has
		// an entry.
		return 42;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int pos, View convertView, ViewGroup parent) {
		
		TextView textView = new TextView(context);
		textView.setText(""+dates.get(pos).date);
		textView.setGravity(Gravity.CENTER);
		textView.setBackgroundResource(R.drawable.calender_item_bg);
		
		// Only the month number is compared. That is enough to separate the shown month from its
		// neighbours, because the grid spans three consecutive months, whose numbers always
		// differ.
		if(new Date(dates.get(pos).dateTime).getMonth() == currentMonthCalender.get(Calendar.MONTH)){
			textView.setTypeface(null, Typeface.BOLD);
			textView.setTextColor(Color.BLACK);
			// The cell whose day equals the calendar's DAY_OF_MONTH gets the current-date
			// background; CalenderClickPage keeps that day within the month.
			if(new Date(dates.get(pos).dateTime).getDate() == currentMonthCalender.get(Calendar.DAY_OF_MONTH)){
				textView.setBackgroundResource(R.drawable.calender_durrent_date_bg);
			}
		}else{
			textView.setTextColor(Color.GRAY);	
		}
		
		
		// Days with at least one stored event on the same local calendar day get larger bold text,
		// whether or not they belong to the shown month.
		if(isEventSet(dates.get(pos).dateTime)){
			textView.setTextSize(30);
			textView.setTypeface(null, Typeface.BOLD);
		}
		
		
		textView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Events are looked up from the snapshot at click time. A day with none does
				// nothing, a day with one opens it in AddEventPage, and a day with several offers
				// a chooser.
				ArrayList<Event> eventsOnDate = getEventsOnDate(dates.get(pos).dateTime);
				if(eventsOnDate.size() == 1){
					Intent intent = new Intent(context, AddEventPage.class);	
					intent.putExtra("Event", eventsOnDate.get(0));
					context.startActivity(intent);
				}else if(eventsOnDate.size() > 1 ){
					showPopuDialog4Events(eventsOnDate);
				}
			}
		});
		
		
		return textView;
		
	}
	
	public void showPopuDialog4Events(final ArrayList<Event> eventsOnDate){
		
		// Titles keep the list's order, so the dialog's which index selects the matching event.
		String[] eventTitles = new String[eventsOnDate.size()];
		for(int i=0; i<eventTitles.length; i++){
			eventTitles[i] = eventsOnDate.get(i).title;
		}
		
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("Events");
		builder.setItems(eventTitles, new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int which) {
		       
		    	Intent intent = new Intent(context, AddEventPage.class);	
				intent.putExtra("Event", eventsOnDate.get(which));
				context.startActivity(intent);
		    }
		});
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
		
	}
	
	
	/**
	 * One grid cell: date is the day number shown, and dateTime is the millisecond time of that
	 * day at local midnight, as the fill methods build it.
	 */
	class CalenderDate{
		int date;
		long dateTime;
		public CalenderDate(int date, long dateTime) {
			super();
			this.date = date;
			this.dateTime = dateTime;
		}
	}

	/**
	 * Reports whether any event falls on the same day, month and year as time in the default time
	 * zone, stopping at the first match.
	 */
	private boolean isEventSet(long time) {
		
		
		Date currentDate = new Date(time);
		for(int i=0; i<eventsInDB.size(); i++){
			Date eventDate = new Date(eventsInDB.get(i).time);
			if(currentDate.getDate() == eventDate.getDate()
			   && currentDate.getMonth() == eventDate.getMonth()
			   && currentDate.getYear() == eventDate.getYear()){
				return true;
			}
		}
		return false;
	}
	
	
	
	/**
	 * Collects every event on the same local calendar day as time, in snapshot order; an empty
	 * list means there are none.
	 */
	private ArrayList<Event> getEventsOnDate(long time) {
		ArrayList<Event> selectedDateEvents = new ArrayList<Event>();
		GregorianCalendar currentCalendar = new GregorianCalendar();
		currentCalendar.setTimeInMillis(time);
		
		for(int i=0; i<eventsInDB.size(); i++){
			 GregorianCalendar eventCalendar = new  GregorianCalendar();
			 eventCalendar.setTimeInMillis(eventsInDB.get(i).time);
			 
			 if(currentCalendar.get(Calendar.DAY_OF_MONTH) == eventCalendar.get(Calendar.DAY_OF_MONTH)
					&& currentCalendar.get(Calendar.MONTH) == eventCalendar.get(Calendar.MONTH)
					&& currentCalendar.get(Calendar.YEAR) == eventCalendar.get(Calendar.YEAR)){
				
				selectedDateEvents.add(eventsInDB.get(i));
				}
			
		}
		
		return selectedDateEvents;
		
	}
	
	/**
	 * Appends one cell per day of the shown month, from 1 to its actual length, so a leap-year
	 * February gives 29 cells.
	 */
	private void fillCurrentMonth(){
		System.out.println("Current month days = "+currentMonthCalender.getActualMaximum(Calendar.DAY_OF_MONTH));
		for(int i=0;i<currentMonthCalender.getActualMaximum(Calendar.DAY_OF_MONTH); i++){
			
			GregorianCalendar currentGc = new GregorianCalendar(currentMonthCalender.get(Calendar.YEAR), currentMonthCalender.get(Calendar.MONTH), i+1);
			long time = currentGc.getTimeInMillis();
			dates.add(new CalenderDate(i+1, time));
			
		}
	}
	
	private void fillPreviousMonth(){
		GregorianCalendar previousMonthCalender = (GregorianCalendar) currentMonthCalender.clone();
		// avoid rolling over into the current month when the previous month is shorter
		previousMonthCalender.set(Calendar.DAY_OF_MONTH, 1);
		// Steps back one month by hand, wrapping January to December of the year before.
		int previousMonth = currentMonthCalender.get(Calendar.MONTH) - 1;
		int previousMonthYear = currentMonthCalender.get(Calendar.YEAR); 
		
		if(previousMonth < Calendar.JANUARY){
			previousMonth = Calendar.DECEMBER;
			previousMonthYear--;
		}
		
		previousMonthCalender.set(Calendar.MONTH, previousMonth);
		previousMonthCalender.set(Calendar.YEAR, previousMonthYear);
		
		// Day 1 of the shown month decides how many previous-month cells come before it, with
		// Sunday as the first column.
		GregorianCalendar day1CurrentMonth = (GregorianCalendar) currentMonthCalender.clone();
		day1CurrentMonth.set(Calendar.DAY_OF_MONTH, 1);
		
		// a month starting on Sunday still gets a full week of the previous month
		if(day1CurrentMonth.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY){
			// Example: a previous month of 31 days gives 31 - 7 = 24, so the cells read 25 to 31.
			int previousMonthLastDate = previousMonthCalender.getActualMaximum(Calendar.DAY_OF_MONTH) - 7;
			for(int i=0; i<7; i++){
        		GregorianCalendar previousGc = new GregorianCalendar(previousMonthCalender.get(Calendar.YEAR), previousMonthCalender.get(Calendar.MONTH), previousMonthLastDate + i + 1);
    			long time = previousGc.getTimeInMillis();
    			dates.add(new CalenderDate(previousMonthLastDate + i + 1, time));

    			}
		}else{
		System.out.println("last month days = "+previousMonthCalender.getActualMaximum(Calendar.DAY_OF_MONTH));
		System.out.println("current month first day = "+day1CurrentMonth.get(Calendar.DAY_OF_WEEK));
		// Example: if day 1 is a Wednesday (DAY_OF_WEEK 4), 3 leading cells are needed. With a
		// 30-day previous month the base is 30 - 4 + 1 = 27, giving the cells 28, 29 and 30.
		int previousMonthLastDate = previousMonthCalender.getActualMaximum(Calendar.DAY_OF_MONTH) - day1CurrentMonth.get(Calendar.DAY_OF_WEEK) + 1;
		for(int i=0; i<day1CurrentMonth.get(Calendar.DAY_OF_WEEK) - 1;i++){
    		GregorianCalendar previousGc = new GregorianCalendar(previousMonthCalender.get(Calendar.YEAR), previousMonthCalender.get(Calendar.MONTH), previousMonthLastDate + i + 1);
			long time = previousGc.getTimeInMillis();
			dates.add(new CalenderDate(previousMonthLastDate + i + 1, time));
		}
		}
	}
	
	private void fillNextMonth(){
		// Everything still missing up to 42 comes from the next month, which is between 4 and 13
		// cells.
		int totalEntriesYet = dates.size();
		// Steps forward one month, wrapping December to January of the next year.
		int nextMonth = currentMonthCalender.get(Calendar.MONTH) + 1;
		int nextMonthYear = currentMonthCalender.get(Calendar.YEAR);

		if(nextMonth > Calendar.DECEMBER){
			nextMonth = Calendar.JANUARY;
			nextMonthYear++;
		}
		
		GregorianCalendar nextMonthCalendar = new GregorianCalendar(nextMonthYear, nextMonth, currentMonthCalender.get(Calendar.DAY_OF_MONTH));
		
		for(int i=0; i < 42- totalEntriesYet; i++){
			// Day numbers here stay at 13 or below, so every day that is set exists in the next
			// month.
			nextMonthCalendar.set(Calendar.DAY_OF_MONTH, i+1);
			long time = nextMonthCalendar.getTimeInMillis();
			dates.add(new CalenderDate(i+1, time));
		}
		
		
	}
	
}
