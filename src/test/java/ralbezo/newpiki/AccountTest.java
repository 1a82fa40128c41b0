/*
 * Drives the real activities under Robolectric by typing into fields and clicking buttons. It
 * waits with waitFor for asynchronous answers, then checks the app's session (UserService,
 * Setting) and the stub BackendServer's store. Each test starts from an account made with
 * DiscoverTest.newAccount. Screens that need a session get one from signedIn, which logs in
 * through ServiceHelper instead of the login screen.
 */
package ralbezo.newpiki;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static ralbezo.newpiki.TestSupport.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.afollestad.materialdialogs.MaterialDialog;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import ralbezo.newpiki.activity.FindPasswordActivity;
import ralbezo.newpiki.activity.LoginActivity;
import ralbezo.newpiki.model.User;
import ralbezo.newpiki.module.component.HomeActivity_;
import ralbezo.newpiki.module.component.setting.AgreeDeleteFragment;
import ralbezo.newpiki.module.component.setting.CheckPasswordFragment;
import ralbezo.newpiki.module.component.setting.DeleteAccountActivity_;
import ralbezo.newpiki.module.component.setting.DeleteReasonFragment;
import ralbezo.newpiki.module.component.setting.ModifyPasswordActivity_;
import ralbezo.newpiki.module.component.setting.ModifyProfileActivity_;
import ralbezo.newpiki.service.ServiceHelper;
import ralbezo.newpiki.service.UserService;
import ralbezo.newpiki.utils.Setting;
import ralbezo.newpiki.utils.Util;
import stubs.server.BackendServer;

/**
 * The account jobs through their screens against the replacement server: log in by email, find (reset) the password,
 * change the password, delete the account and edit the nickname.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Each test is a fresh start of the app, but Robolectric keeps the app's static singletons between tests: the
     * signed-in user held by UserService_ would carry over from an earlier test.
     */
    @Before
    public void freshProcess() throws Exception {
        // Clears UserService_'s static instance_ by reflection so the next lookup builds a new
        // one. If that field is renamed, getDeclaredField throws NoSuchFieldException and every
        // test fails in setup.
        java.lang.reflect.Field f = ralbezo.newpiki.service.UserService_.class.getDeclaredField("instance_");
        f.setAccessible(true);
        f.set(null, null);
    }

    /** The seed users' password, which DiscoverTest.newAccount gives every new account. */
    private static final String PASSWORD = "piki1234";

    /** Logs in as the login screen does (the app's own service), for the screens that need a session. */
    private static User signedIn() {
        // Passes the MD5 of the password, the same form Setting.getHash holds after a screen
        // login. Callers use the returned user's uid to look things up in the server store.
        return ServiceHelper.login(DiscoverTest.newAccount("NORMAL"), Util.encryptMd5String(PASSWORD));
    }

    /**
     * Each input layout holds its EditText under the shared id piki_input_message, so the layout
     * passed in decides which field gets the text.
     */
    private static void type(View inputLayout, String text) {
        ((EditText) inputLayout.findViewById(R.id.piki_input_message)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static boolean started(Activity a, Class<?> cls) {
        // peekNextStartedActivity leaves the intent in place, so a later check still sees it. The
        // result is false when nothing was started or the intent has no component.
        Intent next = Shadows.shadowOf(a).peekNextStartedActivity();
        return next != null && next.getComponent() != null && next.getComponent().getClassName().equals(cls.getName());
    }

    // ---- log in ------------------------------------------------------------------------------------------------

    @Test
    public void logInByEmailStoresTheSessionAndOpensHome() throws Exception {
        String email = DiscoverTest.newAccount("NORMAL");
        // setup() takes the activity through create, start and resume, so it is ready for clicks.
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(a.findViewById(R.id.login_email_layout), email);
        type(a.findViewById(R.id.login_password_layout), PASSWORD);
        a.findViewById(R.id.button_login).performClick();

        // The login answer arrives asynchronously, and the start of HomeActivity_ is the sign that
        // it has finished.
        waitFor("home", () -> started(a, HomeActivity_.class));
        User user = UserService.getInstance(a).getUser();
        assertNotNull(user);
        assertEquals(email, user.getEmail());
        assertFalse(user.getAuthToken() == null || user.getAuthToken().isEmpty());
        // The stored hash is the MD5 of the typed password.
        assertEquals(Util.encryptMd5String(PASSWORD), Setting.getHash(a));
        // The login screen closes itself after opening home.
        assertTrue(a.isFinishing());
    }

    @Test
    public void logInRefusesAWrongPasswordAndAnEmptyField() throws Exception {
        String email = DiscoverTest.newAccount("NORMAL");
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();

        // an empty email is refused on the screen, before any request
        type(a.findViewById(R.id.login_password_layout), PASSWORD);
        // No email was typed, so the message is checked at once, without waitFor.
        a.findViewById(R.id.button_login).performClick();
        assertEquals(a.getString(R.string.LOGIN_ERROR_INPUT_BLANK_ID), text(a, R.id.textview_ment));
        // a malformed email too
        type(a.findViewById(R.id.login_email_layout), "not-an-email");
        a.findViewById(R.id.button_login).performClick();
        // The email is still checked on the screen, so again there is no wait.
        assertEquals(a.getString(R.string.LOGIN_NOT_VALID_EMAIL_FORAMT), text(a, R.id.textview_ment));
        assertFalse(UserService.getInstance(a).isLogin());

        // a wrong password is refused by the server and shown
        type(a.findViewById(R.id.login_email_layout), email);
        type(a.findViewById(R.id.login_password_layout), "wrong-one");
        // This refusal comes from the server, so unlike the two checks above it needs waitFor.
        a.findViewById(R.id.button_login).performClick();
        String refused = a.getString(R.string.LOGIN_ERROR_MATCH_PROBLEM_IN_LOGIN_PAGE);
        waitFor("the refusal", () -> refused.equals(text(a, R.id.textview_ment)));
        assertFalse(UserService.getInstance(a).isLogin());
        assertFalse(started(a, HomeActivity_.class));
    }

    // ---- find (reset) password ---------------------------------------------------------------------------------

    @Test
    public void findPasswordResetsItOnTheServerAndRefusesAnUnknownEmail() throws Exception {
        String email = DiscoverTest.newAccount("NORMAL");
        FindPasswordActivity a = Robolectric.buildActivity(FindPasswordActivity.class).setup().get();
        View input = a.findViewById(R.id.find_password_email_layout);

        // An email with no account gets the not-exist message in find_password_error.
        type(input, "nobody@example.com");
        a.findViewById(R.id.find_password_button).performClick();
        String notFound = a.getString(R.string.LOGIN_FIND_PASSWORD_EMAIL_NOT_EXIST);
        waitFor("the refusal", () -> notFound.equals(text(a, R.id.find_password_error)));

        // The server prints the reset mail to System.out. The replacement stream keeps writing to
        // the console while copying every byte into mails.
        java.io.ByteArrayOutputStream mails = new java.io.ByteArrayOutputStream(); // the server's output
        java.io.PrintStream out = System.out;
        System.setOut(new java.io.PrintStream(new java.io.OutputStream() {
            @Override public void write(int b) { out.write(b); mails.write(b); }
        }, true));
        String[] passwords = new String[2];
        try {
            // A new screen is built for each of the two resets.
            for (int i = 0; i < 2; i++) { // the screen opened once for each reset
                FindPasswordActivity f = Robolectric.buildActivity(FindPasswordActivity.class).setup().get();
                type(f.findViewById(R.id.find_password_email_layout), email);
                f.findViewById(R.id.find_password_button).performClick();
                String sent = f.getString(R.string.LOGIN_FIND_PASSWORD_SUCCESS);
                waitFor("the reset", () -> sent.equals(text(f, R.id.find_password_error)));
                // mails gathers every reset. The greedy leading .* makes the pattern match the
                // last mail sent to this email, so the second round reads the second password, and
                // \S+ stops at the first whitespace.
                passwords[i] = mails.toString().replaceAll("(?s).*mail to " + email + ": your temporary password is (\\S+).*", "$1");
                // the printed password opens the account
                assertEquals(email, ServiceHelper.login(email, Util.encryptMd5String(passwords[i])).getEmail());
            }
        } finally {
            // Restored in finally so that a failed wait does not leave System.out redirected for
            // later tests.
            System.setOut(out);
        }
        // Each reset must issue a different temporary password.
        assertFalse("the same password twice", passwords[0].equals(passwords[1]));
        // the old password no longer opens the account
        try {
            ServiceHelper.login(email, Util.encryptMd5String(PASSWORD));
            // AssertionError is an Error, not a RuntimeException, so the catch below does not
            // swallow it. Only a refused login, thrown as a RuntimeException, passes.
            throw new AssertionError("the old password still logs in");
        } catch (RuntimeException expected) {
            // refused
        }
    }

    // ---- change password ---------------------------------------------------------------------------------------

    @Test
    public void changePasswordRefusesAWrongCurrentOneThenChangesIt() throws Exception {
        // signedIn runs before the activity is built, so the screen starts with a session.
        User user = signedIn();
        Activity a = Robolectric.buildActivity(ModifyPasswordActivity_.class).setup().get();
        EditText old = a.findViewById(R.id.oldPasswordEditText);
        EditText new1 = a.findViewById(R.id.newPasswordEditText1);
        EditText new2 = a.findViewById(R.id.newPasswordEditText2);

        old.setText("wrong-one");
        new1.setText("newpass1");
        new2.setText("newpass1");
        a.findViewById(R.id.passwordDone).performClick();
        // A wrong current password shows its error line, and the test asserts it without waiting.
        assertEquals(View.VISIBLE, a.findViewById(R.id.oldPasswordErrorTextView).getVisibility());

        old.setText(PASSWORD);
        new1.setText("newpass1");
        new2.setText("newpass2");
        a.findViewById(R.id.passwordDone).performClick();
        // With the right current password but two different new ones, the mismatch message appears
        // under the second new-password field.
        assertEquals(a.getString(R.string.SIGNUP_ERROR_PASSWORD_MISMATCH), text(a, R.id.newPasswordErrorTextView2));

        new2.setText("newpass1");
        a.findViewById(R.id.passwordDone).performClick();
        // The screen finishing is the sign that the change was saved.
        waitFor("the change", a::isFinishing);
        assertEquals(Util.encryptMd5String("newpass1"), Setting.getHash(a));
        // The server keeps the MD5 hash per uid, and it must match the hash stored locally.
        assertEquals(Util.encryptMd5String("newpass1"), BackendServer.store().passwords.get(user.getUid()));
    }

    // ---- delete account ----------------------------------------------------------------------------------------

    @Test
    public void deleteAccountChecksThePasswordThenDeletesOnTheServer() throws Exception {
        User user = signedIn();
        DeleteAccountActivity_ a = Robolectric.buildActivity(DeleteAccountActivity_.class).setup().get();

        // step 1: the password, a wrong one refused
        CheckPasswordFragment check = (CheckPasswordFragment) a.getSupportFragmentManager().getFragments().get(0);
        check.passwordEditText.setText("wrong-one");
        a.findViewById(R.id.continueButton).performClick();
        // A wrong password keeps step 1 in place and shows invalidTextView.
        assertEquals(View.VISIBLE, check.invalidTextView.getVisibility());
        check.passwordEditText.setText(PASSWORD);
        a.findViewById(R.id.continueButton).performClick();

        // step 2: a reason
        DeleteReasonFragment reason = (DeleteReasonFragment) a.getSupportFragmentManager().getFragments().get(0);
        RecyclerView list = a.findViewById(R.id.deleteReasonList);
        // Reasons load asynchronously. Before any row exists, getChildAt(0) returns null and the
        // click would throw.
        waitFor("the reasons", () -> list.getChildCount() > 0);
        list.getChildAt(0).performClick();
        assertNotNull(reason.getDeleteReasonText());
        a.findViewById(R.id.commit_btn).performClick();

        // step 3: agree, delete, confirm
        AgreeDeleteFragment agree = (AgreeDeleteFragment) a.getSupportFragmentManager().getFragments().get(0);
        agree.agreeCheckbox.setChecked(true);
        a.findViewById(R.id.deleteButton).performClick();
        // Accepts the delete confirmation dialog with its positive button.
        ContentTest.pressPositive();

        // Server removal and session drop are awaited separately because each may land at a
        // different time.
        waitFor("the account gone", () -> !BackendServer.store().users.containsKey(user.getUid()));
        waitFor("the session dropped", () -> !UserService.getInstance(a).isLogin());
        // The stored password hash goes away with the session.
        assertNull(Setting.getHash(a));
        String done = a.getString(R.string.ACCOUNT_DELETE_OK);
        // The latest dialog must be a MaterialDialog whose content text is ACCOUNT_DELETE_OK.
        waitFor("the confirmation", () -> ShadowDialog.getLatestDialog() instanceof MaterialDialog
                && done.equals(String.valueOf(((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText())));
        // Every dialog shown is checked, so a ProgressDialog still showing under the confirmation
        // fails the test.
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            assertFalse("the progress dialog still over the confirmation", d instanceof android.app.ProgressDialog && d.isShowing());
        }
    }

    // ---- edit profile ------------------------------------------------------------------------------------------

    @Test
    public void editProfileRefusesATakenNicknameThenSavesAFreeOne() throws Exception {
        User user = signedIn();
        Activity a = Robolectric.buildActivity(ModifyProfileActivity_.class).setup().get();
        EditText name = a.findViewById(R.id.nameEditText);
        View save = ((ralbezo.newpiki.module.component.setting.ModifyProfileActivity) a).toolbar.getRightTextView();

        // This nickname belongs to a seeded creator, so the server refuses it.
        name.setText("Joon Lee"); // a seeded creator's nickname
        save.performClick();
        String taken = a.getString(R.string.SIGNUP_ERROR_NICK_NAME);
        waitFor("the refusal", () -> ShadowDialog.getLatestDialog() instanceof MaterialDialog
                && ShadowDialog.getLatestDialog().isShowing()
                && taken.equals(String.valueOf(((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText())));
        // The refused save leaves the account's starting name, "reader" plus its uid.
        assertEquals("reader" + user.getUid(), UserService.getInstance(a).getUser().getName());
        // Closes the refusal before the second attempt.
        ShadowDialog.getLatestDialog().dismiss();

        // Adding the uid makes the nickname unique to this account.
        String free = "newname" + user.getUid();
        name.setText(free);
        save.performClick();
        waitFor("the save", a::isFinishing);
        assertEquals(free, UserService.getInstance(a).getUser().getName());
        // The store keeps each user as a Gson object, and the saved name must reach both the local
        // session and the server.
        assertEquals(free, BackendServer.store().users.get(user.getUid()).get("name").getAsString());
    }
}
