/*
 * Robolectric tests walk the email sign-up flow: the sign-up start screen opens the sign-up
 * activity, the agreement page demands both terms, and the account page is filled and submitted.
 * The success test checks that the account exists on the backend with an MD5 password hash, that
 * the user is logged in locally and that Home opens; the refusal test checks the on-screen errors
 * for bad input and the server's refusal of a taken email. Each test starts from the state
 * AccountTest.freshProcess sets up, and a last test checks a personal-information dialog's
 * buttons.
 */
package ralbezo.newpiki;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static ralbezo.newpiki.TestSupport.waitFor;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;
import androidx.viewpager.widget.ViewPager;
import com.google.gson.JsonObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import ralbezo.newpiki.activity.NewSignupActivity;
import ralbezo.newpiki.activity.SignupMainActivity;
import ralbezo.newpiki.fragment.NewSignupAccountFragment;
import ralbezo.newpiki.fragment.SignupAgreementFragment;
import ralbezo.newpiki.model.User;
import ralbezo.newpiki.module.component.HomeActivity_;
import ralbezo.newpiki.service.UserService;
import ralbezo.newpiki.utils.Setting;
import ralbezo.newpiki.utils.Util;
import ralbezo.newpiki.view.PersonalInformationDialog;
import stubs.server.BackendServer;

/** Sign up by email through the app's screens (sign-up start, agreement, account) against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class SignupTest {

    @Before
    public void freshProcess() throws Exception {
        // Reuses AccountTest's reset so each sign-up starts from the same fresh state.
        new AccountTest().freshProcess();
    }

    /** Opens the e-mail sign-up from the sign-up start screen (its buttons shown with their words) and passes the agreement step. */
    private static NewSignupActivity openAccountStep() {
        SignupMainActivity main = Robolectric.buildActivity(SignupMainActivity.class).setup().visible().get();
        // Each of these start-screen controls must show non-empty text.
        for (int id : new int[]{R.id.button_close, R.id.button_kakao_account, R.id.button_apple_login,
                R.id.button_google_login, R.id.textview_login}) {
            assertTrue(((TextView) main.findViewById(id)).getText().length() > 0);
        }
        TestSupport.tapOnScreen(main.findViewById(R.id.button_email_account));
        Intent next = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(NewSignupActivity.class.getName(), next.getComponent().getClassName());
        NewSignupActivity a = Robolectric.buildActivity(NewSignupActivity.class, next).setup().get();
        ViewPager pager = a.findViewById(R.id.view_pager);

        // The activity's fragment array holds the agreement page at index 0 and the account page
        // at index 1.
        SignupAgreementFragment agreement = (SignupAgreementFragment) a.fragmentArray.get(0);
        agreement.getView().findViewById(R.id.button_next).performClick();
        // With neither box checked, Next must leave the pager on page 0.
        assertEquals("no step on before both terms are agreed", 0, pager.getCurrentItem());
        ((CheckBox) agreement.getView().findViewById(R.id.select_service)).setChecked(true);
        ((CheckBox) agreement.getView().findViewById(R.id.select_privacy)).setChecked(true);
        agreement.getView().findViewById(R.id.button_next).performClick();
        // Runs the posted page change before the pager position is checked.
        ShadowLooper.idleMainLooper();
        assertEquals(1, pager.getCurrentItem());
        return a;
    }

    private static void fill(NewSignupAccountFragment f, String name, String email, String pw, String pw2) {
        f.edittextNickname.setText(name);
        f.edittextEmail.setText(email);
        // The phone number comes from the email's hash so different emails give different numbers;
        // for a hash of -5 the text is "0105", with Math.abs keeping a minus sign out.
        f.edittextPhone.setText("010" + Math.abs(email.hashCode()));
        f.edittextPassword.setText(pw);
        f.edittextPasswordConfirm.setText(pw2);
        // Clearing errors keeps a stale error from an earlier attempt from satisfying the next
        // assertion.
        f.edittextEmail.setError(null);
        f.edittextPassword.setError(null);
        f.edittextPasswordConfirm.setError(null);
    }

    private static void next(NewSignupAccountFragment f) {
        ShadowLooper.idleMainLooper(); // the button takes one tap per frame
        f.buttonNext.performClick();
    }

    @Test
    public void signUpByEmailCreatesTheAccountLogsInAndOpensHome() throws Exception {
        NewSignupActivity a = openAccountStep();
        NewSignupAccountFragment f = (NewSignupAccountFragment) a.fragmentArray.get(1);
        fill(f, "newcomer", "newcomer@example.com", "pass1234", "pass1234");
        assertTrue(f.buttonNext.isEnabled());
        next(f);

        waitFor("home", () -> AccountTest.started(a, HomeActivity_.class));
        User user = UserService.getInstance(a).getUser();
        assertNotNull(user);
        assertEquals("newcomer@example.com", user.getEmail());
        // The password is kept as its MD5 hash, both in local settings and on the server.
        assertEquals(Util.encryptMd5String("pass1234"), Setting.getHash(a));
        JsonObject onServer = BackendServer.store().users.get(user.getUid());
        assertEquals("newcomer", onServer.get("name").getAsString());
        assertEquals(Util.encryptMd5String("pass1234"), BackendServer.store().passwords.get(user.getUid()));
    }

    @Test
    public void signUpRefusesBadInputOnTheScreenAndATakenEmailOnTheServer() throws Exception {
        NewSignupActivity a = openAccountStep();
        NewSignupAccountFragment f = (NewSignupAccountFragment) a.fragmentArray.get(1);
        // The account count taken before the attempts is compared at the end to show that none was
        // created.
        int accounts = BackendServer.store().users.size();

        // A malformed email is refused on the screen with ERROR1.
        fill(f, "someone", "not-an-email", "pass1234", "pass1234");
        next(f);
        assertEquals(a.getString(R.string.SIGNUP_EMAIL_ERROR1), String.valueOf(f.edittextEmail.getError()));

        // A three-character password gets ERROR2; a mismatched confirmation gets ERROR1.
        fill(f, "someone", "someone@example.com", "abc", "abc");
        next(f);
        assertEquals(a.getString(R.string.SIGNUP_PASSWORD_ERROR2), String.valueOf(f.edittextPassword.getError()));

        fill(f, "someone", "someone@example.com", "pass1234", "pass4321");
        next(f);
        assertEquals(a.getString(R.string.SIGNUP_PASSWORD_ERROR1), String.valueOf(f.edittextPassword.getError()));

        // a seeded creator's email is taken: the server's check refuses it
        fill(f, "someone", "mina@example.com", "pass1234", "pass1234");
        next(f);
        String taken = a.getString(R.string.SIGNUP_EMAIL_ERROR2);
        // The taken-email check goes to the server, so the error appears asynchronously and is
        // awaited.
        waitFor("the refusal", () -> taken.equals(String.valueOf(f.edittextEmail.getError())));

        // The refusals leave no new account, no login and no Home screen.
        assertEquals(accounts, BackendServer.store().users.size());
        assertFalse(UserService.getInstance(a).isLogin());
        assertFalse(AccountTest.started(a, HomeActivity_.class));
    }

    @Test
    public void personalInformationDialogAnswersTheGenderButtons() {
        android.app.Activity a = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        StringBuilder picked = new StringBuilder();
        PersonalInformationDialog d = new PersonalInformationDialog.Builder(a)
                .setManButtonClickListener("Man", (dialog, which) -> picked.append("M"))
                .setWomanButtonClickListener("Woman", (dialog, which) -> picked.append("F"))
                .setPositiveButton("Start", (dialog, which) -> picked.append(" start")).create();
        d.show();
        // Idling after show lets the dialog lay out before its buttons are tapped.
        ShadowLooper.idleMainLooper();
        TestSupport.tapOnScreen(d.findViewById(R.id.button_woman));
        TestSupport.tapOnScreen(d.findViewById(R.id.start_button));
        // Only the woman and start listeners should fire, in tap order; the man listener must not.
        assertEquals("F start", picked.toString());
    }
}
