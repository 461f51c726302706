/*
 * Lists the regular files in the "DataSend" folder on external storage and lets the user delete
 * them all. GetFiles creates the folder if needed and returns its non-directory entries, or null
 * when the folder is empty or cannot be listed. reloadListview builds a DownloadAdapter over that
 * list, passing this fragment as the ReloadAdapter, so the adapter can call reload to trigger a
 * rescan. The Clear button deletes every listed file, rescans and installs a new adapter. If
 * nothing remains, it uses an empty list so old entries disappear. A static helper also deletes a
 * path by running "rm -r" in a separate process.
 */
package com.quarevex.thirstab;

import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.adapter.DownloadAdapter;
import com.welvavio.R;
import com.interfaces.ReloadAdapter;
import com.log.LogController;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class FragmentDocument extends Fragment implements android.view.View.OnClickListener,ReloadAdapter{

    private static final String TAG = "FragmentDocument";
    private ListView listview;
    private DownloadAdapter adapter;
    private ArrayList<File> myFiles;
    private Button btnClear;
    private View v;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogController.printInfolog(TAG, "onCreateView()");
        v = inflater.inflate(R.layout.downloads, container, false);
        listview=(ListView)v.findViewById(R.id.listView1);

        btnClear=(Button) v.findViewById(R.id.btnClear);
        reloadListview();

        btnClear.setOnClickListener(this);
        return v;
    }

    /**
     * A null result hides the list instead of giving it an adapter; this method never makes it
     * visible again.
     */
    private void reloadListview() {
        String dataSendPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DataSend/";
        myFiles=GetFiles(dataSendPath);
        if (myFiles!=null) {
            adapter=new DownloadAdapter(getActivity(), R.layout.list_items_downloads_files, myFiles,this);
            listview.setAdapter(adapter);

        }
        else if(myFiles==null){
            listview.setVisibility(View.GONE);
        }
    }

    /**
     * Only top-level entries are checked. A folder holding a.pdf and subfolder x returns [a.pdf],
     * while one holding only x returns an empty, non-null list.
     */
    public ArrayList<File> GetFiles(String DirectoryPath) {
        ArrayList<File> MyFiles = new ArrayList<File>();
        File f = new File(DirectoryPath);
        // Creates the folder if absent; the boolean result is not checked, and a failure shows up
        // as a null from listFiles.
        f.mkdirs();
        File[] files = f.listFiles();

        // listFiles gives null when the path is not a readable directory, so both that case and an
        // empty folder return null.
        if(files==null || files.length==0)
            return null;
        else {
            for (int i = 0; i < files.length; i++) {
                File file = files[i];
                if (!file.isDirectory())
                    MyFiles.add(file);
            }
        }

        return MyFiles;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogController.printInfolog(TAG, "onActivityCreated()");
    }


    public void onClick(View v){

        // Clicks from any other view are ignored.
        if(v.getId()==R.id.btnClear){
            String dataSendPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DataSend/";
            myFiles=GetFiles(dataSendPath);
            if (myFiles!=null) {
                LogController.printInfolog(">>>SIZE", ">>>" + myFiles.toString());
                for (int i = 0; i < myFiles.size(); i++) {
                    try {
                        // File.delete reports failure by returning false, which is not checked, so
                        // an undeletable file simply reappears in the rescan below.
                        myFiles.get(i).delete();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // reload the list with whatever is left after deleting
                myFiles=GetFiles(dataSendPath);
                if (myFiles!=null) {
                    adapter=new DownloadAdapter(getActivity(), R.layout.list_items_downloads_files, myFiles,this);
                    listview.setAdapter(adapter);
                }
                else {
                    // An empty list keeps the ListView showing nothing rather than the entries
                    // that were just deleted.
                    myFiles=new ArrayList<File>();
                    myFiles.clear();
                    adapter=new DownloadAdapter(getActivity(), R.layout.list_items_downloads_files, myFiles,this);
                    listview.setAdapter(adapter);
                }
            }
        }

    }

    /**
     * Runs only when the path exists. Runtime.exec starts the process without waiting for it, so
     * files may still be present when this returns, and a failure to launch is silently ignored.
     */
    public static void deleteFiles(String path) {

        File file = new File(path);

        if (file.exists()) {
            String[] deleteCmd = {"rm", "-r", path};
            Runtime runtime = Runtime.getRuntime();
            try {
                runtime.exec(deleteCmd);
            } catch (IOException e) {
            }
        }
    }
    @Override
    public void reload(boolean reload) {
        reloadListview();

    }
}
