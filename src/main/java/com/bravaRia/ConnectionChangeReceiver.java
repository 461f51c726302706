/*
 * Tracks whether the device has an active network by handling connectivity broadcasts. The result
 * goes into the shared Constants.internet flag and controls a status TextView. onReceive checks
 * the network and posts message 0 (offline) or 1 (online) to a Handler built in the constructor.
 * That Handler changes the view and, on reconnect, sends two heartbeat broadcasts through the
 * context given to the constructor.
 */
package com.bravaRia;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.utill.Constants;

public class ConnectionChangeReceiver extends BroadcastReceiver {
    Context context;
    Handler myHandler;
    TextView txt;
    public ConnectionChangeReceiver(Context c,final TextView txt) {
        context=c;
        this.txt=txt;
        // The no-argument Handler binds to the Looper of the constructing thread, so the receiver
        // must be built on a thread that has one, normally the main thread, for the view changes
        // to run there.
        myHandler=new Handler(){
            @Override
            public void handleMessage(Message msg) {
                int what=msg.what;
                Log.i("Connection receiver", "inside handler no");
                if (what==0) {
                    txt.setVisibility(View.VISIBLE);
                }else{
                    txt.setVisibility(View.GONE);
                    // These use the constructor's context, not the one passed to onReceive.
                    context.sendBroadcast(new Intent("com.google.android.intent.action.GTALK_HEARTBEAT"));
                    context.sendBroadcast(new Intent("com.google.android.intent.action.MCS_HEARTBEAT"));

                }
            }
        };
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("Connection receiver", "Inside receiver");
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);


        // A null active network means offline; any non-null value is treated as online without
        // further checks.
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork != null) { // connected to the internet

            Constants.internet=true;

            Log.i("Connection receiver", "Internet available");
            myHandler.sendEmptyMessage(1);
        }
        else {
            Constants.internet=false;
            // The toast is shown on every offline broadcast, so repeated broadcasts show it
            // repeatedly.
            Toast.makeText(context,"Please make sure your internet connection is working.",Toast.LENGTH_SHORT).show();
            Log.i("Connection receiver", "No internet");
            myHandler.sendEmptyMessage(0);

        }
    }
}
