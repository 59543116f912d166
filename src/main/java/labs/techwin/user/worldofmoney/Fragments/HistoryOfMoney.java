/*
 * Runs a timed multiple-choice quiz on the history of money. onCreateView loads the questions, the
 * correct answers and the comma-separated options from string array resources. It builds the
 * static answer key and a blank user-answer list, shows question 1 and starts a 100-second
 * countdown. The four option buttons record a choice for the current question, while Next and
 * Previous move between questions and restore each saved choice. The last Next, or the countdown
 * running out, opens ResultHistoryOfMoney, and the back key cancels the countdown and returns to
 * RisingMoguls.
 */
package labs.techwin.user.worldofmoney.Fragments;

import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import labs.techwin.user.worldofmoney.Activities.HomeActivity;
import labs.techwin.user.worldofmoney.Beans.AnswersBean;
import labs.techwin.user.worldofmoney.R;

public class HistoryOfMoney extends Fragment implements View.OnClickListener{
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private LinearLayout NextQues,previousQues;
    /**
     * Elapsed quiz time as "mm:ss", rewritten on every tick. Because it is static, it keeps the
     * last run's value until the first tick of a new countdown.
     */
    public static String ElapsedTime;
    private TextView next,Ques,OptA,OptB,OptC,OptD,QuesNo,text,timer,previous,textTime;
    private Button buttonA,buttonB,buttonC,buttonD,preView;
    private String mParam1;
    private static final String FORMAT = "%02d:%02d";
    private String mParam2;
    /**
     * Question texts from R.array.question_history; its size decides when Next ends the quiz
     * instead of advancing.
     */
    public static List<String> question=new ArrayList<>();
    /**
     * Options holds one comma-separated string of choices per question; quesParts is the on-screen
     * question's string split on commas.
     */
    String[] quesParts, realAnswers, Options;

    /**
     * Answer key: one four-flag array per question whose correct answer text equals one of its
     * options, with true at that option's position. Static, and cleared on each onCreateView.
     */
    public static ArrayList<AnswersBean> RealAnswerbeanList =new ArrayList<>();
    /**
     * The user's choices, one four-flag array per question at index question number minus one;
     * every flag stays false until an option is picked for that question.
     */
    public static ArrayList<AnswersBean> userAnsbeanList =new ArrayList<AnswersBean>();

    private View v = null;
    private ArrayList<String> realArrayList = new ArrayList<String>();
    private OnFragmentInteractionListener mListener;

    /**
     * total is the milliseconds left as of the last tick. totalof is the full quiz length (100000
     * ms = 1 min 40 s), used to start each countdown and to derive the elapsed time.
     */
    private long total =100000 ,totalof=100000;
    boolean active = true;
    /**
     * 1-based number of the question on screen, so its entry in userAnsbeanList sits at quesNo -
     * 1.
     */
    private int quesNo = 1;
    private int QuesNumber = 0;

    /**
     * Replaced by a fresh timer in onCreateView before start is called.
     */
    MyCount countDownTimer = new MyCount(total, 1000);
    public HistoryOfMoney() {
        // Required empty public constructor
    }

    /**
     * Puts both strings in the argument bundle so onCreate can read them back, also when the
     * system recreates the fragment.
     */
    public static HistoryOfMoney newInstance(String param1, String param2) {
        HistoryOfMoney fragment = new HistoryOfMoney();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_high_school_game, container, false);
        HomeActivity.texttoolbar.setText("HISTORY OF MONEY");
        // Arrays.asList gives a fixed-size list backed by the array. question is reassigned rather
        // than added to, so it always matches the latest inflated view.
        question = Arrays.asList(getActivity().getResources().getStringArray(R.array.question_history));
        realAnswers = getActivity().getResources().getStringArray(R.array.answers_history);
        Options = getActivity().getResources().getStringArray(R.array.Options_history);

        // Both static lists are emptied first so a new view does not append to answers left from
        // an earlier run.
        RealAnswerbeanList.clear();
        userAnsbeanList.clear();
        // For question i, the options are split on commas and compared with the correct answer
        // text; the first match sets its flag and adds the bean. Example: options "a,b,c,d" with
        // answer "c" give {false,false,true,false}. If no option matches, nothing is added for
        // that question, and later entries shift down one place.
        for (int i = 0; i < realAnswers.length; i++) {

            final boolean[] state = new boolean[]{ false, false, false, false};
            final AnswersBean answersBeanHistory= new AnswersBean();
            // Options needs at least as many entries as realAnswers, each with four or more
            // comma-separated parts, or the j loop reads past the end of quesPart2.
            String[] quesPart2 = Options[i].split(",");

            for (int j = 0; j < 4; j++) {
                if (realAnswers[i].equals(quesPart2[j])) {
                    Log.e(realAnswers[i], quesPart2[j]);
                    state[j] = true;
                    answersBeanHistory.setOptionTwo(state);
                    RealAnswerbeanList.add(answersBeanHistory);
                    Log.e("siz ee", String.valueOf(RealAnswerbeanList.size()));

                    break;
                }
            }
            Log.e("343",state[0]+"++"+state[1]+"+"+state[2]+"+"+state[3]);
        }
        Log.e("Length  **", String.valueOf(RealAnswerbeanList.size()));

        // Adds one all-false entry per answer, so every question index exists before any click,
        // and the remove and add at quesNo - 1 stay in range.
        for(int i=0; i<realAnswers.length;i++)
        {
            final AnswersBean answerHistory=new AnswersBean();
            answerHistory.setOptionTwo(new boolean[]{false,false,false,false});
            userAnsbeanList.add(answerHistory);
        }

        findViews();
        // A view made again on this instance starts over: the full time and question 1.
        countDownTimer = new MyCount(totalof,1000);
        countDownTimer.start();
        quesNo = 1;
        QuesNo.setText(String.valueOf((1)));
        Ques.setText(question.get(0));
        // Each option gets a letter prefix; reading quesParts[3] needs at least four
        // comma-separated parts.
        quesParts = Options[0].split(",");
        OptA.setText("a) "+quesParts[0]);
        OptB.setText("b) "+quesParts[1]);
        OptC.setText("c) "+quesParts[2]);
        OptD.setText("d) "+quesParts[3]);
        return v;
    }

    private void findViews() {
        text = (TextView)v.findViewById(R.id.text);
        textTime = (TextView)v.findViewById(R.id.textTime);
        QuesNo = (TextView)v.findViewById(R.id.QuesNo);
        timer = (TextView)v.findViewById(R.id.timer);
        Ques = (TextView)v.findViewById(R.id.Ques);
        OptA = (TextView)v.findViewById(R.id.OptA);
        buttonA = (Button)v.findViewById(R.id.buttonA);
        OptB = (TextView)v.findViewById(R.id.OptB);
        buttonB = (Button)v.findViewById(R.id.buttonB);
        OptC = (TextView)v.findViewById(R.id.OptC);
        buttonC = (Button)v.findViewById(R.id.buttonC);
        OptD = (TextView)v.findViewById(R.id.OptD);
        buttonD = (Button)v.findViewById(R.id.buttonD);
        previous =(TextView)v.findViewById(R.id.previous);
        NextQues =(LinearLayout)v.findViewById(R.id.NextQues);
        previousQues =(LinearLayout)v.findViewById(R.id.previousQues);
        next =(TextView)v.findViewById(R.id.next);

        buttonA.setOnClickListener(this);
        buttonB.setOnClickListener(this);
        buttonC.setOnClickListener(this);
        buttonD.setOnClickListener(this);
        NextQues.setOnClickListener(this);
        previousQues.setOnClickListener(this);
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.e("timeron wait **", String.valueOf(total));
        Log.e("TIMER **", "wait");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("timeron Resume **", String.valueOf(total));
        Log.e("TIMER **", "notify");
        // Focus is requested in touch mode so the root view receives key events and the back-key
        // listener below can fire.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener( new View.OnKeyListener()
        {
            @Override
            public boolean onKey( View v, int keyCode, KeyEvent event )
            {
                // Acts only when Back is released. The countdown is cancelled first so onFinish
                // cannot later open its prompt, and then RisingMoguls is shown. Returning true
                // consumes the key, so the default back handling does not also run.
                if( event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK )
                {
                    countDownTimer.cancel();
                    Log.e("TIMER **", "cancel");
                    RisingMoguls risingMoguls=new RisingMoguls();

                    HomeActivity.self.replaceFragmentOne(risingMoguls);
                    return true;
                }
                return false;
            }
        } );

    }

    /**
     * Leaving by any other way than Next or the back key also stops the countdown, so its prompt
     * cannot open over another screen. A view made again starts a new one.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        countDownTimer.cancel();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    @Override
    public void onClick(View v) {
        FragmentTransaction ft;
        // A new bean per click gives each stored choice its own array instead of one array shared
        // and changed in place.
        final AnswersBean userAnswersBean = new AnswersBean();
        switch (v.getId())
        {

            case R.id.buttonA:
                boolean[] ABarr = new boolean[0];
                for (int i = 0; i < RealAnswerbeanList.size(); i++) {
                    ABarr = RealAnswerbeanList.get(i).getOptionTwo();
                }
                String strdel = String.valueOf(ABarr[0]);

                // Each option case stores a one-hot array for the current question and marks only
                // the chosen button selected. Remove followed by add at the same index replaces
                // the entry while keeping the list's size and order.
                userAnswersBean.setOptionTwo(new boolean[]{true, false, false, false});
                userAnsbeanList.remove(quesNo - 1);
                userAnsbeanList.add(quesNo - 1, userAnswersBean);
                buttonA.setSelected(true);
                buttonB.setSelected(false);
                buttonC.setSelected(false);
                buttonD.setSelected(false);

                break;
            case R.id.buttonB:
                userAnswersBean.setOptionTwo(new boolean[]{false, true, false, false});
                userAnsbeanList.remove(quesNo - 1);
                userAnsbeanList.add(quesNo - 1, userAnswersBean);
                buttonA.setSelected(false);
                buttonB.setSelected(true);
                buttonC.setSelected(false);
                buttonD.setSelected(false);
                break;

            case R.id.buttonC:
                userAnswersBean.setOptionTwo(new boolean[]{false, false, true, false});
                userAnsbeanList.remove(quesNo - 1);
                userAnsbeanList.add(quesNo - 1, userAnswersBean);
                buttonA.setSelected(false);
                buttonB.setSelected(false);
                buttonC.setSelected(true);
                buttonD.setSelected(false);
                break;
            case R.id.buttonD:
                userAnswersBean.setOptionTwo(new boolean[]{false, false, false, true});
                userAnsbeanList.remove(quesNo - 1);
                userAnsbeanList.add(quesNo - 1, userAnswersBean);
                buttonA.setSelected(false);
                buttonB.setSelected(false);
                buttonC.setSelected(false);
                buttonD.setSelected(true);

                break;
            case R.id.NextQues:

                Log.e("*** size", String.valueOf(question.size()));
                // While questions remain, Next moves forward. Because quesNo is 1-based, as an
                // index it already points at the next question. Example with 10 questions, on
                // question 3 (quesNo 3): selection(3) restores the choice saved for index 3, the
                // label shows "4", question index 3 is shown, and quesNo becomes 4.
                if (quesNo < question.size()) {

                    selection(quesNo);
                    // Previous becomes visible once the quiz is past question 1.
                    previousQues.setVisibility(View.VISIBLE);
                    Log.e("***quesNo", String.valueOf(quesNo));
                    QuesNo.setText(String.valueOf(quesNo + 1));
                    Ques.setText(question.get(quesNo));
                    quesParts = Options[quesNo].split(",");
                    OptA.setText("a) " + quesParts[0]);
                    OptB.setText("b) " + quesParts[1]);
                    OptC.setText("c) " + quesParts[2]);
                    OptD.setText("d) " + quesParts[3]);
                    quesNo++;
                } else {
                    // On the last question, Next ends the quiz. The timer is cancelled so its
                    // timeout prompt cannot also open, and the result screen replaces the
                    // container and goes on the back stack.
                    countDownTimer.cancel();
                    ResultHistoryOfMoney resultHistoryOfMoney = new ResultHistoryOfMoney();
                    ft = getFragmentManager().beginTransaction().addToBackStack(null);
                    ft.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.left_to_right, R.anim.from_right_to_left);

                    ft.replace(R.id.container_body_main, resultHistoryOfMoney, resultHistoryOfMoney.getClass().getName());
                    ft.commit();

                    boolean []bbarr;

                    // Logs the four flags of each stored answer; every entry set in this class has
                    // exactly four.
                    for (int k = 0; k < userAnsbeanList.size(); k++) {
                        bbarr = userAnsbeanList.get(k).getOptionTwo();
                        Log.e("a *", "===============");
                        Log.e("arrrr *", String.valueOf(bbarr[0]));
                        Log.e("brrr *", String.valueOf(bbarr[1]));
                        Log.e("crrr *", String.valueOf(bbarr[2]));
                        Log.e("drrr *", String.valueOf(bbarr[3]));
                    }
                }
                break;
            case R.id.previousQues:
                // Steps back by decrementing first, so that quesNo - 1 is the previous question's
                // 0-based index. Example from quesNo 4: it becomes 3, restores index 2, shows "3"
                // and question index 2. Previous is hidden once the quiz is back at question 1.
                if (quesNo > 0)
                {
                    quesNo--;
                    selection(quesNo-1);

                    Log.e("***quesNo previousQues", String.valueOf(quesNo));
                    if(quesNo == 1)
                    {
                        previousQues.setVisibility(View.GONE);
                    }
                    QuesNo.setText(String.valueOf(quesNo));
                    Ques.setText(question.get(quesNo - 1));
                    quesParts = Options[quesNo - 1].split(",");
                    OptA.setText("a) " + quesParts[0]);
                    OptB.setText("b) " + quesParts[1]);
                    OptC.setText("c) " + quesParts[2]);
                    OptD.setText("d) " + quesParts[3]);

                }

                break;
        }
    }
/**
 * Sets each button's selected state from the saved flags at this 0-based question index, so a
 * revisited question shows its earlier choice, or none.
 */
private void selection(int quesNo)
{
    buttonA.setSelected(userAnsbeanList.get(quesNo).getOptionTwo()[0]);
    buttonB.setSelected(userAnsbeanList.get(quesNo).getOptionTwo()[1]);
    buttonC.setSelected(userAnsbeanList.get(quesNo).getOptionTwo()[2]);
    buttonD.setSelected(userAnsbeanList.get(quesNo).getOptionTwo()[3]);
}
    /**
     * An inner class, so its callbacks can update the timer label, write total and ElapsedTime,
     * and open the dialog through the fragment's activity.
     */
    public class MyCount extends CountDownTimer {
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            total=millisUntilFinished;
            // Shows minutes within the hour and seconds within the minute. Example: 95000 ms gives
            // 1 min and 95 - 60 = 35 s, so the label reads "remaining: 01:35 min".
            timer.setText("remaining: " + String.format(FORMAT,
                    TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
                    TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))) + " min");
            Log.e("** timet", String.valueOf(totalof-total));
            // Elapsed time is the full length minus the time left. With 95000 ms left that is 5000
            // ms, so ElapsedTime becomes "00:05". This local timer hides the TextView field only
            // inside onTick.
            long timer = totalof-total;
            ElapsedTime = String.format(FORMAT,
                    TimeUnit.MILLISECONDS.toMinutes(timer) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(timer)),
                    TimeUnit.MILLISECONDS.toSeconds(timer) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(timer)));
        }

        @Override
        public void onFinish() {
            // On timeout it builds a prompt with a transparent background and a custom animation
            // that does not close on an outside touch. Its seeResult button dismisses it and opens
            // the result screen in the same way as the last Next.
            timer.setText("done!");

            LayoutInflater li = LayoutInflater.from(getActivity());
            View promptsView = li.inflate(R.layout.prompt, null);
            final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
            final AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            alertDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
            alertDialogBuilder.setView(promptsView);
            alertDialog.setCanceledOnTouchOutside(false);
            Button msg_send = (Button) promptsView.findViewById(R.id.seeResult);
            msg_send.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    alertDialog.dismiss();
                    ResultHistoryOfMoney resultHistoryOfMoney = new ResultHistoryOfMoney();
                    FragmentTransaction ft;

                    ft = getFragmentManager().beginTransaction().addToBackStack(null);
                    ft.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.left_to_right, R.anim.from_right_to_left);

                    ft.replace(R.id.container_body_main, resultHistoryOfMoney, resultHistoryOfMoney.getClass().getName());
                    ft.commit();

                }
            });
            alertDialog.setView(promptsView);
            alertDialog.show();
        }
    }
}
