/*
 * Sends insurance details as a UTF-8 URL-encoded form POST with a fresh Apache HttpClient and
 * returns the response body. Each array element becomes its own name/value pair, company values
 * under plain names and personal values under names ending in "[]", so {"A","B"} for the company
 * array posts insurancecompany=A&insurancecompany=B. The call blocks, so it must run off the main
 * thread, as GeneralPostBg does.
 */
package com.nordabex;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class PostGeneralInfo {

    String http_response = "";
    String TAG = HttpHandler.class.getSimpleName();

    public String httphandler_getdata(final String url,
                                      String[] ins_company, String[] ins_policy, String[] ins_prmnSA, String[] ins_expire_date,
                                      String[] ins_psnl_name, String[] ins_psnl_policy, String[] ins_psnl_sum_ensured, String[] ins_psnl_expire_date) {

        DefaultHttpClient httpClient = new DefaultHttpClient();
        BasicResponseHandler responseHandler = new BasicResponseHandler();
        HttpPost httpPost = new HttpPost(url);
        List<NameValuePair> postOptions = new ArrayList<>();

        // The loops run before the try, so a null array throws NullPointerException to the caller
        // instead of yielding "exception".
        for (String comp : ins_company) {
            postOptions.add(new BasicNameValuePair("insurancecompany", comp));
        }

        for (String policy : ins_policy) {
            postOptions.add(new BasicNameValuePair("CompanyInsurancePolicyNum", policy));
        }
        for (String ins_sa : ins_prmnSA) {
            postOptions.add(new BasicNameValuePair("companyinsuranceSA", ins_sa));
        }
        for (String exp_date : ins_expire_date) {
            postOptions.add(new BasicNameValuePair("companyinsuranceexpirydate", exp_date));
        }

        for (String ins_nam : ins_psnl_name) {
            postOptions.add(new BasicNameValuePair("personalinsurancename[]", ins_nam));
        }
        for (String psn_policy : ins_psnl_policy) {
            postOptions.add(new BasicNameValuePair("personalInsurancePolicyNum[]", psn_policy));
        }
        for (String psn_ins_sa : ins_psnl_sum_ensured) {
            postOptions.add(new BasicNameValuePair("personalinsuranceSA[]", psn_ins_sa));
        }
        for (String psn_exp_date : ins_psnl_expire_date) {
            postOptions.add(new BasicNameValuePair("personalinsuranceexpirydate[]", psn_exp_date));
        }

        Log.i("HTTP Handler ", "httphandler=====url" + url);

        try {
            httpPost.setEntity(new UrlEncodedFormEntity(postOptions, "UTF-8"));
            // BasicResponseHandler throws for a status of 300 or above, so such replies also end
            // in "exception" rather than in the body.
            http_response = httpClient.execute(httpPost, responseHandler);
            Log.i("HTTP Handler ", "RESPONSE==== " + http_response);
        } catch (Exception e) {
            Log.i("HTTP Handler ERR", "httphandler =====" + e.toString());
            http_response = "exception";
        }
        // Shuts down the client built for this call, releasing its connections; it runs whether or
        // not the request failed.
        httpClient.getConnectionManager().shutdown();

        return http_response;
    }


}
