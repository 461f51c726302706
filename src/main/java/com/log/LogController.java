/*
 * Static helper that forwards a tag and message to Android's info-level log.
 */
package com.log;

import android.util.Log;

public class LogController {


    public static void printInfolog(String TAG,String msg){
            Log.i(TAG, msg);
    }
}
