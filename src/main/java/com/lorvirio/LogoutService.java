/*
 * A started service whose onCreate runs a one-hour countdown that broadcasts the remaining
 * milliseconds every second under COUNTDOWN_BR. When the countdown ends, it clears stored
 * preferences through SavePref and broadcasts a "SOMEACTION" intent. onDestroy cancels the
 * countdown. A separate java.util.Timer path, startTimer with initializeTimerTask, repeatedly
 * shows the current date and time as a toast, and stoptimertask cancels that Timer.
 */
package com.lorvirio;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.norlelin.SavePref;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

public class LogoutService extends Service {

	private static final String TAG = "BroadcastService";

	public static final String COUNTDOWN_BR = "your_package_name.countdown_br";
	Intent bi = new Intent(COUNTDOWN_BR);
	CountDownTimer cdt = null;
	private Context ctx;
	private SavePref savePref;

	@Override
	public void onCreate() {
		super.onCreate();

		ctx = this;

		Log.i(TAG, "Starting timer...");

		// 3600000 ms is one hour, ticking every 1000 ms, so onTick runs about 3600 times. onCreate
		// runs once per service instance, so extra start requests while it lives do not restart
		// the count.
		cdt = new CountDownTimer(3600000, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {

				Log.i(TAG, "Countdown seconds remaining: "
						+ millisUntilFinished / 1000);
				// The single Intent bi is reused on every tick, and putExtra overwrites
				// "countdown" with the latest value.
				bi.putExtra("countdown", millisUntilFinished);
				sendBroadcast(bi);
			}

			@Override
			public void onFinish() {

				Log.i(TAG, "Timer finished");
				savePref = new SavePref(ctx);
				savePref.clearall();
				Intent ilogout = new Intent("SOMEACTION");
				sendBroadcast(ilogout);
			}
		};

		cdt.start();

	}

	private void startService() {
		startTimer();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		cdt.cancel();

	}

	@Override
	public int onStartCommand(final Intent intent, final int flags,
			final int startId) {

		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	private class mainTask extends TimerTask {
		public void run() {

		}
	}

	Timer timer;
	TimerTask timerTask;
	// we are going to use a handler to be able to run
	// in our TimerTask
	final Handler handler = new Handler();

	/**
	 * it sets the timer to print the counter every x seconds
	 */
	public void startTimer() {
		timer = new Timer();
		initializeTimerTask();
		// The first run comes after 5 s, then every 10 s. Each call creates a new Timer and
		// replaces the reference that stoptimertask cancels.
		timer.schedule(timerTask, 5000, 10000);
	}

	/**
	 * it stops the timer
	 */
	public void stoptimertask(View v) {

		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	/**
	 * shows the current date and time as a toast
	 */
	public void initializeTimerTask() {

		timerTask = new TimerTask() {
			@Override
			public void run() {

				// TimerTask.run executes on the Timer's own thread. Posting through handler, which
				// is bound to the thread that created the service, moves the toast onto that
				// thread.
				handler.post(new Runnable() {

					public void run() {

				       
						Calendar c = Calendar.getInstance();
						SimpleDateFormat df = new SimpleDateFormat(
								"dd:MMMM:yyyy HH:mm:ss a");
						String formattedDate = df.format(c.getTime());
						Toast.makeText(getApplicationContext(), formattedDate,
								Toast.LENGTH_SHORT).show();
					}
				});
			}
		};

	}

}
