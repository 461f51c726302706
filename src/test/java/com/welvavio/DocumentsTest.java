/*
 * Tests the Documents tab and helper classes that no screen reaches, against the server AppTest
 * starts before each test. The Documents tab lists the DataSend folder under external storage, and
 * DownloadFileNew writes its zip into that same folder. Two tests start their own local
 * HttpServer: one captures the posted form body, and the other sends the JSON reply back through
 * the callback. The last test reads the alarm that AlarmServices schedules through Robolectric's
 * shadow AlarmManager.
 */
package com.welvavio;

import android.app.AlarmManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TabWidget;

import com.component.FolderBean;
import com.lorvirio.AlarmServices;
import com.lorvirio.LogoutService;
import com.nordabex.Background_Task_NoDialog;
import com.nordabex.DownloadFileNew;
import com.nordabex.GeneralPostBg;
import com.quarevex.thirstab.FragmentDocument;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.zip.ZipFile;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The downloaded documents, and the helpers no screen reaches. */
public class DocumentsTest extends AppTest {

    /**
     * Shared by the listing and zip tests as the folder where downloads land and from which the
     * Documents tab reads.
     */
    private final File folder = new File(Environment.getExternalStorageDirectory(), "DataSend");

    @Test
    public void documentsListsOpensDeletesAndClearsTheDownloadedFiles() throws Exception {
        // Files.write does not create parent folders, so the folder must exist before the two
        // files are written.
        folder.mkdirs();
        Files.write(new File(folder, "a.pdf").toPath(), "A".getBytes());
        Files.write(new File(folder, "b.txt").toPath(), "B".getBytes());
        openDashBoard();
        ((TabWidget) dashBoard.findViewById(android.R.id.tabs)).getChildTabViewAt(2).performClick();
        waitUntil(() -> shown(dashBoard) instanceof FragmentDocument);
        ListView list = list();
        assertEquals(2, list.getAdapter().getCount());

        // The test does not rely on the adapter's order, so it finds which of the two rows holds
        // a.pdf.
        int pdf = ((File) list.getAdapter().getItem(0)).getName().equals("a.pdf") ? 0 : 1;
        click(row(list, pdf), R.id.download_row);
        // Opening a row starts an ACTION_VIEW intent whose type follows the file's extension and
        // whose data is a content Uri rather than a file path.
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("application/pdf", open.getType());
        assertEquals("content", open.getData().getScheme());

        // The row's action button removes the file from disk and from the list, so the count drops
        // from 2 to 1.
        click(row(list, pdf), R.id.btnAction);
        assertFalse(new File(folder, "a.pdf").exists());
        assertEquals(1, list.getAdapter().getCount());

        // Clear empties the list and the folder in one step.
        click(view(), R.id.btnClear);
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(0, folder.listFiles().length);
    }

    @Test
    public void downloadFileNewZipsSeveralFilesAndRemovesTheOriginals() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The files are served under /files/ on the same server, so the /api/ segment of the base
        // URL is swapped.
        String files = server.baseUrl().replace("/api/", "/files/");
        ArrayList<FolderBean> beans = new ArrayList<>();
        for (String name : new String[]{"q1.pdf", "song.mp3"}) {
            FolderBean bean = new FolderBean();
            bean.setName(name);
            beans.add(bean);
        }
        // The URLs and names are paired by position; the wait below passes only when a single zip
        // remains, so the two downloaded originals must be gone.
        new DownloadFileNew(activity, new ArrayList<>(Arrays.asList(files + "11/q1.pdf", files + "14/song.mp3")),
                new ArrayList<>(Arrays.asList("q1.pdf", "song.mp3")), beans).execute();
        // listFiles returns null while the folder does not yet exist, hence the null check before
        // the length.
        waitUntil(() -> folder.listFiles() != null && folder.listFiles().length == 1
                && folder.listFiles()[0].getName().endsWith(".zip"));
        try (ZipFile zip = new ZipFile(folder.listFiles()[0])) {
            assertEquals(2, zip.size());
            assertTrue(zip.stream().anyMatch(e -> e.getName().endsWith("song.mp3")));
        }
    }

    @Test
    public void generalPostBgPostsTheArraysAsFormFieldsAndHandsBackTheAnswer() throws Exception {
        // One-element arrays let the lambdas hand values out, since captured locals must be
        // effectively final.
        String[] body = new String[1];
        HttpServer form = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        form.createContext("/", exchange -> {
            // The body is URL-decoded so that bracketed keys such as personalinsurancename[] can
            // be matched as plain text.
            body[0] = URLDecoder.decode(new String(exchange.getRequestBody().readAllBytes(), "UTF-8"), "UTF-8");
            byte[] answer = "{\"error\":\"0\"}".getBytes();
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        form.start();
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            String[] answer = new String[1];
            String[] one = {"x"};
            // Eight string arrays, then the activity and the callback; the asserts show the
            // company array sent as a repeated field without brackets and the person array with
            // brackets.
            new GeneralPostBg("http://127.0.0.1:" + form.getAddress().getPort() + "/insurance",
                    new String[]{"Acme", "Zenith"}, new String[]{"P1", "P2"}, one, one, new String[]{"Anna"}, one, one, one,
                    activity, response -> answer[0] = response).execute();
            waitUntil(() -> answer[0] != null);
            assertEquals("{\"error\":\"0\"}", answer[0]);
            assertTrue(body[0], body[0].contains("insurancecompany=Acme") && body[0].contains("insurancecompany=Zenith"));
            assertTrue(body[0], body[0].contains("personalinsurancename[]=Anna"));
        } finally {
            // Stopped in finally so the port is released even when an assertion fails.
            form.stop(0);
        }
    }

    @Test
    public void backgroundTaskNoDialogAnswersWithoutADialog() throws Exception {
        // The session saved by loggedIn is in place before the request, and the answer then holds
        // the listing that contains Reports.
        loggedIn(ANNA, ANNA_PASS);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String[] answer = new String[1];
        new Background_Task_NoDialog(com.utill.Constants.url + "action=userinventory&userID=1", activity,
                response -> answer[0] = response).execute();
        waitUntil(() -> answer[0] != null);
        assertTrue(answer[0].contains("Reports"));
        // No alert dialog was shown at any point, not merely closed.
        assertNull(latestDialog());
    }

    @Test
    public void alarmServicesSchedulesTheLogoutServiceEveryThirtySeconds() {
        new AlarmServices(app).setUpLogoutTimer();
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE))
                .getNextScheduledAlarm();
        // The logout alarm repeats every 30 000 ms, and its PendingIntent names LogoutService as
        // the component.
        assertEquals(30 * 1000, alarm.getIntervalMs());
        assertEquals(LogoutService.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }
}
