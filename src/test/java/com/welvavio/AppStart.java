/*
 * Drives MainActivity through the package's launcher intent and polls the main looper until it
 * starts another activity. It then builds that activity from the captured intent and renders its
 * window to a file. If nothing is started within the polling window, next stays null and the test
 * fails with a NullPointerException.
 */
package com.welvavio;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.utill.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import server.DocumentServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in its host the way Android would: the document server stand-in on a free port,
 * the storage permission granted, MainActivity through its launcher intent, then the screen the
 * splash hands over to, drawn into target/start-screen.png. Run: mvn -B -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Port 0 lets the system choose a free port; baseUrl gives the address that both url and
        // url_api use for this run.
        DocumentServer server = DocumentServer.start(0);
        Constants.url = Constants.url_api = server.baseUrl();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);

        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Robolectric.buildActivity(MainActivity.class, launcher).setup();
        Intent next = null;
        // Up to 100 rounds of a 100 ms sleep plus idling, about ten seconds in all, let delayed
        // work posted to the main looper run; the loop stops at the first started activity.
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(app).getNextStartedActivity();
        }
        // Robolectric records the started intent but does not launch it, so the activity it names
        // is built and set up here with that intent.
        Activity screen = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();

        View decor = screen.getWindow().getDecorView();
        // Exact specs fix the window at 720 by 1280 pixels to match the bitmap it is drawn into.
        decor.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // A relative path resolved from the working directory, so the target folder must already
        // exist.
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Started " + screen.getClass().getName() + "; screen drawn into target/start-screen.png");
        server.stop();
    }
}
