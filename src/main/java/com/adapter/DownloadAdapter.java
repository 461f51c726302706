/*
 * Shows one row per File with its name. A tap on the row hands the file to another app through a
 * FileProvider content URI typed by its extension, and the action button deletes the file and
 * calls the ReloadAdapter passed in. The adapter's own list is not changed here, so rebuilding it
 * is left to that reload call.
 */
package com.adapter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.interfaces.ReloadAdapter;
import com.welvavio.R;

import java.io.File;
import java.util.ArrayList;

/**
 * Rows of the downloaded files: a tap opens the file in a viewer, Delete removes it and asks the
 * owner to reload the list.
 */
public class DownloadAdapter extends ArrayAdapter<File> {

	Activity activity;
	int layout;
	ReloadAdapter reload;

	public DownloadAdapter(Activity activity, int layout, ArrayList<File> files, ReloadAdapter reload) {
		super(activity, layout, files);
		this.activity = activity;
		this.layout = layout;
		this.reload = reload;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Every call inflates a fresh row and ignores convertView, so the listeners below always
		// capture the file at this position.
		View row = LayoutInflater.from(activity).inflate(layout, parent, false);
		final File file = getItem(position);
		((TextView) row.findViewById(R.id.filename)).setText(file.getName());

		row.findViewById(R.id.download_row).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The authority is the package name plus .fileprovider, which must match the
				// provider declared for the app or getUriForFile throws; the read-grant flag below
				// lets the chosen viewer open this URI.
				Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
				String extension = MimeTypeMap.getFileExtensionFromUrl(file.getName());
				Intent intent = new Intent(Intent.ACTION_VIEW);
				// Example: report.PDF gives the extension PDF, which is lowered to pdf for the
				// lookup, so the intent is typed application/pdf.
				intent.setDataAndType(uri, MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase()));
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				try {
					activity.startActivity(intent);
				} catch (ActivityNotFoundException e) {
					Toast.makeText(activity, "No application can open this file.", Toast.LENGTH_SHORT).show();
				}
			}
		});

		row.findViewById(R.id.btnAction).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				file.delete();
				reload.reload(true);
			}
		});
		return row;
	}
}
