/*
 * Downloads each URL in turn with URLConnection streams into DataSend on external storage. Each
 * file is named with a timestamp prefix plus the FolderBean name at the same index, so beans needs
 * at least as many entries as urls. A horizontal dialog tracks progress against urls.size(). When
 * there are several URLs, the saved paths are collected, and onPostExecute zips them with Compress
 * and deletes the originals if zipping succeeds. An exception for one file is logged and the loop
 * moves on to the next.
 */
package com.nordabex;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import com.component.FolderBean;
import com.log.LogController;
import com.zip.Compress;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class DownloadFileNew extends AsyncTask<Void, String, String> {

    // Progress Dialog
    ProgressDialog pDialog;
    ArrayList<String> urls;
    ArrayList<String> fileNames;
    ArrayList<FolderBean> beans;
    Activity activity;
    ArrayList<String> fileToZp;
    /**
     * Background Async Task to download file
     */
    public DownloadFileNew(Activity Act, ArrayList<String> urls, ArrayList<String> fileNames, ArrayList<FolderBean> beans) {
        this.urls = urls;
        this.fileNames = fileNames;
        this.beans = beans;
        this.activity = Act;
        fileToZp = new ArrayList<>();
        LogController.printInfolog("SIZE of URL>>", "" + urls.size());
    }

    /**
     * Canonical paths resolve ".." and links, and the added separator keeps a sibling folder such
     * as DataSend2 from matching.
     */
    private static boolean isInsideFolder(File folder, File target) throws IOException {
        String folderPath = folder.getCanonicalPath() + File.separator;
        return target.getCanonicalPath().startsWith(folderPath);
    }

    protected void onPreExecute() {
        super.onPreExecute();


        pDialog = new ProgressDialog(activity);
        pDialog.setMessage("Downloading file. Please wait...");
        pDialog.setIndeterminate(false);
        pDialog.setMax(urls.size());
        pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pDialog.setCancelable(false);
        pDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The cancel flag is checked only between files, so a file already being read
                // continues unless its read throws. fileNames is the caller's list, so it is
                // cleared for the caller too.
                DownloadFileNew.this.cancel(true);
                fileNames.clear();
                dialog.dismiss();

            }
        });
        pDialog.show();

    }

    //  Creat a In back ground mathod for download data form server
    @Override
    protected String doInBackground(Void... aurl) {

        LogController.printInfolog("DownloadFiles>URL", "" + urls.size());
        int count;
        SimpleDateFormat df = new SimpleDateFormat("dd_MMMM_yyyy_HH_mm_ss");
        try {

            LogController.printInfolog("FielProgress At Starting>>", 0 + "");
            int prog = 0;


            for (int u = 0; u <= urls.size() - 1 && !isCancelled(); u++) {
                FolderBean fb = beans.get(u);

                Calendar c = Calendar.getInstance();
                // Each file gets its own timestamp at one-second resolution.
                final String formattedDate = df.format(c.getTime());

                File extDr = Environment.getExternalStorageDirectory();
                final File exPath = new File(extDr.getAbsolutePath() + "/DataSend/");
                // A name resolving outside DataSend is skipped entirely: no download, no progress
                // update, and no entry in the zip list.
                if (!isInsideFolder(exPath, new File(exPath + "/" + formattedDate + fb.getName()))) {
                    continue;
                }
                // With a single URL nothing is listed, so no zip is made and the file stays as
                // downloaded.
                if (urls.size() > 1) {

                    // The path is listed before the download is tried, so a file that later fails
                    // or is skipped for zero length still goes to Compress.
                    fileToZp.add(exPath + "/" + formattedDate + fb.getName());

                }
                LogController.printInfolog("FILE TO ZZP>>>>", fileToZp.toString());
                if (!exPath.exists()) {
                    exPath.mkdirs();

                }

                try {

                    URL url = new URL(urls.get(u).toString());
// For Find Size of File
                    URLConnection conection = null;
                    int lenghtOfFile = 0;
                    try {
                        // This connection is used only to read Content-Length. url.openStream
                        // below opens a second connection for the data.
                        conection = url.openConnection();
                        conection.connect();
                        lenghtOfFile = conection.getContentLength();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // A length of 0 or a failed probe skips the file, but it is still counted in
                    // prog. -1 (unknown, e.g. chunked) is downloaded.
                    if (lenghtOfFile != 0) {

                        // download the file
                        InputStream input = new BufferedInputStream(url.openStream());
                        OutputStream output = new FileOutputStream(exPath + "/" + formattedDate + fb.getName());

                        LogController.printInfolog("FILEDOWNLOAD>>", exPath + "/" + formattedDate + fb.getName());
                        byte data[] = new byte[1024];

                        while ((count = input.read(data)) != -1) {
                            // writing data to file
                            output.write(data, 0, count);
                        }

                        prog = prog + 1;
                        output.flush();
                        // The bar shows index u, not the prog count, and only downloaded files
                        // update it. For example, with 3 URLs all downloaded, the bar ends at 2 of
                        // 3.
                        publishProgress("" + u);
                        // closing streams
                        output.close();
                        LogController.printInfolog("FielProgress At Starting>>", prog + "");
                        input.close();

                    } else {

                        prog = prog + 1;

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Log.i("ERROR ON DOWNLOADING FILES", "ERROR IS" + e);
                }
            }


        } catch (Exception e) {
            // Catches failures outside the per-file try, such as an IOException from
            // isInsideFolder, and those end the whole loop.
            Log.e("Error: ", e.getMessage());
        }

        // The result is always null, and onPostExecute does not use its argument.
        return null;

    }

    /**
     * Updating progress bar
     */
    protected void onProgressUpdate(String... progress) {
        // setting progress percentage
        pDialog.setProgress(Integer.parseInt(progress[0]));
    }

    /**
     * After completing background task
     **/
    @Override
    protected void onPostExecute(String file_url) {


        // Zipping needs at least two listed paths. Listing happens only when there are several
        // URLs, minus any skipped by the folder check.
        if (fileToZp.size() > 1) {
            LogController.printInfolog("FILE TO ZZP FOR DELETE>>>>", fileToZp.toString());
            String[] files = new String[fileToZp.size()];

            for (int i = 0; i < fileToZp.size(); i++) {
                files[i] = fileToZp.get(i);
            }
            // zip the downloaded files and delete the originals
            Calendar c = Calendar.getInstance();
            SimpleDateFormat df = new SimpleDateFormat("dd_MMMM_yyyy_HH_mm_ss");
            final String formattedDate = df.format(c.getTime());


            File extDr = Environment.getExternalStorageDirectory();
            final File exPath = new File(extDr.getAbsolutePath() + "/DataSend/");

            // The zip is named by the time the task completes, separate from the per-file
            // prefixes.
            String myzipfile = exPath + "/" + formattedDate + ".zip";

            Compress comp = new Compress(files, myzipfile);
            // The originals are deleted only when zip() returns true. Otherwise they stay
            // alongside any partial zip.
            if (comp.zip()) {
                for (int i = 0; i < files.length; i++) {
                    File file = new File(files[i]);

                    file.delete();
                }
            }
        }
        // dismiss the dialog after the file was downloaded

        pDialog.dismiss();
    }


}
