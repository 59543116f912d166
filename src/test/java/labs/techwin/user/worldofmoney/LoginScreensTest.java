/*
 * Covers the launcher activity that holds sign-in, sign-up and forgot-password screens, against
 * the server that AppTestBase starts. Each test launches a new activity, fills its fields through
 * helpers and checks either the toast, the fragment in R.id.container_body, or the next activity
 * started. A successful sign-up or sign-in stores the login in AppController.userLogin. Tests
 * clear that store before launching again, so the launcher shows sign-in instead of jumping to the
 * home screen.
 */
package labs.techwin.user.worldofmoney;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import labs.techwin.user.worldofmoney.Activities.HomeActivity;
import labs.techwin.user.worldofmoney.Activities.LoginFragmentActivity;
import labs.techwin.user.worldofmoney.Fragments.ForgotFragment;
import labs.techwin.user.worldofmoney.Fragments.SignInFragment;
import labs.techwin.user.worldofmoney.Utilities.AppController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginScreensTest extends AppTestBase {

    private LoginFragmentActivity launch() {
        return Robolectric.buildActivity(LoginFragmentActivity.class).setup().get();
    }

    private Class<?> currentScreen(LoginFragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container_body).getClass();
    }

    /**
     * Robolectric hands out each started intent once, so a second call after the same start
     * returns null.
     */
    private String nextStarted(LoginFragmentActivity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /**
     * The link is clicked only while it is in the view tree, which lets the helper be called again
     * on a form that is already open, as the field-check loop does.
     */
    private void signUp(LoginFragmentActivity activity, String name, String email, String password, String confirm) {
        if (activity.findViewById(R.id.signUpLink) != null) {
            click(activity, R.id.signUpLink);
        }
        type(activity, R.id.editFullNameForSignup, name);
        type(activity, R.id.emailForSignup, email);
        type(activity, R.id.passwordForSignup, password);
        type(activity, R.id.confirmPasswordForSignup, confirm);
        click(activity, R.id.signup);
    }

    @Test
    public void launcherShowsSignInUnlessALoginIsStored() {
        LoginFragmentActivity activity = launch();
        assertEquals(SignInFragment.class, currentScreen(activity));
        assertEquals("SIGN IN", activity.texttoolbar.getText().toString());

        // A stored IS_LOGIN flag on its own makes the next launch start the home screen and
        // finish.
        AppController.userLogin.edit().putBoolean(AppController.IS_LOGIN, true).commit();
        LoginFragmentActivity again = launch();
        assertEquals(HomeActivity.class.getName(), nextStarted(again));
        assertTrue(again.isFinishing());
    }

    @Test
    public void signUpOpensHomeAndRefusesATakenEmail() {
        LoginFragmentActivity activity = launch();
        signUp(activity, "Ann Lee", "ann@example.com", "secret", "secret");
        waitFor(() -> activity.isFinishing());
        assertEquals(HomeActivity.class.getName(), nextStarted(activity));
        // The first account on a new server gets id 1, and that id is stored together with the
        // name.
        assertEquals("1", AppController.userLogin.getString(AppController.LOGIN_ID, ""));
        assertEquals("Ann Lee", AppController.userLogin.getString(AppController.LOGIN_USER_NAME, ""));

        // After clearing the stored login, a second sign-up with the same email must be refused by
        // the server while the launcher stays open.
        AppController.userLogin.edit().clear().commit();
        LoginFragmentActivity second = launch();
        signUp(second, "Ann Other", "ann@example.com", "secret", "secret");
        waitForToast("Email already registered");
        assertTrue(!second.isFinishing());
    }

    @Test
    public void signUpChecksEachFieldBeforeSending() {
        LoginFragmentActivity activity = launch();
        // Each case is name, email, password, confirm and the expected toast. The checks run in
        // order, so the first failing field decides the toast. In the last case the email with the
        // longer ending passes, and the mismatch is reported.
        String[][] cases = {
                {"", "ann@example.com", "secret", "secret", "Please Enter Your Full Name"},
                {"Ann", "ann@example", "secret", "secret", "Please fill Valid Email"},
                {"Ann", "ann@example.com", "", "secret", "Password cant be empty"},
                {"Ann", "ann@example.com", "se cret", "se cret", "Password cant with space"},
                {"Ann", "ann@example.com", "secret", "secrets", "Password and Confirm Password does not match"},
                {"Ann", "ann@example.travel", "secret", "secrets", "Password and Confirm Password does not match"},
        };
        for (String[] c : cases) {
            signUp(activity, c[0], c[1], c[2], c[3]);
            assertEquals(c[4], ShadowToast.getTextOfLatestToast());
        }
        // No progress dialog was shown, so none of the six cases reached the server.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void signInOpensHomeOnlyWithTheRightPassword() {
        LoginFragmentActivity activity = launch();
        signUp(activity, "Ann Lee", "ann@example.com", "secret", "secret");
        waitFor(() -> activity.isFinishing());
        AppController.userLogin.edit().clear().commit();

        // A wrong password brings the server's toast and keeps the launcher open. The same
        // activity then signs in with the right password.
        LoginFragmentActivity wrong = launch();
        type(wrong, R.id.emailForLogin, "ann@example.com");
        type(wrong, R.id.passwordForLogin, "nope");
        click(wrong, R.id.login);
        waitForToast("Invalid email or password");
        assertTrue(!wrong.isFinishing());

        type(wrong, R.id.passwordForLogin, "secret");
        click(wrong, R.id.login);
        waitFor(() -> wrong.isFinishing());
        assertEquals(HomeActivity.class.getName(), nextStarted(wrong));
        assertEquals("Ann Lee", AppController.userLogin.getString(AppController.LOGIN_USER_NAME, ""));
    }

    @Test
    public void forgotPasswordReturnsToSignInOnlyForARegisteredEmail() {
        LoginFragmentActivity activity = launch();
        signUp(activity, "Ann Lee", "ann@example.com", "secret", "secret");
        waitFor(() -> activity.isFinishing());
        AppController.userLogin.edit().clear().commit();

        ActivityController<LoginFragmentActivity> controller = Robolectric.buildActivity(LoginFragmentActivity.class).setup();
        LoginFragmentActivity forgot = controller.get();
        click(forgot, R.id.forgotLink);
        // An address with no dot after the @ is refused locally with the email toast.
        type(forgot, R.id.emailForForget, "ann@example");
        click(forgot, R.id.send);
        assertEquals("Please fill Valid Email", ShadowToast.getTextOfLatestToast());

        // A well-formed address that the server does not know brings its toast and keeps the
        // forgot screen.
        type(forgot, R.id.emailForForget, "bob@example.travel");
        click(forgot, R.id.send);
        waitForToast("Email not registered");
        assertEquals(ForgotFragment.class, currentScreen(forgot));

        type(forgot, R.id.emailForForget, "ann@example.com");
        click(forgot, R.id.send);
        // A registered address returns the activity to the sign-in screen, and the success toast
        // is the latest one.
        waitFor(() -> currentScreen(forgot) == SignInFragment.class);
        assertEquals("Password reset instructions sent to your email", ShadowToast.getTextOfLatestToast());

        // A last request is sent and the activity is made again before the reply, which must still
        // close the old progress dialog.
        click(forgot, R.id.forgotLink);
        type(forgot, R.id.emailForForget, "ann@example.com");
        forgot.findViewById(R.id.send).performClick();
        remakeBeforeReply(controller);
    }
}
