/*
 * Shows one level of a folder tree kept in the shared list Constants.fileAllData, and lets the
 * user go up a level, add files or folders, and download selected entries. Navigation state lives
 * in Constants: parentId names the folder being shown, outerMostId the top of the tree, and isFrom
 * the screen to return to once the top is reached. onResume calls getInitLoad, which lists the
 * entries whose parentid equals parentId and sets the add buttons from that folder's flags. The
 * back button builds the same kind of list one level higher. Downloads use
 * Constants.tempSelectedFiles, which onAttach empties.
 */
package com.quarevex.secondtab;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.adapter.ManageFileAdapter;
import com.adapter.ManageFolderAdapter;
import com.nordabex.DownloadFileFromURL;
import com.component.FolderBean;
import com.welvavio.R;
import com.log.LogController;
import com.norlelin.ReadPref;
import com.norlelin.SavePref;
import com.utill.Constants;

import java.util.ArrayList;

public class FragmentFiles extends Fragment implements ManageFolderAdapter.actionListener, ManageFolderAdapter.customLayoutListener, ManageFolderAdapter.checkListener {

    private static final String TAG = "FragmentFiles";
    private View v;
    private Button btnBack, btnDownload, btnAddFile, btnAddFolder;
    private LinearLayout lowerlayer;
    /**
     * Holds one false flag per listed entry. It is cleared and refilled each time a new adapter is
     * built, and that adapter receives this same list.
     */
    ArrayList<Boolean> arrBoolen = new ArrayList<Boolean>();
    private ListView listView1;
    int index = 0;
    private ReadPref readPref;
    private SavePref savePref;
    public ArrayList<FolderBean> folderArrayList;
    public static ArrayList<String> backStackList;
    private ProgressDialog pDialog;
    public static final int progress_bar_type = 0;
    String data;
    ManageFileAdapter adapter;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        readPref = new ReadPref(activity);
        savePref = new SavePref(activity);
        folderArrayList = new ArrayList<>();
        // Clearing here means a new visit starts with nothing selected for download.
        Constants.tempSelectedFiles.clear();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogController.printInfolog(TAG + ">>onCREATE", "FragmentFiles");

        LogController.printInfolog(">>>>getInitLoad", "" + Constants.fileAllData.toString());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogController.printInfolog(TAG, "onCreateView()");
        v = inflater.inflate(R.layout.menu_manage_fnf, container, false);
        lowerlayer = (LinearLayout) v.findViewById(R.id.lowerlayer);
        lowerlayer.setVisibility(View.VISIBLE);
        btnBack = (Button) v.findViewById(R.id.btnBack);
        btnDownload = (Button) v.findViewById(R.id.btnDownload);
        btnAddFile = (Button) v.findViewById(R.id.btnAddfiles);
        btnAddFolder = (Button) v.findViewById(R.id.btnAddFolder);

        listView1 = (ListView) v.findViewById(R.id.listView1);

        // outside of edit mode the list starts from the top
        if (!getArguments().getBoolean("isedit")) {
            // A value of 0 makes getInitLoad set the adapter without restoring a scroll position.
            // The fragment must be created with arguments, because the check above calls
            // getBoolean on them.
            Constants.listEditPosition = 0;
        }

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogController.printInfolog(">>>>BACKKKKK", "BACKKKKKK");
                LogController.printInfolog(">>>>parentId", "" + Constants.parentId);
                LogController.printInfolog(">>>>outerMostId", "" + Constants.outerMostId);

                if (!Constants.parentId.equalsIgnoreCase(Constants.outerMostId)) { //GOING 1 step backwards

                    // isLoop stays true unless the shown folder's own parent is the top folder.
                    // With outerMostId "A" and the tree A > B > C: from "C" the parent "B" is not
                    // "A", so parentId becomes "B" and B's children are listed. From "B" the
                    // parent is "A", so isLoop turns false and the screen is left. If no entry has
                    // the id parentId, outerParentId stays empty.
                    boolean isLoop = true;
                    String outerParentId = "";
                    for (int i = 0; i < Constants.fileAllData.size(); i++) {
                        FolderBean folderBean = Constants.fileAllData.get(i);
                        if (folderBean.getId().equalsIgnoreCase(Constants.parentId)) {
                            outerParentId = folderBean.getParentid();

                            if (outerParentId.equalsIgnoreCase(Constants.outerMostId))
                                isLoop = false;
                            else {
                                Constants.parentId = outerParentId;
                                LogController.printInfolog("OUTER PARENT", "" + outerParentId);
                            }
                            break;
                        }
                    }

                    if (isLoop) {
                        // Collects the new level, meaning entries whose parentid equals
                        // outerParentId. When isLoop is true, that is also the new
                        // Constants.parentId.
                        ArrayList<FolderBean> filesFolderList = new ArrayList<>();
                        filesFolderList.clear();
                        for (int i = 0; i < Constants.fileAllData.size(); i++) {
                            FolderBean fb = Constants.fileAllData.get(i);
                            if (fb.getId().equals(Constants.parentId)) {
                                // An isAccess of "0" or empty disables adding files and folders at
                                // the new level; otherwise adding is enabled again.
                                if (fb.getIsAccess().equals("0") || fb.getIsAccess().equals("")) {
                                    btnAddFile.setBackgroundResource(R.drawable.disabled_button);
                                    btnAddFile.setEnabled(false);
                                    btnAddFolder.setBackgroundResource(R.drawable.disabled_button);
                                    btnAddFolder.setEnabled(false);
                                } else {
                                    // Enabled buttons get a new drawable built from the download
                                    // button's background, so they take its look without sharing
                                    // one drawable instance.
                                    btnAddFile.setBackground(btnDownload.getBackground().getConstantState().newDrawable());
                                    btnAddFile.setEnabled(true);
                                    btnAddFolder.setBackground(btnDownload.getBackground().getConstantState().newDrawable());
                                    btnAddFolder.setEnabled(true);
                                }
                            }

                            if (fb.getParentid().equalsIgnoreCase(outerParentId)) {
                                filesFolderList.add(fb);
                            }
                        }

                        // With no entries the previous adapter stays on screen. One false flag is
                        // set per entry for the adapter.
                        if (filesFolderList.size()>0) {
                            arrBoolen.clear();
                            for (int i = 0; i < filesFolderList.size(); i++)
                                arrBoolen.add(i, false);
                            adapter = new ManageFileAdapter(getActivity(), R.layout.list_item_for_file, filesFolderList, arrBoolen);
                            listView1.setAdapter(adapter);
                        }
                    } else {

                        // At the top level parentId is reset to "" and the screen named by isFrom
                        // replaces this one without a back stack entry. If isFrom matches neither
                        // value, the tap changes only parentId.
                        if (Constants.isFrom.equalsIgnoreCase("FolderAdapter")) {
                            Constants.parentId = "";
                            Bundle bundle = new Bundle();
                            FragmentManageFilesAndFolder fragment = new FragmentManageFilesAndFolder();
                            fragment.setArguments(bundle);
                            getActivity().getSupportFragmentManager().beginTransaction()
                                    .replace(R.id.realtabcontent, fragment, "FragmentFiles").commit();
                        } else if (Constants.isFrom.equalsIgnoreCase("SearchAdapter")) {
                            Constants.parentId = "";
                            Bundle bundle = new Bundle();
                            FragmentSearchNSortFiles fragment = new FragmentSearchNSortFiles();
                            fragment.setArguments(bundle);
                            getActivity().getSupportFragmentManager().beginTransaction()
                                    .replace(R.id.realtabcontent, fragment, "FragmentSearchNSortFiles").commit();
                        }
                    }
                } else { // GETTING BACK TO THE FOLDER

                    LogController.printInfolog("----------------->>>>Constants.isFrom", "" + Constants.isFrom);
                    // Same exit as above, taken when the shown folder is itself the top folder.
                    if (Constants.isFrom.equalsIgnoreCase("FolderAdapter")) {
                        Constants.parentId = "";
                        Bundle bundle = new Bundle();
                        FragmentManageFilesAndFolder fragment = new FragmentManageFilesAndFolder();
                        fragment.setArguments(bundle);
                        getActivity().getSupportFragmentManager().beginTransaction()
                                .replace(R.id.realtabcontent, fragment, "FragmentFiles").commit();
                    } else if (Constants.isFrom.equalsIgnoreCase("SearchAdapter")) {
                        Constants.parentId = "";
                        Bundle bundle = new Bundle();
                        FragmentSearchNSortFiles fragment = new FragmentSearchNSortFiles();
                        fragment.setArguments(bundle);
                        getActivity().getSupportFragmentManager().beginTransaction()
                                .replace(R.id.realtabcontent, fragment, "FragmentSearchNSortFiles").commit();
                    }
                }
            }
        });


        btnAddFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogController.printInfolog(TAG, "Add File ()");
                FragmentAddFiles fragmentAddFiles = new FragmentAddFiles();
                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                // The new fragment is added over this one instead of replacing it, so this
                // fragment and its view stay underneath, with no back stack entry.
                ft.add(R.id.realtabcontent, fragmentAddFiles, TAG).commit();
            }
        });

        btnAddFolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Bundle bundle = new Bundle();
                FragmentAddFolder fragmentAddFolder = new FragmentAddFolder();
                fragmentAddFolder.setArguments(bundle);
                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                ft.add(R.id.realtabcontent, fragmentAddFolder, TAG).commit();
            }
        });

        btnDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ArrayList<String> dwnldUrl = new ArrayList<String>();
                ArrayList<String> dwnldFileName = new ArrayList<String>();
                ArrayList<String> dwnldFolderId = new ArrayList<String>();
                ArrayList<FolderBean> folderListData = new ArrayList<FolderBean>();

                // With one selection the URL carries that entry's own id. The entry is used only
                // when isDownload is "1". Otherwise all lists stay empty and the task is still
                // started with them.
                if (Constants.tempSelectedFiles.size() == 1) {

                    for (int i = 0; i < Constants.tempSelectedFiles.size(); i++) {
                        FolderBean folderBean = Constants.tempSelectedFiles.get(i);
                        if (folderBean.getIsDownload().equalsIgnoreCase("1")) {
                            dwnldUrl.add(Constants.url_api + "action=download&parentid=" + readPref.getuserid() + "&folderid=" + folderBean.getId());
                            dwnldFileName.add(folderBean.getName());
                            dwnldFolderId.add(folderBean.getId());
                            folderListData.add(folderBean);
                        }
                    }
                    new DownloadFileFromURL(getActivity(), dwnldUrl, dwnldFileName, folderListData).execute();
                } else if (Constants.tempSelectedFiles.size() > 1) {
                    ArrayList<String> dwnldAll = new ArrayList<String>();

                    for (int i = 0; i < Constants.tempSelectedFiles.size(); i++) {
                        FolderBean folderBean = Constants.tempSelectedFiles.get(i);
                        if (folderBean.getIsDownload().equalsIgnoreCase("1")) {
                            dwnldAll.add(folderBean.getId());
                            dwnldFileName.add(folderBean.getName());
                            folderListData.add(folderBean);
                            String parentId = folderBean.getParentid();
                        }
                    }
                    // all selected ids go into one comma separated request
                    String combinedIds = "";
                    // Adds a comma after every id except the last. For example, "12", "15" and
                    // "20" give "12,15,20", and no ids give an empty folderid.
                    for (int i = 0; i < dwnldAll.size(); i++) {
                        combinedIds = combinedIds.concat(dwnldAll.get(i));
                        if (!(i == dwnldAll.size() - 1))
                            combinedIds = combinedIds.concat(",");
                    }
                    dwnldUrl.add(Constants.url_api + "action=download&parentid=" + readPref.getuserid() + "&folderid=" + combinedIds);
                    new DownloadFileFromURL(getActivity(), dwnldUrl, dwnldFileName, folderListData).execute();
                } else {
                    alertBox("Please select at least one file.");
                }
            }
        });

        return v;
    }

    /**
     * Rebuilds the visible list from Constants.fileAllData for the folder named by
     * Constants.parentId.
     */
    private void getInitLoad() {

        LogController.printInfolog(">>>>getInitLoad",""+Constants.fileAllData.toString());

        ArrayList<FolderBean> folderList = new ArrayList<>();
        folderList.clear();

        for (int i = 0; i < Constants.fileAllData.size(); i++) {
            FolderBean fd = Constants.fileAllData.get(i);

            LogController.printInfolog(TAG,"Folder ID: "+fd.getId());
            LogController.printInfolog(TAG,"Parent id : "+Constants.parentId);

            if (fd.getId().equals(Constants.parentId)) {
                // The add buttons are disabled when either isAccess or canUpload is "0" or empty.
                // This method only disables them and never turns them back on.
                if (fd.getIsAccess().equals("0") || fd.getIsAccess().equals("") || fd.getCanUpload().equals("0") || fd.getCanUpload().equals("")) {
                    btnAddFile.setBackgroundResource(R.drawable.disabled_button);
                    btnAddFile.setEnabled(false);
                    btnAddFolder.setBackgroundResource(R.drawable.disabled_button);
                    btnAddFolder.setEnabled(false);
                }
            }

            if (fd.getParentid().equalsIgnoreCase(Constants.parentId)) {
                folderList.add(fd);
                LogController.printInfolog(">>>>Constants.parentId",""+Constants.parentId+"><<");
            }
        }

        // With no children no adapter is set, so whatever adapter the list already had stays.
        if (folderList.size() > 0) {
            arrBoolen.clear();
            for (int i = 0; i < folderList.size(); i++)
                arrBoolen.add(i, false);

            adapter = new ManageFileAdapter(getActivity(), R.layout.list_item_for_file, folderList, arrBoolen);

            // Both branches set the adapter. A nonzero listEditPosition then scrolls the list so
            // that row is at the top.
            if (Constants.listEditPosition == 0) {
                listView1.setAdapter(adapter);
            } else {
                listView1.setAdapter(adapter);
                listView1.setSelection(Constants.listEditPosition); //restores the last scrolled position
            }
        }
    }

    /**
     * The three ManageFolderAdapter listener callbacks are empty in this class.
     */
    @Override
    public void onActionButtonClickListner(int position, ArrayList<FolderBean> folderData) {
    }

    @Override
    public void onLayoutClickListner(int position, ArrayList<FolderBean> folderData) {
    }

    @Override
    public void onCheckListner(int position, ArrayList<FolderBean> folderData) {
    }


    public void alertBox(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(message);
        builder.setTitle("Data Send");
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        LogController.printInfolog(TAG + ">>ONRESUME>>", "FragmentFiles");
        // getView is non-null here because onCreateView has already returned a view. The keyboard
        // is hidden before the list is rebuilt.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
        getInitLoad();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        LogController.printInfolog(TAG + "ONDESTROY>>", "FragmentFiles");
    }
}
