/*
 * Checks an old, new and confirm password form against the locally stored login password, sends a
 * changedpass request, and on success stores the new password locally. The submit handler tests
 * the fields in order and shows one alert for the first failed check; only when every check passes
 * does it start a BackgroundTask. That task's reply reaches changePassword_result and then parse,
 * which reads the error and message fields to choose between a dialog and a toast. The back button
 * replaces this screen with FragmentMenu and adds the change to the back stack.
 */
package com.quarevex.secondtab;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.nordabex.BackgroundTask;
import com.nordabex.BackgroundTaskResult;
import com.welvavio.R;
import com.log.LogController;
import com.norlelin.ReadPref;
import com.norlelin.SavePref;
import com.utill.Constants;

import org.json.JSONObject;

public class FragmentChangePass extends Fragment {

    private View v;
    private static final String TAG = "FragmentChangePass";
    private EditText oldPass, newPass, confirmPass;
    private ReadPref readpref;
    private SavePref savepref;

    private Button btnSubmit, btnBack;
    /**
     * Set by parse from each reply; error is reset to empty first, so a reply that fails to parse
     * does not keep the previous code.
     */
    String error, details, response;

    @Override
    public void onAttach(Activity activity) {

        super.onAttach(activity);
        // Preference helpers are built on attach, so they exist before the view or any click
        // handler uses them.
        savepref = new SavePref(getActivity());
        readpref = new ReadPref(getActivity());

    }


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        LogController.printInfolog(TAG, "onCreateView()");
        v = inflater.inflate(R.layout.menu_chng_pass, container, false);

        oldPass = (EditText) v.findViewById(R.id.ch_old);
        newPass = (EditText) v.findViewById(R.id.ch_new);
        confirmPass = (EditText) v.findViewById(R.id.chng_pass);
        btnSubmit = (Button) v.findViewById(R.id.btnSubmit);
        btnBack = (Button) v.findViewById(R.id.btnAction);

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The keyboard is hidden on every submit, whether or not validation passes.
                hideKeyBoard();

                if (oldPass.getText().toString().length() > 0 ) {

                    // The typed old password is compared with the stored login password ignoring
                    // letter case; on a mismatch no request is sent.
                    if (oldPass.getText().toString().equalsIgnoreCase(readpref.getLoginPass())) {


                        // Needs at least 9 characters and an exact match with the confirmation.
                        // Example: a new password of abcdefgh has 8 characters, fails here, and
                        // the next branch shows the 9-character alert.
                        if (newPass.getText().length() >= 9 && newPass.getText().toString().equals(confirmPass.getText().toString())) {
                            // The user id goes into the URL as stored while all three passwords
                            // pass through Constants.encode; only the old password is trimmed.
                            new BackgroundTask(Constants.url + "action=changedpass&userID=" + readpref.getuserid() + "&OldPassword=" + Constants.encode(oldPass.getText().toString().trim()) + "&password=" + Constants.encode(newPass.getText().toString()) + "&ConfirmPassword=" + Constants.encode(confirmPass.getText().toString()), getActivity(),
                                    changePassword_result).execute();
                        } else if (newPass.getText().length() < 9) {
                            // Length 0 gets the prompt to enter a password; lengths 1 to 8 get the
                            // length message.
                            if (newPass.getText().length() == 0)
                                alertBox("Please enter new Password");
                            else
                                alertBox("Password should be of 9-characters");
                        }else if (!newPass.getText().equals(confirmPass.getText().toString()))
                                alertBox("New and Confirm New Password do not match");
                    }else
                        alertBox("Old Password is not correct");

                }else
                    alertBox("Please enter Old Password");
            }
        });

        // Adding to the back stack lets system back return to this screen from FragmentMenu.
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                hideKeyBoard();
                FragmentMenu fragment = new FragmentMenu();
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.realtabcontent, fragment, "FragmentMenu").addToBackStack(null).commit();
            }
        });

        return v;
    }


    /**
     * Error 0 shows the server message and then saves the text still in the new-password field as
     * the login password, which later submits compare against; error 1 shows the message as a long
     * toast; other codes do nothing.
     */
    public void parse(String result) {

        try {
            error = "";
            JSONObject json = new JSONObject(result);
            error = json.optString("error", "");

            details = json.optString("message", "");

            if (error.equalsIgnoreCase("0")) {

                alertBox(details);
                savepref.saveloginPass(newPass.getText().toString());

            } else if (error.equalsIgnoreCase("1")) {
                Toast.makeText(getActivity(), details, Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), "Internet Connection Problem", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Receives the changedpass reply; null shows a connection toast, the string exception is
     * ignored, and anything else is parsed.
     */
    BackgroundTaskResult changePassword_result = new BackgroundTaskResult() {
        @Override
        public void webResult(String result) {
            if (result != null) {
                if (!result.equalsIgnoreCase("exception")) {

                    Log.i("changePassword_result", "RSPONSE++++" + result);
                    parse(result);
                }
            } else {
                Toast.makeText(getActivity(), "Internet Connection Problem", Toast.LENGTH_SHORT).show();
            }
        }
    };

    public void alertBox(String alert) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(alert);
        builder.setTitle("Data Send");
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Any failure, such as no focused view, is swallowed, so hiding the keyboard never stops the
     * click handler.
     */
    private void hideKeyBoard() {

        try {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus()
                            .getWindowToken(),
                    0);
        } catch (Exception e) {
        }
    }
}
