/*
 * Shows the list of categories for one age group, fetched by a multipart "groupcategory" POST, and
 * sends each tap to either an affirmations screen or a quiz video screen. onCreateView sets the
 * shared toolbar title, starts the request, then binds the list view and the inflated flash-card
 * row. The response callback fills dataBEAN, attaches that row as the list header and sets the
 * adapter. A row tap ticks exactly one bean and records its index in the static poss, which
 * getdata later advances to hand out the following categories in order.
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
import labs.techwin.user.worldofmoney.Adapters.RisingMogulsAdapter;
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

public class SuperMoguls extends Fragment {

    /**
     * Static reference set in onCreateView, so it points at the instance whose view was built most
     * recently.
     */
    public static SuperMoguls self;
    private View v = null;
    /**
     * Group sent as group_id; set by getRisingMogulsData and passed on as param1 to QuizVideo.
     */
    String GroupID = null;
    private RisingMogulsAdapter adapter;
    private View footer;
    private Button flashCard;
    private ListView risingList;
    /**
     * Index into dataBEAN of the last tapped quiz row; static, so there is one value for all
     * instances, and getdata moves it forward.
     */
    public static int poss;
    /**
     * Null until a successful response arrives; setFalse, getdata and the click listener all index
     * into it.
     */
    public ArrayList<AgeGroupDataBean> dataBEAN;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;

    public SuperMoguls() {
        // Required empty public constructor
    }

    /**
     * Packs the two strings into the arguments bundle under ARG_PARAM1 and ARG_PARAM2, which
     * onCreate reads back.
     */
    public static SuperMoguls newInstance(String param1, String param2) {
        SuperMoguls fragment = new SuperMoguls();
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
        v = inflater.inflate(R.layout.rising_moguls, container, false);
        self = SuperMoguls.this;
        HomeActivity.texttoolbar.setText("SUPER MOGULS");
        HomeActivity.self.sp.setVisibility(View.INVISIBLE);

        // The request is issued before findViews and the footer inflation, yet its callback uses
        // risingList and footer, so both must be assigned by the time the response is handled.
        getRisingMogulsData();
        findViews();
         // Inflated with a null parent, so the row gets no layout params from a container; it
         // later becomes the list header that holds the flash-card button.
         footer=getActivity().getLayoutInflater().inflate(R.layout.footer_young,null);
        flashCard=(Button)footer.findViewById(R.id.flash_card);

        risingList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position 0 is the flash card header row
                if (position < 1) {
                    return;
                }
                // Index shift example: tapping position 3 works on dataBEAN.get(2). A category_id
                // of "54", compared ignoring case, leads to the affirmations screen; every other
                // id leads to QuizVideo.
                if(dataBEAN.get(position-1).getCategory_id().equalsIgnoreCase("54"))
                {
                    // Clearing every tick first leaves only the tapped row ticked when
                    // notifyDataSetChanged redraws the list.
                    setFalse();
                    dataBEAN.get(position-1).setIsTick(true);
                    adapter.notifyDataSetChanged();
                    DailyWealthAffirmations fragment = new DailyWealthAffirmations();
                    HomeActivity.self.replaceFragmentOne(fragment);
                    HomeActivity.texttoolbar.setText("Daily Wealth Affirmations");
                }
                else
                {
                    setFalse();
                    dataBEAN.get(position-1).setIsTick(true);
                    adapter.notifyDataSetChanged();
                    QuizVideo fragment = new QuizVideo(dataBEAN.get(position-1));
                    // Saved so getdata can step from this row to the next category.
                    poss = position-1;
                    Bundle b = new Bundle();
                    b.putString("param1", GroupID);
                    // "super" tags which list launched the quiz, and categoryName carries the
                    // English category text.
                    b.putString("param2", "super");
                    b.putString("categoryName", dataBEAN.get(position-1).getCategory());
                    fragment.setArguments(b);
                    HomeActivity.self.replaceFragmentOne(fragment);
                }

            }
        });

        // Opens the flash cards with param1 "4", the same value used as the fallback group id.
        flashCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FlashCards imageFragment = new FlashCards();
                Bundle b = new Bundle();
                b.putString("param1", "4");
                imageFragment.setArguments(b);
                HomeActivity.self.replaceFragmentOne(imageFragment);
                HomeActivity.texttoolbar.setText("FLASH CARDS");
            }
        });

        return v;
    }
    private void getRisingMogulsData() {

        // The body runs only when ageBEAN is non-empty, and each pass assigns the same value, the
        // group id of the fourth entry (index 3); with an empty list GroupID stays null.
        for (int i =0;i<MainFragment.ageBEAN.size();i++)
        {
            GroupID=MainFragment.ageBEAN.get(3).getGroup_id();

        }
        // Fallback when no group id was found or the stored one is null.
        if(GroupID==null)
        {
            Log.e("if sup","f");
            GroupID="4";
        }
        MultipartTypedOutput multipartTypedOutput = new MultipartTypedOutput();
        multipartTypedOutput.addPart("method", new TypedString("groupcategory"));
        multipartTypedOutput.addPart("group_id", new TypedString(GroupID));
        // The user id comes from the login preferences, defaulting to "1" when LOGIN_ID is absent.
        multipartTypedOutput.addPart("id", new TypedString(AppController.userLogin.getString(AppController.LOGIN_ID, "1")));
        RestRatrofit restRatrofit = new RestRatrofit(getActivity());
        restRatrofit.setCallBack(new IAsyncResponse() {
            @Override
            public void onRestIntractionResponse(JSONObject jsonObject) {
                // The reply can come after this screen's activity is gone; it is then dropped.
                if (getActivity() == null) {
                    return;
                }
                Log.e("Respon category rising", "" + jsonObject);
                // Any other success value, including a missing key (optInt gives 0), shows the
                // server's message in a toast instead.
                if (jsonObject.optInt("success") == 1) {
                    JSONArray jsonArray = jsonObject.optJSONArray("data");
                    // A new list replaces any earlier one, and every bean starts unticked.
                    dataBEAN = new ArrayList<AgeGroupDataBean>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject bean = jsonArray.optJSONObject(i);
                        AgeGroupDataBean bn = new AgeGroupDataBean();
                        bn.setCategory_id(bean.optString("category_id"));
                        bn.setGroup_id(bean.optString("group_id"));
                        bn.setCategory(bean.optString("category"));
                        // optString returns "" for a missing key, so an absent video becomes
                        // serverUrl followed by "/" alone; the other language URLs are built the
                        // same way.
                        bn.setVideoUrl(AppController.serverUrl + "/" + bean.optString("video"));
                        bn.setVideo_french(AppController.serverUrl + "/" + bean.optString("video_french"));
                        bn.setVideo_spanish(AppController.serverUrl + "/" + bean.optString("video_spanish"));
                        bn.setVideoPortuguese(AppController.serverUrl + "/" + bean.optString("video_portuguese"));
                        bn.setVideoSwahili(AppController.serverUrl + "/" + bean.optString("video_swahili"));
                        bn.setCategory_french(bean.optString("category_french"));
                        bn.setCategory_spanish(bean.optString("category_spanish"));
                        bn.setCategory_portuguese(bean.optString("category_portuguese"));
                        bn.setCategory_swahili(bean.optString("category_swahili"));
                        bn.setEnglishQuiz(bean.optString("englishQuiz"));
                        bn.setFrenchQuiz(bean.optString("frenchQuiz"));
                        bn.setSpanishQuiz(bean.optString("spanishQuiz"));
                        bn.setPortugueseQuiz(bean.optString("portugueseQuiz"));
                        bn.setSwahiliQuiz(bean.optString("swahiliQuiz"));
                        bn.setIsTick(false);
                        dataBEAN.add(bn);
                    }
                    adapter = new RisingMogulsAdapter(getActivity(), dataBEAN);
                    // The header is added before any setAdapter, as Android before 4.4 requires,
                    // so it shows at position 0. The click listener subtracts that offset.
                    risingList.addHeaderView(footer);
                    risingList.setAdapter(adapter);


                } else {

                    String msgError = jsonObject.optString("message");
                    Toast.makeText(getActivity(), msgError, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onRestIntractionError(RetrofitError error) {
                // Errors are only logged; no adapter or header is set and dataBEAN keeps its
                // previous value.
                Log.e("Error category rising", "" + error);
            }
        });
        restRatrofit.requestIndexPost(multipartTypedOutput, "tag", true);
    }

    /**
     * Needs dataBEAN to be non-null, which holds once a successful response has been handled.
     */
    public void setFalse() {
        for (int i = 0; i < dataBEAN.size(); i++) {
            dataBEAN.get(i).setIsTick(false);
        }
    }

    private void findViews() {
        risingList = (ListView) v.findViewById(R.id.young_list);
    }

    /**
     * Forwards the uri only when a listener is set; onDetach clears it.
     */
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
     * Pre-increments poss and returns that bean, or null past the end. Example: with 3 beans and
     * poss 1, the call sets poss to 2 and returns the last bean; the next call sets poss to 3 and
     * returns null, and poss keeps growing on later calls.
     */
    public AgeGroupDataBean getdata() {
        poss = poss + 1;
        if (poss >= dataBEAN.size()) {
            return null;
        } else {
            return dataBEAN.get(poss);
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the foreground, so the toolbar is shown and the orientation
        // locked to portrait again each time.
        HomeActivity.self.mToolbar.setVisibility(View.VISIBLE);
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
}
