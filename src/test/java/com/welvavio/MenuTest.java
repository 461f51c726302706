package com.welvavio;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvirio.LogoutService;
import com.norlelin.ReadPref;
import com.quarevex.firsttab.FragmentLogout;
import com.quarevex.secondtab.FragmentChangePass;
import com.quarevex.secondtab.FragmentEditInfo;
import com.quarevex.secondtab.FragmentMenu;
import com.quarevex.secondtab.FragmentStorageSpace;
import com.quarevex.thirstab.FragmentDocument;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The dashboard's tabs, the session's end, the profile, the password, the storage. */
public class MenuTest extends AppTest {


    @Before
    public void open() throws Exception {
        openDashBoard();
    }

    private View open(int menuItem, Class<?> screen) throws Exception {
        click(view(), menuItem);
        waitUntil(() -> screen.isInstance(shown(dashBoard)));
        return view();
    }

    private void loggedOutToLogin() throws Exception {
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(Login.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", new ReadPref(app).getToken());
        assertTrue(dashBoard.isFinishing());
    }

    @Test
    public void tabsShowMenuAndDocumentsAndLogOutClearsTheSavedData() throws Exception {
        assertTrue(shown(dashBoard) instanceof FragmentMenu);
        View tabs = dashBoard.findViewById(android.R.id.tabs);
        dashBoard.onRequestPermissionsResult(DashBoard.MY_PERMISSIONS_REQUEST_MEDIA,
                new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{0});
        assertEquals(3, ((android.widget.TabWidget) tabs).getTabCount());
        ((android.widget.TabWidget) tabs).getChildTabViewAt(2).performClick();
        waitUntil(() -> shown(dashBoard) instanceof FragmentDocument);

        ((android.widget.TabWidget) tabs).getChildTabViewAt(0).performClick();
        waitUntil(() -> shown(dashBoard) instanceof FragmentLogout);
        loggedOutToLogin();
    }

    @Test
    public void noInternetStripFollowsTheConnection() throws Exception {
        TextView strip = (TextView) dashBoard.findViewById(R.id.txtnointernet);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo network = connectivity.getActiveNetworkInfo();

        shadowOf(connectivity).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitUntil(() -> strip.getVisibility() == View.VISIBLE);

        shadowOf(connectivity).setActiveNetworkInfo(network);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitUntil(() -> strip.getVisibility() == View.GONE);
    }

    @Test
    public void theSessionEndsAnHourAfterTheDashBoardStarts() throws Exception {
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(LogoutService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(LogoutService.class, service).create().destroy();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMinutes(61));
        assertFalse(dashBoard.isFinishing());
        Robolectric.buildService(LogoutService.class, service).create();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMinutes(61));
        loggedOutToLogin();
    }

    @Test
    public void anExpiredTokenEndsTheSession() throws Exception {
        new com.norlelin.SavePref(app).saveAccessToken("expired");
        open(R.id.storage, FragmentStorageSpace.class);
        pressOk();
        loggedOutToLogin();
    }

    @Test
    public void storageShowsWhatTheServerComputes() throws Exception {
        View storage = open(R.id.storage, FragmentStorageSpace.class);
        waitUntil(() -> ((TextView) storage.findViewById(R.id.st_totalspace)).getText().length() > 0);
        assertEquals("100  MB", ((TextView) storage.findViewById(R.id.st_totalspace)).getText().toString());
        String used = ((TextView) storage.findViewById(R.id.st_used_space)).getText().toString();
        String rest = ((TextView) storage.findViewById(R.id.st_rem_space)).getText().toString();
        assertEquals(100.0, Double.parseDouble(used.replace("MB", "")) + Double.parseDouble(rest.replace("MB", "")), 0.001);
        assertTrue(Double.parseDouble(used.replace("MB", "")) > 0);
    }

    @Test
    public void editInformationChecksTheFormAndSavesAChange() throws Exception {
        View form = open(R.id.edt_inf, FragmentEditInfo.class);
        assertEquals("Anna Berg", ((EditText) form.findViewById(R.id.in_name)).getText().toString());
        click(form, R.id.btnSubmit);
        assertEquals("Please edit the information", alert());
        type(form, R.id.in_phone, "12345");
        click(form, R.id.btnSubmit);
        assertEquals("Phone number should be greater than 9 digit.", alert());
        type(form, R.id.in_phone, "07700900999");
        type(form, R.id.in_email, "");
        click(form, R.id.btnSubmit);
        assertEquals("Enter Email Address", alert());
        type(form, R.id.in_email, ANNA);
        type(form, R.id.in_town_city, "Bristol");
        click(form, R.id.btnSubmit);
        assertEquals("Your account has been updated successfully", alert());
        assertEquals("Bristol", server.profileOf(ANNA, "city"));
        assertEquals("07700900999", server.profileOf(ANNA, "phone"));
        assertEquals("Bristol", new ReadPref(app).getCity());
    }

    @Test
    public void aChangedEmailAloneIsSentAndARefusalShowsTheServersMessage() throws Exception {
        View form = open(R.id.edt_inf, FragmentEditInfo.class);
        type(form, R.id.in_email, "ben@example.com");
        click(form, R.id.btnSubmit);
        waitUntil(() -> "This email address cannot be used.".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        type(form, R.id.in_email, "anna.berg@example.com");
        click(form, R.id.btnSubmit);
        assertEquals("Your account has been updated successfully", alert());
        assertEquals("Anna Berg", server.profileOf("anna.berg@example.com", "name"));
    }

    @Test
    public void changePasswordChecksTheFormThenChangesIt() throws Exception {
        View form = open(R.id.chng_pass, FragmentChangePass.class);
        click(form, R.id.btnSubmit);
        assertEquals("Please enter Old Password", alert());
        type(form, R.id.ch_old, "not-my-password");
        click(form, R.id.btnSubmit);
        assertEquals("Old Password is not correct", alert());
        type(form, R.id.ch_old, ANNA_PASS);
        type(form, R.id.ch_new, "short");
        click(form, R.id.btnSubmit);
        assertEquals("Password should be of 9-characters", alert());
        type(form, R.id.ch_new, "brand-new-pass");
        type(form, R.id.chng_pass, "brand-new-typo");
        click(form, R.id.btnSubmit);
        assertEquals("New and Confirm New Password do not match", alert());
        type(form, R.id.chng_pass, "brand-new-pass");
        click(form, R.id.btnSubmit);
        assertEquals("Your password has been changed successfully.", alert());
        assertEquals("brand-new-pass", server.passwordOf(ANNA));
        assertEquals("brand-new-pass", new ReadPref(app).getLoginPass());
    }
}
