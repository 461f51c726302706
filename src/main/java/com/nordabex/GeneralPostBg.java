/*
 * Background task that posts two groups of parallel insurance arrays through PostGeneralInfo and
 * hands the response text to a BackgroundTaskResult callback. The constructor stores the arrays,
 * logs them and already shows a progress dialog on the given activity; execute then runs the POST
 * off the main thread, and onPostExecute delivers the result and dismisses the dialog.
 */
package com.nordabex;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.util.Arrays;

public class GeneralPostBg extends AsyncTask<Void, Void, String> {

    PostGeneralInfo http;
    BackgroundTaskResult webResult;
    Dialog waitDialog;
    android.app.ProgressDialog dialog;
    String url, api, message;
    Context thisActivity;

    /**
     * Company-side values, one element per policy; PostGeneralInfo sends each element as a
     * repeated form field.
     */
    String[] insurancecompany;
    String[] CompanyInsurancePolicyNum;
    String[] companyinsuranceSA;
    String[] companyinsuranceexpirydate;

    /**
     * Personal-side values, sent under names ending in "[]".
     */
    String[] personalinsurancename;
    String[] personalInsurancePolicyNum;
    String[] personalinsuranceSA;
    String[] personalinsuranceexpirydate;


    public GeneralPostBg(String api, String[] ins_company, String[] ins_policy, String[] ins_prmnSA, String[] ins_expire_date,
                         String[] ins_psnl_name, String[] ins_psnl_policy, String[] ins_psnl_sum_ensured, String[] ins_psnl_expire_date, Activity activity,
                         BackgroundTaskResult activityCallBack_Result) {

        // Any exception here is only printed, so a failure part way leaves later fields such as
        // http, webResult or dialog null, and the task fails later when it uses them.
        try {
            this.api = api;
            insurancecompany = ins_company;
            CompanyInsurancePolicyNum = ins_policy;
            companyinsuranceSA = ins_prmnSA;
            companyinsuranceexpirydate = ins_expire_date;

            personalinsurancename = ins_psnl_name;
            personalInsurancePolicyNum = ins_psnl_policy;
            personalinsuranceSA = ins_psnl_sum_ensured;
            personalinsuranceexpirydate = ins_psnl_expire_date;


            Log.i("General Post BG", "insurancecompany++++" + Arrays.toString(insurancecompany) +
                    "\nCompanyInsurancePolicyNum+++++" + Arrays.toString(CompanyInsurancePolicyNum) +
                    "\ncompanyinsuranceSA+++++" + Arrays.toString(companyinsuranceSA) +
                    "\ncompanyinsuranceexpirydate+++++" + Arrays.toString(companyinsuranceexpirydate) +
                    "\npersonalinsurancename+++++" + Arrays.toString(personalinsurancename) +
                    "\npersonalInsurancePolicyNum+++++" + Arrays.toString(personalInsurancePolicyNum) +
                    "\npersonalinsuranceSA+++++" + Arrays.toString(personalinsuranceSA) +
                    "\npersonalinsuranceexpirydate+++++" + Arrays.toString(personalinsuranceexpirydate));

            http = new PostGeneralInfo();
            thisActivity = activity;
            webResult = activityCallBack_Result;
            dialog = new android.app.ProgressDialog(thisActivity);
            dialog.setMessage("Please Wait..");
            dialog.setCanceledOnTouchOutside(false);
            // The dialog is shown at construction, before execute, and onPreExecute shows it
            // again.
            dialog.show();

        } catch (NullPointerException npe) {
            npe.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    protected String doInBackground(Void... params) {
        // Stays empty when the call throws, for example on a null array; a network failure instead
        // comes back as "exception" from PostGeneralInfo.
        String http_resp = "";

        try {
            http_resp = http.httphandler_getdata(api, insurancecompany, CompanyInsurancePolicyNum, companyinsuranceSA, companyinsuranceexpirydate,
                    personalinsurancename, personalInsurancePolicyNum, personalinsuranceSA, personalinsuranceexpirydate);
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return http_resp;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);

        // The callback runs before the dialog is dismissed. A destroyed activity's dialog is gone.
        webResult.webResult(result);
        // The cast holds because thisActivity is only assigned from the Activity argument.
        if (!((Activity) thisActivity).isDestroyed())
            dialog.dismiss();

    }
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Runs on the main thread just before doInBackground.
        dialog.show();
    }
}
