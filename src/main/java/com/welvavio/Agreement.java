/*
 * Shows the terms layout and saves the choice with SavePref.isAcceptOrDeclined before leaving.
 * Accept stores true and opens DashBoard; Decline stores false and opens Login. Both finish this
 * activity, so Back does not return to it.
 */
package com.welvavio;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.norlelin.SavePref;

/**
 * Terms and conditions shown after login. Accept opens the DashBoard, Decline goes back to Login.
 */
public class Agreement extends Activity {
	Button btnAccept, btnDecline;
	SavePref savepref;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.term_n_condition);
		// The application context is enough for the preferences and is not tied to this activity's
		// lifetime.
		savepref = new SavePref(getApplicationContext());
		btnAccept = (Button) findViewById(R.id.btnAccept);
		btnDecline = (Button) findViewById(R.id.btnDecline);

		btnAccept.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				savepref.isAcceptOrDeclined(true);
				startActivity(new Intent(getApplicationContext(), DashBoard.class));
				finish();
			}
		});

		btnDecline.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				savepref.isAcceptOrDeclined(false);
				startActivity(new Intent(getApplicationContext(), Login.class));
				finish();
			}
		});
	}
}
