/*
 * Turns a GET-style URL into a form POST sent through AsyncRequest with the stored token, and
 * returns the text that request.execute() gives back. The text after "action=" up to the first "&"
 * is joined to the address and the rest becomes the body: "base?action=list&a=1&b=2" posts
 * "a=1&b=2" to "base?list".
 */
package com.nordabex;

import android.content.Context;
import android.util.Log;

import com.britevo.AsyncRequest;
import com.welvavio.CrashReport;
import com.norlelin.ReadPref;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class HttpHandler {

    String http_response = "";
    Context context;

    String TAG = HttpHandler.class.getSimpleName();

    public String httphandler_getdata(final String url, Context context) {
        this.context = context;
        String token = new ReadPref(context).getToken();

        AsyncRequest request=null;

        String url_data = url.replace("action=", "");
        String[] urlParts = url_data.split("&");
        String request_url = urlParts[0];
        // With no "&" in the URL the replace finds nothing, so the whole string is sent as both
        // address and body.
        String params = url_data.replace(request_url + "&", "");

        final MediaType FORM = MediaType.parse("application/x-www-form-urlencoded");

        RequestBody requestBody = RequestBody.create(FORM,params);

         request = new AsyncRequest(request_url, requestBody, AsyncRequest.REQUESTS.POST.name(), new AsyncRequest.OnTaskCompleted() {
            @Override
            public void onTaskCompleted(String response) {
                Log.i(TAG, "onTaskCompleted: " + response);
                http_response = "exception";

            }
        }, CrashReport.context, token.isEmpty() ? null : token, null,false,false);
        http_response = request.execute();
        return http_response;
    }



}
