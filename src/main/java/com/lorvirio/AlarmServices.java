/*
 * Schedules LogoutService through AlarmManager so the system starts it at once and then again
 * every 30 seconds, waking the device if needed, using the Context given to the constructor.
 */
package com.lorvirio;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

public class AlarmServices {

	Context ctx;

	public AlarmServices(Context cxt) {
		this.ctx = cxt;
	}

	/*
	 * schedules the logout service to start now and repeat every 30 seconds.
	 */
	public void setUpLogoutTimer() {
		 Intent logoutServiceIntent = new Intent(ctx,
				 LogoutService.class);
		 PendingIntent logoutPendingIntent = PendingIntent.getService(
				 ctx, 0, logoutServiceIntent,	PendingIntent.FLAG_UPDATE_CURRENT);
		 AlarmManager alarmManager = (AlarmManager) ctx
		 .getSystemService(Context.ALARM_SERVICE);
		Calendar cal = Calendar.getInstance();
		// RTC_WAKEUP with the current wall-clock time as trigger fires the first start
		// immediately, and 30*1000 is the repeat interval in milliseconds. Request code 0 with
		// FLAG_UPDATE_CURRENT yields the same PendingIntent on each call, so a second call
		// replaces the earlier schedule rather than adding another.
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
				cal.getTimeInMillis(), 30*1000, logoutPendingIntent);
		
		
	}
	
}
