/*
 * Shows the category list for one age group, fetched from the server, and opens a quiz video, the
 * daily wealth affirmations screen or flash cards from it. onCreateView starts the request, then
 * looks up the list and inflates the footer layout. The reply handler fills dataBEAN, builds the
 * adapter and attaches the footer as the list's header. A click on a video row records its index
 * in the static poss, and getdata advances that index. Toolbar text and spinner visibility are set
 * on the activity through HomeActivity.self.
 */
package labs.techwin.user.worldofmoney.Fragments;

import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;

import labs.techwin.user.worldofmoney.Activities.HomeActivity;
import labs.techwin.user.worldofmoney.Adapters.MogulsAdapter;
import labs.techwin.user.worldofmoney.Beans.AgeGroupDataBean;
import labs.techwin.user.worldofmoney.R;
import labs.techwin.user.worldofmoney.Utilities.AppController;
import labs.techwin.user.worldofmoney.Utilities.IAsyncResponse;
import labs.techwin.user.worldofmoney.Utilities.RestRatrofit;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.mime.MultipartTypedOutput;
import retrofit.mime.TypedString;

public class Moguls extends Fragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private View v = null;
    private ListView mogulsList;
    private MogulsAdapter adapter;
    /**
     * Null until the first successful reply. Each reply replaces it with a new list, so a list
     * row's position minus the header is its index here.
     */
    public ArrayList<AgeGroupDataBean> dataBEAN;
    public AgeGroupDataBean ageGroupDataBean;
    /**
     * Group sent in the request and passed to QuizVideo. It is chosen in getMogulsData, with "3"
     * as the fallback.
     */
    String GroupID = null;
    public static Moguls self;
    /**
     * Index into dataBEAN of the row last opened as a quiz video, which getdata moves forward.
     * Being static, it is shared by every instance.
     */
    public static int poss;
    /**
     * Inflated from footer_young, but added to the list as a header, so it takes row 0.
     */
    private View footer;
    private Button flashCard;




    private String mParam1;
    private String mParam2;
    private OnFragmentInteractionListener mListener;


    public Moguls() {
        // Required empty public constructor
    }


    public static Moguls newInstance(String param1, String param2) {
        Moguls fragment = new Moguls();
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        v = inflater.inflate(R.layout.moguls, container, false);
        // Each new view makes this instance the one reached through Moguls.self.
        self = this;
        HomeActivity.self.texttoolbar.setText("MOGULS");
        HomeActivity.self.sp.setVisibility(View.INVISIBLE);

        // The request starts first. mogulsList and footer, which the reply handler uses, are
        // assigned just below.
        getMogulsData();
        findViews();
        // Inflated with no parent. It joins the list only when a successful reply arrives.
        footer = (getActivity().getLayoutInflater().inflate(R.layout.footer_young, null));
        flashCard = (Button) footer.findViewById(R.id.flash_card);
        // This adapter is not attached to the list; the one the reply handler builds is.
        adapter = new MogulsAdapter(getActivity(), dataBEAN);

        mogulsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row 0 is the header, so item i of dataBEAN sits at position i + 1. A click on
                // the header does nothing.
                if (position < 1) {
                    return;
                }
                // Category id "10" opens the affirmations screen instead of a quiz video. Either
                // way, only the clicked row keeps its tick before the screen changes.
                if (dataBEAN.get(position - 1).getCategory_id().equalsIgnoreCase("10")) {

                    setFalse();
                    dataBEAN.get(position - 1).setIsTick(true);
                    adapter.notifyDataSetChanged();
                    DailyWealthAffirmations nf = new DailyWealthAffirmations();
                    HomeActivity.self.replaceFragmentOne(nf);
                    HomeActivity.self.texttoolbar.setText("Daily Wealth Affirmations");

                } else {
                    setFalse();
                    dataBEAN.get(position - 1).setIsTick(true);
                    adapter.notifyDataSetChanged();
                    // The video screen gets the bean itself, plus the group id and the tag "mogul"
                    // in its arguments. Example: a click at position 3 opens dataBEAN item 2 and
                    // sets poss to 2.
                    QuizVideo nf = new QuizVideo(dataBEAN.get(position - 1));
                    poss = (position - 1);

                    Bundle args = new Bundle();
                    args.putString(ARG_PARAM1, GroupID);
                    args.putString(ARG_PARAM2, "mogul");
                    nf.setArguments(args);
                    HomeActivity.self.replaceFragmentOne(nf);
                }
            }
        });
        flashCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FlashCards nf = new FlashCards();
                Bundle args = new Bundle();
                // Flash cards open with the fixed argument "3" rather than GroupID.
                args.putString(ARG_PARAM1, "3");
                nf.setArguments(args);
                HomeActivity.self.replaceFragmentOne(nf);
                HomeActivity.self.texttoolbar.setText("FLASH CARDS");

            }
        });

        return v;
    }

    private void getMogulsData() {

        // Every pass reads the third entry, so whenever ageBEAN has entries, GroupID ends as that
        // entry's group id. With no entries the loop does not run.
        for (int i = 0; i < MainFragment.ageBEAN.size(); i++) {

            GroupID = MainFragment.ageBEAN.get(2).getGroup_id();

        }
        // Still null when the loop did not run on a fresh instance, or when the entry's id is
        // null. Group "3" is used then.
        if (GroupID == null) {
            Log.e("if mogul", "f");
            GroupID = "3";
        }
        MultipartTypedOutput multipartTypedOutput = new MultipartTypedOutput();
        multipartTypedOutput.addPart("method", new TypedString("groupcategory"));
        multipartTypedOutput.addPart("group_id", new TypedString(GroupID));
        // The stored login id, or "1" when none is saved.
        multipartTypedOutput.addPart("id", new TypedString(AppController.userLogin.getString(AppController.LOGIN_ID, "1")));
        Log.e("id id", AppController.userLogin.getString(AppController.LOGIN_ID, "1"));
        RestRatrofit restRatrofit = new RestRatrofit(getActivity());
        restRatrofit.setCallBack(new IAsyncResponse() {
            @Override
            public void onRestIntractionResponse(JSONObject response) {
                // The reply can come after this screen's activity is gone; it is then dropped.
                if (getActivity() == null) {
                    return;
                }
                Log.e("Response category", String.valueOf(response));
                // Any success value other than 1 shows the server's message and leaves the list as
                // it was.
                if (response.optInt("success") == 1) {
                    JSONArray JArray = response.optJSONArray("data");

                    // A fresh list each time, with no tick set; the earlier beans are dropped.
                    dataBEAN = new ArrayList<AgeGroupDataBean>();
                    for (int i = 0; i < JArray.length(); i++) {
                        JSONObject JObjBean = JArray.optJSONObject(i);
                        ageGroupDataBean = new AgeGroupDataBean();

                        ageGroupDataBean.setCategory_id(JObjBean.optString("category_id"));
                        ageGroupDataBean.setGroup_id(JObjBean.optString("group_id"));
                        ageGroupDataBean.setCategory(JObjBean.optString("category"));
                        // Each video path is joined to serverUrl with a slash, even when the field
                        // is empty. Category names and quiz fields are stored as sent.
                        ageGroupDataBean.setVideoUrl(AppController.serverUrl + "/" + JObjBean.optString("video"));
                        ageGroupDataBean.setVideo_french(AppController.serverUrl + "/" + JObjBean.optString("video_french"));
                        ageGroupDataBean.setVideo_spanish(AppController.serverUrl + "/" + JObjBean.optString("video_spanish"));
                        ageGroupDataBean.setVideoPortuguese(AppController.serverUrl + "/" + JObjBean.optString("video_portuguese"));
                        ageGroupDataBean.setVideoSwahili(AppController.serverUrl + "/" + JObjBean.optString("video_swahili"));

                        ageGroupDataBean.setCategory_french(JObjBean.optString("category_french"));
                        ageGroupDataBean.setCategory_spanish(JObjBean.optString("category_spanish"));
                        ageGroupDataBean.setCategory_portuguese(JObjBean.optString("category_portuguese"));
                        ageGroupDataBean.setCategory_swahili(JObjBean.optString("category_swahili"));

                        ageGroupDataBean.setEnglishQuiz(JObjBean.optString("englishQuiz"));
                        ageGroupDataBean.setFrenchQuiz(JObjBean.optString("frenchQuiz"));
                        ageGroupDataBean.setSpanishQuiz(JObjBean.optString("spanishQuiz"));
                        ageGroupDataBean.setPortugueseQuiz(JObjBean.optString("portugueseQuiz"));
                        ageGroupDataBean.setSwahiliQuiz(JObjBean.optString("swahiliQuiz"));

                        ageGroupDataBean.setIsTick(false);


                        dataBEAN.add(ageGroupDataBean);
                    }

                    adapter = new MogulsAdapter(getActivity(), dataBEAN);
                    // The header is added before any setAdapter, as Android before 4.4 requires, so
                    // the list is shown with the header at position 0. This is the offset that
                    // onItemClick subtracts.
                    mogulsList.addHeaderView(footer);
                    mogulsList.setAdapter(adapter);

                } else {
                    String msg = response.optString("message");
                    Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onRestIntractionError(RetrofitError error) {
                // Transport failures are only logged. The list keeps whatever it showed before,
                // and no message appears.
                Log.e("Error category", String.valueOf(error));

            }
        });
        restRatrofit.requestIndexPost(multipartTypedOutput, "tag", true);

    }

    /**
     * Clears every tick, so after a click sets its own row, at most one row is ticked. Clicks need
     * rows, and rows exist only once a reply has set dataBEAN.
     */
    public void setFalse() {
        for (int i = 0; i < dataBEAN.size(); i++) {
            dataBEAN.get(i).setIsTick(false);
        }
    }

    private void findViews() {
        mogulsList = (ListView) v.findViewById(R.id.moguls_list);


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

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }



    /**
     * Moves poss to the next row and returns it, or null past the end. Example with 5 rows: poss 2
     * returns row 3, while poss 4 becomes 5 and returns null. Later calls keep raising poss and
     * keep returning null.
     */
    public AgeGroupDataBean getdata() {
        poss = poss + 1;
        return poss >= dataBEAN.size() ? null : dataBEAN.get(poss);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to this screen makes the toolbar visible again and locks the activity to
        // portrait.
        HomeActivity.self.mToolbar.setVisibility(View.VISIBLE);
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

}
