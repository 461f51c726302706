/*
 * Shows a portrait, full-screen splash, then opens Login or DashBoard depending on the stored
 * accept-or-decline flag. If storage permissions are missing, the switch waits for the permission
 * answer and then proceeds whether or not they were granted.
 */
package com.welvavio;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.WindowManager;

import com.norlelin.ReadPref;
import com.norlelin.SavePref;

/**
 * Splash Screen for this log in application
 * 
 * Based on user input is agree or not will decide next screen...
 * 
 */
public class MainActivity extends Activity {
	/**
	 * While true the splash wait keeps counting; once false, the loop in nextActivity stops at its
	 * next check.
	 */
	protected boolean _active = true;
	protected int _splashTime = 1000; // time to display the splash screen in ms
	ActionBar actionbar;
	Context context;
	ReadPref readpref;
	SavePref savepref;
	public static final int MY_PERMISSIONS_REQUEST_MEDIA = 127;
	@SuppressLint("NewApi") @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		context = this;
		readpref = new ReadPref(getApplicationContext());
		savepref = new SavePref(getApplicationContext());
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		/***Call permission method */
		if(checkPermissionWrite(MainActivity.this)){
			nextActivity();
		}
		
	}
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	public static boolean checkPermissionWrite(Context context){

		// Returns true below API 23 or when both storage permissions are held; otherwise it starts
		// the request and returns false. The cast requires the context to be an Activity.
		int currentAPIVersion = Build.VERSION.SDK_INT;

		
		if (currentAPIVersion >= Build.VERSION_CODES.M) {
			if (ContextCompat.checkSelfPermission(context,	Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
					|| ContextCompat.checkSelfPermission(context,Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
				ActivityCompat.requestPermissions((Activity) context,new String[] { Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE },	MY_PERMISSIONS_REQUEST_MEDIA);

				return false;

			} else {
				return true;
			}
		} else {
			return true;
		}
	}
	
	

	@Override
	public void 
	onRequestPermissionsResult(int 
			requestCode, @NonNull 
			String[] permissions, 
			@NonNull int[] grantResults)
	{
		
		switch (requestCode)
		{
		case MY_PERMISSIONS_REQUEST_MEDIA:
			// Granted and denied both lead to nextActivity, so a refusal does not keep the app on
			// the splash.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
			{
				nextActivity();
			}
			else
			{	
				nextActivity();
			}
		}
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}
	
	public void nextActivity(){
		// thread for displaying the SplashScreen
		Thread splashTread = new Thread() {
			@Override
			public void run() {
				try {
					int waited = 0;
					// Waits in 200 ms steps: with _splashTime at 1000 the loop sleeps five times,
					// about one second in all.
					while (_active && (waited < _splashTime)) {
						sleep(200);
						if (_active) {
							waited += 200;
						}
					}

				} catch (InterruptedException e) {
					// interrupted: go on to the next screen
				} finally {
					// Runs in finally, so an interrupted wait still moves on. A false flag sends
					// the user to Login, anything else to DashBoard.
					if (readpref.getAcceptOrDeclined() == false) {
						Intent in = new Intent(MainActivity.this, Login.class);
						// Finishing before starting the next screen keeps the splash out of the
						// back stack.
						MainActivity.this.finish();
						startActivity(in);
					} else {
						
						Intent in = new Intent(MainActivity.this, DashBoard.class);
						MainActivity.this.finish();
						startActivity(in);
					}
				}
			}
		};
		splashTread.start();
		
	}

}
