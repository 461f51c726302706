/*
 * Screen that shows the account's total, used and remaining storage in MB. On each view creation
 * it requests Constants.url with "action=getstorage" through BackgroundTask. In the callback, a
 * reply whose "error" is 0 has its three values saved through SavePref, and the labels are then
 * filled from ReadPref. A server error therefore still shows the last cached values, while an
 * unparsable reply leaves the labels unset. The back button pops the fragment back stack.
 */
package com.quarevex.secondtab;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.nordabex.BackgroundTask;
import com.nordabex.BackgroundTaskResult;
import com.welvavio.R;
import com.log.LogController;
import com.norlelin.ReadPref;
import com.norlelin.SavePref;
import com.utill.Constants;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentStorageSpace extends Fragment {

    private static final String TAG ="FragmentStorageSpace";
    private View v;
    private TextView total,used,remaining;
    private ReadPref readpref;
    private Button btnBack;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // onAttach runs before onCreateView, so readpref exists by the time the web callback reads
        // it.
        readpref=new ReadPref(activity);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        LogController.printInfolog(TAG,"onCreateView()");
        v=inflater.inflate(R.layout.menu_storage_usage,container,false);

        total=(TextView)v.findViewById(R.id.st_totalspace);
        used=(TextView)v.findViewById(R.id.st_used_space);
        remaining=(TextView)v.findViewById(R.id.st_rem_space);

        btnBack=(Button) v.findViewById(R.id.btnAction);

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });

        new BackgroundTask(Constants.url+"action=getstorage",getActivity(),new BackgroundTaskResult(){
            @Override
            public void webResult(String result) {

                Log.i(TAG,"webResult: "+result);
                try {
                    JSONObject obj=new JSONObject(result);

                    // getInt throws JSONException when "error" is missing or not a number, which
                    // skips straight to the catch and leaves the labels unset.
                    int errorCode=obj.getInt("error");




                    // A non-zero code skips saving but still falls through to display the
                    // previously stored values.
                    if(errorCode==0){

                        SavePref savePref=new SavePref(getActivity());
                        // optString returns "" for a missing key, and that empty string is saved
                        // over the old value. For example, {"error":0,"UsedSpace":"12.5"} stores
                        // "" for RestSpace and AllowedSpace.
                        savePref.savestoragedata(obj.optString("RestSpace"),
                                obj.optString("UsedSpace"),
                                obj.optString("AllowedSpace"));
                    }

                    // Values are read back from preferences rather than the JSON, so a saved "100"
                    // shows as "100  MB" and a stored "null" total shows as "0.0  MB".
                    total.setText(readpref.getAllowedSpace() +"  MB");
                    used.setText(readpref.getUsedSpace()+ "  MB");
                    remaining.setText(readpref.getRestSpace() + "  MB");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }).execute();
        return v;
    }
}
