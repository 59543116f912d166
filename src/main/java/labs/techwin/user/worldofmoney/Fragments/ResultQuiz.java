/*
 * Shows a finished quiz's totals and sends them to the server once. onCreateView reads the user's
 * answers and the real answers from static lists on Quiz, scores them and fills the shared result
 * layout, then posts the totals through saveQuizResult. findViews wires the home and next-video
 * buttons and picks the next video from the age-group screen named by the second argument.
 * onResume catches the back key and returns to that same screen. The second argument therefore
 * steers the bean lookup, the next-video bundle and back navigation, and it is compared against
 * the names mogul, young, rising and super.
 */
package labs.techwin.user.worldofmoney.Fragments;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import labs.techwin.user.worldofmoney.Activities.HomeActivity;
import labs.techwin.user.worldofmoney.Beans.AgeGroupDataBean;
import labs.techwin.user.worldofmoney.R;
import labs.techwin.user.worldofmoney.Utilities.AppController;
import labs.techwin.user.worldofmoney.Utilities.IAsyncResponse;
import labs.techwin.user.worldofmoney.Utilities.RestRatrofit;

import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.mime.MultipartTypedOutput;
import retrofit.mime.TypedString;

/**
 * Shows the result of a quiz and posts it to the server.
 * Use the {@link ResultQuiz#newInstance} factory method to
 * create an instance of this fragment.
 */
public class ResultQuiz extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * The category id is stored under the key "param3". onCreate reads it back into mCategory_ID,
     * which is logged and then sent as category_id.
     */
    private static final String ARG_Category_ID = "param3";

    private String mParam1;
    private String mParam2;
    /**
     * Stays null when the fragment was created without arguments.
     */
    private String mCategory_ID;
    private View v = null;
    private int score;
    private int wrong;
    private int correct;
    private int totalQuestion;
    private TextView TimeElapsed, TotalQues, CorrectAns, TotalScore, WrongAns;
    private Button nextVideo, home;

    private LinearLayout MainLayout, resultToxic, resultFair, resultGood, resultExcellent;

    private OnFragmentInteractionListener mListener;
    /**
     * Data for the next video, taken from the matching age-group screen's getdata() on the first
     * view. A null value disables the next-video button. The field outlives the view, so a
     * recreated view reuses the same bean.
     */
    private AgeGroupDataBean ageGroupDataBean;
    /**
     * Set once the result is posted, so a view made again neither posts it nor moves on to the next
     * video a second time.
     */
    private boolean posted;


    public ResultQuiz() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @param param3 Category id.
     * @return A new instance of fragment ResultQuiz.
     */
    public static ResultQuiz newInstance(String param1, String param2, String param3) {
        ResultQuiz fragment = new ResultQuiz();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        args.putString(ARG_Category_ID, param3);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
            mCategory_ID = getArguments().getString(ARG_Category_ID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        v = inflater.inflate(R.layout.fragment_result_high, container, false);

        Log.e("result mCategory_ID", mCategory_ID);

        HomeActivity.self.texttoolbar.setText("QUIZ COMPLETED");

        // Quiz.question is the total that is shown and posted. It is read separately from the
        // answer lists that are scored below.
        totalQuestion = Quiz.question;


        findViews();

        // The elapsed time is shown exactly as stored. The History of Money result appends " min"
        // instead. The same string is posted as time_taken.
        TimeElapsed.setText(Quiz.ElapsedTime);

        Log.e("size", String.valueOf(Quiz.RealAnswerbeanList.size()));
        Log.e("size userAnsbeanList", String.valueOf(Quiz.userAnsbeanList.size()));
        // The scoring rule is the same as in the History of Money result: 2 points per correctly
        // ticked option and 1 wrong per ticked option that is not an answer. RealAnswerbeanList
        // must be at least as long as userAnsbeanList, matched by index. score and wrong are
        // fields, so they restart at zero for a view that is created again.
        score = 0;
        wrong = 0;
        // The size of userAnsbeanList sets how many questions are scored. An empty list gives a
        // score of 0, 0 correct and 0 wrong.
        for (int i = 0; i < Quiz.userAnsbeanList.size(); i++) {
            boolean[] boolUseerAns = Quiz.userAnsbeanList.get(i).getOptionTwo();
            boolean[] boolRealAns = Quiz.RealAnswerbeanList.get(i).getOptionTwo();

            // Each getOptionTwo() array, in both lists, must hold at least six flags, one per
            // option. For example, ticks on options 0 and 2 when the answers are 0 and 1 add 2 to
            // score and 1 to wrong.
            for (int k = 0; k < 6; k++) {
                Log.e(String.valueOf(boolUseerAns[k]), String.valueOf(boolRealAns[k]));
                if (boolUseerAns[k] && boolRealAns[k]) {
                    score = score + 2;
                }
                if (boolUseerAns[k] && !boolRealAns[k]) {
                    wrong++;
                }
            }
        }


        TotalScore.setText(String.valueOf(score));
        TotalQues.setText(String.valueOf(totalQuestion));
        // Each correctly ticked option is worth 2, so halving counts correct ticks rather than
        // questions. A score of 10 shows 5 correct, and a question with two right options ticked
        // counts twice.
        correct = score / 2;
        CorrectAns.setText(String.valueOf(correct));
        WrongAns.setText(String.valueOf(wrong));

        // This must run after the totals above, because it reads score, correct and wrong from the
        // fields. It posts only for the first view of this result.
        if (!posted) {
            saveQuizResult();
            posted = true;
        }

        return v;
    }

    private void findViews() {

        MainLayout = (LinearLayout) v.findViewById(R.id.MainLayout);

        TimeElapsed = (TextView) v.findViewById(R.id.TimeElapsed);
        nextVideo = (Button) v.findViewById(R.id.nextVideo);
        home = (Button) v.findViewById(R.id.home);
        TotalQues = (TextView) v.findViewById(R.id.TotalQues);
        CorrectAns = (TextView) v.findViewById(R.id.CorrectAns);
        TotalScore = (TextView) v.findViewById(R.id.TotalScore);
        resultToxic = (LinearLayout) v.findViewById(R.id.resultToxic);
        resultFair = (LinearLayout) v.findViewById(R.id.resultFair);
        resultGood = (LinearLayout) v.findViewById(R.id.resultGood);
        resultExcellent = (LinearLayout) v.findViewById(R.id.resultExcellent);
        WrongAns = (TextView) v.findViewById(R.id.WrongAns);

        // Both the home button and the next-video button set Quiz.isfromresult before they leave,
        // but the back key below does not set it.
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Quiz.isfromresult = true;
                MainFragment mainFragment = new MainFragment();
                HomeActivity.self.replaceFragmentOne(mainFragment);
            }
        });

        // findViews runs before the posting block in onCreateView. On the first view posted is
        // still false, so the bean is fetched here, and later views keep the stored bean. Each
        // branch calls getdata() through that screen's static self, so self must be set by the
        // time this result is shown.
        if (posted) {
            // A view made again keeps the next video it had.
        } else if (mParam2.equals("mogul")) {
            ageGroupDataBean = Moguls.self.getdata();

        } else if (mParam2.equals("young")) {
            ageGroupDataBean = YoungMoguls.self.getdata();
        } else if (mParam2.equals("rising")) {
            ageGroupDataBean = RisingMoguls.self.getdata();
        } else if (mParam2.equals("super")) {
            ageGroupDataBean = SuperMoguls.self.getdata();
        }

        // A second argument that matches none of the four names also leaves the bean null. In that
        // case the button becomes a disabled "End" label.
        if (ageGroupDataBean == null) {
            nextVideo.setEnabled(false);
            nextVideo.setText("End");
        }
        // The listener is attached even when the button is disabled. A disabled button does not
        // deliver clicks, so the listener never builds a QuizVideo from a null bean.
        nextVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                QuizVideo quizVideo = new QuizVideo(ageGroupDataBean);
                Bundle bundle = new Bundle();
                bundle.putString("param1", mParam1);
                // The second argument is copied only when it is one of the four names. Otherwise
                // the bundle carries param1 alone.
                if (mParam2.equals("mogul")) {
                    bundle.putString("param2", "mogul");
                } else if (mParam2.equals("young")) {
                    bundle.putString("param2", "young");
                } else if (mParam2.equals("rising")) {
                    bundle.putString("param2", "rising");
                } else if (mParam2.equals("super")) {
                    bundle.putString("param2", "super");
                }

                quizVideo.setArguments(bundle);
                HomeActivity.self.clearBackStack();
                Quiz.isfromresult = true;
                HomeActivity.self.replaceFragmentOne(quizVideo);
            }
        });


    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    public void saveQuizResult() {

        // Every value goes in as a text part. The counts are turned into strings with
        // String.valueOf, so they must already hold this view's totals.
        MultipartTypedOutput multipartTypedOutput = new MultipartTypedOutput();
        multipartTypedOutput.addPart("method", new TypedString("quizresult"));
        // The user id is read from the login preferences kept by AppController.
        multipartTypedOutput.addPart("id", new TypedString(AppController.userLogin.getString(AppController.LOGIN_ID, "")));
        multipartTypedOutput.addPart("category_id", new TypedString(mCategory_ID));
        multipartTypedOutput.addPart("time_taken", new TypedString(Quiz.ElapsedTime));
        multipartTypedOutput.addPart("total_question", new TypedString(String.valueOf(totalQuestion)));
        multipartTypedOutput.addPart("total_correct_answers", new TypedString(String.valueOf(correct)));
        multipartTypedOutput.addPart("total_wrong_answers", new TypedString(String.valueOf(wrong)));
        multipartTypedOutput.addPart("total_score", new TypedString(String.valueOf(score)));


        RestRatrofit restRatrofit = new RestRatrofit(getActivity());

        // Both outcomes are only logged, and nothing on screen depends on the reply. posted is set
        // right after this method returns, so a failed post is not attempted again for a recreated
        // view.
        restRatrofit.setCallBack(new IAsyncResponse() {
            @Override
            public void onRestIntractionResponse(JSONObject result) {

                Log.e("Response quizResult", String.valueOf(result));
                if (result.optInt("success") == 1) {
                    String message = result.optString("message");
                } else {
                    String message = result.optString("message");
                }
            }

            @Override
            public void onRestIntractionError(RetrofitError error) {

                Log.e("Error quizResult", String.valueOf(error));

            }
        });
        restRatrofit.requestIndexPost(multipartTypedOutput, "tag", true);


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

        // A view gets key events only while it is focusable and holds focus. The back-key listener
        // below depends on these two calls.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Only the release of the back key is handled, and the matching press returns
                // false. On release, a fresh instance of the age-group screen named by the second
                // argument replaces this fragment.
                if ((event.getAction() == KeyEvent.ACTION_UP) && (keyCode == KeyEvent.KEYCODE_BACK)) {
                    if (mParam2.equals("mogul")) {
                        Moguls moguls = new Moguls();
                        HomeActivity.self.replaceFragmentOne(moguls);
                    } else if (mParam2.equals("young")) {
                        YoungMoguls moguls = new YoungMoguls();
                        HomeActivity.self.replaceFragmentOne(moguls);
                    } else if (mParam2.equals("rising")) {
                        RisingMoguls moguls = new RisingMoguls();
                        HomeActivity.self.replaceFragmentOne(moguls);
                    } else if (mParam2.equals("super")) {
                        SuperMoguls moguls = new SuperMoguls();
                        HomeActivity.self.replaceFragmentOne(moguls);
                    }
                    // The event is consumed even when the second argument matches none of the four
                    // names. In that case the back key does nothing.
                    return true;
                } else {
                    return false;
                }
            }
        });


    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

}
