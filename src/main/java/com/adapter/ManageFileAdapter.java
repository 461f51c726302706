/*
 * Binds FolderBean entries (folders and files) to list rows that show the name, the type, an icon
 * picked by extension, the size, the creation date, a selection checkbox and an action button.
 * Selection is kept in two places that move together: the per-position arrBoolen flags and the
 * shared Constants.tempSelectedFiles list, both changed by the checkbox listener and by the
 * Select/Unselect menu entries. The action button builds a menu from ownership (addedby against
 * Constants.userID) and the download, view and extension rules. Its entries select, edit in
 * FragmentEditFile, preview in WebViewActivity, or delete through a BackgroundTask whose result
 * reloads the inventory and shows FragmentFiles. parseComplete and parseAll flatten a server JSON
 * tree of entries, depth first, into Constants.fileAllData.
 */
package com.adapter;

import android.annotation.SuppressLint;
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
import com.log.LogController;
import com.norlelin.ReadPref;
import com.norlelin.SavePref;
import com.utill.Constants;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ManageFileAdapter extends ArrayAdapter<FolderBean>
{
	FragmentActivity activity;
	customLayoutListener customListener;
	actionListener actionListener;
	checkListener checkListener;

	int listItemForFile;
	/**
	 * One flag per position of folderArrayList, true while that entry is selected; getView indexes
	 * it by position, so it must keep the same length and order as the list.
	 */
	public ArrayList<Boolean> arrBoolen;
	ArrayList<FolderBean> folderArrayList;
	SavePref savePref;
	ReadPref readPref;
	/**
	 * Labels of the menu built by the latest action-button click; the dialog's click handler looks
	 * the chosen label up here by index, and setActionButton can also write it.
	 */
	CharSequence items[] = null;
	/**
	 * Both are assigned anew inside every getView call; the delete confirmation reads
	 * deletefolder_result only when OK is pressed, so it gets whichever instance the latest
	 * getView stored.
	 */
	BackgroundTaskResult deletefolder_result, preview_result;
	/**
	 * A non-null reply other than "exception" replaces Constants.fileAllData with the parsed tree;
	 * null shows a connection toast, and "exception" is ignored with no message.
	 */
	BackgroundTaskResult managefiles_result = new BackgroundTaskResult() {
		@SuppressLint("InlinedApi")
		public void webResult(String responce) {
			if (responce != null) {
				if (!responce.equalsIgnoreCase("exception")) {
					Log.i("managefiles_result", "RSPONSE++++" + responce);
					// Cleared first because parseComplete and parseAll only append, so a second
					// reply would otherwise add every entry again.
					Constants.fileAllData.clear();
					parseComplete(responce);

				} 

			} else {
				Toast.makeText(activity,
						"Internet Connection Problem",
						Toast.LENGTH_SHORT).show();
			}
		}
	};
	
	/**
	 * Callback shapes for row events; each of the four interfaces passes a position and the
	 * backing list.
	 */
	public interface actionListener {
		void onActionButtonClickListner(int i,
				ArrayList<FolderBean> folderArrayList);
	}

	public interface onBackPressListener {
		void onBackListener(int i, ArrayList<FolderBean> folderArrayList);
	}

	public interface customLayoutListener {
		void onLayoutClickListner(int i,

		ArrayList<FolderBean> folderArrayList);
	}

	public interface checkListener {
		void onCheckListner(int i, ArrayList<FolderBean> folderArrayList);
	}

	public ManageFileAdapter(FragmentActivity activity,
			int listItemForFile, ArrayList<FolderBean> folderArrayList,
			ArrayList<Boolean> list) {
		super(activity, listItemForFile, folderArrayList);
		this.activity = activity;
		this.listItemForFile = listItemForFile;
		this.folderArrayList = folderArrayList;
		// The flags are built here from the list's size at construction, all false, so nothing
		// starts selected whatever list is passed in.
		arrBoolen = new ArrayList<Boolean>();
		for (int i = 0; i < folderArrayList.size(); i++) {
			arrBoolen.add(false);
		}
		readPref = new ReadPref(activity);
		savePref = new SavePref(activity);
		// Clearing the shared selection makes each new adapter start with nothing selected, even
		// if an earlier screen left entries there.
		Constants.tempSelectedFiles.clear();
	}

	/**
	 * Holds the views of one row; getView builds a new holder for every row it inflates and stores
	 * it as the row's tag.
	 */
	public class ViewHolder {
		public TextView name,filetype;
		public TextView size;
		public TextView date;
		public ImageView ifolder;
		public Button btnAction;
		public CheckBox chbx;
		private LinearLayout lay;
		
	}

	@Override
	public int getCount() {
		// Every call writes a log line before returning the size of folderArrayList.
		LogController.printInfolog(
				"SIze of arrayList>>>>",
				String.valueOf(folderArrayList.size()));
		return folderArrayList.size();
	}

	@Override
	public int getPosition(FolderBean item) {
		LogController.printInfolog(
				"SIze of arrayList>>>>",
				String.valueOf(folderArrayList.size()));
		// indexOf matches with FolderBean.equals and gives -1 when the item is not in the list.
		return folderArrayList.indexOf(item);
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView,
			ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A fresh row is inflated on every call and convertView is not used, so each row gets its
		// own holder and its own listeners.
		View rowView = inflater.inflate(R.layout.list_item_for_file,
				null);

		final ViewHolder holder = new ViewHolder();
		// Root View
		holder.lay = (LinearLayout) rowView.findViewById(R.id.row);

		// Folder Name
		holder.name = (TextView) rowView.findViewById(R.id.filename);
		holder.filetype = (TextView) rowView.findViewById(R.id.textView4);

		// File Size
		holder.size = (TextView) rowView.findViewById(R.id.textView5);

		// created date
		holder.date = (TextView) rowView.findViewById(R.id.textView7);

		// Folder Icon
		holder.ifolder = (ImageView) rowView.findViewById(R.id.imageView1);

		// Action BUtton
		holder.btnAction = (Button) rowView.findViewById(R.id.btnAction);

		// checkbox
		holder.chbx = (CheckBox) rowView.findViewById(R.id.checkBox1);

		rowView.setTag(holder);

		try {
			
			// All row data and every listener below read from this entry; any exception from here
			// on falls to the catch at the end, which leaves the row only partly bound.
			final FolderBean dir = folderArrayList.get(position);
			
			Log.d("ManageFileAdapter", "Folder Bean - > "+dir.toString());
			holder.name.setText(dir.getName());
			// The type test ignores case here, while the action-button handler below compares
			// "folder" and "file" with exact case.
			if (dir.getType().equalsIgnoreCase("folder")) {
				holder.filetype.setText(dir.getType());
				holder.ifolder.setImageResource(R.drawable.folder);
				// A folder without download permission ("0" or empty) gets no checkbox, and a
				// disabled action button unless its owner views it.
				if (dir.getIsDownload().equalsIgnoreCase("0")
						|| dir.getIsDownload().equalsIgnoreCase("")) {
					holder.chbx.setVisibility(View.GONE);
					setActionButton(holder.btnAction, dir, arrBoolen.get(position));
				}
				if (!dir.getAddedby().equalsIgnoreCase(Constants.userID)) {
					if (dir.getIsAccess().equalsIgnoreCase("1")) {
						boolean isAccess = true;
						if (dir.getIsView().equalsIgnoreCase("1")) {
							isAccess = false;
						}
						if (dir.getIsPrint().equalsIgnoreCase("1")) {
							isAccess = false;
						}

					}
				}

			} 
			else 
			{
				if (dir.getType().equalsIgnoreCase("file")) 
				{
					if (dir.getIsDownload().equalsIgnoreCase("0")||dir.getIsDownload().equalsIgnoreCase("")) 
					{
						holder.chbx.setVisibility(View.GONE);
					} 
					
						// For files setActionButton runs whatever the download flag is, while for
						// folders it runs only when download permission is "0" or empty.
						setActionButton(holder.btnAction, dir, arrBoolen.get(position));
					
				}
				holder.filetype.setText(dir.getType());

				// Icons are chosen by substring, and the first test that matches wins: "a.docx"
				// gets the doc icon, "x.pdf.zip" gets the pdf icon because pdf is tested before
				// zip, and "b.xls" falls to the generic icon because only ".xlsx" is tested for
				// spreadsheets.
				if (dir.getName().contains(".doc")|| dir.getName().contains(".DOC")) {
					holder.ifolder.setImageResource(R.drawable.type_doc);
				} else if (dir.getName().contains(".xlsx") || dir.getName().contains(".XLSX")) {
					holder.ifolder.setImageResource(R.drawable.type_excel);
				} 
				else if (dir.getName().contains(".ppt") || dir.getName().contains(".PPT")) {
					holder.ifolder.setImageResource(R.drawable.type_ppt);
				}
				else if (dir.getName().contains(".png") || dir.getName().contains(".PNG")) {
					holder.ifolder.setImageResource(R.drawable.type_png);
				}
				else if (dir.getName().contains(".jpg") || dir.getName().contains(".JPG")) {
					holder.ifolder.setImageResource(R.drawable.type_png);
				} 
				else if (dir.getName().contains(".pdf") || dir.getName().contains(".PDF")) {
					holder.ifolder.setImageResource(R.drawable.type_pdf);
				} 
				else if (dir.getName().contains(".mp3") || dir.getName().contains(".MP3")) {
					holder.ifolder.setImageResource(R.drawable.type_audio);
				}
				else if (dir.getName().contains(".mp4") || dir.getName().contains(".MP4")) {
					holder.ifolder.setImageResource(R.drawable.type_video);
				}
				else if (dir.getName().contains(".zip") || dir.getName().contains(".ZIP")) {
					holder.ifolder.setImageResource(R.drawable.zip1);
				}else{
					holder.ifolder.setImageResource(R.drawable.type_file);

				}
					
				
			}
			float floatForm;
			float sizetemp=0;
			float sizetemp1=0;
			// An empty or non-numeric size throws here, which skips the listeners, the date and
			// the checkbox restore below for this row.
			float rawsize= Float.parseFloat(dir.getSize());
			if(rawsize < 1024){
				sizetemp = rawsize/ 1;
				// Below 1024 the value is shown as MB rounded to four decimals: 12.34567 becomes
				// round(123456.7) = 123457, divided by 10000 gives 12.3457 MB.
				sizetemp1 = Math.round((sizetemp)*10000) / 10000f;
				
				holder.size.setText(sizetemp1 + " MB");
				
			}
			
			else if(rawsize<(1024*1024)){
				// Sizes are in MB: from 1024 on they show in GB, rounded to four decimals, so 2048
				// gives 2.0 GB.
				floatForm = Math.round(rawsize*10000d/1024) / 10000f;
				 
				holder.size.setText(floatForm + " GB");
			}
			
			
			else if(rawsize<(1024*1024*1024)){
				// Uses the same formula as the branch above; sizes of 1024*1024*1024 or more match
				// no branch, so the size text keeps whatever the layout holds.
				floatForm = Math.round(rawsize*10000d/1024) / 10000f;
				holder.size.setText(floatForm + " GB");
				
			}
			
			
			// Only folder rows react to a tap; tapping a file row does nothing.
			holder.lay.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					FolderBean dir = folderArrayList.get(position);

					if (dir.getType().equalsIgnoreCase("folder")) 
					{
						Bundle args = new Bundle();
						// The folder's sub list is passed on as the JSON text that parseAll
						// stored, together with its access flag.
						args.putString("data", dir.getSub());
						args.putString("access", dir.getIsAccess());
						// Constants.parentId is set before the fragment swap, so FragmentFiles and
						// later actions can tell which folder is open.
						Constants.parentId=dir.getId();
						LogController.printInfolog("PARENTID>>>", Constants.parentId+"");
						FragmentFiles frag = new FragmentFiles();
						frag.setArguments(args);
						activity.getSupportFragmentManager()
								.beginTransaction()
								.replace(R.id.realtabcontent, frag,
										"FragmentFiles").commit();
					}
				}
			});
			holder.btnAction.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					final FolderBean dir = folderArrayList.get(position);
					// The selection flag is read when the button is pressed, not when the row was
					// bound, so it reflects later checkbox changes.
					boolean isselected = arrBoolen.get(position);
					LogController.printInfolog(">>ACTION>>>POSITION", ">>>" + position);
					LogController.printInfolog(">>ACTION>>>POSITION", ">>>" + isselected);
					LogController.printInfolog(">>ACTION>>>POSITION", ">>>" + arrBoolen.toString());
					boolean isdownloadable = false;

					// Only the exact text "1" (any case) counts as downloadable; "0", empty or any
					// other value does not.
					if (dir.getIsDownload().equalsIgnoreCase("1"))
						isdownloadable = true;

					if (dir.getType().equals("folder")) 
					{
						// The owner of a folder can always Edit and Delete it; Select or Unselect
						// is offered only when download is allowed, and which one depends on the
						// current flag.
						if (dir.getAddedby().equalsIgnoreCase(Constants.userID))
						{
							if (isdownloadable)
							{
								if (isselected)
									items = new CharSequence[] { "Unselect",
											"Edit", "Delete", "Cancel" };
								else
									items = new CharSequence[] { "Select",
											"Edit", "Delete", "Cancel" };

							} 
							else
							{
								items = new CharSequence[] { "Edit", "Delete",
										"Cancel" };
							}

						} 
						else 
						{
							if (isdownloadable) {
								if (isselected)
									items = new CharSequence[] { "Unselect",
											"Cancel" };
								else
									items = new CharSequence[] { "Select",
											"Cancel" };

							} 
							else 
							{
								items = new CharSequence[] { "Cancel" };
							}
						}
					} 
					else if (dir.getType().equals("file")) 
					{
						if (dir.getAddedby().equalsIgnoreCase(Constants.userID)) 
						{
							// Preview is offered only for viewable files whose name contains one
							// of the listed extensions; ".xls" already matches ".xlsx" names, so
							// the last test never changes the result.
							if (dir.getIsView().equalsIgnoreCase("1"))
							{
								if (dir.getName().contains(".mp3")||
										dir.getName().contains(".MP3") ||
										dir.getName().contains(".mp4") ||
										dir.getName().contains(".MP4") ||
										dir.getName().toLowerCase().contains(".pdf") ||
										dir.getName().toLowerCase().contains(".xls") ||
										dir.getName().toLowerCase().contains(".doc") ||
										dir.getName().toLowerCase().contains(".txt") ||
										dir.getName().toLowerCase().contains(".ppt") ||
										dir.getName().toLowerCase().contains(".xlsx")) 
							{

									if (isdownloadable)
									{
										if (isselected)
											items = new CharSequence[] {
													"Unselect", "Edit",
													"Delete", "Preview",
													"Cancel" };
										else
											items = new CharSequence[] {
													"Select", "Edit", "Delete",
													"Preview", "Cancel" };

									} 
									else 
									{
										items = new CharSequence[] { "Edit",
												"Delete", "Preview", "Cancel" };
									}
								}
								else {
									if (isdownloadable) {
										if (isselected)
											items = new CharSequence[] {
													"Unselect", "Edit",
													"Delete", "Cancel" };
										else
											items = new CharSequence[] {
													"Select", "Edit", "Delete",
													"Cancel" };

									} else {
										items = new CharSequence[] { "Edit",
												"Delete", "Cancel" };
									}

								}

							} else if (dir.getIsView().equalsIgnoreCase("0")
									|| dir.getIsView().equalsIgnoreCase("")) {

									if (isdownloadable) {
										if (isselected)
											items = new CharSequence[] {
													"Unselect", "Edit",
													"Delete", "Cancel" };
										else
											items = new CharSequence[] {
													"Select", "Edit", "Delete",
													"Cancel" };

									} else {
										items = new CharSequence[] { "Edit",
												"Delete", "Cancel" };
									}
							}

						} 
						else 
						{
							// Others' files never get Edit or Delete; they get at most
							// Select/Unselect, Preview and Cancel, following the same view,
							// extension and download rules as the owner's files.
							if (dir.getIsView().equalsIgnoreCase("1")) 
							{
								if (dir.getName().contains(".mp3") ||
										dir.getName().contains(".MP3") ||
										dir.getName().contains(".mp4") ||
										dir.getName().contains(".MP4") ||
										dir.getName().toLowerCase().contains(".pdf") ||
										dir.getName().toLowerCase().contains(".xls") ||
										dir.getName().toLowerCase().contains(".doc") ||
										dir.getName().toLowerCase().contains(".txt") ||
										dir.getName().toLowerCase().contains(".ppt") ||
										dir.getName().toLowerCase().contains(".xlsx")) 
								{

									if (isdownloadable) 
									{
										if (isselected)
											items = new CharSequence[] {
													"Unselect", "Preview",
													"Cancel" };
										else
											items = new CharSequence[] {
													"Select", "Preview",
													"Cancel" };

									} 
									else 
									{
										items = new CharSequence[] { "Preview",
												"Cancel" };
									}
								} 
								else
								{
									if (isdownloadable) {
										if (isselected)
											items = new CharSequence[] {
													"Unselect", "Cancel" };
										else
											items = new CharSequence[] {
													"Select", "Cancel" };

									} else {
										items = new CharSequence[] { "Cancel" };
									}
								}

							} 
							else 
							{
								if (isdownloadable) 
								{
									if (isselected)
										items = new CharSequence[] { "Unselect",
												"Cancel" };
									else
										items = new CharSequence[] { "Select",
												"Cancel" };

								} 
								else 
								{
									items = new CharSequence[] { "Cancel" };
								}

							}
						}

					}

					AlertDialog.Builder builder = new AlertDialog.Builder(
							activity);
					builder.setItems(items,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int item) {

									// The choice is dispatched by comparing label text, so each
									// label here must match a string used when building items.
									if (items[item].equals("Select")) 
									{
										// This adds dir without the duplicate check; the
										// setChecked(true) call then runs the checkbox listener,
										// where chk finds the same id and skips a second add.
										Constants.tempSelectedFiles.add(dir);
										LogController.printInfolog(">>ITEM>>>POSITION", ">>>" + position);
										arrBoolen.set(position, true);
										holder.chbx.setChecked(true);
									}
									else if (items[item].equals("Unselect")) 
									{
										// The removal goes by object equality, and
										// setChecked(false) then runs the checkbox listener, which
										// removes and clears the flag again.
										Constants.tempSelectedFiles
												.remove(dir);
										LogController.printInfolog(">>ITEM>>>POSITION", ">>>" + position);
										arrBoolen.set(position, false);
										holder.chbx.setChecked(false);
									}
									else if (items[item].equals("Edit")) 
									{
										onEditListener(dir);

									} 
									else if (items[item].equals("Delete")) 
									{
										onDeleteListener(dir);
									} 
									else if (items[item].equals("Cancel")) 
									{

									} 
									else if (items[item].equals("Preview")) 
									{
										onPreviewListener(dir);
									}
								}

								public void onPreviewListener(
										FolderBean dir)
								{

									// Only an extension of mp3, mp4 or pdf opens the viewer, a
									// narrower set than the one the menu offers Preview for:
									// "report.doc" gets Preview in the menu but lands in the alert
									// below.
									if (dir.getExt().equalsIgnoreCase("mp3")||
											dir.getExt().equalsIgnoreCase("mp4")||
													dir.getExt().equalsIgnoreCase("pdf")
											) 
									{

										// The viewer URL carries the encoded stored user id, the
										// entry id and its print flag, and is passed as the Intent
										// data for WebViewActivity to load.
										final String dwnld = Constants.url
												+ "action=viewfile"
												+ "&userId="
												+ Constants.encode(readPref.getuserid())
												+ "&folderid="
												+ dir.getId()
												+ "&isPrint="
												+ dir.getIsPrint();

										Intent i = new Intent(activity,WebViewActivity.class);
										i.setData(Uri.parse(dwnld));
										activity.startActivity(i);

									}
									else 
									{
										alertBox("Please create a pdf file to preview documents with the document viewer");

									}

								}

								public void onDeleteListener(
										final FolderBean dir) {

									// Deletion needs a confirmation: Cancel only dismisses, and OK
									// starts the request.
									AlertDialog.Builder builder = new AlertDialog.Builder(
											activity);
									builder.setMessage(
													"Are you sure? This cannot be undone.")
											.setTitle("Data Send");

									builder.setPositiveButton( "OK",new DialogInterface.OnClickListener() {
														// The deletefolder request sends the encoded user id
														// and the entry id; its reply goes to
														// deletefolder_result as that field stands when OK
														// is pressed.
														public void onClick( DialogInterface dialog,int id ){ new BackgroundTask(Constants.url
																		+ "action=deletefolder"
																		+ "&userId="
																		+ Constants.encode(readPref.getuserid())
																		+ "&folderid="
																		+ dir.getId(),
																activity,
																deletefolder_result).execute();
														
														}
													});
									builder.setNegativeButton(
											"Cancel",new DialogInterface.OnClickListener() {
												public void onClick(DialogInterface dialog,int id) {dialog.dismiss();}});
									AlertDialog dialog = builder.create();
									dialog.show();

									}


	// Opens FragmentEditFile for the chosen entry with the name minus its extension, the extension
	// itself, and an openfrom marker.
	public void onEditListener( final FolderBean dir){
										Bundle data = new Bundle();
										data.putString("folderid", dir.getId());
										String fname = dir.getName();
										LogController.printInfolog(">>fname", ">>" + fname);
										String ext = "." + dir.getExt();
										LogController.printInfolog(">>ext", ">>" + ext);
										// replace removes every occurrence of "." plus the
										// extension: "notes.txt" with ext "txt" gives "notes";
										// with an empty ext the pattern is ".", so "a.b" becomes
										// "ab".
										String fn = fname.replace(ext, "");
										LogController.printInfolog(">>fn", ">>" + fn.toString());
										data.putString("foldername", fn);
										data.putString("ext", dir.getExt());
										data.putString("openfrom", "FileAdapter");
										// The row position is saved in a shared constant so the
										// edit screen can refer back to the row being edited.
										Constants.listEditPosition = position;
										FragmentEditFile frag = new FragmentEditFile();
										frag.setArguments(data);
										activity.getSupportFragmentManager()
												.beginTransaction()
												.replace(R.id.realtabcontent,
														frag, "FragmentEditFile")
												.commit();

									}

								});
					builder.show();

				} // END onclik
			});// END setOnClickListener

			// set on Result
			deletefolder_result = new BackgroundTaskResult() {
				// On a non-null reply other than "exception", reloads the inventory and then
				// replaces the content with a fresh FragmentFiles; null shows a connection toast.
				@SuppressLint("InlinedApi")
				public void webResult(String responce) {
					if (responce != null) {
						if (!responce
								.equalsIgnoreCase("exception")) {
							Log.i("addfolder_result",
									"RSPONSE++++"
											+ responce);

							GetInventoryData
									invetoryData = new GetInventoryData(
											activity);
							invetoryData.fetchData();

							try {
								// Blocks the thread running this callback for two seconds between
								// starting fetchData and replacing the fragment.
								Thread.sleep(2000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}

							Bundle args = new Bundle();

							// FragmentFiles receives isedit false and no "data" argument, unlike
							// the folder-tap path, which passes the sub list.
							args.putBoolean("isedit", false);
							FragmentFiles frag = new FragmentFiles();
							frag.setArguments(args);
							activity.getSupportFragmentManager()
									.beginTransaction()
									.replace(
											R.id.realtabcontent,
											frag,
											"FragmentFiles")
									.commit();

						}

					} else {
						Toast.makeText(activity,
								"Internet Connection Problem",
								Toast.LENGTH_SHORT).show();
					}
				}
			};
			
			// set on Result
			preview_result = new BackgroundTaskResult() {
				// Strips every U+FEFF byte order mark from the reply and hands the cleaned text to
				// WebViewActivity as the "res" extra; null shows a connection toast.
				@SuppressLint("InlinedApi")
				public void webResult(String responce) {
					if (responce != null) {
						if (!responce
								.equalsIgnoreCase("exception")) {
							Log.i("addfolder_result",
									"RSPONSE++++"
											+ responce
													.replace(
															"\uFEff",
															""));
							Intent i = new Intent(activity,
									WebViewActivity.class);
							i.putExtra(
									"res",
									responce
											.replace(
													"\uFEff",
													""));
							activity.startActivity(i);

						}
					} else {
						Toast.makeText(activity,
								"Internet Connection Problem",
								Toast.LENGTH_SHORT).show();
					}
				}
			};
			// /////Select CheckBox///////
			holder.chbx
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						// Keeps arrBoolen and the shared selection in step with the checkbox; it
						// also runs when code calls setChecked, not only on user taps.
						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {

							if (isChecked) {

								final FolderBean dir = folderArrayList
										.get(position);
								// The id check stops a second copy when the box is checked again,
								// for example when the restore step below or a Select choice
								// re-checks an entry already present.
								boolean isContain = chk(dir);
								if (!isContain) {
								Constants.tempSelectedFiles.add(dir);
								LogController.printInfolog("Constants.tempSelectedFiles--OnClicke>>>>",""+Constants.tempSelectedFiles.size());
								arrBoolen.set(position, true);
								}
									
							}
							else {
								FolderBean dir = folderArrayList
										.get(position);
								

									Constants.tempSelectedFiles.remove(dir);
									arrBoolen.set(position, false);
								}
							}
						}		
					);
			//END checkbox
			String adate[] = dir.getCreatedon().split(",");

			// The created-on text must have at least three comma-separated parts; with parts A, B
			// and C it shows A on one line and "B,C" on the next, and fewer parts throw into the
			// catch, which skips the checkbox restore.
			holder.date.setText(adate[0].trim() + '\n' + adate[1].trim()
					+ "," + adate[2].trim());
			
			// The listener is attached before this step, so restoring a checked row runs it, and
			// chk keeps the shared list from growing.
			if (arrBoolen.get(position)) {

				holder.chbx.setChecked(true);
				LogController.printInfolog("Constants.tempSelectedFiles-setChecked>>>>",""+Constants.tempSelectedFiles.size());
			}
			else {
				holder.chbx.setChecked(false);
				LogController.printInfolog("Constants.tempSelectedFiles-setChecked>>>>",""+Constants.tempSelectedFiles.size());
			}

			LogController.printInfolog("Values at positon", position + "::::"
					+ holder.name);

		}// End Try

		catch (Exception e) {
			// Any failure while binding is only logged, and the row is still returned, partly
			// filled.
			e.printStackTrace();
			LogController.printInfolog("Error", e.getMessage() + "");
		}
		LogController.printInfolog("Constants.tempSelectedFiles>>>>",""+Constants.tempSelectedFiles.size());
		return rowView;
	}//END getview
	
	///////Check duplicate object//////////
		private boolean chk(FolderBean dir){
			
			// A linear scan comparing ids without case; an empty selection gives false.
			for (int i = 0; i < Constants.tempSelectedFiles.size(); i++) {
				if(Constants.tempSelectedFiles.get(i).getId().equalsIgnoreCase(dir.getId()))
					return true;
			}
			return false;
		}
		
		
	//******************Void ParseComplete *******************/
	public void parseComplete(String response) {
		// Only a reply whose "error" field is "0" is used; a missing field reads as empty and the
		// reply is dropped with nothing parsed.
		if (response != null) {
			try {
				JSONObject obj = new JSONObject(response);
				String error = obj.optString("error", "");
				if (error.equalsIgnoreCase("0")) {

					try {

						// The raw result array is saved to preferences before parsing, so it is
						// stored even if a later entry fails to parse.
						savePref.saveManageFolder(obj.getJSONArray(
								"result").toString());
						JSONArray arr = obj.getJSONArray("result");
						if (arr.length() > 0) {
							for (int i = 0; i < arr.length(); i++) {
								final JSONObject jobj = arr
										.getJSONObject(i);
								parseAll(jobj);

							}
						}
						LogController.printInfolog(">>>>LIST",
								Constants.fileAllData.toString());
						
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} catch (Exception e) {

				e.printStackTrace();
			}

		}
	}
	
	/**
	 * Flattens one entry and its descendants into Constants.fileAllData in preorder: folder A with
	 * sub [B, C], where C has sub [D], adds A, B, C, D.
	 */
	private void parseAll(JSONObject jobj)
    {
        try
        {
        	String isAccess;
            String id = jobj.optString("id");
            String name = jobj.optString("name");
            String type = jobj.optString("type");
            String size = jobj.optString("size");
            String addedby = jobj.optString("addedby");
            String parentid = jobj.optString("parentid");
            String createdon = jobj.optString("createdon");
            // An entry without a "permission" object throws here, and the outer catch drops it
            // together with its whole subtree.
            JSONObject permission_obj = jobj.getJSONObject("permission");
            String IsView = permission_obj.optString("IsView");
            String IsPrint = permission_obj.optString("IsPrint");
            String IsDownload = permission_obj.optString("IsDownload");
            isAccess = permission_obj.optString("IsAccess");
            String ext = jobj.optString("extension");
            String sub=jobj.optString("sub");
            String can_upload=permission_obj.optString("Can_Upload");
            // A sub equal to the text "null", or an empty array, marks a leaf, stored with an
            // empty sub.
            if(sub.equalsIgnoreCase("null") || sub.equals("[]"))
            {
             Constants.fileAllData.add(new FolderBean(id, name, type, size, addedby, parentid, createdon, IsView, IsPrint, IsDownload, isAccess,"",ext,can_upload));
                   return;
            }

            try
            {
                JSONArray arr = jobj.getJSONArray("sub");
                // A sub that is missing or not an array throws and drops the entry.
                if (arr.length() <= 0)
                    return;
                // A parent is added before its children, with its sub array kept as JSON text for
                // the folder-tap path to pass on.
                Constants.fileAllData.add(new FolderBean(id, name, type, size, addedby, parentid, createdon, IsView, IsPrint, IsDownload, isAccess,arr.toString(),ext,can_upload));
                for (int i = 0; i < arr.length(); i++)
                {
                    JSONObject jsonobject = arr.getJSONObject(i);
                    // Each recursive call catches its own exceptions, so one bad child is dropped
                    // without stopping its siblings.
                    parseAll(jsonobject);
                }

            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
    }

	/**
	 * Only ever disables the button. For the owner's folders and files the button stays enabled.
	 */
	public void setActionButton(Button btnAction, FolderBean dir,
			 boolean isSelect) {
		// As in the menu code, only "1" counts as downloadable.
		boolean isdownloadable = false;
		if (dir.getIsDownload().equalsIgnoreCase("1"))
			isdownloadable = true;
		
		if(dir.getType().equals("folder")){
			// Others' folders are disabled only when they cannot be downloaded; getView calls this
			// for folders only in that case, so a non-owner's such folder always ends disabled.
			if(!dir.getAddedby().equalsIgnoreCase(Constants.userID))
				if(!isdownloadable){
					btnAction.setBackgroundResource(R.drawable.disabled_button);
					btnAction.setEnabled(false);
				}
		}
		else if (dir.getType().equals("file")) {
			
			if (dir.getAddedby().equalsIgnoreCase(Constants.userID)) {
				if (dir.getIsView().equalsIgnoreCase("1")) {
				
				 if (dir.getName().contains(".mp3")||
						dir.getName().contains(".MP3") ||
						dir.getName().contains(".mp4") ||
						dir.getName().contains(".MP4") ||
						dir.getName().toLowerCase().contains(".pdf") ||
						dir.getName().toLowerCase().contains(".xls") ||
						dir.getName().toLowerCase().contains(".doc") ||
						dir.getName().toLowerCase().contains(".txt") ||
						dir.getName().toLowerCase().contains(".ppt") ||
						dir.getName().toLowerCase().contains(".xlsx")) {
					if (!isdownloadable) {
						// This branch changes no button; it only writes the shared items field,
						// which the next action-button click replaces anyway.
						items = new CharSequence[] { "Edit", "Delete",
								"Preview", "Cancel" };
					}
					
				}

			} else if (dir.getIsView().equalsIgnoreCase("0")
					|| dir.getIsView().equalsIgnoreCase("")) {

				
			}
				
			} else {
				
				if (dir.getIsView().equalsIgnoreCase("1")) {

					// viewable files without a previewable type are disabled unless downloadable
					if (!(dir.getName().contains(".mp3") ||
							dir.getName().contains(".MP3") ||
							dir.getName().contains(".mp4") ||
							dir.getName().contains(".MP4") ||
							dir.getName().toLowerCase().contains(".pdf") ||
							dir.getName().toLowerCase().contains(".xls") ||
							dir.getName().toLowerCase().contains(".doc") ||
							dir.getName().toLowerCase().contains(".txt") ||
							dir.getName().toLowerCase().contains(".ppt") ||
							dir.getName().toLowerCase().contains(".xlsx"))) {
						if (!isdownloadable) {
							btnAction.setBackgroundResource(R.drawable.disabled_button);
							btnAction.setEnabled(false);
						}
						
					}
					

				} else {
					// Others' files that are not viewable have no Preview and no owner actions, so
					// the button is disabled unless download is allowed.
					if (!isdownloadable) {
						btnAction.setBackgroundResource(R.drawable.disabled_button);
						btnAction.setEnabled(false);
					}

					
					
				}
				
			}
			
         
         
        }
	}
	
	
	/**
	 * Shows a message with a single OK button that only dismisses, titled like the delete
	 * confirmation.
	 */
	public void alertBox(String string) {
		
		AlertDialog.Builder builder = new AlertDialog.Builder(
				activity);
		builder.setMessage(
				string)
				.setTitle("Data Send");

		builder.setPositiveButton(
				"OK",
				new DialogInterface.OnClickListener() {
					public void onClick(
							DialogInterface dialog,
							int id) {
						dialog.dismiss();
					}
				});

		AlertDialog dialog = builder.create();
		dialog.show();
	}
}
