/*
 * Tests, under Robolectric on the AppTest base (which supplies app, server and alert), how
 * BackgroundTask treats session-expired answers and how GetInventoryData flattens the tree into
 * Constants.fileAllData. They also cover FolderBean's parcel round trip, a cancelled
 * DownloadFileNew, how preferences are stored, and Compress.
 */
package com.nordabex;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.os.Parcel;

import com.component.FolderBean;
import com.norlelin.ReadPref;
import com.norlelin.SavePref;
import com.utill.Constants;
import com.welvavio.AppTest;
import com.zip.Compress;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipFile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rules the jobs rest on: expired sessions, the inventory's parsing, the preferences, Compress. */
public class RulesTest extends AppTest {

    @Test
    public void backgroundTaskEndsTheSessionOnlyOnTheExpiredAnswers() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String[] handed = new String[1];
        // Two answers count as an expired session: a status of error, and error 1 with exactly
        // this message. Each one shows the alert and neither reaches the listener, so handed[0]
        // stays null.
        for (String expired : new String[]{"{\"status\":\"error\"}",
                "{\"error\":1,\"message\":\"Please provide valid access token\"}"}) {
            new BackgroundTask("", activity, response -> handed[0] = response).onPostExecute(expired);
            assertEquals("Session expired.\nPlease login again.", alert());
        }
        assertNull(handed[0]);
        // Text that is not JSON, and error 1 with any other message, reach the listener unchanged.
        new BackgroundTask("", activity, response -> handed[0] = response).onPostExecute("not json");
        assertEquals("not json", handed[0]);
        String other = "{\"error\":1,\"message\":\"Token invalid or expired.\"}";
        new BackgroundTask("", activity, response -> handed[0] = response).onPostExecute(other);
        assertEquals(other, handed[0]);
    }

    @Test
    public void inventoryFlattensParentsBeforeChildrenAndKeepsEmptySubsAsLeaves() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GetInventoryData inventory = new GetInventoryData(activity);
        String node = "{\"id\":\"%s\",\"name\":\"%s\",\"parentid\":\"%s\",\"sub\":%s}";
        // Node 1 has an empty sub, node 2 one child, node 4 a null sub, and node 5 has no parentid
        // or sub; the expected names show that node 5 is dropped and the child comes right after
        // its parent.
        String answer = "{\"error\":\"0\",\"result\":["
                + String.format(node, "1", "empty", "0", "[]") + ","
                + String.format(node, "2", "kept", "0", "[" + String.format(node, "3", "child", "2", "null") + "]") + ","
                + String.format(node, "4", "file", "0", "null") + ","
                + "{\"id\":\"5\",\"name\":\"no sub\"}]}";
        inventory.managefiles_result.webResult(answer);
        List<String> names = new ArrayList<>();
        for (FolderBean bean : Constants.fileAllData) {
            names.add(bean.getName());
        }
        assertEquals(Arrays.asList("empty", "kept", "child", "file"), names);

        // An exception answer leaves the four nodes from the previous parse in place.
        inventory.managefiles_result.webResult("exception");
        assertEquals(4, Constants.fileAllData.size());
    }

    @Test
    public void aBeanKeepsItsUploadRightThroughAParcel() {
        FolderBean bean = new FolderBean("7", "a", "folder", "", "1", "0", "", "1", "0", "1", "1", "", "", "0");
        Parcel parcel = Parcel.obtain();
        bean.writeToParcel(parcel, 0);
        // Rewinding to 0 lets the parcel constructor read from the start; the check is that
        // canUpload comes back as 0.
        parcel.setDataPosition(0);
        assertEquals("0", new FolderBean(parcel).getCanUpload());
        assertEquals(0, bean.describeContents());
    }

    @Test
    public void aCancelledDownloadFileNewFetchesNothing() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FolderBean bean = new FolderBean();
        bean.setName("q1.pdf");
        String url = server.baseUrl().replace("/api/", "/files/") + "11/q1.pdf";
        DownloadFileNew task = new DownloadFileNew(activity, new ArrayList<>(Arrays.asList(url, url)),
                new ArrayList<>(Arrays.asList("q1.pdf", "q1.pdf")), new ArrayList<>(Arrays.asList(bean, bean)));
        // Cancelled before doInBackground runs, so neither URL is fetched and the DataSend folder
        // is missing or empty afterwards.
        task.cancel(true);
        task.doInBackground();
        File[] saved = new File(Environment.getExternalStorageDirectory(), "DataSend").listFiles();
        assertTrue(saved == null || saved.length == 0);
    }

    @Test
    public void preferencesAreStoredEncodedAndReadBackAsSaved() {
        // Saved through SavePref and read back through ReadPref. The name keeps its accent and
        // ampersand, an empty address line stays empty, getAllowedSpace gives 0.0, and the token
        // reads as empty.
        new SavePref(app).savelogindata("7", "Zoë & Co", "1 Rue", "", "Paris", "France", "75001", "0612345678",
                "zoe@example.com", "90.5", "9.5", "null", "1");
        ReadPref prefs = new ReadPref(app);
        assertEquals("Zoë & Co", prefs.getUserName());
        assertEquals("", prefs.getAdd2());
        assertEquals("90.5", prefs.getRestSpace());
        assertEquals("0.0", prefs.getAllowedSpace());
        assertEquals("", prefs.getToken());
        // The raw DATASEND value for name is not empty and differs from the plain text, which
        // shows it is stored encoded.
        String stored = app.getSharedPreferences("DATASEND", Context.MODE_PRIVATE).getString("name", "");
        assertNotEquals("Zoë & Co", stored);
        assertFalse(stored.isEmpty());
    }

    @Test
    public void compressZipsTheFilesUnderTheirNamesAndFailsOnAMissingOne() throws Exception {
        File dir = Files.createTempDirectory("zip").toFile();
        File a = new File(dir, "a.txt");
        File b = new File(dir, "b.txt");
        Files.write(a.toPath(), "alpha".getBytes());
        Files.write(b.toPath(), "beta".getBytes());
        String zip = new File(dir, "out.zip").getPath();
        assertTrue(new Compress(new String[]{a.getPath(), b.getPath()}, zip).zip());
        try (ZipFile file = new ZipFile(zip)) {
            // The entry is found under the bare name b.txt, without the temp folder, and the
            // archive holds exactly two entries.
            assertEquals("beta", new String(file.getInputStream(file.getEntry("b.txt")).readAllBytes()));
            assertEquals(2, file.size());
        }
        // A missing input makes FileInputStream throw, so zip returns false; the same archive path
        // is overwritten.
        assertFalse(new Compress(new String[]{new File(dir, "missing.txt").getPath()}, zip).zip());
    }
}
