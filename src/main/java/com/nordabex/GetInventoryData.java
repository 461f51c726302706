/*
 * Fetches the current user's inventory and flattens its nested entries into the shared
 * Constants.fileAllData list. fetchData builds the request URL from the stored user id and runs a
 * BackgroundTask; the callback then clears the list, saves the raw result array through SavePref,
 * and walks the tree depth first, adding one FolderBean per node, each parent before its children.
 * The list is cleared only once a response other than null or "exception" arrives, so a failed
 * request keeps the previous entries.
 */
package com.nordabex;

import android.app.Activity;
import android.util.Log;

import com.component.FolderBean;
import com.log.LogController;
import com.norlelin.ReadPref;
import com.norlelin.SavePref;
import com.utill.Constants;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetInventoryData {
    Activity activity;
    SavePref savePref;
    ReadPref readPref;

    public GetInventoryData(Activity activity) {
        this.activity = activity;
        readPref = new ReadPref(activity);
        savePref = new SavePref(activity);
    }

    public void fetchData() {
        String url = Constants.url + "action=userinventory&userID=" + Constants.encode(readPref.getuserid());
        BackgroundTask backgroundTask = new BackgroundTask(url, activity, managefiles_result);
        backgroundTask.execute();
    }

    /**
     * Initialised with the field, before the constructor body runs, but it reads savePref only
     * when the response arrives, by which time the constructor has set it.
     */
    BackgroundTaskResult managefiles_result = new BackgroundTaskResult() {
        @Override
        public void webResult(String result) {
            if (result != null && !result.equalsIgnoreCase("exception")) {
                Log.i("managefiles_result", "RSPONSE++++" + result);
                // Cleared here rather than in parseComplete, so a response whose error code is not
                // "0", or that fails to parse, still empties the list.
                Constants.fileAllData.clear();
                parseComplete(result);
            }
        }

        public void parseComplete(String string) {
            if (string != null) {
                try {
                    JSONObject jsonObject = new JSONObject(string);
                    // Anything but error "0", compared ignoring case, skips parsing; a missing
                    // error key gives "" and is skipped too.
                    if (jsonObject.optString("error", "").equalsIgnoreCase("0")) {
                        try {
                            // The raw array is saved before any node is parsed, so it is stored
                            // even if parsing later stops part way.
                            savePref.saveManageFolder(jsonObject.getJSONArray("result").toString());
                            JSONArray resultJsonArray = jsonObject.getJSONArray("result");
                            if (resultJsonArray.length() > 0) {
                                for (int i = 0; i < resultJsonArray.length(); i++) {
                                    JSONObject jsonObject1 = resultJsonArray.getJSONObject(i);
                                    parseAll(jsonObject1);
                                }
                            }
                            LogController.printInfolog("FETTTTTTTTTTTT>>>>LIST", Constants.fileAllData.toString());

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        private void parseAll(JSONObject jsonObject1) {
            try {
                String id = jsonObject1.optString("id");
                String name = jsonObject1.optString("name");
                String type = jsonObject1.optString("type");
                String size = jsonObject1.optString("size");
                String addedby = jsonObject1.optString("addedby");
                String parentid = jsonObject1.optString("parentid");
                String createdon = jsonObject1.optString("createdon");

                JSONObject permission;
                try {
                    permission = jsonObject1.getJSONObject("permission");
                } catch (JSONException e) {
                    // A missing or non-object permission gives an empty object, so all five flags
                    // become "".
                    permission = new JSONObject();
                }


                String isView = permission.optString("IsView");
                String isPrint = permission.optString("IsPrint");
                String isDownload = permission.optString("IsDownload");
                String isAccess = permission.optString("IsAccess");
                String ext = jsonObject1.optString("extension");

                String sub = jsonObject1.optString("sub");
                String canupload = permission.optString("Can_Upload");

                // optString gives "null" for a JSON null; it and an empty array make a leaf. A
                // missing "sub" gives "", which takes the else branch, where getJSONArray throws
                // and the node is logged and skipped.
                if (sub.equalsIgnoreCase("null") || sub.equals("[]")) {
                    FolderBean folderBean = new FolderBean(id, name, type, size, addedby, parentid, createdon, isView, isPrint, isDownload, isAccess, "", ext,canupload);
                    Constants.fileAllData.add(folderBean);
                } else {
                    try {
                        JSONArray jsonArray = jsonObject1.getJSONArray("sub");
                        if (jsonArray.length() <= 0) {
                            return;
                        }
                        // The parent keeps its children's JSON text in sub and is added before
                        // recursing, so the list is in pre-order; for example, node 1 whose sub
                        // holds node 2 with a null sub adds 1, then 2 with sub "".
                        FolderBean folderBean = new FolderBean(id, name, type, size, addedby, parentid, createdon, isView, isPrint, isDownload, isAccess, jsonArray.toString(), ext,canupload);
                        Constants.fileAllData.add(folderBean);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            parseAll(jsonObject);
                        }
                    } catch (Exception e) {
                        // An exception inside a child's subtree is caught in that child's own
                        // call; an exception here, such as a non-object array element, stops the
                        // remaining siblings, while entries already added stay in the list.
                        Log.e("random", "parseAll: "+e.getMessage() );
                        e.printStackTrace();
                    }


                }
            } catch (Exception e) {
                Log.e("random", "parseAll: "+e.getMessage() );
                e.printStackTrace();
            }

        }
    };
}
