/*
 * Backs a filterable list of folders and files, building each row with its icon, type, size and
 * date, and lets the user select entries, open folders, edit, delete or preview them. Selection is
 * kept in two places that the code holds in step. The first is the shared static
 * Constants.tempSelectedFiles, matched by id. The second is arrBoolen, which holds one flag per
 * position of the currently filtered list. Row clicks and the action dialog swap fragments in
 * R.id.realtabcontent, delete and preview use URLs built from Constants.url and the encoded user
 * id, and server answers come back through BackgroundTaskResult callbacks, with the inventory
 * answer flattened recursively into Constants.fileAllData.
 */
package com.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import com.quarevex.secondtab.FragmentSearchNSortFiles;
import com.interfaces.ReloadAdapter;
import com.log.LogController;
import com.norlelin.ReadPref;
import com.norlelin.SavePref;
import com.utill.Constants;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * getCount and getItem read filteredData, so every position used in this class, including those
 * handed to click handlers and flags, is a position in the filtered list.
 */
public class SearchAdapter extends ArrayAdapter<FolderBean> implements Filterable {

	FragmentActivity activity;
	int listItemForFile;
	/**
	 * Same list object as originalData; the filter reads originalData, so items added to this list
	 * are seen on the next filter pass.
	 */
	ArrayList<FolderBean> folderArrayList;
	/**
	 * Public selection flags, one per filtered position; they start all false and are rebuilt
	 * after each filter pass, so their length matches getCount once results are published.
	 */
	public ArrayList<Boolean> arrBoolen;
	ReloadAdapter relaod;
	GetInventoryData fetchData;

	customLayoutListener customListener;

	/**
	 * Callback types supplied through the first constructor; each one receives a row position and
	 * the folder list.
	 */
	public interface customLayoutListener {
		public void onLayoutClickListner(int position,
				ArrayList<FolderBean> folderArrayList);
	}

	actionListener actionListener;

	public interface actionListener {
		public void onActionButtonClickListner(int position,
				ArrayList<FolderBean> folderArrayList);
	}

	checkListener checkListener;

	public interface checkListener {
		public void onCheckListner(int position,
				ArrayList<FolderBean> folderArrayList);
	}

	/**
	 * Android runs performFiltering on a worker thread and publishResults on the UI thread. The
	 * match is a case-insensitive substring test on names, so an empty constraint keeps every item
	 * because every string contains the empty string.
	 */
	private class ItemFilter extends Filter {

		@Override
		protected Filter.FilterResults performFiltering(CharSequence constraint) {

			String filterString = constraint.toString().toLowerCase();

			Filter.FilterResults results = new Filter.FilterResults();
			final List<FolderBean> list = originalData;

			int count = list.size();
			// A new list is built on each pass, so originalData is never changed by filtering and
			// a wider query can bring items back.
			final ArrayList<FolderBean> nlist = new ArrayList<FolderBean>(count);

			nlist.clear();
			FolderBean item;

			for (int i = 0; i < count; i++) {
				item = list.get(i);
				Log.i(">>>>>", "" + item.getName());

				// The name is lowercased and trimmed, but the query is only lowercased, so a query
				// with a trailing space matches only names with that space inside them. For
				// example, "rep" keeps "Quarterly Report.PDF".
				if (item.getName().toLowerCase().trim()
						.contains(filterString.toLowerCase())) {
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
				Filter.FilterResults results) {
			// getCount, getItem, every click handler and the flags index into filteredData, so
			// positions always refer to the filtered list. Each flag comes from the shared selection.
			filteredData = (ArrayList<FolderBean>) results.values;
			arrBoolen.clear();
			for (FolderBean item : filteredData) arrBoolen.add(chk(item));
			notifyDataSetChanged();
		}

	}

	/**
	 * One filter instance serves every getFilter call.
	 */
	private ItemFilter mFilter = new ItemFilter();
	private ArrayList<FolderBean> originalData = null;
	private ArrayList<FolderBean> filteredData = null;

	/**
	 * Stores the three callbacks, starts every flag false and clears the shared
	 * Constants.tempSelectedFiles, so building this adapter drops any selection made before it.
	 */
	public SearchAdapter(FragmentActivity context, int listItemForFile,
			ArrayList<FolderBean> folderArrayList,
			customLayoutListener customListener,
			actionListener actionListener, checkListener checkListener,
			String isFrom, ArrayList<Boolean> list) {
		super(context, listItemForFile, folderArrayList);

		activity = context;
		this.listItemForFile = listItemForFile;
		this.folderArrayList = folderArrayList;
		this.customListener = customListener;
		this.actionListener = actionListener;
		this.checkListener = checkListener;

		arrBoolen = new ArrayList<Boolean>();
		for (int i = 0; i < folderArrayList.size(); i++) {

			arrBoolen.add(false);
		}
		fetchData = new GetInventoryData(activity);
		
		originalData = folderArrayList;
		filteredData = folderArrayList;
		// isFrom is static, so this assignment changes the value seen by every instance.
		this.isFrom = isFrom;
		readPref = new ReadPref(activity);
		Constants.tempSelectedFiles.clear();
	}

	/**
	 * Same setup without callbacks, but this constructor also creates savePref, which
	 * parseComplete writes through.
	 */
	public SearchAdapter(FragmentActivity context, int listItemForFile,
			ArrayList<FolderBean> folderArrayList, String isFrom,
			ArrayList<Boolean> arrBoolen2) {
		super(context, listItemForFile, folderArrayList);

		activity = context;
		this.listItemForFile = listItemForFile;
		this.folderArrayList = folderArrayList;
		originalData = folderArrayList;
		filteredData = folderArrayList;
		arrBoolen = new ArrayList<Boolean>();
		for (int i = 0; i < folderArrayList.size(); i++) {

			arrBoolen.add(false);
		}
		savePref = new SavePref(activity);

		this.isFrom = isFrom;
		readPref = new ReadPref(activity);
		Constants.tempSelectedFiles.clear();
		fetchData = new GetInventoryData(activity);
	}

	@Override
	public int getCount() {
		return filteredData.size();
	}

	@Override
	public FolderBean getItem(int position) {
		return filteredData.get(position);
	}

	public class ViewHolder {
		public TextView name;
		public TextView filetype;
		public TextView date;
		public TextView size;
		public ImageView ifolder;
		private LinearLayout lay;
		public Button btnAction;
		public CheckBox chbx;
	}

	/**
	 * The id is the filtered position, so the same item gets a different id when the filter
	 * changes.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	ReadPref readPref;

	@Override
	public Filter getFilter() {
		return mFilter;
	}

	public static String isFrom = "";

	/**
	 * Shared between the action-button handler, which fills it, and the dialog's click handler,
	 * which looks up the chosen label in it by index.
	 */
	CharSequence[] items = null;
	SavePref savePref;

	/**
	 * Inflates a fresh row and holder on every call, so each listener below closes over this row's
	 * own holder and its final position. All binding runs inside one try. An exception, such as a
	 * size that is not a number or a date with fewer than three comma parts, is logged, and the
	 * row is returned with only what was bound before the failure.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rowView = inflater.inflate(R.layout.list_item_for_file, null);

		final ViewHolder viewHolder = new ViewHolder();

		viewHolder.lay = (LinearLayout) rowView.findViewById(R.id.row);
		viewHolder.name = (TextView) rowView.findViewById(R.id.filename);
		viewHolder.filetype = (TextView) rowView.findViewById(R.id.textView4);
		viewHolder.size = (TextView) rowView.findViewById(R.id.textView5);
		viewHolder.date = (TextView) rowView.findViewById(R.id.textView7);
		viewHolder.ifolder = (ImageView) rowView.findViewById(R.id.imageView1);
		viewHolder.btnAction = (Button) rowView.findViewById(R.id.btnAction);
		viewHolder.chbx = (CheckBox) rowView.findViewById(R.id.checkBox1);
		rowView.setTag(viewHolder);

		try {
			final FolderBean folderBean = filteredData.get(position);
			viewHolder.name.setText(folderBean.getName());

			// Folders keep the action button enabled unless setActionButton disables it, which
			// happens only for non-downloadable folders.
			if (folderBean.getType().equalsIgnoreCase("folder")) {

				viewHolder.filetype.setText(folderBean.getType());
				viewHolder.ifolder.setImageResource(R.drawable.folder);

				// if can't download then hide checkbox and change button accordingly
				if (folderBean.getIsDownload().equalsIgnoreCase("0")
						|| folderBean.getIsDownload().equalsIgnoreCase("")) {
					viewHolder.chbx.setVisibility(View.GONE);
					setActionButton(viewHolder.btnAction, folderBean,
							arrBoolen.get(position));
				}

				if (!folderBean.getAddedby().equalsIgnoreCase(Constants.userID)
						&& folderBean.getIsAccess().equalsIgnoreCase("1")) {
					if (folderBean.getIsView().equalsIgnoreCase("1")
							& folderBean.getIsPrint().equalsIgnoreCase("1")) {
					}
				}

			} else {

				// A row whose type is neither "folder" nor "file" gets no download check and no
				// setActionButton call, only its type text and icon.
				if (folderBean.getType().equalsIgnoreCase("file")) {

					if (folderBean.getIsDownload().equalsIgnoreCase("0")
							|| folderBean.getIsDownload().equalsIgnoreCase(""))
						viewHolder.chbx.setVisibility(View.GONE);

					setActionButton(viewHolder.btnAction, folderBean,
							arrBoolen.get(position));
				}

				viewHolder.filetype.setText(folderBean.getType());

				// Extension tests are substring checks taken in order, with lower-case and
				// upper-case forms only. So "a.docx" gets the doc icon, "a.Pdf" falls through to
				// the generic icon, and ".jpg" shares the png icon.
				if (folderBean.getName().contains(".doc")
						|| folderBean.getName().contains(".DOC")) {
					viewHolder.ifolder.setImageResource(R.drawable.type_doc);

				} else if (folderBean.getName().contains(".xlsx")
						|| folderBean.getName().contains(".XLSX")) {
					viewHolder.ifolder.setImageResource(R.drawable.type_excel);

				} else if (folderBean.getName().contains(".ppt")
						|| folderBean.getName().contains(".PPT")) {
					viewHolder.ifolder.setImageResource(R.drawable.type_ppt);

				} else if (folderBean.getName().contains(".png")
						|| folderBean.getName().contains(".PNG")) {
					viewHolder.ifolder.setImageResource(R.drawable.type_png);

				} else if (folderBean.getName().contains(".jpg")
						|| folderBean.getName().contains(".JPG")) {
					viewHolder.ifolder.setImageResource(R.drawable.type_png);

				} else if (folderBean.getName().contains(".pdf")
						|| folderBean.getName().contains(".PDF")) {
					viewHolder.ifolder.setImageResource(R.drawable.type_pdf);
				} else if (folderBean.getName().contains(".mp3")
						|| folderBean.getName().contains(".MP3")) {

					viewHolder.ifolder.setImageResource(R.drawable.type_audio);

				} else if (folderBean.getName().contains(".mp4")
						|| folderBean.getName().contains(".MP4")) {

					viewHolder.ifolder.setImageResource(R.drawable.type_video);

				} else if (folderBean.getName().contains(".zip")
						|| folderBean.getName().contains(".ZIP")) {

					viewHolder.ifolder.setImageResource(R.drawable.zip1);

				} else {
					viewHolder.ifolder.setImageResource(R.drawable.type_file);
				}
			}

			// Below 1024 the value stays in MB and is rounded to 4 decimals, so 412.34567 gives
			// "412.3457 MB". From 1073741824 up no branch matches, and the size text keeps its
			// layout value.
			float fSize = Float.parseFloat(folderBean.getSize());
			if (fSize < 1024) {
				float fCal = Math.round(fSize * 10000f) / 10000f;
				viewHolder.size.setText(fCal + " MB");
			} else if (fSize < 1048576) {
				// Sizes are in MB, so from 1024 on they show as fSize / 1024 GB to 4 decimals.
				// For example, 2048 gives "2.0 GB".
				float fCal = Math.round(fSize * 10000d / 1024) / 10000f;
				viewHolder.size.setText(fCal + " GB");
			} else if (fSize < 1073741824) {
				float fCal = Math.round(fSize * 10000d / 1024) / 10000f;
				viewHolder.size.setText(fCal + " GB");
			}

			// Only folders react. The child JSON in sub goes to FragmentFiles as "data", and
			// Constants.parentId and Constants.isFrom are set before the transaction commits.
			viewHolder.lay.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					FolderBean item = filteredData.get(position);

					if (item.getType().equalsIgnoreCase("folder")) {

						Bundle bundle = new Bundle();
						bundle.putString("data", item.getSub());
						Constants.parentId = item.getId();
						Constants.isFrom = "SearchAdapter";
						LogController.printInfolog("PARENTID>>>", ""
								+ Constants.parentId);
						Fragment fragment = new FragmentFiles();
						fragment.setArguments(bundle);
						activity.getSupportFragmentManager()
								.beginTransaction()
								.replace(R.id.realtabcontent, fragment,
										"FragmentFiles").commit();
					}
				}
			});

			// Builds a menu from the row's type, from whether Constants.userID matches the owner
			// id (ignoring case), from IsDownload being "1", from the selection flag and, for
			// files, from IsView and the name's extension. Downloadable items get Select or
			// Unselect according to the flag, only the owner gets Edit and Delete, and Preview is
			// offered for viewable files with a listed extension. For example, an owned, viewable,
			// downloadable, unselected "plan.pdf" gets Select, Edit, Delete, Preview, Cancel,
			// while the same file owned by someone else gets Select, Preview, Cancel.
			viewHolder.btnAction.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					final FolderBean dir = filteredData.get(position);
					boolean isSelected = arrBoolen.get(position);

					LogController.printInfolog(">>ACTION>>>POSITION",
							">>>" + position);
					LogController.printInfolog(">>ACTION>>>POSITION",
							">>>" + isSelected);
					LogController.printInfolog(">>ACTION>>>POSITION",
							">>>" + arrBoolen.toString());

					boolean isDownloadable = dir.getIsDownload()
							.equalsIgnoreCase("1") ? true : false;

					// Type is compared case-sensitively here, while getView compares it ignoring
					// case.
					if (dir.getType().equals("folder")) {
						if (dir.getAddedby().equalsIgnoreCase(Constants.userID)) {
							if (isDownloadable) {
								if (isSelected) {
									items = new CharSequence[] { "Unselect",
											"Edit", "Delete", "Cancel" };
								} else {
									items = new CharSequence[] { "Select",
											"Edit", "Delete", "Cancel" };
								}
							} else {
								items = new CharSequence[] { "Edit", "Delete",
										"Cancel" };
							}
						} else {
							if (isDownloadable) {
								if (isSelected) {
									items = new CharSequence[] { "Unselect",
											"Cancel" };
								} else {
									items = new CharSequence[] { "Select",
											"Cancel" };
								}
							} else {
								items = new CharSequence[] { "Cancel" };
							}
						}
					} else if (dir.getType().equals("file")) {

						if (dir.getAddedby().equalsIgnoreCase(Constants.userID)) {
							if (dir.getIsView().equalsIgnoreCase("1")) {
								// Any name containing ".xls" already matches, including ".xlsx".
								// The mp3 and mp4 tests accept only the all-lower and all-upper
								// forms.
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
										if (isSelected) {
											items = new CharSequence[] {
													"Unselect", "Edit",
													"Delete", "Preview",
													"Cancel" };
										} else {
											items = new CharSequence[] {
													"Select", "Edit", "Delete",
													"Preview", "Cancel" };
										}
									} else {
										items = new CharSequence[] { "Edit",
												"Delete", "Preview", "Cancel" };

									}
								} else {
									if (isDownloadable) {
										if (isSelected) {
											items = new CharSequence[] {
													"Unselect", "Edit",
													"Delete", "Cancel" };
										} else {
											items = new CharSequence[] {
													"Select", "Edit", "Delete",
													"Cancel" };
										}
									} else {
										items = new CharSequence[] { "Edit",
												"Delete", "Cancel" };
									}

								}

							} else if (dir.getIsView().equalsIgnoreCase("0")
									|| dir.getIsView().equalsIgnoreCase("")) {
								if (isDownloadable) {
									if (isSelected) {
										items = new CharSequence[] { "Unselect",
												"Edit", "Delete", "Cancel" };
									} else {
										items = new CharSequence[] { "Select",
												"Edit", "Delete", "Cancel" };
									}
								} else {
									items = new CharSequence[] { "Edit",
											"Delete", "Cancel" };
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
										if (isSelected) {
											items = new CharSequence[] {
													"Unselect", "Preview",
													"Cancel" };
										} else {
											items = new CharSequence[] {
													"Select", "Preview",
													"Cancel" };
										}
									} else {
										items = new CharSequence[] { "Preview",
												"Cancel" };
									}

								} else {
									if (isDownloadable) {
										if (isSelected) {
											items = new CharSequence[] {
													"Unselect", "Cancel" };
										} else {
											items = new CharSequence[] {
													"Select", "Cancel" };
										}
									} else {
										items = new CharSequence[] { "Cancel" };
									}
								}

							} else if (isDownloadable) {

								if (isSelected) {
									items = new CharSequence[] { "Unselect",
											"Cancel" };
								} else {
									items = new CharSequence[] { "Select",
											"Cancel" };
								}
							} else {
								items = new CharSequence[] { "Cancel" };
							}
						}

					}

					AlertDialog.Builder builder = new AlertDialog.Builder(
							activity);

					// The handler matches the chosen entry by its label text, so a label changed
					// in the menus above must also be changed in these comparisons.
					builder.setItems(items, new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int item) {

									if (items[item].equals("Select")) {

										// The file is added before setChecked, so the checkbox
										// listener that setChecked fires finds the id through chk
										// and does not add it a second time.
										Constants.tempSelectedFiles.add(dir);

										LogController.printInfolog(
												">>ITEM>>>POSITION", ">>>"
														+ position);

										arrBoolen.set(position, true);

										viewHolder.chbx.setChecked(true);

									} else if (items[item].equals("Unselect")) {

										// The file is removed here, and the checkbox listener
										// fired by setChecked(false) removes it again; List.remove
										// on an absent element just returns false. Removal relies
										// on FolderBean.equals, whereas chk matches by id.
										Constants.tempSelectedFiles.remove(dir);
										LogController.printInfolog(
												">>ITEM>>>POSITION", ">>>"
														+ position);
										arrBoolen.set(position, false);
										viewHolder.chbx.setChecked(false);

									} else if (items[item].equals("Edit")) {

										onEditListener(dir);

									} else if (items[item].equals("Delete")) {

										onDeleteListener(dir);

									} else if (items[item].equals("Cancel")) {

									} else if (items[item].equals("Preview")) {

										onPreviewListener(dir);
									}
								}

								// Decides on getExt, ignoring case, and opens a viewer only for
								// mp3, mp4 and pdf, so files offered Preview because of a doc,
								// xls, txt or ppt name get the alert instead. The URL carries the
								// encoded user id, the item id and its IsPrint flag, and
								// WebViewActivity receives it as the intent data.
								public void onPreviewListener(FolderBean folderBean) {

									if (folderBean.getExt().equalsIgnoreCase("mp3")
											|| folderBean.getExt().equalsIgnoreCase("mp4")
											|| folderBean.getExt().equalsIgnoreCase("pdf")) {

										String viewUrl = Constants.url + "action=viewfile" + "&userId="
												+ Constants.encode(readPref.getuserid()) + "&folderid="
												+ folderBean.getId() + "&isPrint="
												+ folderBean.getIsPrint();

										Intent intent = new Intent(activity,
												WebViewActivity.class);
										intent.setData(Uri.parse(viewUrl));
										activity.startActivity(intent);

									} else {
										alertBox("Please create a pdf file to preview documents with the document viewer");
									}
								}

								// Asks for confirmation, and only OK sends the deletefolder
								// request. deletefolder_result is read when OK is pressed, so the
								// request uses whichever instance getView assigned last; every
								// instance behaves the same.
								public void onDeleteListener(final FolderBean folderBean) {

									AlertDialog.Builder builder = new AlertDialog.Builder(
											activity);
									builder.setMessage("Are you sure? This cannot be undone.");
									builder.setTitle("Data Send");

									builder.setPositiveButton(
											"OK",
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int which) {

													String managefoldersurl = Constants.url
															+ "action=deletefolder&userId="
															+ Constants.encode(readPref
																	.getuserid())
															+ "&folderid="
															+ folderBean.getId();

													new BackgroundTask(
															managefoldersurl,
															activity,
															deletefolder_result)
															.execute();

												}
											});
									builder.setNegativeButton(
											"Cancel",
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int which) {
													dialog.dismiss();
												}
											});

									builder.create().show();
								}

								public void onEditListener(FolderBean folderBean) {

									Bundle bundle = new Bundle();
									bundle.putString("folderid",
											folderBean.getId());

									String strf = folderBean.getName();

									LogController.printInfolog(">>fname", ">>"
											+ strf);
									// String.replace removes every occurrence, so "notes.txt" with
									// ext "txt" gives "notes" but "a.txt.txt" gives "a". An empty
									// extension makes ext ".", which strips every dot, so "v1.2"
									// becomes "v12".
									String ext = "."
											+ folderBean.getExt();
									LogController.printInfolog(">>ext", ">>"
											+ ext);
									// strip the extension from the name
									String filename = strf.replace(ext, "");

									LogController.printInfolog(">>fn", ">>"
											+ filename.toString());

									bundle.putString("foldername", filename);
									bundle.putString("ext",
											folderBean.getExt());
									bundle.putString("openfrom", "SearchAdapter");
									// The stored position is a filtered position, valid only while
									// the same filter result is shown.
									Constants.listEditPosition = position;
									Fragment fragment = new FragmentEditFile();
									fragment.setArguments(bundle);
									activity.getSupportFragmentManager()
											.beginTransaction()
											.replace(R.id.realtabcontent,
													fragment,
													"FragmentEditFile")
											.commit();
								}
							});
					builder.show();

				}

			});

			// Reassigned on every getView call. A null answer means a connection failure and shows
			// a toast, while the literal answer "exception" is ignored.
			deletefolder_result = new BackgroundTaskResult() {

				@Override
				public void webResult(String data) {

					if (data != null) {

						if (!data.equalsIgnoreCase("exception")) {

							Log.i("addfolder_result", "RSPONSE++++" + data);

							GetInventoryData inventoryData = new GetInventoryData(
									activity);
							// The inventory refresh is started and the search fragment replaced at
							// once; the new fragment rebuilds its list from its own inventory answer.
							inventoryData.fetchData();

							Fragment fragment = new FragmentSearchNSortFiles();
							activity.getSupportFragmentManager()
									.beginTransaction()
									.replace(R.id.realtabcontent, fragment,
											"FragmentSearchNSortFiles")
									.commit();

						}
					} else {
						Toast.makeText(activity, "Internet Connection Problem",
								Toast.LENGTH_SHORT).show();
					}

				}
			};

			// Removes U+FEFF byte order marks before the body is passed to WebViewActivity as the
			// "res" extra; a null answer shows the connection toast.
			preview_result = new BackgroundTaskResult() {

				@Override
				public void webResult(String data) {

					if (data != null) {

						if (!data.equalsIgnoreCase("exception")) {

							data = data.replace("\uFEFF", "");
							Log.i("addfolder_result", "RSPONSE++++" + data);

							Intent i = new Intent(activity, WebViewActivity.class);
							i.putExtra("res", data);
							activity.startActivity(i);

						}
					} else {
						Toast.makeText(activity, "Internet Connection Problem",
								Toast.LENGTH_SHORT).show();
					}

				}
			};

			// Keeps the shared list and the row flag in step with the box. Checking adds the item
			// only when chk does not find its id, and unchecking removes it and clears the flag
			// unconditionally.
			viewHolder.chbx
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {

							if (isChecked) {

								FolderBean fb = filteredData.get(position);

								if (!chk(fb)) {
									Constants.tempSelectedFiles.add(fb);
									LogController.printInfolog(
											"Constants.tempSelectedFiles--OnClicke>>>>",
											""
													+ Constants.tempSelectedFiles
															.size());
									arrBoolen.set(position, true);
								}
							} else {
								FolderBean fb = filteredData.get(position);
								Constants.tempSelectedFiles.remove(fb);
								arrBoolen.set(position, false);
							}

						}
					});

			// createdon must hold at least three comma-separated parts: "A, B, C, D" shows "A" on
			// one line and "B,C" on the next, dropping the rest.
			String strDate = folderBean.getCreatedon();
			String[] parts = strDate.split(",");

			viewHolder.date.setText(parts[0].trim() + "\n" + parts[1].trim()
					+ "," + parts[2].trim());

			// setChecked runs after the listener is attached, so checking a flagged row fires the
			// listener, and chk keeps it from adding a duplicate. An unflagged row starts
			// unchecked, so setChecked(false) changes nothing and fires nothing.
			if (arrBoolen.get(position)) {
				viewHolder.chbx.setChecked(true);
				LogController.printInfolog(
						"Constants.tempSelectedFiles-setChecked>>>>", ""
								+ Constants.tempSelectedFiles.size());

			} else {
				viewHolder.chbx.setChecked(false);
				LogController.printInfolog(
						"Constants.tempSelectedFiles-setChecked>>>>", ""
								+ Constants.tempSelectedFiles.size());
			}

			LogController.printInfolog("Values at positon", position + "::::"
					+ viewHolder.name);

		} catch (Exception e) {
			e.printStackTrace();
			LogController.printInfolog("Error", "" + e.getMessage());
		}

		return rowView;
	}

	/**
	 * Linear scan of the shared selection comparing ids while ignoring case; an empty selection
	 * returns false.
	 */
	private boolean chk(FolderBean fb) {

		for (int i = 0; i < Constants.tempSelectedFiles.size(); i++) {
			FolderBean selected = Constants.tempSelectedFiles.get(i);
			if (selected.getId().equalsIgnoreCase(fb.getId())) {
				return true;
			}
		}

		return false;
	}

	BackgroundTaskResult deletefolder_result;
	/**
	 * Clears Constants.fileAllData before parsing, so the list holds only the latest answer; a
	 * null or "exception" answer leaves the old data in place.
	 */
	BackgroundTaskResult managefiles_result = new BackgroundTaskResult() {

		@Override
		public void webResult(String data) {

			if (data != null) {

				if (!data.equalsIgnoreCase("exception")) {

					Log.i("managefiles_result", "RSPONSE++++" + data);
					Constants.fileAllData.clear();
					parseComplete(data);

				}
			} else {
				Toast.makeText(activity, "Internet Connection Problem",
						Toast.LENGTH_SHORT).show();
			}

		}
	};

	/**
	 * Proceeds only when "error" equals "0", and a missing key gives "", which does nothing. The
	 * raw result array is saved through savePref before each entry is flattened by parseAll.
	 */
	public void parseComplete(String data) {

		if (data != null) {

			try {
				JSONObject main = new JSONObject(data);
				String error = main.optString("error", "");

				if (error.equalsIgnoreCase("0")) {

					try {

						savePref.saveManageFolder(main.getJSONArray("result")
								.toString());
						JSONArray result = main.getJSONArray("result");
						if (result.length() > 0) {
							for (int i = 0; i < result.length(); i++) {

								JSONObject ob = result.getJSONObject(i);
								parseAll(ob);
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
	 * Flattens the tree depth-first into Constants.fileAllData. A node with children is added with
	 * its children's JSON as sub, and then each child is parsed the same way, so a parent always
	 * comes before its descendants. For example, folder A holding files b and c yields A, b, c. A
	 * node without a "permission" object throws at getJSONObject and is skipped together with its
	 * subtree, while other missing fields become "".
	 */
	private void parseAll(JSONObject ob) {
		try {

			String id = ob.optString("id");
			String name = ob.optString("name");
			String type = ob.optString("type");
			String size = ob.optString("size");
			String addedby = ob.optString("addedby");
			String parentid = ob.optString("parentid");
			String createdon = ob.optString("createdon");
			JSONObject permission = ob.getJSONObject("permission");
			String IsView = permission.optString("IsView");
			String IsPrint = permission.optString("IsPrint");
			String IsDownload = permission.optString("IsDownload");
			String IsAccess = permission.optString("IsAccess");
			String ext = ob.optString("extension");

			String sub = ob.optString("sub");

			String doc_upload = permission.optString("Can_Upload");

			// org.json's optString returns "null" for a JSON null, which marks a leaf, as does an
			// empty array. A missing "sub" key gives "", and getJSONArray then throws, so the node
			// is skipped.
			if (!sub.equalsIgnoreCase("null") && !sub.equals("[]")) {

				JSONArray result = ob.getJSONArray("sub");
				if (result.length() > 0) {
					FolderBean fr = new FolderBean(id, name, type, size,
							addedby, parentid, createdon, IsView, IsPrint,
							IsDownload, IsAccess, result.toString(), ext,
							doc_upload);

					Constants.fileAllData.add(fr);

					for (int i = 0; i < result.length(); i++) {

						JSONObject obj = result.getJSONObject(i);
						parseAll(obj);
					}
				}
			} else {
				FolderBean fr = new FolderBean(id, name, type, size, addedby,
						parentid, createdon, IsView, IsPrint, IsDownload,
						IsAccess, "", ext, doc_upload);
				Constants.fileAllData.add(fr);

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	BackgroundTaskResult preview_result;

	/**
	 * Shows a message with a fixed title and a single OK button that dismisses it.
	 */
	public void alertBox(String str) {

		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage(str);
		builder.setTitle("Data Send");

		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	/**
	 * Changes the button only to disable it, with the disabled_button background, and since every
	 * row is inflated fresh no re-enable is needed. It disables the button for a non-downloadable
	 * folder owned by someone else, and for a non-downloadable file owned by someone else unless
	 * that file is viewable with a previewable extension. getView calls it for folders only when
	 * IsDownload is "0" or empty.
	 */
	public void setActionButton(Button btnAction, FolderBean folderBean,
			boolean isSelected) {

		boolean isDownloadable = folderBean.getIsDownload().equalsIgnoreCase(
				"1") ? true : false;

		if (folderBean.getType().equals("folder")) {
			if (!folderBean.getAddedby().equalsIgnoreCase(Constants.userID)) {
				if (!isDownloadable) {
					btnAction
							.setBackgroundResource(R.drawable.disabled_button);
					btnAction.setEnabled(false);
				}
			}
		} else if (folderBean.getType().equals("file")) {

			// For the owner the button stays enabled. This branch only assigns the shared items
			// field, which the button handler overwrites before it builds any dialog.
			if (folderBean.getAddedby().equalsIgnoreCase(Constants.userID)) {
				if (folderBean.getIsView().equalsIgnoreCase("1")) {
					if (folderBean.getName().contains(".mp3")
							|| folderBean.getName().contains(".MP3")
							|| folderBean.getName().contains(".mp4")
							|| folderBean.getName().contains(".MP4")
							|| folderBean.getName().toLowerCase()
									.contains(".pdf")
							|| folderBean.getName().toLowerCase()
									.contains(".xls")
							|| folderBean.getName().toLowerCase()
									.contains(".doc")
							|| folderBean.getName().toLowerCase()
									.contains(".txt")
							|| folderBean.getName().toLowerCase()
									.contains(".ppt")
							|| folderBean.getName().toLowerCase()
									.contains(".xlsx")) {

						if (!isDownloadable) {
							items = new CharSequence[] { "Edit", "Delete",
									"Preview", "Cancel" };
						}
					}
				}

			} else {
				if (folderBean.getIsView().equalsIgnoreCase("1")) {
					// viewable but not previewable: disable unless downloadable
					if (!folderBean.getName().contains(".mp3")
							&& !folderBean.getName().contains(".MP3")
							&& !folderBean.getName().contains(".mp4")
							&& !folderBean.getName().contains(".MP4")
							&& !folderBean.getName().toLowerCase()
									.contains(".pdf")
							&& !folderBean.getName().toLowerCase()
									.contains(".xls")
							&& !folderBean.getName().toLowerCase()
									.contains(".doc")
							&& !folderBean.getName().toLowerCase()
									.contains(".txt")
							&& !folderBean.getName().toLowerCase()
									.contains(".ppt")
							&& !folderBean.getName().toLowerCase()
									.contains(".xlsx")) {

						if (!isDownloadable) {
							btnAction
									.setBackgroundResource(R.drawable.disabled_button);
							btnAction.setEnabled(false);
						}
					}
				} else if (!isDownloadable) {
					btnAction
							.setBackgroundResource(R.drawable.disabled_button);
					btnAction.setEnabled(false);
				}

			}
		}

	}
}
