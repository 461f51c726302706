package com.welvavio;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.norlelin.SavePref;
import com.utill.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.Callable;

import server.DocumentServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the document server stand-in for each test, points the app at it, and drives the app's
 * screens as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static final String ANNA = "anna@example.com";
    protected static final String ANNA_PASS = "secret123";

    protected DocumentServer server;
    protected Application app;

    @Before
    public void startServer() throws Exception {
        server = DocumentServer.start(0);
        Constants.url = Constants.url_api = server.baseUrl();
        Constants.fileAllData.clear();
        Constants.tempSelectedFiles.clear();
        Constants.parentId = "";
        Constants.isFrom = "";
        Constants.listEditPosition = 0;
        Constants.questionsResult = null;
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Logs in at the server and saves the answer as Login does, terms accepted. */
    protected void loggedIn(String email, String password) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(server.baseUrl() + "login").openConnection();
        http.setDoOutput(true);
        try (OutputStream out = http.getOutputStream()) {
            out.write(("email=" + Constants.encode(email) + "&password=" + Constants.encode(password)).getBytes("UTF-8"));
        }
        try (InputStream in = http.getInputStream()) {
            Login login = Robolectric.buildActivity(Login.class).setup().get();
            login.parse(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        }
        SavePref prefs = new SavePref(app);
        prefs.saveloginEmail(email);
        prefs.saveloginPass(password);
        prefs.isAcceptOrDeclined(true);
    }

    protected DashBoard dashBoard;

    /** Logs Anna in and opens the DashBoard, as after accepting the terms. */
    protected void openDashBoard() throws Exception {
        loggedIn(ANNA, ANNA_PASS);
        dashBoard = Robolectric.buildActivity(DashBoard.class).setup().get();
        shadowOf(app).clearNextStartedActivities();
    }

    /** The view of the fragment showing in the DashBoard's tab content. */
    protected View view() {
        return shown(dashBoard).getView();
    }

    protected ListView list() {
        return (ListView) view().findViewById(R.id.listView1);
    }

    /** Idles the main looper until the condition holds, for at most 20 s. */
    protected void waitUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(50);
        }
        fail("condition not met in time");
    }

    /** The message of the newest alert once it shows (not a progress dialog), which is then closed. */
    protected String alert() throws Exception {
        waitUntil(() -> latestDialog() != null && !(latestDialog() instanceof ProgressDialog)
                && latestDialog().isShowing());
        String message = String.valueOf(shadowOf(latestDialog()).getMessage());
        latestDialog().dismiss();
        return message;
    }

    /** Waits for a dialog other than a progress dialog and presses its OK. */
    protected void pressOk() throws Exception {
        waitUntil(() -> latestDialog() != null && !(latestDialog() instanceof ProgressDialog)
                && latestDialog().isShowing());
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks the entry with that label in the newest list dialog, such as an item's menu. */
    protected void choose(String label) throws Exception {
        waitUntil(() -> latestDialog() != null && latestDialog().isShowing()
                && latestDialog().getListView() != null);
        CharSequence[] items = shadowOf(latestDialog()).getItems();
        for (int i = 0; i < items.length; i++) {
            if (items[i].toString().equals(label)) {
                shadowOf(latestDialog()).clickOnItem(i);
                return;
            }
        }
        fail(label + " is not among " + java.util.Arrays.toString(items));
    }

    protected AlertDialog latestDialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    protected static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    protected static void click(View root, int id) {
        root.findViewById(id).performClick();
    }

    protected static View screen(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /** The fragment showing in the DashBoard's tab content. */
    protected static Fragment shown(DashBoard dashBoard) {
        return dashBoard.getSupportFragmentManager().findFragmentById(R.id.realtabcontent);
    }

    /** The row the list's adapter makes for that position, with its listeners. */
    protected static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }
}
