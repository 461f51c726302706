/*
 * Lets a user request a password reset by email. The submit button checks the address and sends it
 * to the forgotpass action through a BackgroundTask, whose answer arrives in forgot_result. An
 * error is shown in an alert; success shows a toast and closes the screen, and cancel simply
 * closes it.
 */
package com.welvavio;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.nordabex.BackgroundTask;
import com.nordabex.BackgroundTaskResult;
import com.utill.Constants;

import org.json.JSONObject;

public class ForgotPassword extends Activity {

	EditText email;
	Button submit, cancel;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forgotpassword);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		email = (EditText) findViewById(R.id.etemail);
		submit = (Button) findViewById(R.id.btnSubmit);
		cancel = (Button) findViewById(R.id.btnCancel);

		submit.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				/*
				 * Validate the email address before calling the web service.
				 */
				if (email.getText().toString().length() == 0) {
					alertBox("Please enter your email");
				} else if (!Constants.validateEmail(email.getText().toString())) {
					alertBox("Please enter valid email address");
				} else {
					// The email is URL-encoded through Constants.encode before being appended to
					// the query string.
					BackgroundTask task = new BackgroundTask(Constants.url
							+ "action=forgotpass" + "&email="
							+ Constants.encode(email.getText().toString()),
							ForgotPassword.this, forgot_result);
					task.execute();
				}

			}
		});

		cancel.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				/***
				 * Cancel action to finish current activity to open Login
				 * Activity.
				 */
				ForgotPassword.this.finish();
			}
		});
	}

	/**
	 * A null result or any parsing failure shows the connection-problem toast. That includes a
	 * response with no error key, since getString throws.
	 */
	BackgroundTaskResult forgot_result = new BackgroundTaskResult() {

		@Override
		public void webResult(String result) {
			if (result != null) {
				try {
					JSONObject forgot_object = new JSONObject(result);

					// An error value of 1 shows the server message in an alert and keeps the
					// screen open; values other than 0 or 1 produce no feedback.
					if (forgot_object.getString("error")
							.equalsIgnoreCase("1")) {
						alertBox(forgot_object.getString("message"));

					} else if (forgot_object.getString("error").equalsIgnoreCase("0")) {
						// a toast outlives the closing screen
						Toast.makeText(getApplicationContext(), forgot_object.getString("message"), Toast.LENGTH_LONG).show();
						ForgotPassword.this.finish();
					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(getApplicationContext(),
							"Internet Connection Problem", Toast.LENGTH_SHORT)
							.show();
				}
			} else {
				Toast.makeText(getApplicationContext(),
						"Internet Connection Problem", Toast.LENGTH_SHORT)
						.show();
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Shows msg in a dialog with one OK button that only dismisses it.
	 */
	public void alertBox(String msg) {
		final AlertDialog.Builder rebuild = new AlertDialog.Builder(this);
		rebuild.setMessage(msg);
		rebuild.setTitle("Data Send");
		rebuild.setPositiveButton("OK",	new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dlg,int which) {
						dlg.dismiss();
							}
				});
		final AlertDialog alert = rebuild.create();
		alert.show();
	}
}
