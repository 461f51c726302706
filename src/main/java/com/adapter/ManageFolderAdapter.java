/*
 * Shows a filterable list of folders and files, one freshly inflated row per item with icon, size,
 * date, a selection checkbox and an action menu. Rows read filteredData, and the parallel
 * arrBoolen holds one selection flag per shown row. Every select or unselect also updates the
 * shared Constants.tempSelectedFiles, so both must change together, and ItemFilter rebuilds the
 * flags from that list. The action menu depends on ownership against Constants.userID and on the
 * item's download and view flags, and it leads to edit, delete or preview. parseComplete and
 * parseAll turn an inventory answer into the flat Constants.fileAllData list.
 */
package com.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nordabex.BackgroundTask;
import com.nordabex.BackgroundTaskResult;
import com.nordabex.GetInventoryData;
import com.component.FolderBean;
import com.welvavio.R;
import com.welvavio.WebViewActivity;
import com.quarevex.secondtab.FragmentEditFile;
import com.quarevex.secondtab.FragmentFiles;
import com.quarevex.secondtab.FragmentManageFilesAndFolder;
import com.interfaces.ReloadAdapter;
import com.log.LogController;
import com.norlelin.ReadPref;
import com.norlelin.SavePref;
import com.utill.Constants;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ManageFolderAdapter extends ArrayAdapter<FolderBean> implements
		Filterable {

	FragmentActivity activity;
	int listItemForFile;
	ArrayList<FolderBean> folderArrayList;
	customLayoutListener customListener;
	actionListener actionListener;
	checkListener checkListener;
	/**
	 * Selection flag per shown row, indexed like filteredData and rebuilt whenever a filter result
	 * is published. A position past its end throws inside getView, where the catch swallows it.
	 */
	public ArrayList<Boolean>  arrBoolen;
	/**
	 * Rebuilt on every action-button tap. The dialog's click handler reads it back and dispatches
	 * on the label text, so the labels here and the strings tested there must stay identical.
	 */
	CharSequence[] items = null;
	ReloadAdapter relaod;
	GetInventoryData fetchData;
	ReadPref readPref;
	SavePref savePref;
	/**
	 * Assigned inside getView. The delete confirmation reads deletefolder_result only when OK is
	 * pressed, so it gets the handler from the most recent getView call.
	 */
	BackgroundTaskResult deletefolder_result,preview_result;


	/**
	 * A null result means no response and shows a toast, the text "exception" is ignored, and
	 * anything else replaces Constants.fileAllData. The clear must come first because parseAll
	 * only appends.
	 */
	BackgroundTaskResult managefiles_result = new BackgroundTaskResult() {
		public void webResult(String result) {

			if (result != null) {
				if (!result.equalsIgnoreCase("exception")) {
					Log.i("managefiles_result", "RSPONSE++++" + result);
					Constants.fileAllData.clear();
					parseComplete(result);
				}
			} else {
				Toast.makeText(activity, "Internet Connection Problem",
						Toast.LENGTH_SHORT).show();
			}
		}
	};
	
	
	
	private ItemFilter mFilter = new ItemFilter();
	/**
	 * Both start as the same list object. The filter searches only originalData, while getCount,
	 * getItem and getView read filteredData, which publishResults replaces with a new list.
	 */
	private ArrayList<FolderBean> originalData = null;
	private ArrayList<FolderBean> filteredData = null;
	/**
	 * Static, so every adapter instance shares it, and each constructor call overwrites the value
	 * the previous one set.
	 */
	public static String isFrom = "";

	/**
	 * Stores the three callback listeners. savePref is created only by the second constructor.
	 */
	public ManageFolderAdapter(FragmentActivity activity, int listItemForFile,
			ArrayList<FolderBean> folderArrayList,
			customLayoutListener customListener, actionListener actionListener,
			checkListener checkListener, String _isFrom, ArrayList<Boolean> arrBoolen) {
		super(activity, listItemForFile, folderArrayList);
		this.activity = activity;
		this.listItemForFile = listItemForFile;
		this.folderArrayList = folderArrayList;
		this.customListener = customListener;
		this.actionListener = actionListener;
		this.checkListener = checkListener;
		// Built fresh instead of taking the passed list, so every row starts unselected. Its size
		// is fixed to folderArrayList at this moment, until a filter result rebuilds it.
		this.arrBoolen =  new ArrayList<Boolean>();
		for (int i =0 ; i < folderArrayList.size() ; i ++){
			this.arrBoolen.add(false);
		}
		fetchData = new GetInventoryData(activity);
		this.originalData = folderArrayList;
		this.filteredData = folderArrayList;
		isFrom = _isFrom;
		readPref = new ReadPref(activity);
		// Clearing the shared selection matches the all-false flags, so a new adapter starts with
		// nothing selected in either place.
		Constants.tempSelectedFiles.clear();

	}

	/**
	 * Takes no listeners. It builds the same all-false flags and clears the shared selection, and
	 * it creates savePref, through which parseComplete saves the folder list.
	 */
	public ManageFolderAdapter(FragmentActivity activity, int listItemForFile,
			ArrayList<FolderBean> folderArrayList, String _isFrom, ArrayList<Boolean> arrBoolen) {
		super(activity, listItemForFile, folderArrayList);
		this.activity = activity;
		this.listItemForFile = listItemForFile;
		this.folderArrayList = folderArrayList;
		this.originalData = folderArrayList;
		this.filteredData = folderArrayList;
		this.arrBoolen =  new ArrayList<Boolean>();
		for (int i =0 ; i < folderArrayList.size() ; i ++){
			this.arrBoolen.add(false);
		}
		savePref = new SavePref(activity);
		isFrom = _isFrom;
		readPref = new ReadPref(activity);
		Constants.tempSelectedFiles.clear();
		fetchData = new GetInventoryData(activity);

	}

	/**
	 * Counts come from filteredData rather than the list given to the ArrayAdapter superclass, so
	 * a published filter result changes what the list shows without touching the original list.
	 */
	@Override
	public int getCount() {
		return this.filteredData.size();
	}

	@Override
	public FolderBean getItem(int position) {
		return this.filteredData.get(position);
	}

	/**
	 * The id is the position in the filtered list, so the same item gets a different id after
	 * filtering.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public Filter getFilter() {
		return mFilter;
	}

	/**
	 * Inflates a new row on every call and ignores the recycled view, so no state from another
	 * item carries over; setActionButton's one-way disabling depends on this. All setup sits in
	 * one try block: a bad size or date throws, the rest is skipped, and the row is returned
	 * partly filled.
	 */
	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rowView = inflater.inflate(R.layout.list_item_for_file, null);
		final ViewHolder holder = new ViewHolder();
		holder.lay = (LinearLayout) rowView.findViewById(R.id.row);
		holder.name = (TextView) rowView.findViewById(R.id.filename);
		holder.filetype = (TextView) rowView.findViewById(R.id.textView4);
		holder.size = (TextView) rowView.findViewById(R.id.textView5);
		holder.date = (TextView) rowView.findViewById(R.id.textView7);
		holder.ifolder = (ImageView) rowView.findViewById(R.id.imageView1);
		holder.btnAction = (Button) rowView.findViewById(R.id.btnAction);
		holder.chbx = (CheckBox) rowView.findViewById(R.id.checkBox1);

		rowView.setTag(holder);
		try {

			// Looked up by the row position. Each listener below looks the item up again at click
			// time with the same captured position.
			final FolderBean dir = filteredData.get(position);

			Log.d("ManageFolderAdapter", "Folder Bean - > " + dir.toString());
			holder.name.setText(dir.getName());

			// A folder whose download flag is "0" or empty gets no checkbox, and a disabled action
			// button unless its owner views it.
			if (dir.getType().equalsIgnoreCase("folder")) {
				holder.filetype.setText(dir.getType());
				holder.ifolder.setImageResource(R.drawable.folder);

				if (dir.getIsDownload().equalsIgnoreCase("0")
						|| dir.getIsDownload().equalsIgnoreCase("")) {
					holder.chbx.setVisibility(View.GONE);
					setActionButton(holder.btnAction, dir,arrBoolen.get(position));
				}
				if (!dir.getAddedby().equalsIgnoreCase(Constants.userID)) {
					if (dir.getIsAccess().equalsIgnoreCase("1")) {
						if (dir.getIsView().equalsIgnoreCase("1")
								| dir.getIsPrint().equalsIgnoreCase("1")) {
							
						} else {
						}
					}
				}
			} else {
				// A file hides its checkbox under the same download rule as a folder, but it
				// always goes through setActionButton. A type that is neither folder nor file gets
				// only the label and the icon.
				if (dir.getType().equalsIgnoreCase("file")) {
					if (dir.getIsDownload().equalsIgnoreCase("0")
							|| dir.getIsDownload().equalsIgnoreCase("")) {
						holder.chbx.setVisibility(View.GONE);
					}
					setActionButton(holder.btnAction, dir,arrBoolen.get(position));
				}
				holder.filetype.setText(dir.getType());
				// Icons are picked by substring, tested in this order with the first match
				// winning, and only all-lowercase or all-uppercase spellings count. "a.docx"
				// matches ".doc", while "b.Pdf" and "c.xls" both fall through to the generic icon.
				if (dir.getName().contains(".doc")
						|| dir.getName().contains(".DOC")) {
					holder.ifolder.setImageResource(R.drawable.type_doc);
				} else if (dir.getName().contains(".xlsx")
						|| dir.getName().contains(".XLSX")) {
					holder.ifolder.setImageResource(R.drawable.type_excel);
				} else if (dir.getName().contains(".ppt")
						|| dir.getName().contains(".PPT")) {
					holder.ifolder.setImageResource(R.drawable.type_ppt);
				} else if (dir.getName().contains(".png")
						|| dir.getName().contains(".PNG")) {
					holder.ifolder.setImageResource(R.drawable.type_png);
				} else if (dir.getName().contains(".jpg")
						|| dir.getName().contains(".JPG")) {
					// JPEG names reuse the PNG icon.
					holder.ifolder.setImageResource(R.drawable.type_png);
				} else if (dir.getName().contains(".pdf")
						|| dir.getName().contains(".PDF")) {
					holder.ifolder.setImageResource(R.drawable.type_pdf);
				} else if (dir.getName().contains(".mp3")
						|| dir.getName().contains(".MP3")) {
					holder.ifolder.setImageResource(R.drawable.type_audio);
				} else if (dir.getName().contains(".mp4")
						|| dir.getName().contains(".MP4")) {
					holder.ifolder.setImageResource(R.drawable.type_video);
				}else if (dir.getName().contains(".zip")
						|| dir.getName().contains(".ZIP")) {
					holder.ifolder.setImageResource(R.drawable.zip1);
				}
				
				
				else {
					holder.ifolder.setImageResource(R.drawable.type_file);
				}
			}
			// A size that is not a number throws NumberFormatException here, and the catch at the
			// end of getView then skips the click listeners, the date and the checkbox state for
			// this row.
			float sizeF = Float.parseFloat(dir.getSize());
			// Rounds to four decimals, e.g. 12.34567 becomes 12.3457. Sizes are in MB, shown in GB
			// from 1024 on. Sizes of 1073741824 or more leave the size text unset.
			if (sizeF < 1024) {
				float formatedSize = (float) Math.round(sizeF * 10000) / 10000;
				holder.size.setText(formatedSize + " MB");
			} else if (sizeF < 1048576) {
				float formatedSize = (float) Math.round(sizeF * 10000d / 1024) / 10000;
				holder.size.setText(formatedSize + " GB");
			} else if (sizeF < 1073741824) {
				float formatedSize = (float) Math.round(sizeF * 10000d / 1024) / 10000;
				holder.size.setText(formatedSize + " GB");
			}
			// Only folders react to a row tap. The folder's children travel as the JSON text that
			// parseAll stored in sub, handed to FragmentFiles, which replaces the current fragment
			// in the tab container.
			holder.lay.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					FolderBean dir = filteredData.get(position);
					if (dir.getType().equalsIgnoreCase("folder")) {

						FragmentFiles fragobj = new FragmentFiles();
						Bundle bundle = new Bundle();
						bundle.putString("data", dir.getSub());
						bundle.putString("access", dir.getIsAccess());
						// Shared state is written before the transaction is committed, so it is in
						// place when FragmentFiles starts.
						Constants.parentId = dir.getId();
						LogController.printInfolog("PARENTID>>>",
								"" + Constants.parentId);
						Constants.isFrom = "FolderAdapter";
						Constants.parentId = dir.getId();
						fragobj.setArguments(bundle);
						activity.getSupportFragmentManager().beginTransaction()
								.replace(R.id.realtabcontent, fragobj, "FragmentFiles").commit();

					}

				}
			});

			// Builds this row's menu on each tap. The type check here is case-sensitive, unlike
			// the row setup above.
			holder.btnAction.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					final FolderBean dir = filteredData.get(position);
					boolean isSelected = arrBoolen.get(position);
					LogController.printInfolog(">>ACTION>>>POSITION" , ">>>"+ position );
					LogController.printInfolog(">>ACTION>>>POSITION" , ">>>"+ isSelected );
					LogController.printInfolog(">>ACTION>>>POSITION" , ">>>"+ arrBoolen.toString() );
					// Only the flag "1", in any case, makes the item selectable from the menu;
					// "0", empty or any other value does not.
					boolean isDownloadable = dir.getIsDownload()
							.equalsIgnoreCase("1");

					// Edit and Delete are offered only to the owner, whose addedby equals
					// Constants.userID. Select or Unselect appear only when the item is
					// downloadable, chosen by this row's flag. Preview appears only for a file
					// with view flag "1" whose name contains a listed type, and Cancel is always
					// last. Example: a non-owner's downloadable, viewable, unselected "notes.pdf"
					// gets Select, Preview, Cancel.
					if (dir.getType().equals("folder")) {
						if (dir.getAddedby().equalsIgnoreCase(Constants.userID)) {

							if (isDownloadable) {
								if(isSelected){
									items = new CharSequence[4];
									items[0] = "Unselect";
									items[1] = "Edit";
									items[2] = "Delete";
									items[3] = "Cancel";
								}else{
									items = new CharSequence[4];
									items[0] = "Select";
									items[1] = "Edit";
									items[2] = "Delete";
									items[3] = "Cancel";
								}
							} else {
								items = new CharSequence[3];
								items[0] = "Edit";
								items[1] = "Delete";
								items[2] = "Cancel";
							}
						} else {
							if (isDownloadable) {
								if(isSelected){
									items = new CharSequence[2];
									items[0] = "Unselect";
									items[1] = "Cancel";
								}else{
									items = new CharSequence[2];
									items[0] = "Select";
									items[1] = "Cancel";
								}
								
							} else {
								items = new CharSequence[1];
								items[0] = "Cancel";
							}
						}
					} else if (dir.getType().equals("file")) {
						if (dir.getAddedby().equalsIgnoreCase(
								Constants.userID)) {
							if (dir.getIsView().equalsIgnoreCase("1")) {
								// Unlike the icon choice, most of these tests lower-case the name
								// first, so "Report.PDF" qualifies for Preview. ".xls" also
								// catches ".xlsx".
								if (dir.getName().contains(".mp3")
										|| dir.getName().contains(".MP3")
										|| dir.getName().contains(".mp4")
										|| dir.getName().contains(".MP4")
										|| dir.getName().toLowerCase()
												.contains(".pdf")
										|| dir.getName().toLowerCase()
												.contains(".xls")
										|| dir.getName().toLowerCase()
												.contains(".doc")
										|| dir.getName().toLowerCase()
												.contains(".txt")
										|| dir.getName().toLowerCase()
												.contains(".ppt")
										|| dir.getName().toLowerCase()
												.contains(".xlsx")) {
									if (isDownloadable) {
										if(isSelected){
											items = new CharSequence[5];
											items[0] = "Unselect";
											items[1] = "Edit";
											items[2] = "Delete";
											items[3] = "Preview";
											items[4] = "Cancel";
										}else{
											items = new CharSequence[5];
											items[0] = "Select";
											items[1] = "Edit";
											items[2] = "Delete";
											items[3] = "Preview";
											items[4] = "Cancel";
										}
									} else {
										items = new CharSequence[4];
										items[0] = "Edit";
										items[1] = "Delete";
										items[2] = "Preview";
										items[3] = "Cancel";
									}

								} else {
									if (isDownloadable) {
										if(isSelected){
											items = new CharSequence[4];
											items[0] = "Unselect";
											items[1] = "Edit";
											items[2] = "Delete";
											items[3] = "Cancel";
										}else{
											items = new CharSequence[4];
											items[0] = "Select";
											items[1] = "Edit";
											items[2] = "Delete";
											items[3] = "Cancel";
										}
									} else {
										items = new CharSequence[3];
										items[0] = "Edit";
										items[1] = "Delete";
										items[2] = "Cancel";
									}
								}
							} else if (dir.getIsView().equalsIgnoreCase("0")
									|| dir.getIsView()
											.equalsIgnoreCase("")) {
								if (isDownloadable) {
									if(isSelected){
										items = new CharSequence[4];
										items[0] = "Unselect";
										items[1] = "Edit";
										items[2] = "Delete";
										items[3] = "Cancel";
									}else{
										items = new CharSequence[4];
										items[0] = "Select";
										items[1] = "Edit";
										items[2] = "Delete";
										items[3] = "Cancel";
									}
									
								} else {
									items = new CharSequence[3];
									items[0] = "Edit";
									items[1] = "Delete";
									items[2] = "Cancel";
								}
							}
						} else {
							// A non-owner never gets Edit or Delete. A viewable file with a
							// previewable name adds Preview to Select or Unselect.
							if (dir.getIsView().equalsIgnoreCase("1")) {
								if (dir.getName().contains(".mp3")
										|| dir.getName().contains(".MP3")
										|| dir.getName().contains(".mp4")
										|| dir.getName().contains(".MP4")
										|| dir.getName().toLowerCase()
												.contains(".pdf")
										|| dir.getName().toLowerCase()
												.contains(".xls")
										|| dir.getName().toLowerCase()
												.contains(".doc")
										|| dir.getName().toLowerCase()
												.contains(".txt")
										|| dir.getName().toLowerCase()
												.contains(".ppt")
										|| dir.getName().toLowerCase()
												.contains(".xlsx")) {
									if (isDownloadable) {
										if(isSelected){
											items = new CharSequence[3];
											items[0] = "Unselect";
											items[1] = "Preview";
											items[2] = "Cancel";
										}else{
											items = new CharSequence[3];
											items[0] = "Select";
											items[1] = "Preview";
											items[2] = "Cancel";
										}
									} else {
										items = new CharSequence[2];
										items[0] = "Preview";
										items[1] = "Cancel";
									}

								} else {
									if (isDownloadable) {
										if(isSelected){
											items = new CharSequence[2];
											items[0] = "Unselect";
											items[1] = "Cancel";
										}else{
											items = new CharSequence[2];
											items[0] = "Select";
											items[1] = "Cancel";
										}
									} else {
										items = new CharSequence[1];
										items[0] = "Cancel";
									}
								}
							} else {
								if (isDownloadable) {
									if(isSelected){
										items = new CharSequence[2];
										items[0] = "Unselect";
										items[1] = "Cancel";
									}else{
										items = new CharSequence[2];
										items[0] = "Select";
										items[1] = "Cancel";
									}
								} else {
									items = new CharSequence[1];
									items[0] = "Cancel";
								}

							}
						}
					}

					// The handler compares the clicked label's text, so what counts is the label,
					// not its index in items.
					AlertDialog.Builder builder = new AlertDialog.Builder(
							activity);
					builder.setItems(items, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int item) {
							// The order matters here. The item is added to the shared list and the
							// flag is set before setChecked(true), so the checkbox listener that
							// fires next finds the id through chk and does not add the item again.
							if (items[item].equals("Select")) {
								Constants.tempSelectedFiles.add(dir);
								LogController.printInfolog(">>ITEM>>>POSITION" , ">>>"+ position );
								arrBoolen.set(position, true);
								holder.chbx.setChecked(true);
								
							} else if (items[item].equals("Unselect")) {
								// When the box was ticked, setChecked(false) fires the checkbox
								// listener, which repeats this removal and flag reset.
								Constants.tempSelectedFiles.remove(dir);
								LogController.printInfolog(">>ITEM>>>POSITION" , ">>>"+ position );
								arrBoolen.set(position, false);
								holder.chbx.setChecked(false);
								
							} else if (items[item].equals("Edit")) {
								
								onEditListener(dir);
								
							} else if (items[item].equals("Delete")) {
								
								onDeleteListener(dir);
							} else if (items[item].equals("Cancel")) {
								
							} else if (items[item].equals("Preview")) {
								
								onPreviewListener(dir);
							}

						}

						// Preview goes by the extension field, not the name. Only mp3, mp4 and pdf
						// open WebViewActivity with a view-file URL. Any other extension,
						// including doc or ppt files that the menu offered Preview for, shows a
						// message instead.
						private void onPreviewListener(FolderBean dir) {
							
							if(dir.getExt().equalsIgnoreCase("mp3") || dir.getExt().equalsIgnoreCase("mp4") || dir.getExt().equalsIgnoreCase("pdf")){
								
								// The URL carries the encoded stored user id, the item id and the
								// item's print flag.
								String path = Constants.url+ "action=viewfile&userId=" 
										+ Constants.encode(readPref.getuserid()) + "&folderid=" + dir.getId() 
										+ "&isPrint="+ dir.getIsPrint();
								Intent intent = new Intent(activity, WebViewActivity.class);
								intent.setData(Uri.parse(path));
								activity.startActivity(intent);
								
							}else{
								
								alertBox("Please create a pdf file to preview documents with the document viewer");
							}

						}

						// Asks for confirmation first. Only OK starts the delete request, and its
						// answer arrives in deletefolder_result.
						private void onDeleteListener(final FolderBean dir) {
							AlertDialog.Builder alertDialog = new AlertDialog.Builder(
									activity);
							alertDialog
									.setMessage("Are you sure? This cannot be undone.");
							alertDialog.setTitle("Data Send");
							alertDialog.setPositiveButton("OK",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											// The request names the item by id and the user by the
											// encoded stored id. BackgroundTask runs it and passes
											// the reply to the handler held in the field at that
											// moment.
											BackgroundTask backgroundTask = new BackgroundTask(
													Constants.url
															+ "action=deletefolder&userId="
															+ Constants.encode(readPref.getuserid())
															+ "&folderid="
															+ dir.getId(),
													activity, deletefolder_result);
											backgroundTask.execute();
										}
									});

							alertDialog.setNegativeButton("Cancel",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
										}
									});

							alertDialog.create().show();
						}

						// Opens the edit screen with the id, the name without its extension, the
						// extension and an origin tag, and records the row position in
						// Constants.listEditPosition.
						private void onEditListener(final FolderBean dir) {
							Bundle data = new Bundle();
							data.putString("folderid", dir.getId());
							String fname = dir.getName();
							LogController.printInfolog(">>fname", ">>"
									+ fname);
							String ext = "." + dir.getExt();
							LogController.printInfolog(">>ext", ">>" + ext);
							// replace removes every occurrence of the dotted extension:
							// "report.pdf" with ext "pdf" gives "report", and "a.pdf.pdf" gives
							// "a".
							String fn = fname.replace(ext, "");
							LogController.printInfolog(">>fn", ">>"
									+ fn.toString());
							data.putString("foldername", fn);
							data.putString("ext",dir.getExt());
							data.putString("openfrom", "FolderAdapter");
							// This position indexes filteredData, so after filtering it can differ
							// from the item's place in the full list.
							Constants.listEditPosition = position;
							FragmentEditFile fragobj = new FragmentEditFile();
							fragobj.setArguments(data);
							activity.getSupportFragmentManager().beginTransaction().replace(R.id.realtabcontent, fragobj, "FragmentEditFile").commit();							

						}

					});
					AlertDialog alert = builder.create();
					alert.show();
				}

			});

			// On success, inventory data is fetched again and the cached inventory emptied, so the
			// rebuilt manage screen lists the folders from its own inventory answer.
			deletefolder_result = new BackgroundTaskResult() {
				public void webResult(String result) {
					if (result != null) {
						if (!result.equalsIgnoreCase("exception")) {
							Log.i("addfolder_result", "RSPONSE++++" + result);
							GetInventoryData fetchData = new GetInventoryData(activity);
							fetchData.fetchData();
							new SavePref(activity).saveManageFolder("");
							FragmentManageFilesAndFolder fragobj = new FragmentManageFilesAndFolder();
							activity.getSupportFragmentManager().beginTransaction().replace(R.id.realtabcontent, fragobj, "FragmentManageFilesAndFolder").commit();

						}
					} else {
						Toast.makeText(activity, "Internet Connection Problem",
								Toast.LENGTH_SHORT).show();
					}
				}
			};

			// Shows a response body in WebViewActivity through the "res" extra. A null result
			// shows a toast, and "exception" is ignored.
			preview_result = new BackgroundTaskResult() {
				public void webResult(String result) {
					if (result != null) {
						if (!result.equalsIgnoreCase("exception")) {
							// strip byte order marks from the response
							char to_remove = '\ufeff';
							result = result
									.replaceAll("" + to_remove, "");
							Log.i("addfolder_result", "RSPONSE++++" + result);
							Intent intent = new Intent(activity,
									WebViewActivity.class);
							intent.putExtra("res", result);
							activity.startActivity(intent);

						}
					} else {
						Toast.makeText(activity, "Internet Connection Problem",
								Toast.LENGTH_SHORT).show();
					}
				}
			};

			// The listener is attached before the saved state is restored below, so restoring a
			// ticked box runs through it. The chk guard keeps that from adding the item a second
			// time.
			holder.chbx
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							if (isChecked) {
								FolderBean dir = filteredData.get(position);
								// chk compares ids, so an item already in the shared list by id is
								// neither added again nor re-flagged here.
								if (!chk(dir)) {
									Constants.tempSelectedFiles.add(dir);
									LogController.printInfolog(
											"Constants.tempSelectedFiles--OnClicke>>>>",
											""
													+ Constants.tempSelectedFiles
															.size());
									
									arrBoolen.set(position, true);
								}
							} else {
								// Unticking always clears this row's flag and asks the shared list
								// to remove the item.
								FolderBean dir = filteredData.get(position);
								Constants.tempSelectedFiles.remove(dir);
								arrBoolen.set(position, false);
							}
						}
					});
			
			

			

			

			// Expects at least three comma-separated parts: "a, b, c" shows as "a" on one line and
			// "b,c" on the next. Fewer parts throw here, and the catch leaves the date and
			// checkbox state unset.
			String Dateformate = dir.getCreatedon();
			String[] result = Dateformate.split(",");

			holder.date.setText(result[0].trim() + "\n"
			+ result[1].trim() + ","
			+ result[2].trim());

			// Restores the tick from this position's flag, which keeps selection visible when rows
			// are rebuilt while scrolling or after filtering.
			if(arrBoolen.get(position)){
				holder.chbx.setChecked(true);
				LogController.printInfolog("Constants.tempSelectedFiles-setChecked>>>>", ""+Constants.tempSelectedFiles.size());
			}else{
				holder.chbx.setChecked(false);
				LogController.printInfolog("Constants.tempSelectedFiles-setChecked>>>>", ""+Constants.tempSelectedFiles.size());
			}

			

				LogController.printInfolog("Values at positon",
						position + "::::" + holder.name);
				

		} catch (Exception ex) {
			ex.printStackTrace();
			LogController.printInfolog("Error", "" + ex.getMessage());
		}

		return rowView;
	}
	
	/**
	 * Scans the shared selection in order and matches ids case-insensitively; an empty list gives
	 * false.
	 */
	private boolean chk(FolderBean dir) {
		for (int i = 0; i < Constants.tempSelectedFiles.size(); i++) {
			if (Constants.tempSelectedFiles.get(i).getId()
					.equalsIgnoreCase(dir.getId())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * As with any Filter, performFiltering runs on a background thread and publishResults swaps
	 * the shown list on the UI thread.
	 */
	private class ItemFilter extends Filter {
		@Override
		protected FilterResults performFiltering(CharSequence constraint) {

			// Matching lower-cases both sides and trims the item name, so "rep" matches "
			// Report.pdf". An empty constraint matches every item, because every string contains
			// the empty string.
			String filterString = constraint.toString().toLowerCase();
			FilterResults results = new FilterResults();
			ArrayList<FolderBean> list = originalData;

			int count = list.size();
			final ArrayList<FolderBean> nlist = new ArrayList<FolderBean>(count);

			FolderBean item;
			String name;
			for (int i = 0; i < count; i++) {
				item = list.get(i);
				name = item.getName();
				String lowerName = name.toLowerCase();
				lowerName = lowerName.trim();
				if (lowerName.contains(filterString.toLowerCase())) {
					nlist.add(item);
				}
			}

			results.values = nlist;
			results.count = nlist.size();

			return results;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void publishResults(CharSequence constraint,
				FilterResults results) {
			// Replacing only the filteredData reference leaves originalData untouched, so a later,
			// wider query can bring items back.
			filteredData = (ArrayList<FolderBean>) results.values;
			// One flag per shown row, taken from the shared selection.
			arrBoolen.clear();
			for (FolderBean item : filteredData) arrBoolen.add(chk(item));
			// Redraws every row, so each row re-reads filteredData and the rebuilt flags.
			notifyDataSetChanged();
		}

	}

	/**
	 * Callback types taken by the first constructor and stored in fields.
	 */
	public interface customLayoutListener {
		void onLayoutClickListner(int position,
				ArrayList<FolderBean> folderArrayList);
	}

	public interface actionListener {
		public void onActionButtonClickListner(int i,
				ArrayList<FolderBean> arrayList);
	}

	public interface checkListener {
		public void onCheckListner(int i, ArrayList<FolderBean> arrayList);
	}

	/**
	 * Holds one row's views. getView creates a new holder per row and the listeners capture it, so
	 * the dialog's Select and Unselect tick the checkbox of the row that was tapped.
	 */
	public class ViewHolder {
		public TextView filetype, size, name, date;
		public ImageView ifolder;
		public Button btnAction;
		public CheckBox chbx;
		private LinearLayout lay;
	}

	/**
	 * Uses only an answer whose "error" field is "0"; a missing field reads as empty, and then
	 * nothing happens. The result array is saved as text before each entry is flattened into
	 * Constants.fileAllData, and a malformed answer is caught and printed.
	 */
	public void parseComplete(String result) {
		JSONObject jsonObject;
		JSONArray jMainObject;
		if (result != null) {
			try {
				jsonObject = new JSONObject(result);
				String error = jsonObject.optString("error", "");
				if (error.equalsIgnoreCase("0")) {
					try {
						// Saving comes first, so the text is stored even if flattening later drops
						// entries.
						savePref.saveManageFolder(jsonObject.getJSONArray(
								"result").toString());

						jMainObject = jsonObject.getJSONArray("result");
						if (jMainObject.length() > 0) {
							for (int i = 0; i < jMainObject.length(); i++) {
								JSONObject data = jMainObject.getJSONObject(i);
								parseAll(data);
							}

						}
						LogController.printInfolog(">>>>LIST",
						Constants.fileAllData.toString());
						
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Flattens the tree depth-first, adding each parent before its children. A JSON null "sub"
	 * reads as the text "null" and, like an empty array, makes a leaf with empty sub. A non-empty
	 * array is stored as JSON text and walked. A missing "sub" or a missing "permission" drops the
	 * item, and for a non-empty array its children too.
	 */
	private void parseAll(JSONObject data) {
		try {
			String id = data.optString("id");
			String name = data.optString("name");
			String type = data.optString("type");
			String size = data.optString("size");
			String addedby = data.optString("addedby");
			String parantid = data.optString("parentid");
			String createdon = data.optString("createdon");
			JSONObject permissionjob = data.getJSONObject("permission");
			String IsView = permissionjob.optString("IsView");
			String IsPrint = permissionjob.optString("IsPrint");
			String IsDownload = permissionjob.optString("IsDownload");
			String IsAccess = permissionjob.optString("IsAccess");
			String exe = data.optString("extension");
			String sub = data.optString("sub");
			
			// Like the other permission fields, a missing key reads as an empty string instead of
			// failing.
			String canUpload = permissionjob.optString("Can_Upload");
			
			if (sub.equalsIgnoreCase("null") || sub.equals("[]")) {
				Constants.fileAllData.add(new FolderBean(id, name, type, size,
						addedby, parantid, createdon, IsView, IsPrint,
						IsDownload, IsAccess, "", exe,canUpload));
			} else {
				// A "sub" that is neither an array nor null, such as a plain string, throws here,
				// and the catch below drops the item.
				JSONArray jArr = data.getJSONArray("sub");
				if (jArr.length() > 0) {
					Constants.fileAllData.add(new FolderBean(id, name, type, size, 
							addedby, parantid, createdon, IsView, IsPrint, IsDownload, 
							IsAccess, jArr.toString(), exe,canUpload));
					for (int i = 0; i < jArr.length(); i++) {
						JSONObject data1 = jArr.getJSONObject(i);
						// The recursion gives depth-first order. For A with children B and D,
						// where B holds C, the list becomes A, B, C, D.
						parseAll(data1);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Shows a one-button message dialog titled "Data Send"; OK only dismisses it.
	 */
	public void alertBox(String message){
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
		alertDialog.setMessage(message);
		alertDialog.setTitle("Data Send");
		alertDialog.setPositiveButton("OK",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		
		alertDialog.create().show();
	}

	/**
	 * Only ever disables the button and never re-enables it. This relies on each row being freshly
	 * inflated. A folder's button is disabled only for a non-owner without the download flag; a
	 * file's only for a non-owner without the download flag when the file isn't viewable or its
	 * name doesn't suggest a previewable type.
	 */
	public void setActionButton(Button btnAction,FolderBean dir,boolean isSelected){
	
		// Only the download flag "1" counts as downloadable. For files the user owns, every branch
		// leaves the button as inflated.
		boolean isDownloadable = dir.getIsDownload()
				.equalsIgnoreCase("1");
		if (dir.getType().equals("folder")) {
			if (!dir.getAddedby().equalsIgnoreCase(Constants.userID)) {
				if (isDownloadable) {
					
				}else{
					btnAction
					.setBackgroundResource(R.drawable.disabled_button);
					btnAction.setEnabled(false);
				}
			}
		} else if (dir.getType().equals("file")) {
			if (dir.getAddedby().equalsIgnoreCase(
					Constants.userID)) {
				if (dir.getIsView().equalsIgnoreCase("1")) {
					if (dir.getName().contains(".mp3")
							|| dir.getName().contains(".MP3")
							|| dir.getName().contains(".mp4")
							|| dir.getName().contains(".MP4")
							|| dir.getName().toLowerCase()
									.contains(".pdf")
							|| dir.getName().toLowerCase()
									.contains(".xls")
							|| dir.getName().toLowerCase()
									.contains(".doc")
							|| dir.getName().toLowerCase()
									.contains(".txt")
							|| dir.getName().toLowerCase()
									.contains(".ppt")
							|| dir.getName().toLowerCase()
									.contains(".xlsx")) {
						if (isDownloadable) {
							
						} else {
							
						}

					} else {
						if (isDownloadable) {
							
						} else {
							
						}
					}
				} else if (dir.getIsView().equalsIgnoreCase("0")
						|| dir.getIsView()
								.equalsIgnoreCase("")) {
					if (isDownloadable) {
						
					} else {
						
					}
				}
			} else {
				if (dir.getIsView().equalsIgnoreCase("1")) {
					if (dir.getName().contains(".mp3")
							|| dir.getName().contains(".MP3")
							|| dir.getName().contains(".mp4")
							|| dir.getName().contains(".MP4")
							|| dir.getName().toLowerCase()
									.contains(".pdf")
							|| dir.getName().toLowerCase()
									.contains(".xls")
							|| dir.getName().toLowerCase()
									.contains(".doc")
							|| dir.getName().toLowerCase()
									.contains(".txt")
							|| dir.getName().toLowerCase()
									.contains(".ppt")
							|| dir.getName().toLowerCase()
									.contains(".xlsx")) {
						if (isDownloadable) {
							
						} else {
							
						}

					} else {
						if (isDownloadable) {
							
						} else {
							
							// Example: a non-owner's "clip.wav" with view flag "1" and download
							// flag "0" gets a disabled button, since wav is not among the
							// previewable names.
							btnAction.setBackgroundResource(R.drawable.disabled_button);
							btnAction.setEnabled(false);
						}
					}
				} else {
					if (isDownloadable) {
					
					} else {
					
						// Reached for a non-owner's file whose view flag is anything but "1",
						// including "0" or empty.
						btnAction.setBackgroundResource(R.drawable.disabled_button);
						btnAction.setEnabled(false);
					}

				}
			}
		}
	
	}

}
