/*
 * Drives the signed-in home screen under Robolectric against the local server that AppTestBase
 * starts. The tests cover the four group tiles, the drawer's profile and history entries, the
 * profile picture upload, the change-password form and the timed history-of-money quiz. Each test
 * opens the home screen through signedInHome, acts through clicks and typed text, and advances the
 * main looper, either by idling it or by moving its clock forward to run the quiz countdown.
 * Server replies arrive asynchronously, so any check that depends on one goes through waitFor or
 * waitForToast.
 */
package labs.techwin.user.worldofmoney;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;

import labs.techwin.user.worldofmoney.Activities.HomeActivity;
import labs.techwin.user.worldofmoney.Activities.LoginFragmentActivity;
import labs.techwin.user.worldofmoney.Fragments.HistoryOfMoney;
import labs.techwin.user.worldofmoney.Fragments.Moguls;
import labs.techwin.user.worldofmoney.Fragments.ProfileFragment;
import labs.techwin.user.worldofmoney.Fragments.ResultHistoryOfMoney;
import labs.techwin.user.worldofmoney.Fragments.RisingMoguls;
import labs.techwin.user.worldofmoney.Fragments.SuperMoguls;
import labs.techwin.user.worldofmoney.Fragments.YoungMoguls;
import labs.techwin.user.worldofmoney.Utilities.AppController;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeScreensTest extends AppTestBase {
    /**
     * Entry i of TILES, the tile labels in LABELS, and GROUPS all refer to the same age group, in
     * tile order from youngest to oldest.
     */
    private static final int[] TILES = {R.id.Elementary, R.id.Middle, R.id.High, R.id.Adults};
    private static final int[] LABELS = {R.id.first, R.id.second, R.id.third, R.id.fourth};
    /**
     * The four answer buttons of the history quiz, indexed from 0 for A to 3 for D.
     */
    private static final int[] OPTIONS = {R.id.buttonA, R.id.buttonB, R.id.buttonC, R.id.buttonD};
    /**
     * Each label is the group name and its age range, separated by a line break.
     */
    private static final String[] GROUPS = {"Young Moguls\n7 to 9", "Rising Moguls\n10 to 12",
            "Moguls\n13 to 17", "Super Moguls\n18 +"};

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The fragment in the main container is the screen the user sees, so tests compare its class
     * after each navigation step.
     */
    private static Fragment screen(HomeActivity home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.container_body_main);
    }

    /**
     * In these tests, row 1 opens the profile and row 2 opens the history quiz. getChildAt only
     * finds rows that are laid out, and idling the looper lets the fragment transaction run before
     * the caller checks the screen.
     */
    private static void openFromDrawer(HomeActivity home, int row) {
        ListView list = (ListView) home.findViewById(R.id.drawerList);
        list.performItemClick(list.getChildAt(row), row, row);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String[] labels(HomeActivity home) {
        String[] shown = new String[LABELS.length];
        for (int i = 0; i < LABELS.length; i++) {
            shown[i] = text(home, LABELS[i]);
        }
        return shown;
    }

    /**
     * Returns the selected state of options A to D in order, for example {true, false, false,
     * false} when only A is chosen.
     */
    private static boolean[] selected(HomeActivity home) {
        boolean[] states = new boolean[OPTIONS.length];
        for (int i = 0; i < OPTIONS.length; i++) {
            states[i] = home.findViewById(OPTIONS[i]).isSelected();
        }
        return states;
    }

    @Test
    public void homeTilesShowTheGroupsAndOpenTheirLists() {
        HomeActivity home = signedInHome("1", "Ann Lee");
        // The labels come from the server's reply, so the test waits until the last tile is filled
        // before comparing all four.
        waitFor(() -> GROUPS[3].equals(text(home, R.id.fourth)));
        assertArrayEquals(GROUPS, labels(home));

        Class<?>[] lists = {YoungMoguls.class, RisingMoguls.class, Moguls.class, SuperMoguls.class};
        for (int i = 0; i < TILES.length; i++) {
            click(home, TILES[i]);
            // Each tile must put its own list fragment in the main container: the Elementary tile
            // opens YoungMoguls, and so on, in tile order.
            assertEquals(lists[i], screen(home).getClass());
            // Lets the list's reply arrive before going back.
            waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
            // Returning to the home fragment immediately puts the next tile on screen for the next
            // pass of the loop.
            home.getSupportFragmentManager().popBackStackImmediate();
        }

        // With the server gone, a new home screen fills the tiles from the cache at once.
        server.stop();
        // The new home screen is checked at once, with no wait, so its labels must already be in
        // place when setup ends.
        assertArrayEquals(GROUPS, labels(signedInHome("1", "Ann Lee")));
    }

    @Test
    public void drawerShowsTheUserAndOpensProfileAndHistory() {
        HomeActivity home = signedInHome("1", "Ann Lee");
        assertEquals("Ann Lee", text(home, R.id.userName));

        openFromDrawer(home, 1);
        assertEquals(ProfileFragment.class, screen(home).getClass());
        openFromDrawer(home, 2);
        assertEquals(HistoryOfMoney.class, screen(home).getClass());
        assertEquals("HISTORY OF MONEY", HomeActivity.texttoolbar.getText().toString());
    }

    @Test
    public void galleryPictureIsUploadedAndStored() throws Exception {
        // Grants the write permission before the screen starts, so the permission is already held
        // when the gallery option is chosen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        HomeActivity home = signedInHome("1", "Ann Lee");
        openFromDrawer(home, 1);
        click(home, R.id.uploadIMG);
        ShadowDialog.getLatestDialog().findViewById(R.id.gallery).performClick();
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        // Only the low 16 bits are compared, because a request started from a support fragment
        // carries the fragment's index above them.
        assertEquals(241, started.requestCode & 0xffff);

        File picked = new File(home.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            // A 40 by 30 PNG in the cache directory serves as the picked picture; its file Uri is
            // returned as the result data.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(home).receiveResult(started.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // The first upload for user 1 is expected at user1_1.jpg. The PROFILE_IMAGE preference
        // only changes to that URL after the reply is handled.
        String url = AppController.serverUrl + "/uploads/user1_1.jpg";
        waitFor(() -> url.equals(AppController.userLogin.getString(AppController.PROFILE_IMAGE, "")));

        // Exactly one compressed copy with the IMG_ prefix must be in the files directory, and the
        // server must serve back the same bytes at the stored URL.
        File[] compressed = home.getFilesDir().listFiles((dir, name) -> name.startsWith("IMG_"));
        assertEquals(1, compressed.length);
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = connection.getInputStream()) {
            assertArrayEquals(Files.readAllBytes(compressed[0].toPath()), in.readAllBytes());
        }

        // The picture comes back to an activity made again meanwhile, and its screen uploads it.
        click(home, R.id.uploadIMG);
        ShadowDialog.getLatestDialog().findViewById(R.id.gallery).performClick();
        started = shadowOf(home).getNextStartedActivityForResult();
        // The activity is destroyed while the picker is open, and the result is then delivered to
        // the new instance from the same controller.
        homeController.recreate();
        HomeActivity again = homeController.get();
        shadowOf(again).receiveResult(started.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // The second upload for the same user gets the next number, so user1_2.jpg is expected.
        String second = AppController.serverUrl + "/uploads/user1_2.jpg";
        waitFor(() -> second.equals(AppController.userLogin.getString(AppController.PROFILE_IMAGE, "")));

        openFromDrawer(again, 1);
        click(again, R.id.uploadIMG);
        ShadowDialog.getLatestDialog().findViewById(R.id.gallery).performClick();
        started = shadowOf(again).getNextStartedActivityForResult();
        shadowOf(again).receiveResult(started.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // The third pick is sent and the activity is made again before the reply arrives. The
        // reply must still close the old instance's progress dialog without throwing.
        remakeBeforeReply(homeController);
    }

    @Test
    public void changePasswordNeedsTheOldOneAndValidFields() {
        HomeActivity home = signedInHome("1", "Ann Lee");
        openFromDrawer(home, 1);
        click(home, R.id.ChangePassword);
        // Each case is the old password, the new password and the expected toast. All four must be
        // refused before sending, which the null latest dialog confirms afterwards: no progress
        // dialog was ever shown.
        String[][] cases = {
                {"", "fresh", "Old Password cant be empty"},
                {"sec ret", "fresh", "Old Password cant with space"},
                {"secret", "  ", "New Password cant be empty"},
                {"secret", "fr esh", "New Password cant with space"},
        };
        for (String[] c : cases) {
            type(home, R.id.oldPasswordForLogin, c[0]);
            type(home, R.id.NewPasswordForLogin, c[1]);
            click(home, R.id.generate);
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
        assertNull(ShadowDialog.getLatestDialog());

        // Signing up through the launcher creates the account on the server. As the first account
        // it gets id 1, which matches the login the home screen was opened with. The same home
        // activity stays open and is used again below.
        AppController.userLogin.edit().clear().commit();
        LoginFragmentActivity launcher = Robolectric.buildActivity(LoginFragmentActivity.class).setup().get();
        click(launcher, R.id.signUpLink);
        type(launcher, R.id.editFullNameForSignup, "Ann Lee");
        type(launcher, R.id.emailForSignup, "ann@example.com");
        type(launcher, R.id.passwordForSignup, "secret");
        type(launcher, R.id.confirmPasswordForSignup, "secret");
        click(launcher, R.id.signup);
        waitFor(() -> launcher.isFinishing());

        // A well-formed but wrong old password passes the local checks and is refused by the
        // server.
        type(home, R.id.oldPasswordForLogin, "wrong");
        type(home, R.id.NewPasswordForLogin, "fresh");
        click(home, R.id.generate);
        waitForToast("Old password is incorrect");
        type(home, R.id.oldPasswordForLogin, "secret");
        click(home, R.id.generate);
        waitForToast("Password changed successfully");

        // Signing in with the new password after clearing the stored login shows that the change
        // reached the server.
        AppController.userLogin.edit().clear().commit();
        LoginFragmentActivity signIn = Robolectric.buildActivity(LoginFragmentActivity.class).setup().get();
        type(signIn, R.id.emailForLogin, "ann@example.com");
        type(signIn, R.id.passwordForLogin, "fresh");
        click(signIn, R.id.login);
        waitFor(() -> signIn.isFinishing());
        Intent started = shadowOf(signIn).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void historyQuizKeepsAnswersAndScoresOnNextOrTimeout() {
        HomeActivity home = signedInHome("1", "Ann Lee");
        openFromDrawer(home, 2);
        // The right option of each question; question 2 is answered wrongly with C.
        int[] right = {0, 0, 0, 1, 2, 3, 1, 2, 3, 1, 2, 1, 3, 0, 3, 1};
        click(home, OPTIONS[right[0]]);
        click(home, R.id.NextQues);
        click(home, R.id.buttonC);
        // Going back shows question 1 with only A selected, and going forward shows the C chosen
        // on question 2, so each question keeps its own answer.
        click(home, R.id.previousQues);
        assertEquals("1", text(home, R.id.QuesNo));
        assertArrayEquals(new boolean[]{true, false, false, false}, selected(home));
        click(home, R.id.NextQues);
        assertArrayEquals(new boolean[]{false, false, true, false}, selected(home));
        for (int i = 2; i < right.length; i++) {
            click(home, R.id.NextQues);
            click(home, OPTIONS[right[i]]);
        }
        assertEquals("16", text(home, R.id.QuesNo));
        // Thirty seconds pass on the looper clock, which is less than the 01:40 limit, so the quiz
        // is finished by the Next button and not by the time-up prompt.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        click(home, R.id.NextQues);
        assertEquals(ResultHistoryOfMoney.class, screen(home).getClass());
        // 16 questions with 15 right and 1 wrong give a score of 15 × 2 = 30.
        assertArrayEquals(new String[]{"16", "30", "15", "1"}, new String[]{text(home, R.id.TotalQues),
                text(home, R.id.TotalScore), text(home, R.id.CorrectAns), text(home, R.id.WrongAns)});
        // A score of 30 shows the excellent panel and hides the good one.
        assertTrue(shown(home, R.id.resultExcellent));
        assertFalse(shown(home, R.id.resultGood));

        // Back from the results starts over, with the full time, and leaving stops the countdown.
        home.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1", text(home, R.id.QuesNo));
        // The countdown restarts from 01:40. The regex also accepts 01:39 in case a second has
        // already passed.
        assertTrue(text(home, R.id.timer).matches("remaining: 01:(40|39) min"));
        click(home, R.id.NextQues);
        assertEquals("2", text(home, R.id.QuesNo));
        // Leaving for the profile must stop the countdown: 101 seconds is more than the 100-second
        // limit, yet no time-up dialog appears.
        openFromDrawer(home, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(101));
        assertNull(ShadowDialog.getLatestDialog());

        // Staying on the quiz for 101 seconds with no answers brings up the time-up prompt. Its
        // see-result button opens the result with a score of 0 and the toxic panel.
        openFromDrawer(home, 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(101));
        Dialog prompt = ShadowDialog.getLatestDialog();
        prompt.findViewById(R.id.seeResult).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ResultHistoryOfMoney.class, screen(home).getClass());
        assertEquals("0", text(home, R.id.TotalScore));
        assertTrue(shown(home, R.id.resultToxic));
    }
}
