/*
 * Reuses FragmentAddFolder's view and preference fields, alertBox and addfolder_result, with its
 * own addfiles layout. Choose starts a system file picker from the activity, and the pick comes
 * back to onActivityResult, which stores the Uri and its display name. Save reads the whole file
 * into memory and Base64-encodes it. It then sends the file in one query with the user id,
 * Constants.parentId and the name through BackgroundTask. Back replaces this screen with
 * FragmentFiles.
 */
package com.quarevex.secondtab;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.support.annotation.Nullable;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.nordabex.BackgroundTask;
import com.welvavio.R;
import com.log.LogController;
import com.norlelin.ReadPref;
import com.norlelin.SavePref;
import com.utill.Constants;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Add File screen: the user picks a file (the pick comes back through DashBoard.onActivityResult)
 * and it is uploaded into the current folder. The answer is handled as FragmentAddFolder's.
 */
public class FragmentAddFiles extends FragmentAddFolder {

    private static final String TAG = "FragmentAddFiles";
    /**
     * The picker's request code; onActivityResult ignores results that carry any other code.
     */
    public static final int PICK_FILE = 1000;
    TextView filename;
    Button btnChoose;
    /**
     * Set only by a successful pick and null until then, which is what Save checks before it reads
     * anything.
     */
    Uri fileUri;
    String name;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        LogController.printInfolog(TAG, "onCreateView()");
        v = inflater.inflate(R.layout.addfiles, container, false);

        filename = (TextView) v.findViewById(R.id.filename);
        btnChoose = (Button) v.findViewById(R.id.button1);
        btnSave = (Button) v.findViewById(R.id.btnSave);
        btnBack = (Button) v.findViewById(R.id.btnBack);
        readPref = new ReadPref(getActivity());
        savePref = new SavePref(getActivity());

        btnChoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                // Any MIME type is allowed, while CATEGORY_OPENABLE limits the choice to content
                // that can be opened as a stream, which readBytes needs.
                intent.setType("*/*");
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                // DashBoard hands the answer to the fragment on top of realtabcontent.
                getActivity().startActivityForResult(intent, PICK_FILE);
            }
        });

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fileUri == null) {
                    alertBox("Please select a file.");
                    return;
                }
                try {
                    // NO_WRAP gives one line with no breaks, and Constants.encode then escapes its
                    // + / and = characters. For example, the 3 bytes of abc become YWJj, so the
                    // file grows by a third before escaping.
                    String fileData = Base64.encodeToString(readBytes(fileUri), Base64.NO_WRAP);
                    new BackgroundTask(Constants.url + "action=uploadfile&userId=" + Constants.encode(readPref.getuserid()) + "&parentId=" + Constants.parentId + "&fileName=" + Constants.encode(name) + "&fileData=" + Constants.encode(fileData), getActivity(),
                            addfolder_result).execute();
                } catch (IOException e) {
                    alertBox("The file could not be read.");
                }
            }
        });

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("isedit", false);
                FragmentFiles fragment_file = new FragmentFiles();
                fragment_file.setArguments(bundle);
                // FragmentFiles receives isedit false and replaces this fragment in
                // realtabcontent; no back-stack entry is added.
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.realtabcontent, fragment_file, "FragmentFiles").commit();
            }
        });

        return v;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick, or one with no data, fails these checks and keeps the earlier choice.
        if (requestCode == PICK_FILE && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            fileUri = data.getData();
            name = displayName(fileUri);
            filename.setText(name);
        }
    }

    /**
     * Uses the provider's DISPLAY_NAME column. With no cursor or no row it falls back to the Uri's
     * last path segment, so a file Uri ending in /docs/report.pdf gives report.pdf.
     */
    private String displayName(Uri uri) {
        Cursor cursor = getActivity().getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    return cursor.getString(0);
                }
            } finally {
                cursor.close();
            }
        }
        return uri.getLastPathSegment();
    }

    /**
     * Copies in reads of up to 4096 bytes until read returns -1, so a 10000-byte file needs at
     * least three reads, such as 4096, 4096 and 1808. The whole file is held in memory.
     */
    private byte[] readBytes(Uri uri) throws IOException {
        InputStream in = getActivity().getContentResolver().openInputStream(uri);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
