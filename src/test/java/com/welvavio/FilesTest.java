/*
 * Drives the file-management screens of the DashBoard the way a user would, against the server
 * that AppTest starts. Per the assertions, that server lists Reports (holding q1.pdf and folder
 * 2026 with notes.txt), song.mp3, photo.png, Empty and Shared (holding plan.doc). The helpers read
 * FolderBean names from the list adapter and build rows by name to click their views. They open
 * item menus and confirm dialogs, and their waits go through waitUntil, which idles the main
 * looper until loads and server calls post back. The selection is read from
 * Constants.tempSelectedFiles and loaded items from Constants.fileAllData; AppTest clears both
 * before each test.
 */
package com.welvavio;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.adapter.ManageFileAdapter;
import com.adapter.ManageFolderAdapter;
import com.adapter.SearchAdapter;
import com.component.FolderBean;
import com.nordabex.DownloadFileFromURL;
import com.quarevex.secondtab.FragmentAddFiles;
import com.quarevex.secondtab.FragmentAddFolder;
import com.quarevex.secondtab.FragmentEditFile;
import com.quarevex.secondtab.FragmentFiles;
import com.quarevex.secondtab.FragmentManageFilesAndFolder;
import com.quarevex.secondtab.FragmentMenu;
import com.quarevex.secondtab.FragmentSearchNSortFiles;
import com.utill.Constants;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipFile;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The file lists, adding, renaming, deleting, downloading, previewing, searching. */
public class FilesTest extends AppTest {


    /**
     * Every test begins on the DashBoard, logged in as Anna with the terms accepted.
     */
    @Before
    public void open() throws Exception {
        openDashBoard();
    }

    private List<String> names() {
        List<String> names = new ArrayList<>();
        ListView list = list();
        // Before the first load the adapter can be null; the name list is then empty rather than
        // an error, so waits keep polling.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            names.add(((FolderBean) list.getAdapter().getItem(i)).getName());
        }
        return names;
    }

    /**
     * Reads the selection the app keeps rather than the checkboxes, so it shows what a download
     * would act on.
     */
    private List<String> selected() {
        List<String> names = new ArrayList<>();
        Constants.tempSelectedFiles.forEach(item -> names.add(item.getName()));
        return names;
    }

    private boolean checked(View row) {
        return ((CheckBox) row.findViewById(R.id.checkBox1)).isChecked();
    }

    /**
     * containsAll lets other items be present; with no names given, only the fragment type is
     * awaited.
     */
    private void showing(Class<?> screen, String... names) throws Exception {
        waitUntil(() -> screen.isInstance(shown(dashBoard)) && names().containsAll(Arrays.asList(names)));
    }

    private View rowOf(String name) {
        // Builds a fresh row for that item through the adapter, so the name must already be
        // listed.
        return row(list(), names().indexOf(name));
    }

    private void openManage() throws Exception {
        click(view(), R.id.manage_filenfolder);
        // Waits until all five top-level items have loaded.
        showing(FragmentManageFilesAndFolder.class, "Reports", "song.mp3", "photo.png", "Empty", "Shared");
    }

    private void openReports() throws Exception {
        openManage();
        click(rowOf("Reports"), R.id.row);
        // Reports holds exactly q1.pdf and the folder 2026.
        showing(FragmentFiles.class, "q1.pdf", "2026");
    }

    private void openSearch(String text) throws Exception {
        click(view(), R.id.searchsort);
        waitUntil(() -> shown(dashBoard) instanceof FragmentSearchNSortFiles);
        type(view(), R.id.searchView1, text);
    }

    /** The item's menu, then the entry with that label. */
    private void itemMenu(String name, String entry) throws Exception {
        // The row's action button opens a list dialog of entries such as Edit, Delete and Preview.
        click(rowOf(name), R.id.btnAction);
        choose(entry);
    }

    private void rename(String name, String newName) throws Exception {
        itemMenu(name, "Edit");
        waitUntil(() -> shown(dashBoard) instanceof FragmentEditFile);
        type(view(), R.id.foldername, newName);
        click(view(), R.id.btnSave);
    }

    private void delete(String name) throws Exception {
        itemMenu(name, "Delete");
        pressOk();
        // Waits on the server, not the list, so the deletion is known to have reached it.
        waitUntil(() -> !server.hasNode(name));
    }

    /**
     * Earlier downloads stay in DataSend within one test, so a distinct suffix such as
     * _Reports.zip picks out the new file; exactly one match is required.
     */
    private File downloaded(String suffix) throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), "DataSend");
        File[] found = new File[1];
        waitUntil(() -> {
            File[] files = folder.listFiles((dir, name) -> name.endsWith(suffix));
            found[0] = files != null && files.length == 1 ? files[0] : null;
            // the file is whole once the download's dialog has closed
            return found[0] != null && !ShadowDialog.getLatestDialog().isShowing();
        });
        return found[0];
    }

    @Test
    public void foldersOpenTheirChildrenAndBackClimbsToTheMenu() throws Exception {
        openReports();
        assertEquals(2, names().size());
        click(rowOf("2026"), R.id.row);
        // Opening 2026 replaces the list with its single file.
        waitUntil(() -> names().equals(Arrays.asList("notes.txt")));

        // Back climbs one level per press: from 2026 to Reports, then to the top list, then to the
        // menu.
        click(view(), R.id.btnBack);
        waitUntil(() -> names().size() == 2 && names().contains("2026"));
        click(view(), R.id.btnBack);
        showing(FragmentManageFilesAndFolder.class, "Reports");
        click(view(), R.id.btnBack);
        waitUntil(() -> shown(dashBoard) instanceof FragmentMenu);
    }

    @Test
    public void theTopListShowsEachItemOnceWhenReturnedToFromTheBackStack() throws Exception {
        openManage();
        click(view(), R.id.btnBack);
        waitUntil(() -> shown(dashBoard) instanceof FragmentMenu);
        // Returning from the back stack reloads the top list; the exact list below fails if the
        // reload appended the items a second time.
        dashBoard.getSupportFragmentManager().popBackStack();
        showing(FragmentManageFilesAndFolder.class, "Reports");
        assertEquals(Arrays.asList("Reports", "song.mp3", "photo.png", "Empty", "Shared"), names());
    }

    private FolderBean bean(String name) {
        // Looks in the loaded items; get() throws if no item has that name.
        return Constants.fileAllData.stream().filter(b -> b.getName().equals(name)).findFirst().get();
    }

    @Test
    public void backToAFolderWhereAddingIsAllowedTurnsAddingOnAgain() throws Exception {
        openReports();
        // Marks 2026 as a folder where adding is not allowed, so its add buttons turn off; going
        // back to Reports must turn both on again.
        bean("2026").setIsAccess("0");
        click(rowOf("2026"), R.id.row);
        waitUntil(() -> names().equals(Arrays.asList("notes.txt")));
        assertFalse(view().findViewById(R.id.btnAddFolder).isEnabled());
        click(view(), R.id.btnBack);
        waitUntil(() -> names().contains("2026"));
        assertTrue(view().findViewById(R.id.btnAddFolder).isEnabled());
        assertTrue(view().findViewById(R.id.btnAddfiles).isEnabled());
    }

    @Test
    public void aSharedFolderWithoutUploadRightTurnsAddingOff() throws Exception {
        openManage();
        click(rowOf("Shared"), R.id.row);
        // The server gives Shared no upload right, so both add buttons stay off inside it.
        showing(FragmentFiles.class, "plan.doc");
        assertFalse(view().findViewById(R.id.btnAddFolder).isEnabled());
        assertFalse(view().findViewById(R.id.btnAddfiles).isEnabled());
    }

    @Test
    public void addFolderNeedsANameThenShowsTheNewFolder() throws Exception {
        openReports();
        click(view(), R.id.btnAddFolder);
        waitUntil(() -> shown(dashBoard) instanceof FragmentAddFolder);
        // Saving with no name only raises the alert, which alert() closes, so the same form is
        // typed into next.
        click(view(), R.id.btnSave);
        assertEquals("Please enter folder name.", alert());
        type(view(), R.id.foldername, "Drafts");
        click(view(), R.id.btnSave);
        showing(FragmentFiles.class, "q1.pdf", "Drafts");
        // Checks the server as well as the list.
        assertTrue(server.hasNode("Drafts"));
    }

    @Test
    public void addFileUploadsThePickedFilesBytes() throws Exception {
        openReports();
        click(view(), R.id.btnAddfiles);
        waitUntil(() -> shown(dashBoard) instanceof FragmentAddFiles);
        click(view(), R.id.btnSave);
        assertEquals("Please select a file.", alert());

        File memo = new File(Files.createTempDirectory("pick").toFile(), "memo.txt");
        // The text holds '+', '=', '%' and spaces, which form encoding treats specially, so the
        // byte-for-byte compare at the end catches any change in transit.
        byte[] bytes = "Lunch at noon + a walk = 100%".getBytes("UTF-8");
        Files.write(memo.toPath(), bytes);
        click(view(), R.id.button1);
        // button1 starts an ACTION_GET_CONTENT pick, and receiveResult hands back the file Uri as
        // if the user had chosen it.
        ShadowActivity.IntentForResult pick = shadowOf(dashBoard).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        shadowOf(dashBoard).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(memo)));
        // Only the picked file's name is shown, not its path.
        assertEquals("memo.txt", ((TextView) view().findViewById(R.id.filename)).getText().toString());
        click(view(), R.id.btnSave);
        showing(FragmentFiles.class, "q1.pdf", "memo.txt");
        assertArrayEquals(bytes, server.bytesOf("memo.txt"));
    }

    @Test
    public void renameFromEachListKeepsTheExtensionAndReturnsToThatList() throws Exception {
        openManage();
        // An empty new name raises the file-name alert and leaves the edit form open for the retry
        // below.
        rename("Empty", "");
        assertEquals("Please enter file name.", alert());
        type(view(), R.id.foldername, "Archive");
        click(view(), R.id.btnSave);
        showing(FragmentManageFilesAndFolder.class, "Archive");
        assertTrue(server.hasNode("Archive"));

        click(rowOf("Reports"), R.id.row);
        showing(FragmentFiles.class, "q1.pdf");
        itemMenu("q1.pdf", "Edit");
        waitUntil(() -> shown(dashBoard) instanceof FragmentEditFile);
        // The edit field shows the name without its extension, and saving "summary" yields
        // summary.pdf, so the extension is kept.
        assertEquals("q1", ((EditText) view().findViewById(R.id.foldername)).getText().toString());
        type(view(), R.id.foldername, "summary");
        click(view(), R.id.btnSave);
        showing(FragmentFiles.class, "summary.pdf", "2026");
        assertTrue(server.hasNode("summary.pdf"));

        click(view(), R.id.btnBack);
        waitUntil(() -> shown(dashBoard) instanceof FragmentManageFilesAndFolder);
        click(view(), R.id.btnBack);
        waitUntil(() -> shown(dashBoard) instanceof FragmentMenu);
        // The third list is the search; after its rename, the wait just needs the search screen
        // shown again.
        openSearch("notes");
        showing(FragmentSearchNSortFiles.class, "notes.txt");
        rename("notes.txt", "minutes");
        showing(FragmentSearchNSortFiles.class);
        assertTrue(server.hasNode("minutes.txt"));
    }

    @Test
    public void deleteFromEachListRemovesTheItemAndAllBelowIt() throws Exception {
        openReports();
        delete("q1.pdf");
        // Only the folder 2026 remains in Reports.
        waitUntil(() -> shown(dashBoard) instanceof FragmentFiles && names().equals(Arrays.asList("2026")));

        click(view(), R.id.btnBack);
        showing(FragmentManageFilesAndFolder.class, "Reports");
        // Deleting Reports also removes notes.txt two levels below it on the server.
        delete("Reports");
        assertFalse(server.hasNode("notes.txt"));
        waitUntil(() -> shown(dashBoard) instanceof FragmentManageFilesAndFolder && !names().contains("Reports")
                && names().contains("song.mp3"));

        click(view(), R.id.btnBack);
        waitUntil(() -> shown(dashBoard) instanceof FragmentMenu);
        openSearch("photo");
        showing(FragmentSearchNSortFiles.class, "photo.png");
        delete("photo.png");
        waitUntil(() -> shown(dashBoard) instanceof FragmentSearchNSortFiles && !names().contains("photo.png"));
    }

    @Test
    public void downloadSavesOneFileAFolderAsZipAndSeveralAsOneZip() throws Exception {
        openManage();
        click(view(), R.id.btnDownload);
        // With nothing checked, download only raises the alert.
        assertEquals("Please select at least one file.", alert());

        // A single checked file is saved as itself, with the same bytes as on the server.
        click(rowOf("song.mp3"), R.id.checkBox1);
        click(view(), R.id.btnDownload);
        assertArrayEquals(server.bytesOf("song.mp3"), Files.readAllBytes(downloaded("song.mp3").toPath()));

        // Clicking song.mp3 again unchecks it, so only the folder Reports is selected and is saved
        // as its own zip.
        click(rowOf("song.mp3"), R.id.checkBox1);
        click(rowOf("Reports"), R.id.checkBox1);
        click(view(), R.id.btnDownload);
        try (ZipFile zip = new ZipFile(downloaded("_Reports.zip"))) {
            assertTrue(zip.getEntry("q1.pdf") != null);
        }

        // Reports stays checked, so with photo.png there are two items, and they are saved
        // together as one zip.
        click(rowOf("photo.png"), R.id.checkBox1);
        click(view(), R.id.btnDownload);
        try (ZipFile zip = new ZipFile(downloaded("_myfolder.zip"))) {
            assertTrue(zip.getEntry("photo.png") != null);
        }
    }

    @Test
    public void aDownloadThatBreaksOffIsReportedAndLeavesNoFile() throws Exception {
        HttpServer broken = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        broken.createContext("/", exchange -> {
            // Declares 100000 bytes but sends 10 and closes, so the download's stream ends early.
            exchange.sendResponseHeaders(200, 100000);
            exchange.getResponseBody().write(new byte[10]);
            exchange.close();
        });
        broken.start();
        FolderBean bean = new FolderBean();
        bean.setType("file");
        new DownloadFileFromURL(dashBoard, new ArrayList<>(Arrays.asList("http://127.0.0.1:" + broken.getAddress().getPort()
                + "/api/?action=download&folderid=14")), new ArrayList<>(Arrays.asList("song.mp3")),
                new ArrayList<>(Arrays.asList(bean))).execute();
        // The break-off is reported by a toast, and the assertion below shows that no partial file
        // is left in DataSend.
        waitUntil(() -> "Download failed".equals(ShadowToast.getTextOfLatestToast()));
        File[] saved = new File(Environment.getExternalStorageDirectory(), "DataSend").listFiles();
        assertEquals(0, saved.length);
        broken.stop(0);
    }

    @Test
    public void aDownloadWithAnExpiredTokenEndsTheSession() throws Exception {
        openManage();
        // With the saved token replaced, the server refuses the download; after OK the
        // session-expired message shows, the stored token is emptied and Login starts.
        new com.norlelin.SavePref(app).saveAccessToken("expired");
        click(rowOf("song.mp3"), R.id.checkBox1);
        click(view(), R.id.btnDownload);
        pressOk();
        assertEquals("Session expired.\nPlease login again.", String.valueOf(shadowOf(latestDialog()).getMessage()));
        assertEquals("", new com.norlelin.ReadPref(app).getToken());
        assertEquals(Login.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void previewLoadsTheServersFileAndOtherTypesGetAnAlert() throws Exception {
        openReports();
        itemMenu("q1.pdf", "Preview");
        Intent preview = shadowOf(app).getNextStartedActivity();
        // The preview intent is replayed into a WebViewActivity built by Robolectric.
        WebViewActivity viewer = Robolectric.buildActivity(WebViewActivity.class, preview).setup().get();
        waitUntil(() -> shadowOf(viewer.mWebView).getLastLoadedUrl() != null);
        // Fetching the URL the WebView loaded must give the server's exact bytes for q1.pdf.
        try (InputStream in = new URL(shadowOf(viewer.mWebView).getLastLoadedUrl()).openStream()) {
            assertArrayEquals(server.bytesOf("q1.pdf"), in.readAllBytes());
        }
        String[] auth = new String[1];
        HttpAuthHandler handler = new HttpAuthHandler() {
            @Override public void proceed(String user, String password) { auth[0] = "proceed"; }
            @Override public void cancel() { auth[0] = "cancel"; }
        };
        shadowOf(viewer.mWebView).getWebViewClient().onReceivedHttpAuthRequest(viewer.mWebView, handler, "example.com", "");
        assertEquals("cancel", auth[0]);
        shadowOf(viewer.mWebView).getWebViewClient().onReceivedHttpAuthRequest(viewer.mWebView, handler, "127.0.0.1", "");
        assertEquals("proceed", auth[0]);
        // The close button finishes the viewer.
        click(screen(viewer), R.id.imageButton1);
        assertTrue(viewer.isFinishing());

        click(rowOf("2026"), R.id.row);
        waitUntil(() -> names().contains("notes.txt"));
        itemMenu("notes.txt", "Preview");
        // A non-pdf file gets the alert instead of a viewer.
        assertEquals("Please create a pdf file to preview documents with the document viewer", alert());
    }

    @Test
    public void searchListsMatchesFromAllLevelsFoldersFirstInTheChosenOrder() throws Exception {
        openSearch("e");
        // Only Reports, Empty, Shared and notes.txt contain "e"; the folders come before the file,
        // and notes.txt comes from inside Reports/2026.
        waitUntil(() -> names().equals(Arrays.asList("Reports", "Empty", "Shared", "notes.txt")));
        assertEquals(View.VISIBLE, list().getVisibility());

        click(view(), R.id.btnSort);
        // Name order sorts the folders alphabetically (Empty, Reports, Shared) and still keeps the
        // file last.
        choose("Name");
        waitUntil(() -> names().equals(Arrays.asList("Empty", "Reports", "Shared", "notes.txt")));
        click(view(), R.id.btnSort);
        choose("Date");
        waitUntil(() -> names().equals(Arrays.asList("Shared", "Reports", "Empty", "notes.txt")));

        // A file and a folder checked in the search together make one zip; notes.txt may sit at
        // the top or under 2026/, so both entries are accepted.
        click(rowOf("notes.txt"), R.id.checkBox1);
        click(rowOf("Reports"), R.id.checkBox1);
        click(view(), R.id.btnDownload);
        try (ZipFile zip = new ZipFile(downloaded("_myfolder.zip"))) {
            assertTrue(zip.getEntry("notes.txt") != null || zip.getEntry("2026/notes.txt") != null);
        }
    }

    @Test
    public void aFilteredListShowsActsOnAndChecksEachRowsOwnItem() throws Exception {
        openManage();
        String first = names().get(0);
        // The first row is checked and then the list is filtered to photo.png; its row at position
        // 0 must be unchecked, and the selection still holds only the first item, so checks follow
        // items, not positions.
        click(row(list(), 0), R.id.checkBox1);
        ((ManageFolderAdapter) list().getAdapter()).getFilter().filter("photo");
        waitUntil(() -> names().equals(Arrays.asList("photo.png")));
        assertEquals("photo.png", ((TextView) row(list(), 0).findViewById(R.id.filename)).getText().toString());
        assertFalse(checked(row(list(), 0)));
        assertEquals(Arrays.asList(first), selected());

        click(view(), R.id.btnBack);
        waitUntil(() -> shown(dashBoard) instanceof FragmentMenu);
        openSearch("e");
        waitUntil(() -> names().equals(Arrays.asList("Reports", "Empty", "Shared", "notes.txt")));
        click(rowOf("notes.txt"), R.id.checkBox1);
        // Narrowing the search to "o" drops Empty; building every remaining row must still show
        // notes.txt checked and leave the selection unchanged.
        type(view(), R.id.searchView1, "o");
        waitUntil(() -> !names().contains("Empty"));
        names().forEach(this::rowOf);
        assertTrue(checked(rowOf("notes.txt")));
        assertEquals(Arrays.asList("notes.txt"), selected());
    }

    /** The three list adapters over the same items. */
    private List<ArrayAdapter<FolderBean>> adapters(ArrayList<FolderBean> items) {
        // All three adapters get the same layout and items, so one loop checks each of them.
        return Arrays.asList(new ManageFileAdapter(dashBoard, R.layout.list_item_for_file, items, null),
                new ManageFolderAdapter(dashBoard, R.layout.list_item_for_file, items, "", null),
                new SearchAdapter(dashBoard, R.layout.list_item_for_file, items, "", null));
    }

    private static FolderBean own(String type, String size, String isDownload) {
        // The owner is Constants.userID, so the item counts as the logged-in user's; only type,
        // size and isDownload vary.
        return new FolderBean("1", "a.txt", type, size, Constants.userID, "0", "Jan 01,2026, 10:00 00",
                "1", "1", isDownload, "1", "", "txt", "1");
    }

    @Test
    public void eachListShowsSizesInMbOrGbAndOwnersReachTheirFoldersMenu() throws Exception {
        ArrayList<FolderBean> items = new ArrayList<>();
        for (String size : new String[] {"1000", "2048", "300000", "2097152"}) {
            items.add(own("file", size, "1"));
        }
        items.add(own("folder", "0", "0"));
        for (ArrayAdapter<FolderBean> adapter : adapters(items)) {
            List<String> sizes = new ArrayList<>();
            for (int i = 0; i < 4; i++) {
                sizes.add(((TextView) adapter.getView(i, null, null).findViewById(R.id.textView5)).getText().toString());
            }
            // The expected strings show 1000 kept in MB, while 2048, 300000 and 2097152 are
            // divided by 1024 into GB (2.0, 292.96875 shown as 292.9688, and 2048.0).
            assertEquals(Arrays.asList("1000.0 MB", "2.0 GB", "292.9688 GB", "2048.0 GB"), sizes);
            // The owned folder at index 4 keeps its action button enabled even with isDownload
            // "0".
            assertTrue(adapter.getView(4, null, null).findViewById(R.id.btnAction).isEnabled());
        }
    }

    @Test
    public void eachListKeepsAFolderWhoseSubIsEmpty() throws Exception {
        String answer = "{\"error\":\"0\",\"result\":[{\"id\":\"5\",\"name\":\"Bare\",\"type\":\"folder\","
                + "\"permission\":{\"IsDownload\":\"1\"},\"sub\":[]}]}";
        ArrayList<FolderBean> none = new ArrayList<>();
        new ManageFileAdapter(dashBoard, R.layout.list_item_for_file, none, null).parseComplete(answer);
        new ManageFolderAdapter(dashBoard, R.layout.list_item_for_file, none, "", null).parseComplete(answer);
        new SearchAdapter(dashBoard, R.layout.list_item_for_file, none, "", null).parseComplete(answer);
        List<String> names = new ArrayList<>();
        Constants.fileAllData.forEach(item -> names.add(item.getName()));
        // Each adapter's parse added Bare once to the shared loaded items, so three parses give
        // three entries and none dropped the folder.
        assertEquals(Arrays.asList("Bare", "Bare", "Bare"), names);
    }

    @Test
    public void deletingFromTheSearchNeverHoldsTheMainThread() throws Exception {
        openSearch("photo");
        showing(FragmentSearchNSortFiles.class, "photo.png");
        itemMenu("photo.png", "Delete");
        // OK is pressed directly because pressOk idles the looper itself, and here each idle must
        // be timed.
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        for (int i = 0; i < 400 && !(shown(dashBoard) instanceof FragmentSearchNSortFiles
                && !server.hasNode("photo.png") && !names().contains("photo.png")); i++) {
            long start = System.nanoTime();
            shadowOf(Looper.getMainLooper()).idle();
            // Each idle must return within 2.5 s, so the delete's server work cannot be running on
            // the main thread.
            assertTrue(System.nanoTime() - start < 2_500_000_000L);
            Thread.sleep(50);
        }
        // The loop ends quietly after 400 rounds, so the outcome is asserted here.
        assertFalse(names().contains("photo.png"));
    }
}
