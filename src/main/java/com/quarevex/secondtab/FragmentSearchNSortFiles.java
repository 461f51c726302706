/*
 * Shows the user's file and folder inventory as a list that can be searched, sorted and downloaded
 * from. On resume, reloadListview starts an inventory request and at once draws the list from
 * Constants.fileAllData. When the answer arrives, sortfiles_result flattens the folder tree into
 * folderArrayList, copies it into fileAllData and draws the list again. Every draw goes through
 * getListviewLoaded, which orders folders before files and by the chosen key, then getLoadAdapter,
 * which builds a SearchAdapter filtered by the search box. The sort mode and the search text
 * persist through SavePref and ReadPref. The download button reads its selection from
 * Constants.tempSelectedFiles.
 */
package com.quarevex.secondtab;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.adapter.SearchAdapter;
import com.nordabex.BackgroundTask;
import com.nordabex.BackgroundTaskResult;
import com.nordabex.DownloadFileFromURL;
import com.component.FileBean;
import com.component.FolderBean;
import com.welvavio.R;
import com.interfaces.ReloadAdapter;
import com.log.LogController;
import com.norlelin.ReadPref;
import com.norlelin.SavePref;
import com.utill.Constants;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Registers itself as the adapter's layout, action and check listener, but those three callbacks
 * and reload have empty bodies here, so the only selection this class reads is
 * Constants.tempSelectedFiles.
 */
public class FragmentSearchNSortFiles extends Fragment implements SearchAdapter.customLayoutListener,SearchAdapter.actionListener, SearchAdapter.checkListener, ReloadAdapter{
	private static final String TAG = "FragmentSearchNSortFiles";
	private EditText searchView;
	private View v;
    private Button btnBack,btnSort,btnDownload;
	/**
	 * Static, so every instance shares it; onAttach swaps in a new empty list, and parseFolder
	 * appends the flattened tree to it.
	 */
	private static ArrayList<FolderBean> folderArrayList;
	private ListView listView1;
	private SearchAdapter adapter;
	private ArrayList<FileBean> fileArrayList;
	private RadioGroup rdgp;
	private RadioButton rdId,rdName,rdType,rdDate;
	private ReadPref readPref;
	private SavePref savePref;
	/**
	 * One flag per list row, handed to SearchAdapter; getLoadAdapter and parseFiles insert into it
	 * and nothing in this class removes from it.
	 */
	ArrayList<Boolean> arrBoolen=new ArrayList<Boolean>();
	/**
	 * Kept so the next getLoadAdapter call can detach the watcher it attached last time before
	 * attaching a new one.
	 */
	private TextWatcher searchWatcher;

	/**
	 * Receives the answer to the inventory request started in reloadListview.
	 */
	BackgroundTaskResult sortfiles_result = new BackgroundTaskResult() {

		@Override public void webResult(String result) {
			// A null result means the request failed and shows a toast; the text "exception" is
			// skipped with no message.
			if (result != null) {
				if (!result.equalsIgnoreCase("exception")) {
					Log.i("managefiles_result", "RSPONSE++++" + result);
					parse(result);
				}
			} else {
				Toast.makeText(getActivity(), "Internet Connection Problem", Toast.LENGTH_SHORT).show();
			}
		}

		public void parse(String result) {
			if (result != null) {
				try {
					JSONObject object = new JSONObject(result);
					// Only an "error" value of "0" is processed; any other value, or a missing
					// field, leaves the list as it was.
					if (object.optString("error", "").equalsIgnoreCase("0")) {
						try {
							// The raw result array is stored before the entries are parsed, so the
							// stored copy stays whole even if an entry fails below.
							savePref.saveManageFolder(object.getJSONArray("result").toString());
							JSONArray manageFolder = object.getJSONArray("result");
							// An empty array keeps the old folderArrayList and fileAllData and
							// only shows "No Data".
							if (manageFolder.length() > 0) {
								folderArrayList.clear();
								for (int i = 0; i < manageFolder.length(); i++) {
									parseFolder(manageFolder.getJSONObject(i));
								}
								Constants.fileAllData.clear();
								Constants.fileAllData.addAll(folderArrayList);

								// An empty stored mode falls back to ID and is saved; a mode
								// outside the four leaves the list undrawn. Calling setChecked on
								// a button that was not checked also fires the rdgp listener,
								// which clears the selection and draws the list once more.
								if(readPref.getSortByMode().equalsIgnoreCase("") | readPref.getSortByMode().equalsIgnoreCase("ID")){

									savePref.setSortByMode("ID");
									rdId.setChecked(true);
									getListviewLoaded("ID");

								}else if(readPref.getSortByMode().equalsIgnoreCase("Name")){

									rdName.setChecked(true);
									savePref.setSortByMode("Name");
									getListviewLoaded("Name");

								}else if(readPref.getSortByMode().equalsIgnoreCase("Type")){

									rdType.setChecked(true);
									savePref.setSortByMode("Type");
									getListviewLoaded("Type");

								}else if(readPref.getSortByMode().equalsIgnoreCase("Date")){

									rdDate.setChecked(true);
									savePref.setSortByMode("Date");
									getListviewLoaded("Date");

								}
							} else {
								alertBox("No Data");
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		// Adds the folder and, recursively, all of its sub entries to folderArrayList
		private void parseFolder(JSONObject item) {
			// Walks the tree depth first, parent before children: a folder A with sub [f1, B]
			// where B has sub [f2] gives A, f1, B, f2.
			try {
				String id = item.optString("id");
				String name = item.optString("name");
				String type = item.optString("type");
				String size = item.optString("size");
				String addedby = item.optString("addedby");
				String parentid = item.optString("parentid");
				String createdon = item.optString("createdon");
				// getJSONObject throws when "permission" is absent; the catch then drops this item
				// and its whole sub tree, while the caller's loop goes on with the next sibling.
				JSONObject permission = item.getJSONObject("permission");
				String isView = permission.optString("IsView");
				String isPrint = permission.optString("IsPrint");
				String isDown = permission.optString("IsDownload");
				String isAccess = permission.optString("IsAccess");
				String extension = item.optString("extension");
				String sub = item.optString("sub");
				String can_Upload = permission.optString("Can_Upload");

				// A JSON null "sub" reads back as the text "null" through optString. That, or an
				// empty array, marks a leaf, which is stored with an empty sub string.
				if (sub.equalsIgnoreCase("null") || sub.equals("[]")) {
					folderArrayList.add(new FolderBean(id, name, type, size, addedby, parentid, createdon, isView, isPrint, isDown, isAccess, "", extension, can_Upload));
					return;
				}

				JSONArray subFolders = item.getJSONArray("sub");
				// An empty array that prints other than "[]" adds nothing, not even the parent.
				if (subFolders.length() <= 0) {
					return;
				}
				// A parent keeps its children's JSON as text and is added before them, so it
				// precedes its descendants in the flat list.
				folderArrayList.add(new FolderBean(id, name, type, size, addedby, parentid, createdon, isView, isPrint, isDown, isAccess, subFolders.toString(), extension, can_Upload));

				for (int i = 0; i < subFolders.length(); i++) {
					parseFolder(subFolders.getJSONObject(i));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Runs before onCreateView and onResume, so both preference helpers exist by the time anything
	 * reads them.
	 */
	@Override public void onAttach(Activity activity) {
		super.onAttach(activity);
		readPref = new ReadPref(activity);
		savePref = new SavePref(activity);

		folderArrayList  = new ArrayList<FolderBean>();
	}

	@Nullable @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		LogController.printInfolog(TAG, "onCreateView()");
		v = inflater.inflate(R.layout.menu_search_filenfolder, container, false);

		btnBack = (Button) v.findViewById(R.id.btnAction);
		btnDownload = (Button) v.findViewById(R.id.btnDownload);
		btnSort = (Button) v.findViewById(R.id.btnSort);

		rdgp = (RadioGroup) v.findViewById(R.id.sortby);
		rdId = (RadioButton) v.findViewById(R.id.rdId);
		rdName = (RadioButton) v.findViewById(R.id.rdName);
		rdType = (RadioButton) v.findViewById(R.id.rdType);
		rdDate = (RadioButton) v.findViewById(R.id.rdDate);


		searchView = (EditText) v.findViewById(R.id.searchView1);
		listView1 = (ListView) v.findViewById(R.id.listView1);
		// Stays hidden until the search box holds text; the watcher and onResume toggle it.
		listView1.setVisibility(View.GONE);

		// Each choice clears Constants.tempSelectedFiles, so a download after re-sorting starts
		// from an empty selection, and saves the mode so reloadListview restores it.
		rdgp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				int id =  rdgp.getCheckedRadioButtonId();

				if(id == R.id.rdId){

					Constants.tempSelectedFiles.clear();

					savePref.setSortByMode("ID");
					getListviewLoaded("ID");

				}else if(id == R.id.rdName){

					Constants.tempSelectedFiles.clear();

					savePref.setSortByMode("Name");
					getListviewLoaded("Name");

				}else if(id == R.id.rdDate){

					Constants.tempSelectedFiles.clear();

					savePref.setSortByMode("Date");
					getListviewLoaded("Date");

				}else if(id == R.id.rdType){

					Constants.tempSelectedFiles.clear();

					savePref.setSortByMode("Type");
					getListviewLoaded("Type");
				}

			}
		});

		btnBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Fragment mainfragment = new FragmentMenu();
				// Adding to the back stack lets Back return to this fragment.
				getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.realtabcontent, mainfragment, "FragmentMenu").addToBackStack(null).commit();
			}
		});

		btnDownload.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ArrayList<String> url = new ArrayList<String>();
				ArrayList<String> fileNames = new ArrayList<String>();
				ArrayList<FolderBean> selected = new ArrayList<FolderBean>();

				if (Constants.tempSelectedFiles.size() == 1) {

					for (int i = 0; i < Constants.tempSelectedFiles.size(); i++) {
						FolderBean obj = Constants.tempSelectedFiles.get(i);

						// Only entries whose IsDownload permission is "1" are queued; if the
						// single selected entry lacks it, the task still runs with empty lists.
						if (obj.getIsDownload().equalsIgnoreCase("1")) {
							// Both URL forms are queued for the one id while its name is added
							// once, so url holds two entries for one name.
							url.add(Constants.url_api+"downloadapi.php?parentid="+readPref.getuserid()+"&folderid="+obj.getId());
							url.add(Constants.url_api+"action=download&parentid="+readPref.getuserid()+"&folderid="+obj.getId());
							fileNames.add(obj.getName());
							selected.add(obj);
						}

					}

					new DownloadFileFromURL(getActivity(), url, fileNames, selected).execute();



				} else if (Constants.tempSelectedFiles.size() > 1) {

					// Several selected entries share one request whose folderid carries all
					// permitted ids.
					ArrayList<String> fileId = new ArrayList<String>();

					for (int i = 0; i < Constants.tempSelectedFiles.size(); i++) {
						FolderBean obj = Constants.tempSelectedFiles.get(i);

						if (obj.getIsDownload().equalsIgnoreCase("1")) {

							fileId.add(obj.getId());
							fileNames.add(obj.getName());
							selected.add(obj);
							obj.getParentid();
						}

					}

					// Ids 4, 9 and 12 give "4,9,12": the comma is skipped after the last index, so
					// none trails.
					String concatFileIds = "";

					for (int j = 0; j < fileId.size(); j++) {

						concatFileIds = concatFileIds.concat(fileId.get(j));

						if (j != fileId.size() - 1) {
							concatFileIds = concatFileIds + ",";
						}
					}

					// If no selected entry has the download permission, folderid ends up empty.
					url.add(Constants.url_api+"action=download&parentid="+readPref.getuserid()+"&folderid="+concatFileIds);


					new DownloadFileFromURL(getActivity(), url, fileNames, selected).execute();

				} else {
					alertBox("Please select at least one file.");
				}


			}
		});

		btnSort.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				AlertDialog.Builder builder= new AlertDialog.Builder(getActivity());
				// Item index which maps to ID, Name, Date, Type, and each case checks the rdgp
				// child at that same index, so the layout's button order must match.
				// RadioGroup.check fires the group listener when the checked button changes, so
				// the clear and draw can also run from there.
				CharSequence[] items=new CharSequence[]{"ID", "Name", "Date", "Type"};

				builder.setItems(items, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						switch(which){

						case 0:
							Constants.tempSelectedFiles.clear();
							rdgp.check(rdgp.getChildAt(0).getId());
							savePref.setSortByMode("ID");
							getListviewLoaded("ID");

							break;

						case 1:
							Constants.tempSelectedFiles.clear();
							rdgp.check(rdgp.getChildAt(1).getId());
							savePref.setSortByMode("Name");
							getListviewLoaded("Name");
							break;

						case 2:
							Constants.tempSelectedFiles.clear();
							rdgp.check(rdgp.getChildAt(2).getId());
							savePref.setSortByMode("Date");
							getListviewLoaded("Date");
							break;

						case 3:
							Constants.tempSelectedFiles.clear();
							rdgp.check(rdgp.getChildAt(3).getId());
							savePref.setSortByMode("Type");
							getListviewLoaded("Type");
							break;


						default:
							break;
						}

					}
				});

				builder.show();
			}
		});


		return v;
	}

	/**
	 * Loads the list from Constants.fileAllData right after the inventory request is started, using
	 * the stored sort mode; sortfiles_result loads it again from the server's answer.
	 */
	private void reloadListview(){

		// The userid is passed through Constants.encode before it goes into the query string.
		new BackgroundTask(Constants.url + "action=userinventory&userID=" + Constants.encode(readPref.getuserid()), getActivity(), sortfiles_result).execute();

		// Same mode choice as sortfiles_result: empty falls back to ID and is saved, and an
		// unknown mode leaves the adapter as it was.
		if(readPref.getSortByMode().equalsIgnoreCase("") | readPref.getSortByMode().equalsIgnoreCase("ID")){

			savePref.setSortByMode("ID");
			rdId.setChecked(true);
			getListviewLoaded("ID");

		}else if(readPref.getSortByMode().equalsIgnoreCase("Name")){

			rdName.setChecked(true);
			savePref.setSortByMode("Name");
			getListviewLoaded("Name");

		}else if(readPref.getSortByMode().equalsIgnoreCase("Type")){

			rdType.setChecked(true);
			savePref.setSortByMode("Type");
			getListviewLoaded("Type");

		}else if(readPref.getSortByMode().equalsIgnoreCase("Date")){

			rdDate.setChecked(true);
			savePref.setSortByMode("Date");
			getListviewLoaded("Date");

		}


	}

	/**
	 * Builds the displayed list from Constants.fileAllData for one of the four keys, then hands it
	 * to getLoadAdapter; a key outside the four does nothing.
	 */
	void getListviewLoaded(String sort_key){
		ArrayList<FolderBean> displayListViewadap =new ArrayList<FolderBean>();

		// Drops every entry whose type is neither "folder" nor "file" before any sorting.
		ArrayList<FolderBean> sortFolderbyFilesList = sortFolderbyFiles(Constants.fileAllData);
		LogController.printInfolog("LIST>>>>",""+sortFolderbyFilesList.toString());
		if (sort_key.equalsIgnoreCase("ID")) {

			displayListViewadap.clear();
			for (int i = 0; i < sortFolderbyFilesList.size(); i++) {
				displayListViewadap.add(i,sortFolderbyFilesList.get(i));
			}
			// Collections.sort is stable, so the second partition keeps this comparator's order
			// inside the folder and file groups, and the final ByExtension sort keeps that order
			// among entries it ranks equal.
			Collections.sort(displayListViewadap, FolderBean.FilesById);

			ArrayList<FolderBean> sortFolderbyID=sortFolderbyFiles(displayListViewadap);
			LogController.printInfolog("LIST SORT BY ID>>>>",""+sortFolderbyID.toString());
			Collections.sort(sortFolderbyID, FolderBean.ByExtension);


			getLoadAdapter(sortFolderbyID);

		} else if (sort_key.equalsIgnoreCase("Name")) {

			displayListViewadap.clear();
			for (int i = 0; i < sortFolderbyFilesList.size(); i++) {
				displayListViewadap.add(i,sortFolderbyFilesList.get(i));
			}
			Collections.sort(displayListViewadap, FolderBean.FilesByName);

			ArrayList<FolderBean> sortSharedByName=sortFolderbyFiles(displayListViewadap);
			Collections.sort(sortSharedByName, FolderBean.ByExtension);
			LogController.printInfolog("LIST SORT BY FOLDER>>>>",""+sortSharedByName.toString());


			getLoadAdapter(sortSharedByName);


		} else if (sort_key.equalsIgnoreCase("Date")) {

			displayListViewadap.clear();
			for (int i = 0; i < sortFolderbyFilesList.size(); i++) {
				displayListViewadap.add(i,sortFolderbyFilesList.get(i));
			}
			Collections.sort(displayListViewadap, FolderBean.FilesByDate);

			ArrayList<FolderBean> sortSharedByDate=sortFolderbyFiles(displayListViewadap);
			Collections.sort(sortSharedByDate, FolderBean.ByExtension);
			LogController.printInfolog("LIST SORT BY FOLDER>>>>",""+sortSharedByDate.toString());



			getLoadAdapter(sortSharedByDate);


		} else if (sort_key.equalsIgnoreCase("Type")) {

			// Type mode applies no comparator before ByExtension; the second partition meets an
			// already split list and leaves its order unchanged.
			ArrayList<FolderBean> mFolder =new ArrayList<FolderBean>();
			ArrayList<FolderBean> mFile =new ArrayList<FolderBean>();

			for (int i = 0; i < sortFolderbyFilesList.size(); i++) {
				FolderBean mFolderBean=sortFolderbyFilesList.get(i);
				if (mFolderBean.getType().equalsIgnoreCase("folder")) {
					mFolder.add(mFolderBean);
				} else if (mFolderBean.getType().equalsIgnoreCase("file")) {
					mFile.add(mFolderBean);
				} 
			}
			for (int a = 0; a < mFolder.size(); a++) {
				displayListViewadap.add(mFolder.get(a));
			}
			for (int a = 0; a < mFile.size(); a++) {
				displayListViewadap.add(mFile.get(a));
			}

			ArrayList<FolderBean> sortSharedByExt=sortFolderbyFiles(displayListViewadap);
			Collections.sort(sortSharedByExt, FolderBean.ByExtension);

			LogController.printInfolog("LIST SORT BY FOLDER>>>>",""+sortSharedByExt.toString());


			getLoadAdapter(sortSharedByExt);



		}

	}

	/**
	 * Stable split, folders first: file x, folder y, then an entry typed "link" gives y, x, and
	 * the "link" entry is dropped.
	 */
	private ArrayList<FolderBean> sortFolderbyFiles(ArrayList<FolderBean> dataList){
		ArrayList<FolderBean> mDataList = new ArrayList<FolderBean>();
		ArrayList<FolderBean> mFolder =new ArrayList<FolderBean>();
		ArrayList<FolderBean> mFile =new ArrayList<FolderBean>();
		for (int i = 0; i < dataList.size(); i++) {
			FolderBean mFolderBean=dataList.get(i);
			if (mFolderBean.getType().equalsIgnoreCase("folder")) {
				mFolder.add(mFolderBean);
			} else if (mFolderBean.getType().equalsIgnoreCase("file")) {
				mFile.add(mFolderBean);
			} 
		}
		for (int a = 0; a < mFolder.size(); a++) {
			mDataList.add(mFolder.get(a));
		}
		for (int b = 0; b < mFile.size(); b++) {
			mDataList.add(mFile.get(b));
		}
		return mDataList;
	}    


	/**
	 * Shows message in a dialog with a single OK button that dismisses it.
	 */
	public void alertBox(String message){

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


	public void getLoadAdapter(ArrayList<FolderBean> arrFilterList) {

		if (arrFilterList.size()>0) {
			for (int i = 0; i < arrFilterList.size(); i++) {
				// Inserts a false flag at each index from zero to size minus one, ahead of any
				// flags already in the shared list.
				arrBoolen.add(i, false);
			}
		}

		adapter = new SearchAdapter(getActivity(), R.layout.list_item_for_file, arrFilterList, FragmentSearchNSortFiles.this, FragmentSearchNSortFiles.this, FragmentSearchNSortFiles.this, "FragmentSort",arrBoolen);
		// The first filter uses the box's text as typed; later filtering through the watcher uses
		// the lowercased text.
		adapter.getFilter().filter(searchView.getText().toString());
		// A nonzero Constants.listEditPosition also scrolls the new adapter back to that row.
		if (Constants.listEditPosition==0) {
			listView1.setAdapter(adapter);
			LogController.printInfolog("GETSEARCH>>>>", ">>LIST EDITOOS"+Constants.listEditPosition);
		}else{
			listView1.setAdapter(adapter);
			listView1.setSelection(Constants.listEditPosition);
			LogController.printInfolog("GETSEARCH>>>>", ">>LIST EDITOOS"+Constants.listEditPosition);
		}

		// Filters in lower case in the default locale, but saves the text as typed. An empty query
		// hides the list. The watcher of an earlier load is replaced, not added to.
		searchView.removeTextChangedListener(searchWatcher);
		searchView.addTextChangedListener(searchWatcher = new TextWatcher() {

			@Override public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Lowercased with the default locale for the filter, while the stored search text
				// keeps the original case.
				String text = searchView.getText().toString().toLowerCase(Locale.getDefault());
				savePref.saveSearchText(searchView.getText().toString());
				LogController.printInfolog(">>>>>Search", ""+searchView.getText().toString());
				adapter.getFilter().filter(text);
				if (text.length() == 0) {
					listView1.setVisibility(View.GONE);
				} else {

					listView1.setVisibility(View.VISIBLE);
				}
			}

			@Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override public void afterTextChanged(Editable s) {

			}
		});


	}

	/**
	 * Rebuilds fileAllData from one JSON array without recursing, so nested entries are not added.
	 */
	private void parseFiles(String folders) {

		try {

			Constants.fileAllData.clear();

			JSONArray manageFolder = new JSONArray(folders);

			for (int i = 0; i < manageFolder.length(); i++) {

				JSONObject item = manageFolder.getJSONObject(i);

				// Main Folder Data
				String id = item.optString("id");
				String name = item.optString("name");
				String type = item.optString("type");
				String size = item.optString("size");
				String addedby = item.optString("addedby");
				String parentid = item.optString("parentid");
				String createdon = item.optString("createdon");
				JSONObject permission = item.getJSONObject("permission");
				String isView = permission.optString("IsView");
				String isPrint = permission.optString("IsPrint");
				String isDown = permission.optString("IsDownload");
				String isAccess = permission.optString("IsAccess");
				String extension = item.optString("extension");
				String can_Upload = permission.optString("Can_Upload");


				// Each entry stores the whole array's text as its sub string, not its own
				// children.
				Constants.fileAllData.add(new FolderBean(id, name, type, size, addedby, parentid, createdon, isView, isPrint, isDown, isAccess,manageFolder.toString(),extension,can_Upload));

			}


			if (Constants.fileAllData.size()>0) {
				for (int i = 0; i < Constants.fileAllData.size(); i++) {
					arrBoolen.add(i, false);

				}
			}


			// Builds an adapter over fileAllData but does not attach it to listView1 or filter it.
			adapter = new SearchAdapter(getActivity(), R.layout.list_item_for_file, Constants.fileAllData, this, this, this,"FragmentSort",arrBoolen);


		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override public void onLayoutClickListner(int mainPosition, ArrayList<FolderBean> objs) {

	}

	@Override public void onActionButtonClickListner(int mainPosition, ArrayList<FolderBean> folderBeen) {

	}

	@Override public void reload(boolean isReload) {

	}

	@Override public void onResume() {
		super.onResume();
		LogController.printInfolog(TAG, "OnRESUME::FragmentSearchNSortFiles");
		LogController.printInfolog(TAG, "searchText::>>>"+readPref.getSearchText());

		// Restores the saved search text. reloadListview runs before the adapter is used, because
		// the draw it triggers builds a new adapter.
		if (!readPref.getSearchText().equalsIgnoreCase("")) {
			searchView.setText(readPref.getSearchText());
			LogController.printInfolog("HAS SEARCH IN REF>>>>", ">>>"+readPref.getSearchText());
			reloadListview();
			adapter.getFilter().filter(searchView.getText().toString());
			// Matches the watcher's rule: the list shows only while the box holds text.
			if (searchView.getText().toString().length() == 0) {
				listView1.setVisibility(View.GONE);
			} else {

				listView1.setVisibility(View.VISIBLE);
			}
		}else{
			reloadListview();
			LogController.printInfolog("DIDN't SEARCH IN REF>>>>", ">>>"+readPref.getSearchText());
		}

	}

	@Override public void onCheckListner(int mainPosition, ArrayList<FolderBean> folderBeen) {

	}
}
