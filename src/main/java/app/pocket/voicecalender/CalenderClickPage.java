/*
 * Hosts the month grid and steps the shown month or year. It keeps one GregorianCalendar that
 * CalenderAdapter also holds by reference. Each step clamps the day with keepDayInMonth, sets the
 * new month and year on that calendar, and calls update so the adapter refills its cells and the
 * title. The add and view buttons start event pages for a result, and a RESULT_OK return rebuilds
 * the grid from the database. onResume and onPause switch ads on and off through Ad_Manager.
 */
package app.pocket.voicecalender;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class CalenderClickPage extends Activity {

	CalenderAdapter calenderAdapter = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		// The layout must be set before the adapter is built, because the adapter's constructor
		// writes the title views through setTitle.
		setContentView(R.layout.activity_calenderclick);
		new Splash_Call_Activity().showSlider(this);

		// Starts at the current date. This instance is shared with the adapter and mutated by all
		// four step buttons.
		calendar = new GregorianCalendar();
		calenderAdapter = new CalenderAdapter(this, calendar);
		GridView grid = (GridView) findViewById(R.id.gridview);
		grid.setAdapter(calenderAdapter);
		
		RelativeLayout layout_previous = (RelativeLayout)findViewById(R.id.previous);
		layout_previous.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				
				int year = calendar.get(Calendar.YEAR);
				System.out.println("current YEAR = "+year);
				// Year stepping is held to 2000 through 2100; a year at or below 2000 becomes
				// 2000.
				if(year > 2000){
					year--;
				}else{
					year = 2000;
				}
				System.out.println("previous YEAR = "+year);
				// The day is clamped before the year changes: 29 February stepped into a non-leap
				// year becomes 28 February instead of rolling over to 1 March.
				keepDayInMonth(calendar.get(Calendar.MONTH), year);
				calendar.set(Calendar.YEAR, year);
				calenderAdapter.update(calendar);
			}
		});		
		
		RelativeLayout layout_next = (RelativeLayout)findViewById(R.id.next);
		layout_next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				int year = calendar.get(Calendar.YEAR);
				System.out.println("current YEAR = "+year);
				// This is the upper bound of the same range: at or above 2100 the year becomes
				// 2100.
				if(year < 2100){
					year++;
				}else{
					year = 2100;
				}
				System.out.println("next YEAR = "+year);
				keepDayInMonth(calendar.get(Calendar.MONTH), year);
				calendar.set(Calendar.YEAR, year);
				calenderAdapter.update(calendar);
			}
		});

		RelativeLayout layout_previous_for_month = (RelativeLayout)findViewById(R.id.previous1);
		layout_previous_for_month.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				int monthPrevious = calendar.get(Calendar.MONTH);				
				int YearPrevious = calendar.get(Calendar.YEAR);

				// Month stepping wraps January to December of the previous year and is not held to
				// the 2000 to 2100 range.
				if(monthPrevious - 1 < Calendar.JANUARY){
					monthPrevious = Calendar.DECEMBER;
					YearPrevious--;
				}else{
					monthPrevious--;
				}
				
				// The day is clamped for the target month first, so 31 March stepped back becomes
				// the last day of February.
				keepDayInMonth(monthPrevious, YearPrevious);
				calendar.set(Calendar.MONTH, monthPrevious);
				calendar.set(Calendar.YEAR, YearPrevious);
				calenderAdapter.update(calendar);
			}
		});
		
		RelativeLayout layout_next_for_month = (RelativeLayout)findViewById(R.id.next1);
		layout_next_for_month.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				int monthNext = calendar.get(Calendar.MONTH);				
				int YearNext = calendar.get(Calendar.YEAR);
				
				// December wraps to January of the next year; as with the previous-month step, no
				// year bound applies.
				if(monthNext + 1 > Calendar.DECEMBER){
					monthNext = Calendar.JANUARY;
					YearNext++;
				}else{
					monthNext++;
				}
				keepDayInMonth(monthNext, YearNext);
				calendar.set(Calendar.MONTH, monthNext);
				calendar.set(Calendar.YEAR, YearNext);
				calenderAdapter.update(calendar);
			}
		});		

		//Add Event Button Action
		Button addEventButton = (Button)findViewById(R.id.button_eventcalendar_close);
		addEventButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Intent intent = new Intent(CalenderClickPage.this, AddEventPage.class);
				// Request codes are not checked on return, so any RESULT_OK from either started
				// page rebuilds the grid.
				startActivityForResult(intent, 1);
			}
		});
		
		
		//View Events Button Action
				Button viewEventsButton = (Button)findViewById(R.id.button_view_events);
				viewEventsButton.setOnClickListener(new View.OnClickListener() {
					public void onClick(View arg0) {
						Intent intent = new Intent(CalenderClickPage.this, AllEventsPage.class);
						startActivityForResult(intent, 2);
					}
				});		
				
		new Splash_Call_Activity().Adcounter(this);		
	}

	/**
	 * Called by CalenderAdapter after every fill to show the month abbreviation and the year.
	 */
	public void setTitle(String month, String year){
		((TextView)findViewById(R.id.title_month)).setText(month);
		((TextView)findViewById(R.id.title_year)).setText(year);
	}
	
	/**
	 * Position of the view; every click handler reads it, and it is passed to the adapter on each
	 * update.
	 */
	GregorianCalendar calendar;

	/**
	 * Lowers the day to the last day of the month about to be set, so the lenient calendar does not
	 * roll over into the month after it (31 January stepping to March).
	 */
	private void keepDayInMonth(int month, int year){
		// Length of the target month, taken from day 1 of that month so the current day cannot
		// push it into the following month.
		int lastDay = new GregorianCalendar(year, month, 1).getActualMaximum(Calendar.DAY_OF_MONTH);
		calendar.set(Calendar.DAY_OF_MONTH, Math.min(calendar.get(Calendar.DAY_OF_MONTH), lastDay));
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(resultCode == RESULT_OK){
			// Reloads events so that additions or edits made on the started page appear in the
			// grid.
			calenderAdapter.update(calendar);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	 
	@Override
	protected void onResume() 
	{ 
		// Ads are marked as foreground and shown while this page is visible, then hidden again in
		// onPause.
		Ad_Manager.getAdInstance( this ).isBackground(false);
		Ad_Manager.getAdInstance( this ).showAds(true);  
		Ad_Manager.getAdInstance( this ).showAdsNow();
		
	   super.onResume();
	} 

	@Override
	protected void onPause() {
		Ad_Manager.getAdInstance( this ).isBackground( true );
		Ad_Manager.getAdInstance( this ).showAds(false);
		super.onPause();
	}
	
	
}
