/*
 * Runs a timed multiple-choice quiz inside a fragment. When the view is created, a language prompt
 * opens, and its close button sends a multipart request whose reply fills the question list and
 * starts a two-minute countdown. Option buttons record the user's choice for the current question
 * into a static list indexed by question position. Next and Previous move between questions and
 * restore saved choices through selection. Going past the last question, or using the time-up
 * prompt's result button, replaces the screen with ResultQuiz, and the back key returns to the
 * screen for the age group. Correct answers and user answers are both kept as six-flag arrays in
 * static lists, so they stay reachable after this fragment is replaced.
 */
package labs.techwin.user.worldofmoney.Fragments;

import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import labs.techwin.user.worldofmoney.Activities.HomeActivity;
import labs.techwin.user.worldofmoney.Beans.AnswersBean;
import labs.techwin.user.worldofmoney.Beans.QuizBean;
import labs.techwin.user.worldofmoney.R;
import labs.techwin.user.worldofmoney.Utilities.AppController;
import labs.techwin.user.worldofmoney.Utilities.IAsyncResponse;
import labs.techwin.user.worldofmoney.Utilities.RestRatrofit;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.mime.MultipartTypedOutput;
import retrofit.mime.TypedString;

/**
 * Holds one quiz session and acts as the click listener for the six option buttons and the two
 * navigation layouts, so onClick dispatches on view id. The answer lists, question count,
 * elapsed-time text and isfromresult are static, so every instance of this class shares them.
 */
public class Quiz extends Fragment implements View.OnClickListener {
    /**
     * Elapsed time as mm:ss, rewritten on every timer tick from totalof minus the remaining time;
     * 25 seconds into the quiz it reads 00:25.
     */
    public static String ElapsedTime;
    /**
     * Two zero-padded fields, so 1 minute 5 seconds is shown as 01:05.
     */
    private static final String FORMAT = "%02d:%02d";
    /**
     * Bundle keys used by newInstance and again when ResultQuiz's arguments are built; the
     * category id travels under the key param3.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_Category_ID = "param3";

    /**
     * Number of questions in the last loaded quiz, set to the list size after each parsed
     * question.
     */
    public static int question;
    /**
     * Correct answers, one six-flag array per question in server order; flag 0 stands for option a
     * and flag 5 for option f.
     */
    public static ArrayList<AnswersBean> RealAnswerbeanList= new ArrayList<>();
    /**
     * User answers in the same layout. One all-false entry per question is added after loading,
     * and onClick replaces the entry at the shown question's index, so this list must be filled
     * before any option is clicked.
     */
    public  static ArrayList<AnswersBean> userAnsbeanList= new ArrayList<>();
    /**
     * When true, onCreateView skips the language prompt; getQUIZ is private and is called only
     * from that prompt's close button, so no quiz is requested then.
     */
    public static Boolean isfromresult=false;
    /**
     * Language prompt; Next past the last question and the time-up path also dismiss it.
     */
    private AlertDialog alertDialog;
    public QuizBean quizBean;
    public ArrayList<QuizBean> quizListBEAN;

    private String mParam1;
    private String mParam2,Categoryname, quizENG, quizFRN, quizSPA, quizPor, quizSwa;
    private String mCategory_ID;

    private OnFragmentInteractionListener mListener;

    private View v= null;
    private TextView timer,textTime, QuesNo, text, tvVideoName, noQuiz;
    private TextView Ques,next, OptA, OptB, OptC, OptD,OptE, OptF;
    private Button buttonA, buttonB, buttonC, buttonD, buttonE, buttonF;
    /**
     * Remaining milliseconds, updated by onTick. It starts at 120000, two minutes, and the
     * constructor's timer reads it because field initializers run before the constructor body.
     */
    private long total=120000;
    /**
     * Fixed full length in milliseconds; each timer made after a load starts from it, and onTick
     * subtracts total from it to get the elapsed time.
     */
    private long totalof = 120000;
    boolean active = true;
    private TextView previous;

    MyCount countDownTimer;
    String[] realAnswers, Options, quesParts, quesPart2;

    private LinearLayout NextQues, Quiz_Layout, optA_layout, optB_layout, optC_layout, optD_layout, optE_layout, optF_layout;
    private Button preView;
    private ArrayList<String> realArrayList = new ArrayList<>();
    private LinearLayout previousQues;
    /**
     * quesNo is the 1-based number of the question on screen, so that question's index in the
     * lists is quesNo - 1.
     */
    private int  quesNo = 1, QuesNumber= 0;
    /**
     * Language code sent with the request; English and the initial state both send an empty value.
     */
    private String language = "";
    /**
     * Packs the group id, age group and category id into the arguments. The categoryname key read
     * in onCreate is not set here, so with this factory the title keeps its layout text.
     */
    public static Quiz newInstance(String param1, String param2, String Category) {
        Quiz fragment = new Quiz();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        args.putString(ARG_Category_ID, Category);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Because this timer exists from construction, the dismiss calls in the back-key handler and
     * onDestroyView have an object to act on even if no quiz has loaded; this timer itself is
     * never started.
     */
    public Quiz() {
        this.countDownTimer = new MyCount(total, 1000);
    }

    /**
     * Copies the arguments into fields. param1 is later sent as group_id, param2 picks the age
     * label and the back-key destination, and param3 is the category id. Missing keys leave their
     * fields null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
            quizENG = getArguments().getString("quizEng");
            quizFRN = getArguments().getString("quizFrn");
            quizSPA = getArguments().getString("quizSpa");
            quizPor = getArguments().getString("quizPor");
            quizSwa = getArguments().getString("quizSwa");
            Categoryname = getArguments().getString("categoryname");
            mCategory_ID = getArguments().getString(ARG_Category_ID);
        }
    }

    /**
     * Inflates the layout, wires the views and empties both static answer lists before a new load.
     * mParam2 is compared with equals, so the param2 argument must be present; a value outside the
     * four groups leaves the layout's own label text.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_high_school_game, container, false);
        findViews();
        RealAnswerbeanList.clear();
        userAnsbeanList.clear();

        if (!isfromresult) {
            selectLangDialog();
        }
        Log.e("Which g",mCategory_ID);
        if(mParam2.equals("mogul")){
            text.setText("Age( 13 to 17 )");
        }else if(mParam2.equals("young")){
            text.setText("Age( 7 to 9 )");
        }else if(mParam2.equals("rising")){
            text.setText("Age( 10 to 12 )");
        }else if(mParam2.equals("super")){
            text.setText("Ages( 18 + )");
        }

        return v;
    }

    /**
     * Looks up every view in the inflated layout v, so it must run after inflation in
     * onCreateView. It also hides HomeActivity.self.sp while this screen is shown.
     */
    private void findViews(){
        tvVideoName = (TextView) v.findViewById(R.id.tvVideoName);
        noQuiz = (TextView) v.findViewById(R.id.noQuiz);
        text = (TextView) v.findViewById(R.id.text);
        textTime = (TextView) v.findViewById(R.id.textTime);
        QuesNo = (TextView) v.findViewById(R.id.QuesNo);
        timer = (TextView) v.findViewById(R.id.timer);
        Ques = (TextView) v.findViewById(R.id.Ques);
        OptA = (TextView) v.findViewById(R.id.OptA);
        buttonA = (Button) v.findViewById(R.id.buttonA);
        OptB = (TextView) v.findViewById(R.id.OptB);
        buttonB = (Button) v.findViewById(R.id.buttonB);
        OptC = (TextView) v.findViewById(R.id.OptC);
        buttonC = (Button) v.findViewById(R.id.buttonC);
        OptD = (TextView) v.findViewById(R.id.OptD);
        buttonD = (Button) v.findViewById(R.id.buttonD);
        OptE = (TextView) v.findViewById(R.id.OptE);
        buttonE = (Button) v.findViewById(R.id.buttonE);
        OptF = (TextView) v.findViewById(R.id.OptF);
        buttonF = (Button) v.findViewById(R.id.buttonF);
        Quiz_Layout = (LinearLayout) v.findViewById(R.id.Quiz_Layout);
        previous = (TextView) v.findViewById(R.id.previous);
        NextQues = (LinearLayout) v.findViewById(R.id.NextQues);
        previousQues = (LinearLayout) v.findViewById(R.id.previousQues);
        next = (TextView) v.findViewById(R.id.next);
        optA_layout = (LinearLayout) v.findViewById(R.id.optA_layout);
        optB_layout = (LinearLayout) v.findViewById(R.id.optB_layout);
        optC_layout = (LinearLayout) v.findViewById(R.id.optC_layout);
        optD_layout = (LinearLayout) v.findViewById(R.id.optD_layout);
        optE_layout = (LinearLayout) v.findViewById(R.id.optE_layout);
        optF_layout = (LinearLayout) v.findViewById(R.id.optF_layout);
        buttonA.setOnClickListener(this);
        buttonB.setOnClickListener(this);
        buttonC.setOnClickListener(this);
        buttonD.setOnClickListener(this);
        buttonE.setOnClickListener(this);
        buttonF.setOnClickListener(this);
        NextQues.setOnClickListener(this);
        previousQues.setOnClickListener(this);
        HomeActivity.self.sp.setVisibility(View.INVISIBLE);

        // An empty or missing category name leaves the title as the layout defines it.
        if (Categoryname != null && !Categoryname.isEmpty()) {
            tvVideoName.setText(Categoryname);
        }
    }

    /**
     * Builds a non-cancellable dialog with a spinner listing the languages this quiz offers.
     * Choosing an item sets the language code, and the close button dismisses the dialog and
     * starts the quiz request.
     */
    private void selectLangDialog() {
        LayoutInflater li = LayoutInflater.from(getActivity());
        View promptsView = li.inflate(R.layout.select_language_prompt, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                getActivity());
        alertDialog = alertDialogBuilder.create();
        alertDialog.getWindow()
                .setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.getWindow()
                .setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        alertDialog.getWindow().setGravity(Gravity.CENTER);
        alertDialog.getWindow().getAttributes().windowAnimations = R.style.QuizDialogAnimation;
        alertDialog.setCancelable(false);
        // A builder change made after create() does not reach the dialog already created; the
        // content shown comes from setView on the dialog itself further down.
        alertDialogBuilder.setView(promptsView);
        alertDialog.setCanceledOnTouchOutside(false);

        final Spinner sp_language = (Spinner) promptsView.findViewById(R.id.sp_language);
        final ArrayList<String> items = new ArrayList<>();
        items.clear();
        // A flag may be missing, as newInstance passes none. "1" offers a language. "No Language"
        // appears only when all five flags are "2". Any other mix of values leaves the spinner
        // empty.
        if ("1".equals(quizENG)) {
            items.add("English");
        }
        if ("1".equals(quizFRN)) {
            items.add("French");
        }
        if ("1".equals(quizSPA)) {
            items.add("Spanish");

        }
        if ("1".equals(quizPor)) {
            items.add("Portuguese");

        }
        if ("1".equals(quizSwa)) {
            items.add("Swahili");
        }
        if ("2".equals(quizENG) && "2".equals(quizFRN) && "2".equals(quizSPA) && "2".equals(quizPor) && "2".equals(quizSwa)) {
            items.add("No Language");
        }

        ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(getActivity(),
                R.layout.spinner_text, items);
        adapter1.setDropDownViewResource(R.layout.dropdown_spinner_text);
        sp_language.setAdapter(adapter1);

        final Button close = (Button) promptsView.findViewById(R.id.close);

        sp_language.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // Maps the chosen label to the code sent as language; Spanish, for example, gives 2.
            // No Language matches no branch, so language keeps its previous value, which is empty
            // at first.
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (items.get(i).equals("English")) {
                    language = "";
                } else if (items.get(i).equals("French")) {
                    language = "1";
                } else if (items.get(i).equals("Spanish")) {
                    language = "2";
                } else if (items.get(i).equals("Portuguese")) {
                    language = "3";
                } else if (items.get(i).equals("Swahili")) {
                    language = "4";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Loading starts on close, so the request carries whichever language was selected at that
        // moment.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                getQUIZ();
            }
        });

        alertDialog.setView(promptsView);
        alertDialog.show();

    }

    /**
     * Sends one multipart POST with the method name, category id, group id from param1, language
     * code and the stored login id, which falls back to 1 when none is saved. The callback either
     * fills the quiz or shows the no-quiz message.
     */
    private void getQUIZ() {
        String GroupID= mParam1;

        MultipartTypedOutput requestOutput = new MultipartTypedOutput();
        requestOutput.addPart("method", new TypedString("quiz"));
        requestOutput.addPart("category_id", new TypedString(mCategory_ID));
        requestOutput.addPart("group_id", new TypedString(GroupID));
        requestOutput.addPart("language", new TypedString(language));
        requestOutput.addPart("id", new TypedString(AppController.userLogin.getString(AppController.LOGIN_ID,"1")));

        RestRatrofit restRatrofit = new RestRatrofit(getActivity());
        restRatrofit.setCallBack(new IAsyncResponse() {
            // On success, builds the question list and both answer lists, starts the timer and
            // shows question 1; any other result shows the no-quiz view instead.
            @Override
            public void onRestIntractionResponse(JSONObject response) {
                // The reply can come after this screen's activity is gone; it is then dropped.
                if (getActivity() == null) {
                    return;
                }
                Log.e("Response quiz", String.valueOf(response));
                // optInt returns 0 when success is missing or not numeric, and that is handled
                // like a failed load.
                int result = response.optInt("success");
                if (result == 1) {
                    // A fresh timer with the full time is created for each successful load. The
                    // one built in the constructor is never started, so the countdown only runs
                    // once questions exist.
                    countDownTimer = new MyCount(totalof, 1000);
                    countDownTimer.start();
                    // Resets the position to the first question so it matches the 1 shown in the
                    // counter.
                    quesNo = 1;
                    QuesNo.setText (String.valueOf(1));
                    noQuiz.setVisibility(View.GONE);
                    Quiz_Layout.setVisibility(View.VISIBLE);
                    JSONArray jsonArray = response.optJSONArray("data");
                    quizListBEAN = new ArrayList<>();
                    // optString yields an empty string for a missing key, so an absent answer_c
                    // through answer_f later hides that option row.
                    for (int i=0; i<jsonArray.length();i++){
                        JSONObject jsonObject = jsonArray.optJSONObject(i);
                        quizBean = new QuizBean();
                        quizBean.setQuestion_id(jsonObject.optString("question_id"));
                        quizBean.setQuestion(jsonObject.optString("question"));
                        quizBean.setAnswer_a(jsonObject.optString("answer_a"));
                        quizBean.setAnswer_b(jsonObject.optString("answer_b"));
                        quizBean.setAnswer_c(jsonObject.optString("answer_c"));
                        quizBean.setAnswer_d(jsonObject.optString("answer_d"));
                        quizBean.setAnswer_e(jsonObject.optString("answer_e"));
                        quizBean.setAnswer_f(jsonObject.optString("answer_f"));
                        quizBean.setCorrect_answer(jsonObject.optString("correct_answer"));
                        quizListBEAN.add(quizBean);
                        question= quizListBEAN.size();
                        // correct_answer is read as a comma-separated list whose first six entries
                        // become the flags for a to f, so at least six entries are needed.
                        // Boolean.parseBoolean gives true only for true in any letter case, so
                        // true,false,false,TRUE,false,false marks a and d, and any other word
                        // counts as false.
                        String[] ArrayAns=jsonObject.optString("correct_answer").split(",");
                        boolean[] boolArray = new boolean[6];
                        AnswersBean answersBeanMind = new AnswersBean();
                        boolArray[0]=Boolean.parseBoolean(ArrayAns[0]);
                        boolArray[1]=Boolean.parseBoolean(ArrayAns[1]);
                        boolArray[2]=Boolean.parseBoolean(ArrayAns[2]);
                        boolArray[3]=Boolean.parseBoolean(ArrayAns[3]);
                        boolArray[4]=Boolean.parseBoolean(ArrayAns[4]);
                        boolArray[5]=Boolean.parseBoolean(ArrayAns[5]);
                        answersBeanMind.setOptionTwo(boolArray);
                        RealAnswerbeanList.add(answersBeanMind);
                    }
                    // Adds one all-false answer per question, so an untouched question counts as
                    // no option chosen and onClick's remove and add at quesNo - 1 always find an
                    // entry.
                    for (int k=0;k<quizListBEAN.size();k++) {
                        AnswersBean answerMind = new AnswersBean();
                        boolean[] state1=new boolean[6];
                        state1[0] = false;
                        state1[1] = false;
                        state1[2] = false;
                        state1[3] = false;
                        state1[4] = false;
                        state1[5] = false;
                        answerMind.setOptionTwo(state1);
                        userAnsbeanList.add(answerMind);
                    }
                    // Shows question 1. Options a and b are always shown, while c through f are
                    // hidden when their text is empty, so a two-option question shows two rows.
                    Ques.setText(quizListBEAN.get(0).getQuestion());
                    OptA.setText("a) " + quizListBEAN.get(0).getAnswer_a());
                    OptB.setText("b) " + quizListBEAN.get(0).getAnswer_b());
                    if (quizListBEAN.get(0).getAnswer_c().isEmpty()){
                        optC_layout.setVisibility(View.GONE);
                    }else {
                        OptC.setText("c) " + quizListBEAN.get(0).getAnswer_c());
                        optC_layout.setVisibility(View.VISIBLE);
                    }

                    if (quizListBEAN.get(0).getAnswer_d().isEmpty()) {
                        optD_layout.setVisibility(View.GONE);
                    } else {
                        optD_layout.setVisibility(View.VISIBLE);
                        OptD.setText("d) " + quizListBEAN.get(0).getAnswer_d());
                    }

                    if (quizListBEAN.get(0).getAnswer_e().isEmpty()) {
                        optE_layout.setVisibility(View.GONE);
                    } else {
                        optE_layout.setVisibility(View.VISIBLE);
                        OptE.setText("e) " + quizListBEAN.get(0).getAnswer_e());
                    }

                    if (quizListBEAN.get(0).getAnswer_f().isEmpty()) {
                        optF_layout.setVisibility(View.GONE);
                    } else {
                        optF_layout.setVisibility(View.VISIBLE);
                        OptF.setText("f) " + quizListBEAN.get(0).getAnswer_f());
                    }
                } else {
                    // A failed load hides the quiz and shows the no-quiz text, and no timer is
                    // started.
                    noQuiz.setVisibility(View.VISIBLE);
                    Quiz_Layout.setVisibility(View.GONE);
                    response.optString("message");
                }
            }

            // Errors are only logged; the views and the timer stay as they were before the
            // request.
            @Override
            public void onRestIntractionError(RetrofitError error) {
                Log.e("Error quiz", String.valueOf(error));
            }
        });
        restRatrofit.requestIndexPost(requestOutput, "tag", true);
    }

    /**
     * Forwards the uri to mListener when one is set; onDetach clears it.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }
    /**
     * Only logs, so the countdown keeps running while the fragment is paused. It is stopped by the
     * back key, onDestroyView, Next past the last question, or its own finish.
     */
    @Override
    public void onPause() {
        super.onPause();
        Log.e("timeron wait **", String.valueOf(total));
        Log.e("TIMER **", "wait");
    }

    /**
     * Gives the root view focus in touch mode so it receives key events. On release of the back
     * key the timer is dismissed and the screen for the age group in mParam2 replaces this one.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.e("timeron Resume **", String.valueOf(total));
        Log.e("TIMER **", "notify");
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {

                    // handle back button's click listener
                    Log.e("working **", "wwwwwww");
                    countDownTimer.dismiss();
                    Log.e("TIMER **", "cancel");
                    if (mParam2.equals("mogul")){
                        Moguls moguls = new Moguls();
                        HomeActivity.self.replaceFragmentOne(moguls);
                    } else if (mParam2.equals("young")){
                        YoungMoguls youngMoguls = new YoungMoguls();
                        HomeActivity.self.replaceFragmentOne(youngMoguls);
                    }else if (mParam2.equals("rising")){
                        RisingMoguls risingMoguls = new RisingMoguls();
                        HomeActivity.self.replaceFragmentOne(risingMoguls);
                    }else if (mParam2.equals("super")){
                        SuperMoguls superMoguls = new SuperMoguls();
                        HomeActivity.self.replaceFragmentOne(superMoguls);
                    }

                    // The back event is consumed even when mParam2 matches no group, and the
                    // screen then stays as it is.
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Leaving by any other way than Next or the back key also stops the countdown, so its prompt
     * cannot open over another screen. A view made again loads the quiz and a new timer.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        countDownTimer.dismiss();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }


    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Works in two passes. First the answer for the current question is recorded, then Next or
     * Previous moves the view. An option click changes only the stored answer and the button
     * states, and navigation reads userAnsbeanList to restore them.
     */
    @Override
    public void onClick(View view) {

        AnswersBean userAnswersBean = new AnswersBean();
        // this question takes several answers, so each click toggles its option
        if (quesNo == 3 && Ques.getText().toString().equalsIgnoreCase("What two type of accounts do banks/credit unions not have?")){
         // Flips the clicked view's selected state and rebuilds the answer from all six buttons,
         // so picking a and c stores true, false, true, false, false, false. This branch runs for
         // every click while that question is shown, Next and Previous included, before navigation
         // takes place.
         view.setSelected(!view.isSelected());
            boolean[] ansBool = new boolean[]{
                    buttonA.isSelected(),
                    buttonB.isSelected(),
                    buttonC.isSelected(),
                    buttonD.isSelected(),
                    buttonE.isSelected(),
                    buttonF.isSelected()
            };
            userAnswersBean.setOptionTwo(ansBool);
            // Removing and then inserting at the same index replaces this question's stored answer
            // without shifting the others.
            userAnsbeanList.remove(quesNo-1);
            userAnsbeanList.add(quesNo-1,userAnswersBean);

        }else {
            // Single-choice questions: each option click stores a one-hot array and selects only
            // that button, so clicking b after a leaves only b chosen.
            switch (view.getId()) {
                case R.id.buttonA:
                    userAnswersBean.setOptionTwo(new boolean[]{true, false, false, false, false, false});
                    userAnsbeanList.remove(quesNo - 1);
                    userAnsbeanList.add(quesNo - 1, userAnswersBean);
                    buttonA.setSelected(true);
                    buttonB.setSelected(false);
                    buttonC.setSelected(false);
                    buttonD.setSelected(false);
                    buttonE.setSelected(false);
                    buttonF.setSelected(false);
                    break;
                case R.id.buttonB:
                    userAnswersBean.setOptionTwo(new boolean[]{false, true, false, false, false, false});
                    userAnsbeanList.remove(quesNo - 1);
                    userAnsbeanList.add(quesNo - 1, userAnswersBean);
                    buttonA.setSelected(false);
                    buttonB.setSelected(true);
                    buttonC.setSelected(false);
                    buttonD.setSelected(false);
                    buttonE.setSelected(false);
                    buttonF.setSelected(false);
                    break;
                case R.id.buttonC:
                    String OptionC = String.valueOf(OptA.getText());
                    for (int l = 0; l < quizListBEAN.size(); l++) {
                        if (quizListBEAN.get(l).getCorrect_answer().equals(OptionC)) {
                            Log.e("matched c", "matched");
                        }
                    }

                    userAnswersBean.setOptionTwo(new boolean[]{false, false, true, false, false, false});
                    userAnsbeanList.remove(quesNo - 1);
                    userAnsbeanList.add(quesNo - 1, userAnswersBean);
                    buttonA.setSelected(false);
                    buttonB.setSelected(false);
                    buttonC.setSelected(true);
                    buttonD.setSelected(false);
                    buttonE.setSelected(false);
                    buttonF.setSelected(false);
                    break;
                case R.id.buttonD:
                    String OptionD = String.valueOf(OptA.getText());
                    for (int l = 0; l < quizListBEAN.size(); l++) {
                        if (quizListBEAN.get(l).getCorrect_answer().equals(OptionD)) {
                            Log.e("matched d", "matched");
                        }
                    }
                    userAnswersBean.setOptionTwo(new boolean[]{false, false, false, true, false, false});
                    userAnsbeanList.remove(quesNo - 1);
                    userAnsbeanList.add(quesNo - 1, userAnswersBean);

                    buttonA.setSelected(false);
                    buttonB.setSelected(false);
                    buttonC.setSelected(false);
                    buttonD.setSelected(true);
                    buttonE.setSelected(false);
                    buttonF.setSelected(false);

                    break;
                case R.id.buttonE:

                    userAnswersBean.setOptionTwo(new boolean[]{false, false, false, false, true, false});
                    userAnsbeanList.remove(quesNo - 1);
                    userAnsbeanList.add(quesNo - 1, userAnswersBean);

                    buttonA.setSelected(false);
                    buttonB.setSelected(false);
                    buttonC.setSelected(false);
                    buttonD.setSelected(false);
                    buttonE.setSelected(true);
                    buttonF.setSelected(false);

                    break;
                case R.id.buttonF:

                    userAnswersBean.setOptionTwo(new boolean[]{false, false, false, false, false, true});
                    userAnsbeanList.remove(quesNo - 1);
                    userAnsbeanList.add(quesNo - 1, userAnswersBean);
                    buttonA.setSelected(false);
                    buttonB.setSelected(false);
                    buttonC.setSelected(false);
                    buttonD.setSelected(false);
                    buttonE.setSelected(false);
                    buttonF.setSelected(true);

                    break;
            }
        }
        switch (view.getId()) {
            case R.id.NextQues:
                Log.e("*** size qq", String.valueOf(question));

                // Next works while quesNo is below the question count. The question at index
                // quesNo, the one after the shown question, has its saved answer restored and is
                // displayed, then quesNo is incremented. With three questions and quesNo 1, Next
                // restores index 1, shows 2 and leaves quesNo at 2; at quesNo 3 it goes to
                // results.
                if (quesNo < quizListBEAN.size()) {

                    selection(quesNo);
                    // Once past question 1, the previous control is shown.
                    previousQues.setVisibility(View.VISIBLE);
                    Log.e("***quesNo", String.valueOf(quesNo));
                    QuesNo.setText(String.valueOf(quesNo + 1));
                    Ques.setText(quizListBEAN.get(quesNo).getQuestion());
                    OptA.setText("a) " + quizListBEAN.get(quesNo).getAnswer_a());
                    OptB.setText("b) " + quizListBEAN.get(quesNo).getAnswer_b());
                    if (quizListBEAN.get(quesNo).getAnswer_c().isEmpty()) {
                        optC_layout.setVisibility(View.GONE);

                    } else {
                        optC_layout.setVisibility(View.VISIBLE);
                        OptC.setText("c) " + quizListBEAN.get(quesNo).getAnswer_c());
                    }

                    if (quizListBEAN.get(quesNo).getAnswer_d().isEmpty()) {
                        optD_layout.setVisibility(View.GONE);
                    } else {
                        optD_layout.setVisibility(View.VISIBLE);
                        OptD.setText("d) " + quizListBEAN.get(quesNo).getAnswer_d());
                    }

                    if (quizListBEAN.get(quesNo).getAnswer_e().isEmpty()) {
                        optE_layout.setVisibility(View.GONE);
                    } else {
                        optE_layout.setVisibility(View.VISIBLE);
                        OptE.setText("e) " + quizListBEAN.get(quesNo).getAnswer_e());
                    }

                    if (quizListBEAN.get(quesNo).getAnswer_f().isEmpty()) {
                        optF_layout.setVisibility(View.GONE);
                    } else {
                        optF_layout.setVisibility(View.VISIBLE);
                        OptF.setText("f) " + quizListBEAN.get(quesNo).getAnswer_f());
                    }

                    quesNo++;
                }else {

                    // Last question passed: stops the timer without triggering its prompt, closes
                    // the language dialog and opens ResultQuiz with the same group, age group and
                    // category arguments on the back stack.
                    countDownTimer.dismiss();
                    alertDialog.dismiss();
                    ResultQuiz resultQuiz = new ResultQuiz();
                    Bundle bundle = new Bundle();
                    bundle.putString(ARG_PARAM1, mParam1);
                    bundle.putString(ARG_PARAM2, mParam2);
                    bundle.putString(ARG_Category_ID, mCategory_ID);
                    resultQuiz.setArguments(bundle);
                    FragmentTransaction ft = getFragmentManager().beginTransaction().addToBackStack(null);
                    ft.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.left_to_right, R.anim.from_right_to_left);
                    ft.replace(R.id.container_body_main, resultQuiz, resultQuiz.getClass().getName());
                    ft.commit();
                    // Logs the first four flags of each stored answer; the lists are left
                    // unchanged for whatever reads them next.
                    for (int k=0;k<userAnsbeanList.size();k++){
                        boolean[] bbarr=userAnsbeanList.get(k).getOptionTwo();
                        Log.e("a *", "===============");
                        Log.e("arrrr *", String.valueOf(bbarr[0]));
                        Log.e("brrr *", String.valueOf(bbarr[1]));
                        Log.e("crrr *", String.valueOf(bbarr[2]));
                        Log.e("drrr *", String.valueOf(bbarr[3]));
                    }
                }
                break;
            case R.id.previousQues:
                // Previous decrements quesNo first, then restores and shows index quesNo - 1. From
                // quesNo 2 this shows question 1 at index 0 and hides the previous control.
                if (quesNo > 0) {
                    quesNo--;
                    selection(quesNo-1);
                    Log.e("***quesNo previousQues", String.valueOf(quesNo));

                    if (quesNo==1){
                        previousQues.setVisibility(View.GONE);
                    }


                    QuesNo.setText(String.valueOf(quesNo));

                    Ques.setText(quizListBEAN.get(quesNo - 1).getQuestion());
                    OptA.setText("a) " + quizListBEAN.get(quesNo - 1).getAnswer_a());
                    OptB.setText("b) " + quizListBEAN.get(quesNo - 1).getAnswer_b());
                    if (quizListBEAN.get(quesNo - 1).getAnswer_c().isEmpty()) {
                        optC_layout.setVisibility(View.GONE);
                    } else {
                        optC_layout.setVisibility(View.VISIBLE);
                        OptC.setText("c) " + quizListBEAN.get(quesNo - 1).getAnswer_c());
                    }
                    if (quizListBEAN.get(quesNo - 1).getAnswer_d().isEmpty()) {
                        optD_layout.setVisibility(View.GONE);
                    } else {
                        optD_layout.setVisibility(View.VISIBLE);
                        OptD.setText("d) " + quizListBEAN.get(quesNo - 1).getAnswer_d());
                    }
                    if (quizListBEAN.get(quesNo - 1).getAnswer_e().isEmpty()) {
                        optE_layout.setVisibility(View.GONE);
                    } else {
                        optE_layout.setVisibility(View.VISIBLE);
                        OptE.setText("e) " + quizListBEAN.get(quesNo - 1).getAnswer_e());
                    }
                    if (quizListBEAN.get(quesNo - 1).getAnswer_f().isEmpty()) {
                        optF_layout.setVisibility(View.GONE);
                    } else {
                        optF_layout.setVisibility(View.VISIBLE);
                        OptF.setText("f) " + quizListBEAN.get(quesNo - 1).getAnswer_f());
                    }
                }
                break;
            default:
                break;
        }
    }
    /**
     * Sets all six option buttons from the stored answer at a 0-based index, which must lie within
     * userAnsbeanList; this is how a revisited question shows the choices made earlier.
     */
    private void selection(int quesNo) {
        buttonA.setSelected(userAnsbeanList.get(quesNo).getOptionTwo()[0]);
        buttonB.setSelected(userAnsbeanList.get(quesNo).getOptionTwo()[1]);
        buttonC.setSelected(userAnsbeanList.get(quesNo).getOptionTwo()[2]);
        buttonD.setSelected(userAnsbeanList.get(quesNo).getOptionTwo()[3]);
        buttonE.setSelected(userAnsbeanList.get(quesNo).getOptionTwo()[4]);
        buttonF.setSelected(userAnsbeanList.get(quesNo).getOptionTwo()[5]);
    }

    /**
     * Countdown that shows the remaining time, keeps total and ElapsedTime current, and opens a
     * time-up prompt when it finishes without having been dismissed.
     */
    public class MyCount extends CountDownTimer {
        private boolean cancelled = false;
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);

        }
        /**
         * Splits the remaining milliseconds into minutes within the hour and seconds within the
         * minute. With 95000 ms left the label reads remaining: 01:35, and ElapsedTime becomes
         * 120000 - 95000 = 25000 ms, or 00:25.
         */
        @Override
        public void onTick(long millisUntilFinished) {
            total=millisUntilFinished;
            timer.setText("remaining: " + String.format(FORMAT,
                    TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) -
                            TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
                    TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                            TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));
            Log.e("** timet", String.valueOf(totalof - total));
            long timeelapsed= totalof - total;
            ElapsedTime = String.format(FORMAT,
                    TimeUnit.MILLISECONDS.toMinutes(timeelapsed) -
                            TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(timeelapsed)),
                    TimeUnit.MILLISECONDS.toSeconds(timeelapsed) -
                            TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(timeelapsed)));
        }

        /**
         * Sets the cancelled flag before cancelling, so onFinish shows no prompt for a timer this
         * fragment stopped.
         */
        public void dismiss() {
            cancelled = true;
            cancel();
        }

        /**
         * Always writes done! to the label. Unless the timer was dismissed, it opens a
         * non-cancellable prompt with HomeActivity.self as context. That prompt's result button
         * closes both dialogs and replaces this screen with ResultQuiz using the same three
         * arguments.
         */
        @Override
        public void onFinish() {
            timer.setText("done!");

            if (!cancelled) {
                LayoutInflater factory = LayoutInflater.from(HomeActivity.self);
                View promptsView = factory.inflate(R.layout.prompt, null);

                android.support.v7.app.AlertDialog.Builder alertDialogBuilder = new android.support.v7.app.AlertDialog.Builder(HomeActivity.self);
                final android.support.v7.app.AlertDialog alertDialog1 = alertDialogBuilder.create();
                alertDialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                alertDialog1.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                alertDialogBuilder.setView(promptsView);
                alertDialog1.setCanceledOnTouchOutside(false);
                alertDialog1.setCancelable(false);
                Button msg_send = (Button) promptsView.findViewById(R.id.seeResult);
                msg_send.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialog1.dismiss();
                        alertDialog.dismiss();
                        // Any exception while building or committing the transaction is printed
                        // and the prompt is closed, and the current screen stays in place.
                        try {

                            alertDialog1.dismiss();
                            alertDialog.dismiss();

                            ResultQuiz resultQuiz = new ResultQuiz();
                            Bundle bundle = new Bundle();
                            bundle.putString(ARG_PARAM1, mParam1);
                            bundle.putString(ARG_PARAM2, mParam2);
                            bundle.putString(ARG_Category_ID, mCategory_ID);
                            resultQuiz.setArguments(bundle);
                            FragmentTransaction ft = getFragmentManager().beginTransaction().addToBackStack(null);
                            ft.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.left_to_right, R.anim.from_right_to_left);
                            ft.replace(R.id.container_body_main, resultQuiz, resultQuiz.getClass().getName());
                            ft.commit();

                        } catch (Exception e) {
                            e.printStackTrace();
                            alertDialog1.dismiss();
                        }
                    }
                });
                // Setting the view on the created dialog, not on the builder, is what puts the
                // result button on screen.
                alertDialog1.setView(promptsView);
                alertDialog1.show();
                alertDialog.dismiss();
            }
        }
    }

}
