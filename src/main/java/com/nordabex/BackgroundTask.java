/*
 * Fetches the response for one API URL through HttpHandler off the main thread while a "Please
 * Wait.." dialog is shown. Back on the main thread, it parses the body as JSON and checks for
 * session-expiry markers. An expired session gets an alert whose OK clears preferences, finishes
 * the activity and opens Login. Any other body is handed unchanged to the BackgroundTaskResult
 * callback. The dialog is dismissed at the end unless the activity is already destroyed.
 */
package com.nordabex;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;

import com.welvavio.Login;
import com.log.LogController;
import com.norlelin.ReadPref;
import com.norlelin.SavePref;

import org.json.JSONException;
import org.json.JSONObject;

public class BackgroundTask extends AsyncTask<Void, Void, String> {
    HttpHandler http;
    Dialog waitDialog;
    String message;
    String url;

    String api;
    Activity thisActivity;
    ProgressDialog dialog;
    BackgroundTaskResult webResult;

    /**
     * The dialog is created and shown here, before execute() is called, so the task must be built
     * on the activity's main thread.
     */
    public BackgroundTask(String urlapi, Activity activity, BackgroundTaskResult returnRes) {
        try {
            LogController.printInfolog("Background", ">>" + urlapi);
            LogController.printInfolog("webResult", ">>" + returnRes);
            api = urlapi;
            http = new HttpHandler();
            thisActivity = activity;
            webResult = returnRes;
            dialog = new ProgressDialog(thisActivity);
            dialog.setMessage("Please Wait..");
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        } catch (NullPointerException npe) {
            npe.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String doInBackground(Void... params) {
        // Any HTTP exception leaves an empty string, which goes to the callback like any body
        // that is not JSON.
        String res = "";
        try {
            res = http.httphandler_getdata(api,thisActivity);
        } catch (Exception httpex) {
            httpex.printStackTrace();
        }
        return res;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);

        String status = "";
        String message = "";
        int errorCode = 0;
        try {

            // An empty string or a JSON array body makes this throw JSONException, which jumps to
            // the catch below without checking for expiry.
            JSONObject jsonObject = new JSONObject(s);
            errorCode = jsonObject.optInt("error", 0);
            status = jsonObject.optString("status", "");
            message = jsonObject.optString("message", "");
            // Three cases raise the alert: status "error" with any code, error 1 with exactly
            // "Please provide valid access token", and error 1011 with exactly "Token invalid or
            // expired.". For example, {"error":1011,"message":"other"} goes to the callback
            // instead. Missing keys default to 0 and "", so an object without them also reaches
            // the callback.
            if (status.equals("error") || (errorCode == 1 && message.equals("Please provide valid access token")) || (errorCode == 1011 && message.equals("Token invalid or expired."))) {

                AlertDialog.Builder alert = new AlertDialog.Builder(thisActivity);
                alert.setMessage("Session expired.\n"+"Please login again.");
                alert.setTitle("Data Send");
                alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        //******** code for logout
                        ReadPref rpp = new ReadPref(thisActivity);
                        final SavePref sp = new SavePref(thisActivity);
                            // Preferences are wiped before leaving. finish() then takes this
                            // screen off the back stack before Login starts, so Back does not
                            // return to it.
                            sp.clearall();

                        thisActivity.finish();
                        Intent logoutact = new Intent(thisActivity, Login.class);
                        thisActivity.startActivity(logoutact);
                    }
                });
                alert.create().show();

            } else {
                // The callback receives the raw body text, not the parsed JSONObject.
                webResult.webResult(s);

            }

        } catch (JSONException e) {
            // A body that is not JSON gets no alert; the callback reports it.
            e.printStackTrace();
            webResult.webResult(s);
        }

        // Reached on every path, including when the expired-session alert is showing. A destroyed
        // activity's dialog is gone.
        if (!thisActivity.isDestroyed())
            dialog.dismiss();

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Runs on the main thread when execute() is called, re-showing the dialog created in the
        // constructor.
        dialog.show();
    }
}
