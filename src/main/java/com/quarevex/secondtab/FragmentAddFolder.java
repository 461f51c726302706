/*
 * Lets the user create a folder by name, then rebuilds the shared file listing and returns to
 * FragmentFiles. Save sends an addfolder request with the entered name, the user id and
 * Constants.parentId, and the reply goes through addfolder_result to parse. On success, parse
 * sends a userinventory request whose reply reaches managefiles_result. That callback empties
 * Constants.fileAllData, refills it through parseComplete and the recursive parseAll, and then
 * replaces this screen with FragmentFiles. The back button swaps to FragmentFiles without sending
 * any request.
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
import com.component.FolderBean;
import com.welvavio.R;
import com.log.LogController;
import com.norlelin.ReadPref;
import com.norlelin.SavePref;
import com.utill.Constants;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shown inside realtabcontent; the views and preference helpers are created in onCreateView, and
 * the click handlers and result callbacks rely on that having run first.
 */
public class FragmentAddFolder extends Fragment {

    private static final String TAG = "FagmentAddFolder";
    View v;
    EditText foldername;
    Button btnSave, btnBack;
    ReadPref readPref;
    SavePref savePref;
    String parentid;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogController.printInfolog(TAG, "ONCREATE >>" + TAG);
    }

    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        LogController.printInfolog(TAG, "onCreateView()");
        v = inflater.inflate(R.layout.addfolders, container, false);

        foldername = (EditText) v.findViewById(R.id.foldername);
        // Starts empty, so the save check sees nothing until the user types.
        foldername.setText("");
        btnSave = (Button) v.findViewById(R.id.btnSave);
        btnBack = (Button) v.findViewById(R.id.btnBack);
        readPref = new ReadPref(getActivity());
        savePref = new SavePref(getActivity());

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty name never reaches the server; a name made only of spaces is not empty
                // and is sent as typed.
                if (!foldername.getText().toString().equals("")) {
                    // The folder is created under the static Constants.parentId; the user id and
                    // name go through Constants.encode before joining the query string, and
                    // addfolder_result is handed the reply.
                    new BackgroundTask(Constants.url + "action=addfolder&userId=" + Constants.encode(readPref.getuserid()) + "&parentId=" + Constants.parentId + "&folderName=" + Constants.encode(foldername.getText().toString()), getActivity(),
                            addfolder_result).execute();
                } else {
                    alertBox("Please enter folder name.");
                }
            }
        });

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Going back passes isedit false to FragmentFiles, the same argument used after a
                // successful create, and replace is committed without a back stack entry.
                Bundle bundle = new Bundle();
                bundle.putBoolean("isedit", false);
                FragmentFiles fragment_file = new FragmentFiles();
                fragment_file.setArguments(bundle);
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.realtabcontent, fragment_file, "FragmentFiles").commit();

            }
        });

        return v;

    }

    /**
     * Handles the userinventory reply that parse requests after a successful create; a null result
     * shows a connection toast, while the literal string exception is dropped with no message.
     */
    BackgroundTaskResult managefiles_result = new BackgroundTaskResult() {
        @Override
        public void webResult(String result) {
            if (result != null) {
                if (!result.equalsIgnoreCase("exception")) {
                    Log.i("managefiles_result", "RSPONSE++++" + result);
                    // Emptied first so parseComplete rebuilds the whole shared list instead of
                    // appending to the previous listing.
                    Constants.fileAllData.clear();//empty values
                    parseComplete(result);

                    // Navigation happens after parsing even when parseComplete added nothing or
                    // failed partway.
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isedit", false);
                    FragmentFiles fragment_file = new FragmentFiles();
                    fragment_file.setArguments(bundle);
                    getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.realtabcontent, fragment_file, "FragmentFiles").commit();

                }
            } else {
                Toast.makeText(getActivity(), "Internet Connection Problem", Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Refills Constants.fileAllData from an inventory reply. Only an error field of 0 is
     * processed; the raw result array is stored with saveManageFolder before it is walked, and
     * each top-level entry goes to parseAll. A JSON failure is printed and keeps whatever beans
     * were already added.
     */
    public void parseComplete(String result) {
        try {
            if (result != null) {
                JSONObject json = new JSONObject(result);

                if (json.optString("error", "").equalsIgnoreCase("0")) {
                    try {
                        savePref.saveManageFolder(json.getJSONArray("result").toString());
                        JSONArray inner_jarray = json.getJSONArray("result");
                        // An empty result array is still saved but adds no beans.
                        if (inner_jarray.length() > 0) {
                            for (int i = 0; i < inner_jarray.length(); i++) {
                                JSONObject each_obj = inner_jarray.getJSONObject(i);
                                parseAll(each_obj);
                            }
                        }
                        LogController.printInfolog(">>>>LIST", Constants.fileAllData.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds one FolderBean for the entry and then, recursively, one for each descendant in
     * depth-first order. Example: a folder whose sub holds two files yields three beans, the
     * folder first and then the two files in array order, with the folder's bean carrying its sub
     * array as a string.
     */
    private void parseAll(JSONObject each_obj) {

        try {

            try {
                String id = each_obj.optString("id");
                String name = each_obj.optString("name");
                String type = each_obj.optString("type");
                String size = each_obj.optString("size");
                String addedby = each_obj.optString("addedby");
                String parentid = each_obj.optString("parentid");
                String createdon = each_obj.optString("createdon");

                // Permission values default to empty strings, so an entry without a permission
                // object is still added.
                String isview = "", isprint = "", isdownload = "", isaccess = "";
                String can_upload = "";
                // getJSONObject throws when permission is missing or is not an object; the empty
                // catch keeps the defaults.
                try {
                    JSONObject permission = each_obj.getJSONObject("permission");

                    isview = permission.optString("IsView");
                    isprint = permission.optString("IsPrint");
                    isdownload = permission.optString("IsDownload");
                    isaccess = permission.optString("IsAccess");
                    can_upload = permission.optString("Can_Upload");

                } catch (JSONException e) {
                }

                String ext = each_obj.optString("extension");

                // A sub value read as the text null or as [] marks a leaf, which is stored with an
                // empty sub string.
                if (each_obj.optString("sub").equalsIgnoreCase("null") || each_obj.optString("sub").equals("[]")) {
                    Constants.fileAllData.add(new FolderBean(id, name, type, size, addedby, parentid, createdon, isview, isprint,
                            isdownload, isaccess, "", ext, can_upload));
                } else {
                    // Reached for any other sub value; if sub is missing, optString gave an empty
                    // string, so getJSONArray throws here, the catch prints it, and this entry and
                    // its children are skipped.
                    JSONArray subArray = each_obj.getJSONArray("sub");
                    // The parent bean is added before recursing, so parents always precede their
                    // children in the list.
                    if (subArray.length() > 0) {
                        Constants.fileAllData.add(new FolderBean(id, name, type, size, addedby, parentid, createdon, isview, isprint,
                                isdownload, isaccess, subArray.toString(), ext, can_upload));
                        for (int i = 0; i < subArray.length(); i++) {
                            JSONObject each_obj_inner = subArray.getJSONObject(i);
                            parseAll(each_obj_inner);

                        }

                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the addfolder reply. Error 0 with a result of true starts a userinventory request
     * for the same user, answered by managefiles_result; error 1 shows the server message in a
     * dialog; any other code, or a result other than true, does nothing.
     */
    public void parse(String result) {
        try {
            JSONObject json = new JSONObject(result);
            String error = json.optString("error", "");

            if (error.equalsIgnoreCase("0")) {

                String details = json.optString("result");
                if (details.equalsIgnoreCase("true")) {
                    new BackgroundTask(Constants.url + "action=userinventory&userID=" + Constants.encode(readPref.getuserid()), getActivity(),
                            managefiles_result).execute();

                }

            } else if (error.equalsIgnoreCase("1")) {
                String details = json.optString("message", "");
                alertBox(details);
            }

        } catch (Exception e) {
            // Malformed JSON lands here and is reported to the user as a connection problem.
            Log.e("fragmentAddFolder", "parse: " + e.getMessage());
            e.printStackTrace();
            Toast.makeText(getActivity(), "Internet Connection Problem", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows a one-button dialog with the given text under the fixed Data Send title; the button
     * only dismisses it.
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
     * Receives the addfolder reply; null shows a toast, the string exception is dropped, and
     * anything else goes to parse.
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

    @Override
    public void onResume() {
        super.onResume();
        LogController.printInfolog(TAG, "OnRESUME>>" + TAG);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        LogController.printInfolog(TAG, "OnDESTROY>>" + TAG);
    }


}
