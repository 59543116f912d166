/*
 * Exercises the group lists that the home tiles open, and the screens reached from them, against
 * the server that AppTestBase starts. openList waits until the home screen has its four groups,
 * clicks a tile, and waits until the list has its rows from the server. The tests then check the
 * category names, the single tick and the navigation on tapping a row, the error toast for an
 * unknown group, and the flash-card deck with its flipping, stepping and sound.
 */
package labs.techwin.user.worldofmoney;

import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Test;

import java.time.Duration;

import labs.techwin.user.worldofmoney.Activities.HomeActivity;
import labs.techwin.user.worldofmoney.Beans.AgeGroupBean;
import labs.techwin.user.worldofmoney.Beans.AgeGroupDataBean;
import labs.techwin.user.worldofmoney.Fragments.DailyWealthAffirmations;
import labs.techwin.user.worldofmoney.Fragments.FlashCards;
import labs.techwin.user.worldofmoney.Fragments.MainFragment;
import labs.techwin.user.worldofmoney.Fragments.QuizVideo;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ListScreensTest extends AppTestBase {

    private Fragment screen(HomeActivity home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.container_body_main);
    }

    /** Opens the tile's list once the home screen shows the groups, and waits for its rows. */
    private ListView openList(HomeActivity home, int tile, int list) {
        // A tile can only pick its group once MainFragment.ageBEAN holds all four. The list's rows
        // come from a later reply, so the helper also waits for more than one row.
        waitFor(() -> MainFragment.ageBEAN.size() == 4);
        click(home, tile);
        waitFor(() -> home.findViewById(list) != null && ((ListView) home.findViewById(list)).getCount() > 1);
        return (ListView) home.findViewById(list);
    }

    private String row(ListView list, int position) {
        // Every row item is an AgeGroupDataBean, and its category is the name the list shows.
        Object item = list.getItemAtPosition(position);
        return ((AgeGroupDataBean) item).getCategory();
    }

    private boolean ticked(ListView list, int position) {
        // A new row view is built for the position, with no recycled view, so the tick reflects
        // the adapter's current state.
        View row = list.getAdapter().getView(position, null, list);
        return row.findViewById(R.id.tick).getVisibility() == View.VISIBLE;
    }

    @Test
    public void eachListLoadsItsGroupsCategories() {
        HomeActivity home = signedInHome("1", "Ann");
        // Each pair is a tile and the id of the list it opens; only the High tile's group uses
        // moguls_list.
        int[][] lists = {{R.id.Elementary, R.id.young_list}, {R.id.Middle, R.id.young_list},
                {R.id.High, R.id.moguls_list}, {R.id.Adults, R.id.young_list}};
        // Row 1 is Affirmations for every group, while row 2 differs: Banks for the Elementary
        // tile, Budgeting for Middle, and so on.
        String[] second = {"Banks", "Budgeting", "Credit", "Taxes"};
        for (int i = 0; i < 4; i++) {
            ListView list = openList(home, lists[i][0], lists[i][1]);
            assertEquals("Affirmations", row(list, 1));
            assertEquals(second[i], row(list, 2));
            // Tapping row 0 must leave the list on screen.
            list.performItemClick(null, 0, 0);
            assertTrue(shown(home, lists[i][1]));
            home.onBackPressed();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void anUnknownGroupToastsTheServersMessage() {
        // Four groups with id 9 are put in the shared cache before the home screen is built, so
        // the Elementary tile asks for categories of group 9 and gets the server's message as a
        // toast.
        for (int i = 0; i < 4; i++) {
            AgeGroupBean group = new AgeGroupBean();
            group.setGroup_id("9");
            MainFragment.ageBEAN.add(group);
        }
        HomeActivity home = signedInHome("1", "Ann");
        click(home, R.id.Elementary);
        waitForToast("No categories found for this group");

        home.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // The second tap runs its transaction at once and starts another request. The activity is
        // then made again before the reply, which must still close the old progress dialog.
        home.findViewById(R.id.Elementary).performClick();
        home.getSupportFragmentManager().executePendingTransactions();
        remakeBeforeReply(homeController);
    }

    @Test
    public void tappingACategoryTicksItAloneAndOpensIt() {
        HomeActivity home = signedInHome("1", "Ann");
        ListView list = openList(home, R.id.Elementary, R.id.young_list);
        // The tick must show right after the tap, while the new screen only appears after the
        // looper runs.
        list.performItemClick(null, 2, 2);
        assertTrue(ticked(list, 2));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen(home) instanceof QuizVideo);

        home.onBackPressed();
        waitFor(() -> ((ListView) home.findViewById(R.id.young_list)).getCount() > 1);
        list = (ListView) home.findViewById(R.id.young_list);
        // Tapping row 3 and then row 1 leaves only row 1 ticked, and the screen opened is the one
        // for row 1.
        list.performItemClick(null, 3, 3);
        list.performItemClick(null, 1, 1);
        assertTrue(ticked(list, 1));
        assertFalse(ticked(list, 3));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen(home) instanceof DailyWealthAffirmations);
        assertEquals("Daily Wealth Affirmations", HomeActivity.texttoolbar.getText().toString());
    }

    @Test
    public void flashCardsStepAndFlipThroughTheGroupsDeck() {
        HomeActivity home = signedInHome("1", "Ann");
        openList(home, R.id.Elementary, R.id.young_list);
        click(home, R.id.flash_card);
        assertTrue(screen(home) instanceof FlashCards);
        TextView count = (TextView) home.findViewById(R.id.NumberOfcards);
        TextView front = (TextView) home.findViewById(R.id.front1);
        ProgressBar progress = (ProgressBar) home.findViewById(R.id.progress);
        // The group's deck has three cards, so the counter starts at "1 of 3".
        waitFor(() -> count.getText().toString().equals("1 of 3"));
        assertEquals("What is money?", front.getText().toString());

        click(home, R.id.PressFront);
        // One second on the looper clock lets the work posted for the flip run before the back
        // face is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(shown(home, R.id.back));
        assertEquals("Something we use to pay for things.", ((TextView) home.findViewById(R.id.back1)).getText().toString());
        click(home, R.id.PressBack);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(shown(home, R.id.front));

        click(home, R.id.NextQues);
        assertEquals("2 of 3", count.getText().toString());
        // The progress bar follows the card number, so it reads 2 on the second card.
        assertEquals(2, progress.getProgress());
        assertEquals("Why save?", front.getText().toString());
        // Robolectric's MediaPlayer needs media info for its source before it can play. The create
        // listener captures the player that the speak button creates.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        MediaPlayer[] player = new MediaPlayer[1];
        ShadowMediaPlayer.setCreateListener((created, shadow) -> player[0] = created);
        click(home, R.id.speak);
        // The second card's sound is the raw resource bb, and it must be playing right after the
        // click.
        assertEquals(R.raw.bb, shadowOf(player[0]).getSourceResId());
        assertTrue(player[0].isPlaying());
        click(home, R.id.previousQues);
        assertEquals("1 of 3", count.getText().toString());
        assertEquals("What is money?", front.getText().toString());

        click(home, R.id.NextQues);
        click(home, R.id.NextQues);
        assertEquals("3 of 3", count.getText().toString());
        // Moving past the last card shows the closing message and hides the card's front.
        click(home, R.id.NextQues);
        assertTrue(shown(home, R.id.txtgreat));
        assertFalse(shown(home, R.id.front));
    }
}
