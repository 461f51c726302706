/*
 * Renames a file or folder. The item id, current name, extension and opening screen arrive as
 * arguments; the name is shown for editing and sent in a renamefolder request with the extension
 * added back. The reply reaches addfolder_result and then parse, which on success calls
 * GetInventoryData, sleeps two seconds and returns to the screen named by the openfrom argument.
 * The back button goes to that same screen without a request, and both paths pass isedit true to
 * the screen they open.
 */
package com.quarevex.secondtab;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.nordabex.BackgroundTask;
import com.nordabex.BackgroundTaskResult;
import com.nordabex.GetInventoryData;
import com.welvavio.R;
import com.log.LogController;
import com.norlelin.ReadPref;
import com.norlelin.SavePref;
import com.utill.Constants;

import org.json.JSONObject;

public class FragmentEditFile extends Fragment {

    private static final String TAG = "FagmentAddFolder";
    View v;
    EditText foldername;
    Button btnSave, btnBack;
    ReadPref readPref;
    SavePref savePref;
    /**
     * Copied from the fragment arguments in onCreateView and read later by the click handlers and
     * parse.
     */
    String folderid, name, entry, ext;

    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        LogController.printInfolog(TAG, "onCreateView()");
        v = inflater.inflate(R.layout.edit_file_name, container, false);

        foldername = (EditText) v.findViewById(R.id.foldername);
        btnSave = (Button) v.findViewById(R.id.btnSave);
        btnBack = (Button) v.findViewById(R.id.btnBack);
        readPref = new ReadPref(getActivity());
        savePref = new SavePref(getActivity());
        // All four argument keys must be present; a missing key makes getString return null and
        // the toString call throws.
        folderid = getArguments().getString("folderid").toString();
        name = getArguments().getString("foldername").toString();
        entry = getArguments().getString("openfrom").toString();
        ext = getArguments().getString("ext").toString();
        // Pre-fills the field with the current name so the user edits it instead of retyping it.
        foldername.setText(name);

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field is rejected locally with an alert and no request.
                if (!foldername.getText().toString().equals("")) {
                    // The extension is added back before encoding. Example: name report with ext
                    // pdf is sent as report.pdf, and with an empty ext it is sent as report.
                    // addfolder_result receives the reply.
                    new BackgroundTask(Constants.url + "action=renamefolder&userId=" + Constants.encode(readPref.getuserid()) + "&folderid=" + folderid + "&rename=" + Constants.encode(foldername.getText().toString() + (ext.isEmpty() ? "" : ("." + ext))), getActivity(),
                            addfolder_result).execute();
                } else {
                    alertBox("Please enter file name.");
                }
            }
        });

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns to the screen named by openfrom, compared ignoring case; an unrecognised
                // value leaves the user on this screen.
                if (entry.equalsIgnoreCase("SearchAdapter")) {

                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isedit", true);
                    FragmentSearchNSortFiles fragment_file = new FragmentSearchNSortFiles();
                    fragment_file.setArguments(bundle);
                    getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.realtabcontent, fragment_file, "FragmentSearchNSortFiles").commit();
                } else if (entry.equalsIgnoreCase("FileAdapter")) {

                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isedit", true);
                    FragmentFiles fragment_file = new FragmentFiles();
                    fragment_file.setArguments(bundle);
                    getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.realtabcontent, fragment_file, "FragmentFiles").commit();

                } else if (entry.equalsIgnoreCase("FolderAdapter")) {

                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isedit", true);
                    FragmentManageFilesAndFolder fragment_file = new FragmentManageFilesAndFolder();
                    fragment_file.setArguments(bundle);
                    getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.realtabcontent, fragment_file, "FragmentFiles").commit();

                }

            }
        });

        return v;

    }


    /**
     * Handles the renamefolder reply. Error 0 with result true refreshes the inventory and
     * navigates as the back button does; error 1 shows the server message; other values do
     * nothing. A JSON error or an interrupted sleep both reach the catch and show the connection
     * toast.
     */
    public void parse(String result) {
        try {
            JSONObject json = new JSONObject(result);
            String error = json.optString("error", "");

            if (error.equalsIgnoreCase("0")) {

                String details = json.optString("result");
                if (details.equalsIgnoreCase("true")) {
                    // After GetInventoryData is started, this thread sleeps 2000 ms, so the screen
                    // changes at least two seconds after the reply arrives.
                    new GetInventoryData(getActivity()).fetchData();
                    Thread.sleep(2000);
                    // Uses the same routing as the back button, keyed on the openfrom argument.
                    if (entry.equalsIgnoreCase("SearchAdapter")) {

                        Bundle bundle = new Bundle();
                        bundle.putBoolean("isedit", true);
                        FragmentSearchNSortFiles fragment_file = new FragmentSearchNSortFiles();
                        fragment_file.setArguments(bundle);
                        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.realtabcontent, fragment_file, "FragmentSearchNSortFiles").commit();
                    } else if (entry.equalsIgnoreCase("FileAdapter")) {

                        Bundle bundle = new Bundle();
                        bundle.putBoolean("isedit", true);
                        FragmentFiles fragment_file = new FragmentFiles();
                        fragment_file.setArguments(bundle);
                        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.realtabcontent, fragment_file, "FragmentFiles").commit();

                    } else if (entry.equalsIgnoreCase("FolderAdapter")) {

                        Bundle bundle = new Bundle();
                        bundle.putBoolean("isedit", true);
                        FragmentManageFilesAndFolder fragment_file = new FragmentManageFilesAndFolder();
                        fragment_file.setArguments(bundle);
                        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.realtabcontent, fragment_file, "FragmentFiles").commit();

                    }
                }

            } else if (error.equalsIgnoreCase("1")) {

                String details = json.optString("message", "");
                alertBox(details);
            }

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), "Internet Connection Problem", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A one-button dialog with the fixed Data Send title, used for local validation errors and
     * server messages.
     */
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
     * Receives the rename reply; null gives a connection toast, the string exception is ignored,
     * and anything else goes to parse.
     */
    BackgroundTaskResult addfolder_result = new BackgroundTaskResult() {
        @Override
        public void webResult(String result) {
            if (result != null) {
                if (!result.equalsIgnoreCase("exception")) {
                    Log.i("addfolder_result", "RSPONSE++++" + result);
                    parse(result);
                }
            } else {
                Toast.makeText(getActivity(), "Internet Connection Problem", Toast.LENGTH_SHORT).show();
            }
        }
    };

}
