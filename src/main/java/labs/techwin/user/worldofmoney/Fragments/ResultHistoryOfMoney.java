package labs.techwin.user.worldofmoney.Fragments;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import labs.techwin.user.worldofmoney.Activities.HomeActivity;
import labs.techwin.user.worldofmoney.R;

/**
 * Shows the result of the History of Money quiz.
 * Use the {@link ResultHistoryOfMoney#newInstance} factory method to
 * create an instance of this fragment.
 */
public class ResultHistoryOfMoney extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    private View v = null;
    private int score;
    private int wrong;
    private int correct;
    private int totalQuestion;
    private TextView TimeElapsed,TotalQues,CorrectAns,TotalScore,WrongAns;
    private LinearLayout MainLayout,resultToxic,resultFair,resultGood,resultExcellent;

    private OnFragmentInteractionListener mListener;

    public ResultHistoryOfMoney() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment ResultHistoryOfMoney.
     */
    public static ResultHistoryOfMoney newInstance(String param1, String param2) {
        ResultHistoryOfMoney fragment = new ResultHistoryOfMoney();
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
        // Inflate the layout for this fragment
        v = inflater.inflate(R.layout.fragment_result_high, container, false);


        HomeActivity.self.texttoolbar.setText("QUIZ COMPLETED");

        totalQuestion = HistoryOfMoney.question.size();


        findViews();

        TimeElapsed.setText(HistoryOfMoney.ElapsedTime+" min");

        Log.e("size",String.valueOf(Quiz.RealAnswerbeanList.size()));
        Log.e("size userAnsbeanList",String.valueOf(Quiz.userAnsbeanList.size()));
        // Each question adds 2 to score per option the user ticked that is also correct, and 1 to
        // wrong per ticked option that is not; unticked options add nothing. score and wrong
        // restart at zero for each view created, and this loop adds to them. RealAnswerbeanList
        // needs at least as many entries as userAnsbeanList, matched by index, or get(i) throws.
        score = 0;
        wrong = 0;
        for (int i=0;i<HistoryOfMoney.userAnsbeanList.size();i++)
        {
            boolean[] boolUseerAns = HistoryOfMoney.userAnsbeanList.get(i).getOptionTwo();
            boolean[] boolRealAns = HistoryOfMoney.RealAnswerbeanList.get(i).getOptionTwo();

            // Only the first four options are compared, so both arrays need at least four entries.
            // Example: the user ticks options 0 and 2 and the answer is option 0 only, so score
            // gains 2 and wrong gains 1.
            for (int k=0;k<4;k++)
            {
                if(boolUseerAns[k] && boolRealAns[k])
                {
                    score = score+2;
                }
                if(boolUseerAns[k]  && !boolRealAns[k])
                {
                    wrong++;
                }
            }
        }

        // The bands do not overlap, so at most one result panel becomes visible, and a score above
        // 32 shows none.
        if (score>=0&&score<=8)
        {
            resultToxic.setVisibility(View.VISIBLE);
        }
        if (score>=9&&score<=16)
        {
            resultFair.setVisibility(View.VISIBLE);
        }
        if (score>=17&&score<=24)
        {
            resultGood.setVisibility(View.VISIBLE);
        }
        if (score>=25&&score<=32)
        {
            resultExcellent.setVisibility(View.VISIBLE);
        }



        TotalScore.setText(String.valueOf(score));
        TotalQues.setText(String.valueOf(totalQuestion));
        // This counts matched ticks, not questions: a score of 10 gives 5 correct, even if two of
        // those ticks belong to the same question.
        correct = score/2;
        CorrectAns.setText(String.valueOf(correct));
        WrongAns.setText(String.valueOf(wrong));


        return v;
    }

    private void findViews() {

        MainLayout = (LinearLayout) v.findViewById(R.id.MainLayout);

        TimeElapsed = (TextView) v.findViewById(R.id.TimeElapsed);
        TotalQues = (TextView) v.findViewById(R.id.TotalQues);
        CorrectAns = (TextView) v.findViewById(R.id.CorrectAns);
        TotalScore = (TextView) v.findViewById(R.id.TotalScore);
        resultToxic = (LinearLayout) v.findViewById(R.id.resultToxic);
        resultFair = (LinearLayout) v.findViewById(R.id.resultFair);
        resultGood = (LinearLayout) v.findViewById(R.id.resultGood);
        resultExcellent = (LinearLayout) v.findViewById(R.id.resultExcellent);
        WrongAns = (TextView) v.findViewById(R.id.WrongAns);

    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onResume() {
        super.onResume();

        Log.e("TIMER **", "notify");

        // The view must be focusable in touch mode and hold focus, or the key listener below never
        // receives the back key.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Acting only on ACTION_UP replaces the fragment once per press, and returning
                // true stops the default back handling from also running.
                if ((event.getAction() == KeyEvent.ACTION_UP) && (keyCode == KeyEvent.KEYCODE_BACK))
                {
                    RisingMoguls moguls = new RisingMoguls();
                    HomeActivity.self.replaceFragmentOne(moguls);
                    return true;
                }
                else {
                    return false;
                }
            }
        });



    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

}
