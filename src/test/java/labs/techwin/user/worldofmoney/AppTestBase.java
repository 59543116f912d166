package labs.techwin.user.worldofmoney;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import backend.BackendServer;
import labs.techwin.user.worldofmoney.Activities.HomeActivity;
import labs.techwin.user.worldofmoney.Fragments.MainFragment;
import labs.techwin.user.worldofmoney.Utilities.AppController;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the backend stand-in on a free port for each test and points the app at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected BackendServer server;
    /** The last home screen's controller, to make its activity again. */
    protected ActivityController<HomeActivity> homeController;

    @Before
    public void startServer() throws Exception {
        server = BackendServer.start(0);
        AppController.serverUrl = "http://127.0.0.1:" + server.port();
        MainFragment.ageBEAN.clear();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds, for ten seconds at most. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("condition not reached");
    }

    protected static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Stores a login as sign-up does and opens the home screen. */
    protected HomeActivity signedInHome(String id, String name) {
        AppController.userLogin.edit().putString(AppController.LOGIN_ID, id)
                .putString(AppController.LOGIN_USER_NAME, name)
                .putBoolean(AppController.IS_LOGIN, true).commit();
        homeController = Robolectric.buildActivity(HomeActivity.class).setup();
        return homeController.get();
    }

    /** Makes the activity again, as a new configuration does, while a request is pending. */
    protected static void remakeBeforeReply(ActivityController<?> controller) {
        Dialog pending = ShadowDialog.getLatestDialog();
        controller.recreate();
        waitFor(() -> !pending.isShowing());
    }

    protected static boolean shown(Activity activity, int id) {
        View view = activity.findViewById(id);
        return view != null && view.isShown();
    }
}
