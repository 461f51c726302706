/*
 * Signs the user in. init prefills the email and password saved from the previous attempt, and the
 * login button validates both before sending them to the login action through a BackgroundTask.
 * login_result passes the raw response to parse. On success, parse stores the user's profile
 * fields and access token and moves on to the Agreement screen. A connectivity receiver is
 * registered in onCreate and may be unregistered from both onBackPressed and onDestroy, so each
 * call catches the failure of a second unregister.
 */
package com.welvavio;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.nordabex.BackgroundTask;
import com.nordabex.BackgroundTaskResult;
import com.bravaRia.ConnectionChangeReceiver;
import com.norlelin.ReadPref;
import com.norlelin.SavePref;
import com.utill.Constants;

import org.json.JSONObject;

/**
 * Login Activity is use to call BackgroundTask web service and handle login
 * process based on there result
 * 
 */
public class Login extends Activity {
	Button btnlogin;
	ReadPref readpref;
	EditText etemail, etpass;
	Intent in;
	String response, accessToken;
	TextView tvforgot, txtnointernet;
	SavePref savepref;
	BroadcastReceiver mReceiver;
	/**
	 * Reset to an empty string at the start of each parse, so a response that fails to parse never
	 * leaves the previous code behind.
	 */
	String error;
	String details;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		// Both preference helpers must exist before init, which reads the saved credentials.
		savepref = new SavePref(getApplicationContext());
		readpref = new ReadPref(getApplicationContext());
		init();
		initNetworkDetector();
	}

	private void init() {
		etemail = (EditText) findViewById(R.id.etemail);
		etpass = (EditText) findViewById(R.id.etpass);
		btnlogin = (Button) findViewById(R.id.btnLogin);
		// Saved values are copied in only when non-empty; otherwise the field keeps its layout
		// default.
		if (!readpref.getLoginEmail().equals(""))
			etemail.setText(readpref.getLoginEmail());

		if (!readpref.getLoginPass().equals(""))
			etpass.setText(readpref.getLoginPass());

		tvforgot = (TextView) findViewById(R.id.tvforgot);
		txtnointernet = (TextView) findViewById(R.id.txtnointernet);

		tvforgot.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				/* Open the forgot password screen. */
				Intent intent = new Intent(getApplicationContext(),
						ForgotPassword.class);
				startActivity(intent);
			}
		});

		btnlogin.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				/*
				 * if email and password pass validation, call the login
				 * web service in a BackgroundTask.
				 */

				if (etemail.getText().toString().equalsIgnoreCase("")) {
					alertBox("Enter Email Address");
				} else if (etpass.getText().toString().equalsIgnoreCase("")) {
					alertBox("Enter Password");
				} else if (Constants
						.validateEmail(etemail.getText().toString())) {
					// Empty fields are checked before the format check, so each gets its own
					// message. Only a valid address reaches this request, with both values
					// URL-encoded.
					BackgroundTask task = new BackgroundTask(
							Constants.url
									+ "action=login"
									+ "&email="
									+ Constants.encode(etemail.getText()
											.toString()) + "&password="
									+ Constants.encode(etpass.getText().toString()), Login.this,
							login_result);
					task.execute();
					// The credentials are stored right after the request starts, before any answer
					// arrives, so they are kept for prefill whatever the result.
					savepref.saveloginEmail(etemail.getText().toString());
					savepref.saveloginPass(etpass.getText().toString());
				} else {
					alertBox("Enter Valid Email Id");

				}
			}
		});
	}

	/**
	 * Backgroundtask result to parse it according to logic.
	 */
	BackgroundTaskResult login_result = new BackgroundTaskResult() {

		@Override
		public void webResult(String result) {

			if (result != null) {
				// A result equal to exception, in any letter case, is dropped without showing
				// anything; every other non-null result goes to parse.
				if (!result.equalsIgnoreCase("exception")) {
					Log.i("login_result", "RSPONSE++++" + result);
					parse(result);
				}
			} else {
				alertBox("Internet Connection Problem");
			}
		}

	};

	public void parse(String response) {
		try {
			error = "";
			JSONObject obj = new JSONObject(response);
			// optString turns missing keys into empty strings, so a response without error matches
			// neither branch below and shows nothing. Only text that is not valid JSON reaches the
			// catch.
			error = obj.optString("error", "");
			details = obj.optString("message", "");
			accessToken = obj.optString("access_token", "");
			/*
			 * If the error is 0 then login succesfully with user detail else
			 * showing error message
			 */
			if (error.equalsIgnoreCase("0")) {
				/*
				 * Save this user detail for further use
				 */
				savepref.savelogindata(
						obj.optString("user_id", ""),
						obj.optString("name", ""),
						obj.optString("address1", ""),
						obj.optString("address2", ""),
						obj.optString("city", ""),
						obj.optString("country", ""),
						obj.optString("zipcode", ""),
						obj.optString("phone", ""),
						obj.optString("email", ""),
						obj.optString("RestSpace", ""),
						obj.optString("UsedSpace", ""),
						obj.optString("AllowedSpace", ""),
						obj.optString("addedby", ""));
				// Saved after the profile fields; an absent access_token is stored as an empty
				// string.
				savepref.saveAccessToken(accessToken);

				/*
				 * Redirecting to the agreement screen after login
				 */
				startActivity(new Intent(getApplicationContext(), Agreement.class));
				// Finishing removes Login from the back stack, so Back from Agreement does not
				// return here.
				finish();
			} else if (error.equalsIgnoreCase("1")) {
				// For example, a response with error 1 and message Wrong password shows Wrong
				// password in an alert.
				alertBox(details);
			}
		} catch (Exception e) {
			e.printStackTrace();
			alertBox("Internet Connection Problem");
		}
	}

	@Override
	protected void onResume() { 
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			// Unregistering a receiver that is not registered throws IllegalArgumentException,
			// which this catch absorbs.
			unregisterReceiver(mReceiver);
		} catch (Exception e) {
			// already unregistered by onBackPressed
		}
	}

	private void initNetworkDetector() {
		/*
		 * /////registering a receiver to check network is connected or not.
		 */
		mReceiver = new ConnectionChangeReceiver(getApplicationContext(),
				txtnointernet);
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(mReceiver, filter);
	}

	@Override
	public void onBackPressed() {
		// The default handler finishes the activity first; the receiver is then unregistered here,
		// ahead of onDestroy.
		super.onBackPressed();
		try {
			unregisterReceiver(mReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Shows msg in a dialog titled Data Send with one OK button that dismisses it.
	 */
	public void alertBox(String msg) {
		final AlertDialog.Builder rebuild = new AlertDialog.Builder(this);
		rebuild.setMessage(msg);
		rebuild.setTitle("Data Send");
		rebuild.setPositiveButton("OK",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dlg, int which) {
						dlg.dismiss();
					}
				});
		final AlertDialog alert = rebuild.create();
		alert.show();
	}

	public void hideSoftKeyboard(Activity activity) {
		// Toggles the keyboard through the input method service with HIDE_IMPLICIT_ONLY instead of
		// hiding it for a specific window, so no window token is needed.
		InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
		inputMethodManager.toggleSoftInput(
				InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
	}
}
