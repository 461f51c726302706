/*
 * Follows the same request path as BackgroundTask but has no progress dialog and no session-expiry
 * check. HttpHandler fetches the URL off the main thread, and every result is passed straight to
 * the BackgroundTaskResult callback.
 */
package com.nordabex;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.log.LogController;

public class Background_Task_NoDialog extends AsyncTask<Void, Void, String> {
    HttpHandler http;
    Dialog waitDialog;
    String message;
    String url;
    ProgressDialog dialog;
    String api;
    BackgroundTaskResult webResult;
    Context thisActivity;

    public Background_Task_NoDialog(String urlapi, Activity context, BackgroundTaskResult returnRes) {
        try {
            LogController.printInfolog("Background",">>"+urlapi);
            LogController.printInfolog("webResult",">>"+returnRes);
            api = urlapi;
            http = new HttpHandler();
            // The Activity is kept only as a Context, which is all httphandler_getdata is given.
            thisActivity = context;
            webResult = returnRes;
        } catch (NullPointerException npe) {
            npe.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String doInBackground(Void... params) {
        // Starts empty so that a thrown exception still returns a string. The callback then cannot
        // tell it apart from an empty response body.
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
// Runs on the main thread with whatever doInBackground returned, with no parsing or status checks.
webResult.webResult(s);


    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
}
