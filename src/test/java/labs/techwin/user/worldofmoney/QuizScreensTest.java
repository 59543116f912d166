/*
 * Follows a category from its video screen to its quiz and result, against the server that
 * AppTestBase starts. openRow opens a new home screen, taps a tile and a row to reach the video,
 * and takeQuiz returns the language dialog whose choice loads the questions. The tests check the
 * video language switch, the languages offered, answers kept per question, the posted result and
 * the next-video link, and the time-up prompt. The last test sets the Quiz static fields directly
 * to check the scoring of ResultQuiz.
 */
package labs.techwin.user.worldofmoney;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import labs.techwin.user.worldofmoney.Activities.HomeActivity;
import labs.techwin.user.worldofmoney.Beans.AnswersBean;
import labs.techwin.user.worldofmoney.Fragments.MainFragment;
import labs.techwin.user.worldofmoney.Fragments.Quiz;
import labs.techwin.user.worldofmoney.Fragments.QuizVideo;
import labs.techwin.user.worldofmoney.Fragments.ResultQuiz;
import labs.techwin.user.worldofmoney.Utilities.AppController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class QuizScreensTest extends AppTestBase {
    /**
     * Up to six options per question; option i corresponds to the letter 'a' + i in selected() and
     * answers().
     */
    private static final int[] OPTIONS = {R.id.buttonA, R.id.buttonB, R.id.buttonC,
            R.id.buttonD, R.id.buttonE, R.id.buttonF};
    /**
     * Set by openRow or by a test directly; every helper reads it.
     */
    private HomeActivity home;

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Class<?> currentScreen() {
        Fragment fragment = home.getSupportFragmentManager().findFragmentById(R.id.container_body_main);
        return fragment.getClass();
    }

    private String text(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    /** Opens a group's list from its tile on a new home screen and taps the row at the position. */
    private void openRow(int tile, int position) {
        home = signedInHome("1", "Ann Lee");
        waitFor(() -> MainFragment.ageBEAN.size() == 4);
        click(home, tile);
        ListView list = (ListView) home.findViewById(R.id.young_list);
        // The rows come from a reply, so the helper waits until the adapter has a row at the
        // requested position before tapping it.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > position);
        shadowOf(list).performItemClick(position);
        idle();
    }

    /** Taps "Take the Quiz" and returns the language dialog. */
    private AlertDialog takeQuiz() {
        click(home, R.id.takeQuiz);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static List<String> languages(AlertDialog dialog) {
        Spinner spinner = (Spinner) dialog.findViewById(R.id.sp_language);
        List<String> items = new ArrayList<>();
        for (int i = 0; i < spinner.getCount(); i++) {
            items.add((String) spinner.getItemAtPosition(i));
        }
        return items;
    }

    /**
     * Idling after the selection lets the spinner's listener run before the close button reads the
     * chosen language.
     */
    private void chooseAndClose(AlertDialog dialog, int language) {
        ((Spinner) dialog.findViewById(R.id.sp_language)).setSelection(language);
        idle();
        dialog.findViewById(R.id.close).performClick();
        idle();
    }

    private void waitForQuestion(String question) {
        waitFor(() -> question.equals(text(R.id.Ques)));
    }

    /** The letters of the options shown as selected, e.g. "cd". */
    private String selected() {
        StringBuilder letters = new StringBuilder();
        for (int i = 0; i < OPTIONS.length; i++) {
            if (home.findViewById(OPTIONS[i]).isSelected()) {
                letters.append((char) ('a' + i));
            }
        }
        return letters.toString();
    }

    private void next(int times) {
        for (int i = 0; i < times; i++) {
            click(home, R.id.NextQues);
        }
    }

    /**
     * The order is total, score, correct and wrong, for example "3 2 1 0".
     */
    private String totals() {
        return text(R.id.TotalQues) + " " + text(R.id.TotalScore) + " " + text(R.id.CorrectAns) + " "
                + text(R.id.WrongAns);
    }

    @Test
    public void videoShowsItsCategoryAndSwitchesToFrench() {
        openRow(R.id.Elementary, 3);
        VideoView video = (VideoView) home.findViewById(R.id.videoView);
        assertEquals("Saving", text(R.id.videoName));
        // The video URL is the server URL plus the category's file. Index 1 of the activity's
        // spinner switches to the French name and file.
        assertEquals(AppController.serverUrl + "/young_saving.mp4", shadowOf(video).getVideoURIString());

        home.sp.setSelection(1);
        idle();
        assertEquals("Épargner", text(R.id.videoName));
        assertEquals(AppController.serverUrl + "/young_saving_french.mp4", shadowOf(video).getVideoURIString());
    }

    @Test
    public void quizOffersItsLanguagesAndKeepsEachAnswer() {
        openRow(R.id.Elementary, 3);
        AlertDialog dialog = takeQuiz();
        // The category in row 3 offers English and French, and choosing index 1 loads the French
        // question.
        assertEquals(Arrays.asList("English", "French"), languages(dialog));
        chooseAndClose(dialog, 1);
        waitForQuestion("Épargner veut dire...");

        openRow(R.id.Elementary, 4);
        dialog = takeQuiz();
        // Row 4 offers only "No Language", and choosing it shows the no-quiz view in place of the
        // quiz layout.
        assertEquals(Arrays.asList("No Language"), languages(dialog));
        chooseAndClose(dialog, 0);
        waitFor(() -> shown(home, R.id.noQuiz));
        assertFalse(shown(home, R.id.Quiz_Layout));

        openRow(R.id.Elementary, 2);
        chooseAndClose(takeQuiz(), 0);
        waitForQuestion("Is a bank a safe place to keep money?");
        // This question has two options, so the rows for C to F stay hidden.
        for (int id : new int[]{R.id.optC_layout, R.id.optD_layout, R.id.optE_layout, R.id.optF_layout}) {
            assertFalse(shown(home, id));
        }
        // On this question a second tap replaces the first, while on the third question both C and
        // D stay selected.
        click(home, R.id.buttonB);
        click(home, R.id.buttonA);
        assertEquals("a", selected());
        // Two steps forward skip question 2 without answering it.
        next(2);
        assertEquals("What two type of accounts do banks/credit unions not have?", text(R.id.Ques));
        click(home, R.id.buttonC);
        click(home, R.id.buttonD);
        assertEquals("cd", selected());

        // Going back two questions and forward again shows that each question keeps its own
        // selection.
        click(home, R.id.previousQues);
        click(home, R.id.previousQues);
        assertEquals("a", selected());
        next(2);
        assertEquals("cd", selected());

        // Made by its factory, a quiz has no language flags: none is offered, and English loads.
        home.replaceFragmentOne(Quiz.newInstance("1", "young", "2"));
        idle();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog is shown with an empty language list, and closing it still loads the English
        // questions.
        assertEquals(Arrays.asList(), languages(dialog));
        dialog.findViewById(R.id.close).performClick();
        waitForQuestion("Is a bank a safe place to keep money?");
    }

    @Test
    public void resultIsShownAndPostedAndLeadsToTheNextVideoOrHome() {
        openRow(R.id.Middle, 2);
        chooseAndClose(takeQuiz(), 0);
        waitForQuestion("A budget is...");
        click(home, R.id.buttonB);
        // Five seconds pass on the looper clock before finishing, which shows up as 00:05 in the
        // time elapsed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        next(3);
        assertEquals(ResultQuiz.class, currentScreen());
        // Three questions with one right answer worth 2 points. The unanswered questions count as
        // neither right nor wrong.
        assertEquals("3 2 1 0", totals());
        assertEquals("00:05", text(R.id.TimeElapsed));
        waitFor(() -> server.results().size() == 1);
        Map<String, String> posted = new LinkedHashMap<>();
        // The posted form must have exactly these field names and values; Map equality ignores
        // their order.
        String[] values = {"id", "1", "category_id", "6", "time_taken", "00:05", "total_question", "3",
                "total_correct_answers", "1", "total_wrong_answers", "0", "total_score", "2"};
        for (int i = 0; i < values.length; i += 2) {
            posted.put(values[i], values[i + 1]);
        }
        assertEquals(posted, server.results().get(0));

        // Back from home shows the result again, with the same next video.
        click(home, R.id.home);
        home.onBackPressed();
        idle();
        // The next-video button leads to the following category's video, with its own quiz.
        click(home, R.id.nextVideo);
        assertEquals(QuizVideo.class, currentScreen());
        assertEquals("Earning Money", text(R.id.videoName));
        chooseAndClose(takeQuiz(), 0);
        waitForQuestion("Can you earn money by doing chores?");
        click(home, R.id.buttonA);
        next(3);
        assertEquals(ResultQuiz.class, currentScreen());
        // After the last video the button reads End and is disabled.
        assertEquals("End", text(R.id.nextVideo));
        assertFalse(home.findViewById(R.id.nextVideo).isEnabled());

        // Going home and back shows the same totals. Showing the result again posts nothing more,
        // so the count stays at two, one per finished quiz.
        String totals = totals();
        click(home, R.id.home);
        assertEquals(MainFragment.class, currentScreen());
        home.onBackPressed();
        idle();
        assertEquals(totals, totals());
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(2, server.results().size());
    }

    @Test
    public void timeUpPromptOpensTheResult() {
        openRow(R.id.Elementary, 2);
        chooseAndClose(takeQuiz(), 0);
        waitForQuestion("Is a bank a safe place to keep money?");
        next(2);
        // 121 seconds is more than the two-minute limit, so the time-up prompt appears as a
        // support AlertDialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(121));
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt instanceof android.support.v7.app.AlertDialog);
        prompt.findViewById(R.id.seeResult).performClick();
        idle();
        assertFalse(prompt.isShowing());
        assertEquals(ResultQuiz.class, currentScreen());
        // The total counts all four questions, even though only three were reached.
        assertEquals("4", text(R.id.TotalQues));

        // Back from the results loads the quiz again from question 1, with the full time.
        home.onBackPressed();
        idle();
        chooseAndClose((AlertDialog) ShadowDialog.getLatestDialog(), 0);
        waitForQuestion("Is a bank a safe place to keep money?");
        // The countdown restarts from 02:00. The regex also accepts 01:59 in case a second has
        // already passed.
        assertTrue(text(R.id.timer).matches("remaining: 0(2:00|1:59)"));
        next(1);
        assertEquals("2", text(R.id.QuesNo));

        // Leaving through the drawer stops the countdown.
        ListView drawer = (ListView) home.findViewById(R.id.drawerList);
        // Leaving through the drawer's row 1 must stop the countdown, so another 121 seconds
        // brings no new prompt.
        drawer.performItemClick(null, 1, 1);
        idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(121));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Each string lists the ticked letters of one question; for example, "cd" sets flags 2 and 3
     * of the six.
     */
    private static ArrayList<AnswersBean> answers(String... questions) {
        ArrayList<AnswersBean> list = new ArrayList<>();
        for (String letters : questions) {
            boolean[] flags = new boolean[6];
            for (char letter : letters.toCharArray()) {
                flags[letter - 'a'] = true;
            }
            AnswersBean bean = new AnswersBean();
            bean.setOptionTwo(flags);
            list.add(bean);
        }
        return list;
    }

    @Test
    public void resultScoresTwoPerRightTickAndCountsWrongTicks() {
        home = signedInHome("1", "Ann Lee");
        // ResultQuiz reads the elapsed time and the answer lists from static fields of Quiz, so
        // the test sets them before each result is made.
        Quiz.ElapsedTime = "00:10";
        // right options, ticked options (one entry per question), then total, score, correct, wrong
        String[][][] cases = {
                {{"a"}, {"b"}, {"1 0 0 1"}},
                {{"cd"}, {"cd"}, {"1 4 2 0"}},
                {{"a"}, {""}, {"1 0 0 0"}},
                {{"a", "cd", "c"}, {"a", "acd", ""}, {"3 6 3 1"}},
        };
        // A correct tick adds 2 points and each wrong tick counts once. In the last case, question
        // 1 is right (2 points). Question 2 ticks a, c and d against c and d, giving two correct
        // ticks (4 points) and one wrong. Question 3 is blank. That makes 3 correct, 1 wrong and a
        // score of 6.
        for (String[][] c : cases) {
            Quiz.RealAnswerbeanList = answers(c[0]);
            Quiz.userAnsbeanList = answers(c[1]);
            Quiz.question = c[0].length;
            home.replaceFragmentOne(ResultQuiz.newInstance("1", "", "2"));
            idle();
            assertEquals(c[2][0], totals());
        }
    }
}
