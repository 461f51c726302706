package com.welvavio;

import android.content.Intent;
import android.view.View;

import com.norlelin.ReadPref;
import com.norlelin.SavePref;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Splash, log in, forgot password, terms. */
public class StartAndLoginTest extends AppTest {

    private Intent next;

    private String started() throws Exception {
        waitUntil(() -> (next = shadowOf(app).getNextStartedActivity()) != null);
        return next.getComponent().getClassName();
    }

    @Test
    public void splashOpensLoginUntilTheTermsAreAccepted() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(Login.class.getName(), started());

        new SavePref(app).isAcceptOrDeclined(true);
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(DashBoard.class.getName(), started());
    }

    @Test
    public void loginChecksTheFormThenSavesTheProfileAndOpensTheTerms() throws Exception {
        View login = screen(Robolectric.buildActivity(Login.class).setup().get());
        click(login, R.id.btnLogin);
        assertEquals("Enter Email Address", alert());
        type(login, R.id.etemail, "anna");
        click(login, R.id.btnLogin);
        assertEquals("Enter Password", alert());
        type(login, R.id.etpass, "wrong-pass");
        click(login, R.id.btnLogin);
        assertEquals("Enter Valid Email Id", alert());
        type(login, R.id.etemail, ANNA);
        click(login, R.id.btnLogin);
        assertEquals("Invalid email or password.", alert());

        type(login, R.id.etpass, ANNA_PASS);
        click(login, R.id.btnLogin);
        assertEquals(Agreement.class.getName(), started());
        ReadPref prefs = new ReadPref(app);
        assertEquals("Anna Berg", prefs.getUserName());
        assertEquals("1", prefs.getuserid());
        assertEquals(ANNA, prefs.getLoginEmail());
        assertEquals(ANNA_PASS, prefs.getLoginPass());
        assertFalse(prefs.getToken().isEmpty());
    }

    @Test
    public void forgotPasswordAnswersWithTheServersMessage() throws Exception {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        click(screen(login), R.id.tvforgot);
        assertEquals(ForgotPassword.class.getName(), started());

        ForgotPassword forgot = Robolectric.buildActivity(ForgotPassword.class, next).setup().get();
        View form = screen(forgot);
        click(form, R.id.btnSubmit);
        assertEquals("Please enter your email", alert());
        type(form, R.id.etemail, "nobody");
        click(form, R.id.btnSubmit);
        assertEquals("Please enter valid email address", alert());
        type(form, R.id.etemail, "nobody@example.com");
        click(form, R.id.btnSubmit);
        assertEquals("This email address is not registered.", alert());
        assertFalse(forgot.isFinishing());
        type(form, R.id.etemail, ANNA);
        click(form, R.id.btnSubmit);
        waitUntil(forgot::isFinishing);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("A link to reset your password"));
        assertTrue(server.resetRequested(ANNA));

        ForgotPassword cancelled = Robolectric.buildActivity(ForgotPassword.class).setup().get();
        click(screen(cancelled), R.id.btnCancel);
        assertTrue(cancelled.isFinishing());
    }

    @Test
    public void acceptingTheTermsOpensTheDashBoardAndDecliningReturnsToLogin() throws Exception {
        loggedIn(ANNA, ANNA_PASS);
        shadowOf(app).clearNextStartedActivities();
        new SavePref(app).isAcceptOrDeclined(false);

        click(screen(Robolectric.buildActivity(Agreement.class).setup().get()), R.id.btnAccept);
        assertTrue(new ReadPref(app).getAcceptOrDeclined());
        assertEquals(DashBoard.class.getName(), started());

        click(screen(Robolectric.buildActivity(Agreement.class).setup().get()), R.id.btnDecline);
        assertFalse(new ReadPref(app).getAcceptOrDeclined());
        assertEquals(Login.class.getName(), started());
    }
}
