/*
 * Downloads one file by turning the first URL string into a form-encoded POST, sent with a bearer
 * token from ReadPref. The response body is streamed into the DataSend folder on external storage.
 * A spinner shows while the request is sent. On 200 or 201, it is swapped for a horizontal bar
 * with a Cancel button, fed by publishProgress with bytes read and total length. doInBackground
 * returns a status string that onPostExecute maps to a failure toast, a re-login alert, or
 * nothing. Only index 0 of urls, fileNames and beans is read, apart from fileNames.size() choosing
 * the zip name.
 */
package com.nordabex;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.component.FolderBean;
import com.welvavio.Login;
import com.log.LogController;
import com.norlelin.ReadPref;
import com.norlelin.SavePref;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.apache.http.NameValuePair;

public class DownloadFileFromURL extends AsyncTask<Void, Long, String> {

    // Progress Dialog
    ProgressDialog pDialog;
    String LOG_TAG = "DownloadFile";
    ArrayList<String> urls;
    ArrayList<String> fileNames;
    ArrayList<FolderBean> beans;
    Activity activity;
    ArrayList<String> fileToZp;
    /**
     * Background Async Task to download file
     */
    public DownloadFileFromURL(Activity Act, ArrayList<String> urls, ArrayList<String> fileNames, ArrayList<FolderBean> beans) {
        this.urls = urls;
        this.fileNames = fileNames;
        this.beans = beans;
        this.activity = Act;
        fileToZp = new ArrayList<>();
        LogController.printInfolog("SIZE of URL>>", "" + urls.size());
    }

    /**
     * Canonical paths resolve ".." and links before comparing. For example, folder
     * /sdcard/DataSend with target /sdcard/DataSend/../a resolves to /sdcard/a, which lacks the
     * prefix "/sdcard/DataSend/", so the result is false. The added separator keeps a sibling
     * folder such as DataSend2 from matching.
     */
    private static boolean isInsideFolder(File folder, File target) throws IOException {
        String folderPath = folder.getCanonicalPath() + File.separator;
        return target.getCanonicalPath().startsWith(folderPath);
    }

    /**
     * Joins pairs as name=value separated by "&", URL-encoding each name and value as UTF-8. For
     * example, (a,"x y") and (b,"1") give "a=x+y&b=1". An empty list gives "".
     */
    private String getQuery(List<NameValuePair> params) throws UnsupportedEncodingException {
        StringBuilder result = new StringBuilder();
        boolean first = true;

        for (NameValuePair pair : params) {
            if (first)
                first = false;
            else
                result.append("&");

            result.append(URLEncoder.encode(pair.getName(), "UTF-8"));
            result.append("=");
            result.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
        }

        return result.toString();
    }

    protected void onPreExecute() {
        super.onPreExecute();


        pDialog = new ProgressDialog(activity);
        pDialog.setMessage("Preparing to download. Please wait...");
        pDialog.setIndeterminate(true);
        pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pDialog.setCancelable(false);
        pDialog.show();

    }

    //  Creat a In back ground mathod for download data form server
    @Override
    protected String doInBackground(Void... aurl) {


        Calendar c = Calendar.getInstance();
        // The timestamp, at one-second resolution, is prefixed to the saved file name so repeated
        // downloads of the same name get distinct paths.
        SimpleDateFormat df = new SimpleDateFormat("dd_MMMM_yyyy_HH_mm_ss");
        final String formattedDate = df.format(c.getTime());


        final InputStream[] input = {null};
        final OutputStream[] output = new OutputStream[1];

        File extDr = Environment.getExternalStorageDirectory();
        final File exPath = new File(extDr.getAbsolutePath() + "/DataSend/");
        fileToZp.add(exPath + "/" + formattedDate + fileNames.get(0));
        if (!exPath.exists()) {
            exPath.mkdirs();

        }
        // OkHttp's read timeout limits each wait for data, not the whole transfer, so a slow but
        // steady download is not cut off at 300 s.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(300, TimeUnit.SECONDS)
                .writeTimeout(300, TimeUnit.SECONDS)
                .readTimeout(300, TimeUnit.SECONDS)
                .build();

        MediaType mediaType = MediaType.parse("application/x-www-form-urlencoded");

        ReadPref readpref = new ReadPref(activity);
        String token = readpref.getToken();
        // Every "action=" is deleted. The text before the first "&" becomes the request URL, and
        // everything after that "&" becomes the form body. For example, "base&action=get&id=5"
        // gives url "base" and body "get&id=5". With no "&", the whole string is both the URL and
        // the body, because replace finds no url+"&" to remove.
        String newurl = urls.get(0).replace("action=", "");
        String[] urlArray = newurl.split("&");
        String url = urlArray[0];
        String params = newurl.replace(url + "&", "");

        RequestBody body = RequestBody.create(mediaType, params);
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .addHeader("content-type", "application/json")
                .addHeader("cache-control", "no-cache")
                .addHeader("Authorization", "Bearer " + token)
                .build();

        Call call = client.newCall(request);
        try {
            // Blocks this worker thread until the response headers arrive. Connection failures
            // reach the outer catch and return "false".
            Response response = call.execute();

            // Only 200 and 201 write a file. Any other code skips to response.close() and is
            // returned as its number, such as "401" or "404".
            if (response.code() == 200 || response.code() == 201) {
                // Dialogs must be changed on the UI thread, so the spinner is swapped for the
                // horizontal bar there. The Runnable runs later on that thread while this one
                // continues.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        pDialog.dismiss();
                        pDialog = new ProgressDialog(activity);
                        pDialog.setMessage("Downloading file. Please wait...");
                        pDialog.setIndeterminate(false);
                        pDialog.setMax(100);
                        pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                        pDialog.setCancelable(false);
                        pDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // cancel(true) sets the flag checked after each buffer below and
                                // interrupts the worker. fileNames is the caller's own list, so
                                // clearing it empties it for the caller too.
                                DownloadFileFromURL.this.cancel(true);
                                fileNames.clear();
                                dialog.dismiss();

                            }
                        });
                        pDialog.show();
                    }
                });

                Headers responseHeaders = response.headers();
                for (int i = 0, size = responseHeaders.size(); i < size; i++) {
                    Log.d(LOG_TAG, responseHeaders.name(i) + ": " + responseHeaders.value(i));
                }

                File outFile = null;
                try {

                    input[0] = response.body().byteStream();
                    long read = 0;
                    byte[] buffer = new byte[4096];
                    int bytesRead = 0;

                    // contentLength is -1 when the server sends no length, and that -1 is then
                    // passed on as the bar's maximum.
                    long contentLength = response.body().contentLength();


                    // With several names, the file is "<date>_myfolder.zip". With one name whose
                    // bean type is "folder" (any case), it is "<date>_<name>.zip". Otherwise it is
                    // "<date><name>" with no separator.
                    if (fileNames.size() > 1) {
                        outFile = new File(exPath + "/" + formattedDate + "_myfolder" + ".zip");

                    } else {
                        if (beans.get(0).getType().equalsIgnoreCase("folder"))
                            outFile = new File(exPath + "/" + formattedDate + "_" + fileNames.get(0) + ".zip");
                        else
                            outFile = new File(exPath + "/" + formattedDate + fileNames.get(0));

                    }
                    if (!isInsideFolder(exPath, outFile)) {
                        return "false";
                    }
                    output[0] = new FileOutputStream(outFile);
                    // The first update, with read 0, sets the bar's maximum to the content length
                    // before any bytes arrive.
                    publishProgress(new Long[]{read, contentLength});
                    while ((bytesRead = input[0].read(buffer)) != -1) {
                        output[0].write(buffer, 0, bytesRead);
                        read += bytesRead;
                        publishProgress(new Long[]{read, contentLength});
                        // a cancelled download is reported as failed
                        if (isCancelled()) {
                            return "false";
                        }
                    }

                    output[0].flush();
                    output[0].close();
                    return "downloaded == target";

                } catch (IOException ignored) {
                    // the partial file is removed
                    if (outFile != null) {
                        outFile.delete();
                    }
                    return "false";
                } finally {
                    if (input[0] != null) {
                        // The finally block runs on every exit from the inner try, including the
                        // early "false" returns. An IOException from close() here replaces the
                        // pending result and reaches the outer catch, which turns it into "false".
                        input[0].close();
                    }
                    if (output[0] != null) {
                        output[0].close();
                    }
                }
            }
            response.close();
            return String.valueOf(response.code());
        } catch (IOException e) {
            e.printStackTrace();
            return "false";
        }

    }

    protected void onProgressUpdate(final String... progress) {

        int x = Integer.parseInt(progress[0]);
        pDialog.setProgress(x);


    }

    @Override
    protected void onProgressUpdate(Long... progress) {
        super.onProgressUpdate(progress);
        // Byte counts are narrowed to int, so the maximum is the file size in bytes, not 100.
        // Sizes beyond Integer.MAX_VALUE wrap when narrowed.
        pDialog.setMax(progress[1].intValue());
        pDialog.setProgress(progress[0].intValue());
    }

    @Override
    protected void onPostExecute(String result) {
        // By now pDialog is the horizontal bar if the server answered 200 or 201, or the original
        // spinner otherwise.
        pDialog.dismiss();
        // Only a 401 status triggers re-login. "false" is reported; other codes and success just
        // close the dialog.
        if (result.equals("false")) {
            Toast.makeText(activity, "Download failed", Toast.LENGTH_SHORT).show();
        }
        if (result.equals("401")) {
            AlertDialog.Builder alert = new AlertDialog.Builder(activity);
            alert.setMessage("Session expired.\n" + "Please login again.");
            alert.setTitle("Data Send");
            alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    //******** code for logout
                    ReadPref rpp = new ReadPref(activity);
                    final SavePref sp = new SavePref(activity);
                    // OK clears stored preferences, finishes the activity and starts Login, in
                    // that order.
                    sp.clearall();

                    activity.finish();
                    Intent logoutact = new Intent(activity, Login.class);
                    activity.startActivity(logoutact);
                }
            });
            alert.create().show();

        }
    }


}
