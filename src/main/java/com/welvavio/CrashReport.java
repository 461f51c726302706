package com.welvavio;

import android.app.Application;
import android.content.Context;

/**
 * The application. It keeps the application context for code that has none of its own.
 */
public class CrashReport extends Application {

    public static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }
}
