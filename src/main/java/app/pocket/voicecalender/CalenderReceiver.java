/*
 * Handles an alarm broadcast. It loads the event whose id is in the "EventId" extra from
 * DataBaseHandler and, if one is found, opens DialogPage with it as the "Event" extra. A partial
 * wake lock is held only while the activity start is issued.
 */
package app.pocket.voicecalender;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;

public class CalenderReceiver extends BroadcastReceiver {

	
	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		int eventId = bundle.getInt("EventId");
		
		DataBaseHandler baseHelper = new DataBaseHandler(context);
		Event event = baseHelper.getEvent(eventId);
		baseHelper.close();
		
		executeAlarm(context, event);
	}
	
	public void executeAlarm(Context context, Event event){
		if(event == null){
			return;
		}
		
		PowerManager pManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		PowerManager.WakeLock wl = pManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "Calender");
		wl.acquire();
	
		Intent trIntent = new Intent(Intent.ACTION_MAIN);
		trIntent.setClass(context, DialogPage.class);
		trIntent.putExtra("Event", event);
		// A receiver's context is not an activity, so starting one from it needs a new task.
		trIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(trIntent);
		wl.release();
	}
}
