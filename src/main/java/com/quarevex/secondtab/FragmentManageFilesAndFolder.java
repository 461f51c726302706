/*
 * Shows the signed-in user's files and folders as a list and downloads the ones the user picks.
 * The list comes from a folder JSON array cached in preferences or, when that cache is empty, from
 * a userinventory request whose callback parses the reply, caches its result array and fills the
 * list. parse walks that array twice: once recursively into Constants.fileAllData, which holds
 * every level, and once into folderArrayList, which holds only top-level entries and backs the
 * adapter. Downloads read Constants.tempSelectedFiles, which onAttach empties.
 */
package com.quarevex.secondtab;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.adapter.ManageFolderAdapter;
import com.nordabex.BackgroundTask;
import com.nordabex.BackgroundTaskResult;
import com.nordabex.DownloadFileFromURL;
import com.component.FolderBean;
import com.welvavio.R;
import com.log.LogController;
import com.norlelin.ReadPref;
import com.norlelin.SavePref;
import com.utill.Constants;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentManageFilesAndFolder extends Fragment implements ManageFolderAdapter.actionListener,
		ManageFolderAdapter.checkListener, ManageFolderAdapter.customLayoutListener
{
	private static final String TAG = "FragmentManageFilesAndFolder";

	private View rootView;
	private ReadPref readPref;
	private SavePref savePref;
	private ArrayList<FolderBean> folderArrayList;

	/**
	 * One flag per list row, handed to each adapter built here; every fill of N rows inserts N
	 * false flags at indexes 0 to N-1, shifting any flags already present.
	 */
	ArrayList<Boolean> arrBoolen = new ArrayList<>();
	private ManageFolderAdapter adapter;

	private Button btnBack, btnAddFile, btnAddFolder, btnDownload;

	private ListView listView1;
	private LinearLayout lowerLayer;
	public static ArrayList<String> tempList;

	/**
	 * Callback for the userinventory request: a null result shows a connection toast, the text
	 * "exception" is dropped with no message, and anything else clears Constants.fileAllData
	 * before parse so the flattened tree is rebuilt rather than appended to.
	 */
	BackgroundTaskResult managefiles_result = new BackgroundTaskResult()
	{
		@Override
		public void webResult(String result)
		{
			if (result != null)
			{
				if (!result.equalsIgnoreCase("exception"))
				{
					Log.i("managefiles_result", "RSPONSE++++" + result);
					Constants.fileAllData.clear();
					parse(result);
					if (folderArrayList.size() > 0)
					{
						for (int i = 0; i < folderArrayList.size(); i++)
						{
							arrBoolen.add(i, false);
						}
					}
					// When parse produced rows, a new adapter built with the constructor that
					// takes no listener arguments replaces the one loadingAdapter set up with this
					// fragment as listener.
					if (folderArrayList.size() > 0)
					{
						adapter = new ManageFolderAdapter(getActivity(), R.layout.list_item_for_file, folderArrayList, "FragmentFiles", arrBoolen);
						listView1.setAdapter(adapter);
					}
				}

			} else
				Toast.makeText(getActivity(), "Internet Connection Problem", Toast.LENGTH_SHORT).show();
		}
	};

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		// The preference helpers and the list are created here because reloadListview, called from
		// onCreateView, needs all three.
		readPref = new ReadPref(activity);
		savePref = new SavePref(activity);
		folderArrayList = new ArrayList<FolderBean>();
		// Empties the shared selection list on each attach, so the download button starts with
		// nothing selected.
		Constants.tempSelectedFiles.clear();

	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		LogController.printInfolog(TAG, "Oncreate::FragmentManageFilesAndFolder");

	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		LogController.printInfolog(TAG, "onCreateView()");
		rootView = inflater.inflate(R.layout.menu_manage_fnf, container, false);
		btnBack = (Button) rootView.findViewById(R.id.btnBack);
		btnDownload = (Button) rootView.findViewById(R.id.btnDownload);

		btnAddFile = (Button) rootView.findViewById(R.id.btnAddfiles);
		btnAddFolder = (Button) rootView.findViewById(R.id.btnAddFolder);
		listView1 = (ListView) rootView.findViewById(R.id.listView1);
		lowerLayer = (LinearLayout) rootView.findViewById(R.id.lowerlayer);
		lowerLayer.setVisibility(View.VISIBLE);

		// Adding files or folders is switched off: both buttons are greyed and disabled, though
		// their click listeners below are still registered.
		btnAddFile.setBackgroundResource(R.drawable.disabled_button);
		btnAddFile.setEnabled(false);
		btnAddFolder.setBackgroundResource(R.drawable.disabled_button);
		btnAddFolder.setEnabled(false);
		// Runs after listView1 and lowerLayer are bound, since the cache branch fills the list at
		// once, before onCreateView returns.
		reloadListview();
		btnBack.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Clearing the cached JSON makes the next visit to this screen request the
				// inventory again.
				savePref.saveManageFolder("");
				FragmentMenu fragment = new FragmentMenu();
				getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.realtabcontent, fragment, "FragmentMenu").addToBackStack(null).commit();
			}
		});

		btnAddFile.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				LogController.printInfolog(TAG, "Add File ()");
				FragmentAddFiles fragment = new FragmentAddFiles();
				// add, not replace, keeps this fragment and its list in place under the new one,
				// and no back stack entry is recorded.
				getActivity().getSupportFragmentManager().beginTransaction().add(R.id.realtabcontent, fragment, "FragmentFiles").commit();
			}
		});

		btnAddFolder.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				Bundle data = new Bundle();
				FragmentAddFolder fragment = new FragmentAddFolder();
				fragment.setArguments(data);
				getActivity().getSupportFragmentManager().beginTransaction().add(R.id.realtabcontent, fragment, "FragmentFiles").commit();
			}
		});

		// A selected item is only included when its IsDownload permission is "1", compared without
		// case.
		btnDownload.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				ArrayList<FolderBean> folderBeanArray = new ArrayList<FolderBean>();
				ArrayList<String> name = new ArrayList<String>();
				ArrayList<String> url = new ArrayList<String>();
				// A single selection gets its own folderid URL, several selections share one URL,
				// and no selection shows an alert.
				if (Constants.tempSelectedFiles.size() == 1)
				{

					for (int i = 0; i < Constants.tempSelectedFiles.size(); i++)
					{
						FolderBean folderBean = Constants.tempSelectedFiles.get(i);
						if (folderBean.getIsDownload().equalsIgnoreCase("1"))
						{
							url.add(Constants.url_api + "action=download&parentid=" + readPref.getuserid() + "&folderid=" + folderBean.getId());
							name.add(folderBean.getName());
							folderBeanArray.add(folderBean);

						}

					}
					DownloadFileFromURL downloadFileFromURL = new DownloadFileFromURL(getActivity(), url, name, folderBeanArray);
					downloadFileFromURL.execute();
				} else if (Constants.tempSelectedFiles.size() > 1)
				{


					ArrayList<String> filesToBeDownloadedIds = new ArrayList<String>();
					for (int i = 0; i < Constants.tempSelectedFiles.size(); i++)
					{
						FolderBean folderBean = Constants.tempSelectedFiles.get(i);
						if (folderBean.getIsDownload().equalsIgnoreCase("1"))
						{
							filesToBeDownloadedIds.add(folderBean.getId());
							name.add(folderBean.getName());
							folderBeanArray.add(folderBean);
							folderBean.getParentid();

						}

					}
					// Several files are requested with one download URL carrying comma-separated ids
					String CombinedFileIds = "";
					// Joins the ids with commas and no trailing comma, e.g. ids 12, 15 and 20 give
					// "12,15,20".
					for (int i = 0; i < filesToBeDownloadedIds.size(); i++)
					{
						String pID = filesToBeDownloadedIds.get(i);
						CombinedFileIds = CombinedFileIds.concat(pID);
						if (i != filesToBeDownloadedIds.size() - 1) CombinedFileIds = CombinedFileIds + ",";

					}
					// Only one URL is passed for all the files, while name and folderBeanArray
					// hold one entry per file.
					url.add(Constants.url_api + "action=download&parentid=" + readPref.getuserid() + "&folderid=" + CombinedFileIds);
					DownloadFileFromURL downloadFileFromURL = new DownloadFileFromURL(getActivity(), url, name, folderBeanArray);
					downloadFileFromURL.execute();


				} else
				{
					alertBox("Please select at least one file.");
				}

			}
		});
		return rootView;
	}

	/**
	 * Fills the list from the cached folder JSON when present; otherwise it starts the inventory
	 * request and managefiles_result fills the list when the reply arrives.
	 */
	public void reloadListview()
	{
		folderArrayList.clear();
		// FragmentMenu saves an empty string here each time its view is built, so opening this
		// screen from the menu takes the network branch.
		if (!readPref.getManagedFolder().equals(""))
		{
			try
			{
				JSONArray jsonArray = new JSONArray(readPref.getManagedFolder().toString());

				if (jsonArray.length() > 0)
				{
					for (int i = 0; i < jsonArray.length(); i++)
					{
						JSONObject object = jsonArray.getJSONObject(i);
						parseFolder(object);
						// The adapter is rebuilt after each parsed entry; with three entries it is
						// created three times and loadingAdapter inserts 1 + 2 + 3 = 6 flags.
						loadingAdapter();
					}
				}

			} catch (JSONException e)
			{
				// A malformed cache leaves the list cleared and sends no request.
				e.printStackTrace();
			}
		}
		else
		{
			// The user id is passed through Constants.encode before it goes into the query string.
			BackgroundTask task = new BackgroundTask(Constants.url + "action=userinventory&userID=" + Constants.encode(readPref.getuserid()), getActivity(),
					managefiles_result);
			task.execute();
		}
	}

	/**
	 * Acts only on a reply whose "error" field is "0"; any other value, or text that is not a JSON
	 * object, changes nothing and shows no message.
	 */
	public void parse(String result)
	{
		if (result != null)
		{
			try
			{

				JSONObject jsonObject = new JSONObject(result);
				String error = jsonObject.optString("error", "");

				if (error.equalsIgnoreCase("0"))
				{
					try
					{
						// The raw result array is cached before parsing so reloadListview can
						// rebuild the list later without a request.
						savePref.saveManageFolder(jsonObject.getJSONArray("result").toString());
						JSONArray jsonArray = jsonObject.getJSONArray("result");
						if (jsonArray.length() > 0)
						{
							for (int i = 0; i < jsonArray.length(); i++)
							{
								JSONObject object = jsonArray.getJSONObject(i);
								parseAll(object);
							}
						}

						// parseFolder appends to folderArrayList; the list was cleared when
						// reloadListview started the request.
						if (jsonArray.length() > 0)
						{
							for (int i = 0; i < jsonArray.length(); i++)
							{
								JSONObject object = jsonArray.getJSONObject(i);
								parseFolder(object);
							}
						}
						else
						{
							// An empty result array shows "No Data", and loadingAdapter below
							// still sets an empty adapter.
							alertBox("No Data");
						}

						loadingAdapter();
					} catch (Exception ex)
					{
						ex.printStackTrace();
					}

				}

			} catch (Exception exception)
			{
				exception.printStackTrace();
			}
		}
	}

	/**
	 * Adds the entry and, recursively, each child to Constants.fileAllData, giving a flat list of
	 * all levels; a folder holding two files yields three entries. Permission flags default to "0"
	 * when "permission" is missing.
	 */
	private void parseAll(JSONObject object)
	{
		try
		{

			String id = "", name = "", type = "", size = "", addedBy = "", parentId = "",
					createdOn = "", extension = "";
			String isView = "0", isPrint = "0", isDownload = "0", isUpload = "0", sub = "";
			JSONObject propertyObject = new JSONObject();
			id = object.optString("id");
			name = object.optString("name");
			type = object.optString("type");
			size = object.optString("size");
			addedBy = object.optString("addedby");
			parentId = object.optString("parentid");
			createdOn = object.optString("createdon");
			sub = object.optString("sub");
			try
			{
				propertyObject = object.getJSONObject("permission");
				isView = propertyObject.optString("IsView");
				isPrint = propertyObject.optString("IsPrint");
				isDownload = propertyObject.optString("IsDownload");
				isUpload = propertyObject.optString("IsAccess");
			} catch (JSONException jex)
			{

			}
			extension = object.optString("extension");
			// Read from the permission object, or from the empty object made above when
			// "permission" is missing, which gives "".
			String Can_Upload = propertyObject.optString("Can_Upload");

			// A JSON null sub comes back from optString as the text "null" and, like an empty
			// array, marks an entry with no children.
			if (sub.equalsIgnoreCase("null") || sub.equals("[]"))
			{
				Constants.fileAllData.add(new FolderBean(id, name, type, size, addedBy, parentId, createdOn, isView, isPrint, isDownload, isUpload, "", extension, Can_Upload));
			} else
			{
				// A sub that is absent or not an array makes getJSONArray throw, and the entry is
				// skipped by the outer catch.
				JSONArray jsonArray;

				jsonArray = object.getJSONArray("sub");
				if (jsonArray.length() > 0)
				{
					Constants.fileAllData.add(new FolderBean(id, name, type, size, addedBy, parentId, createdOn, isView, isPrint, isDownload, isUpload, jsonArray.toString(),
							extension, Can_Upload));
					// Nested entries are collected recursively
					for (int i = 0; i < jsonArray.length(); i++)
					{
						JSONObject objectNew = jsonArray.getJSONObject(i);
						parseAll(objectNew);

					}
				}
			}
		} catch (Exception exception)
		{
			exception.printStackTrace();
		}

	}


	/**
	 * Adds one bean for this entry to folderArrayList without descending into its children; unlike
	 * parseAll, the permission flags stay "" when "permission" is missing.
	 */
	private void parseFolder(JSONObject object)
	{
		try
		{
			String id = "", name = "", type = "", size = "", addedBy = "", parentId = "",
					createdOn = "", extension = "";
			String isView = "", isPrint = "", isUpload = "", isDownload = "", sub = "", Can_Upload = "";
			JSONObject propertyObject;

			id = object.optString("id");
			name = object.optString("name");
			type = object.optString("type");
			size = object.optString("size");
			addedBy = object.optString("addedby");
			parentId = object.optString("parentid");
			createdOn = object.optString("createdon");
			extension = object.optString("extension");
			propertyObject = new JSONObject();
			try
			{
				propertyObject = object.getJSONObject("permission");
				isView = propertyObject.optString("IsView");
				isPrint = propertyObject.optString("IsPrint");
				isDownload = propertyObject.optString("IsDownload");
				isUpload = propertyObject.optString("IsAccess");
			} catch (JSONException jex)
			{
			}
			// optString turns a JSON null into the text "null" and an absent key into "", and only
			// the first is treated as childless here.
			sub = object.optString("sub");
			Can_Upload = propertyObject.optString("Can_Upload");


			if (sub == null || sub.equalsIgnoreCase("null"))
			{
				folderArrayList.add(new FolderBean(id, name, type, size, addedBy, parentId, createdOn, isView, isPrint, isDownload, isUpload, "", extension, Can_Upload));

			} else
			{
				JSONArray jsonArray;

				// A missing or non-array sub makes getJSONArray throw and the outer catch skips
				// the entry; an empty array yields a bean with "" as its children.
				jsonArray = object.getJSONArray("sub");
				if (jsonArray.length() > 0)
				{
					folderArrayList.add(new FolderBean(id, name, type, size, addedBy, parentId, createdOn, isView, isPrint, isDownload, isUpload, jsonArray.toString(),
							extension, Can_Upload));
				} else
					folderArrayList.add(new FolderBean(id, name, type, size, addedBy, parentId, createdOn, isView, isPrint, isDownload, isUpload, "",
							extension, Can_Upload));

			}
		} catch (Exception exception)
		{
			exception.printStackTrace();
		}
	}


	/**
	 * Inserts one false flag per current row, then sets a new adapter with this fragment as
	 * action, check and layout listener.
	 */
	private void loadingAdapter()
	{
		if (folderArrayList.size() > 0)
		{
			for (int i = 0; i < folderArrayList.size(); i++)
			{
				arrBoolen.add(i, false);
			}
		}
		adapter = new ManageFolderAdapter(getActivity(), R.layout.list_item_for_file, folderArrayList,
				FragmentManageFilesAndFolder.this, FragmentManageFilesAndFolder.this, FragmentManageFilesAndFolder.this, "FragmentFiles", arrBoolen);
		listView1.setAdapter(adapter);

	}

	/**
	 * Replaces the list with every object of a flat JSON array, giving each bean the whole array
	 * text as its children, then shows the lower layer. A missing permission object throws here
	 * and ends the loop, keeping the entries read before it.
	 */
	private void parseFiles(String jsonstring)
	{
		try
		{
			folderArrayList.clear();
			JSONArray jarray = new JSONArray(jsonstring);
			for (int i = 0; i < jarray.length(); i++)
			{

				JSONObject object = jarray.getJSONObject(i);
				String id = object.optString("id");
				String name = object.optString("name");
				String type = object.optString("type");
				String size = object.optString("size");
				String addedBy = object.optString("addedby");
				String parentId = object.optString("parentid");
				String createdOn = object.optString("createdon");
				JSONObject propertyObject = object.getJSONObject("permission");
				String isView = propertyObject.optString("IsView");
				String isPrint = propertyObject.optString("IsPrint");
				String isDownload = propertyObject.optString("IsDownload");
				String isUpload = propertyObject.optString("IsAccess");
				String extension = object.optString("extension");
				String Can_Upload = propertyObject.optString("Can_Upload");
				folderArrayList.add(new FolderBean(id, name, type, size, addedBy, parentId, createdOn, isView, isPrint, isDownload, isUpload, jarray.toString(), extension, Can_Upload));
			}
			if (folderArrayList.size() > 0)
			{
				for (int i = 0; i < folderArrayList.size(); i++)
				{
					arrBoolen.add(i, false);
				}
			}
			listView1.setAdapter(new ManageFolderAdapter(getActivity(), R.layout.list_item_for_file, folderArrayList, "FragmentFiles", arrBoolen));

			lowerLayer.setVisibility(View.VISIBLE);

		} catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * Shows a one-button dialog with the given message under the fixed title "Data Send".
	 */
	public void alertBox(String str)
	{

		AlertDialog.Builder alertbox = new AlertDialog.Builder(getActivity());
		alertbox.setMessage(str);
		alertbox.setTitle("Data Send");
		alertbox.setPositiveButton("OK", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
			}
		});
		alertbox.create().show();

	}

	@Override
	public void onActionButtonClickListner(int position, ArrayList<FolderBean> arrlst)
	{
	}

	@Override
	public void onLayoutClickListner(int position, ArrayList<FolderBean> arrlst)
	{
		LogController.printInfolog("MANAGED FILES", "OnlayoutClick");
		FolderBean beansend = arrlst.get(position);
	}

	@Override
	public void onCheckListner(int position, ArrayList<FolderBean> arrlst)
	{
		LogController.printInfolog("MANAGED FILES ", "CHECK LISTENER");
		FolderBean beansend = arrlst.get(position);

	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Hides the soft keyboard using the window token of this fragment's view, which exists
		// once onCreateView has returned.
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
		LogController.printInfolog(TAG, "OnRESUME::FragmentManageFilesAndFolder");
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		LogController.printInfolog(TAG, "OnDestroy::FragmentManageFilesAndFolder");
	}


}
