/*
 * Shows the categories of one age group as a tappable list and sends each tap to the matching
 * screen. onCreateView sets the shared HomeActivity toolbar, starts a multipart POST for the
 * group's categories and wires the list and flash-card row. The response handler later turns the
 * JSON "data" array into AgeGroupDataBean items and attaches the header row and
 * RisingMogulsAdapter. A tap ticks only the chosen row and opens either DailyWealthAffirmations
 * (category "5") or a QuizVideo for that item, storing its index in the static poss that getdata
 * then walks forward from.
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

public class RisingMoguls extends Fragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Null until a successful response arrives; the click handler, setFalse and getdata all index
     * into it, and each item's tick flag here is what the adapter redraws as the selection.
     */
    public ArrayList<AgeGroupDataBean> dataBEAN;
    /**
     * Static, so it outlives this instance: the list index of the row last opened as a quiz, moved
     * forward by getdata.
     */
    public static int poss = 0;
    private OnFragmentInteractionListener mListener;
    /**
     * Set in onCreateView to the instance that last built a view, so other code can reach the
     * current list.
     */
    public static RisingMoguls self;
    private String mParam1;
    private String mParam2;
    private ListView risingList;
    /**
     * Sent as group_id in the request and handed to QuizVideo as its param1.
     */
    String GroupID = null;

    /**
     * footer is inflated from footer_young but is added to the list as a header, which is why
     * click positions are shifted by one.
     */
    private View v = null, footer;
    private RisingMogulsAdapter adapter;
    private Button flashCard;


    public RisingMoguls() {
    }

    /**
     * Both strings travel in the arguments bundle so they are read back in onCreate, including
     * when the system recreates the fragment.
     */
    public static RisingMoguls newInstance(String param1, String param2) {
        RisingMoguls fragment = new RisingMoguls();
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

        v = inflater.inflate(R.layout.rising_moguls, container, false);
        self = this;
        HomeActivity.self.texttoolbar.setText("RISING MOGULS");
        HomeActivity.self.sp.setVisibility(View.INVISIBLE);
        // The response handler uses risingList and footer, which are assigned in the lines just
        // below this call.
        getRisingMogulsData();
        findViews();
        // Inflated with no parent so it can be handed to the ListView as a standalone header view.
        footer = getActivity().getLayoutInflater().inflate(
                R.layout.footer_young, null);
        flashCard = (Button) footer.findViewById(R.id.flash_card);

        risingList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list has a header view, so shift the position to match the data
                position = position - 1;
                // -1 is the flash card header row itself
                if (position < 0) {
                    return;
                }
                // Category "5" has no quiz video and opens the affirmations screen instead; every
                // other category goes to QuizVideo.
                if (dataBEAN.get(position).getCategory_id().equalsIgnoreCase("5")) {
                    // Clearing all ticks before setting one keeps exactly one row marked;
                    // notifyDataSetChanged then redraws it.
                    setFalse();
                    dataBEAN.get(position).setIsTick(true);
                    adapter.notifyDataSetChanged();
                    DailyWealthAffirmations dailyWealthAffirmations = new DailyWealthAffirmations();
                    HomeActivity.self.replaceFragmentOne(dailyWealthAffirmations);
                    HomeActivity.self.texttoolbar.setText("Daily Wealth Affirmations");
                } else {
                    setFalse();
                    dataBEAN.get(position).setIsTick(true);
                    adapter.notifyDataSetChanged();
                    QuizVideo quizVideo = new QuizVideo(dataBEAN.get(position));
                    // Saved so getdata can later return the item after this one.
                    poss = position;
                    Bundle bundle = new Bundle();
                    // param2 "rising" identifies this list to QuizVideo alongside the group id.
                    bundle.putString("param1", GroupID);
                    bundle.putString("param2", "rising");
                    quizVideo.setArguments(bundle);
                    HomeActivity.self.replaceFragmentOne(quizVideo);
                }
            }
        });

        flashCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FlashCards flashCards = new FlashCards();
                Bundle bundle = new Bundle();
                // The flash-card screen is always opened with group "2" here, whatever GroupID
                // holds.
                bundle.putString("param1", "2");
                flashCards.setArguments(bundle);
                HomeActivity.self.replaceFragmentOne(flashCards);
                HomeActivity.self.texttoolbar.setText("FLASH CARDS");
            }
        });
        return v;
    }

    /**
     * Works out the group id, then posts a "groupcategory" request; the list is filled only inside
     * the success callback.
     */
    private void getRisingMogulsData() {
        // Each pass reads the entry at index 1, so GroupID ends up as that entry's group id; when
        // ageBEAN is empty the body never runs and the null check below falls back to "2".
        for (int i = 0; i < MainFragment.ageBEAN.size(); i++) {
            GroupID = MainFragment.ageBEAN.get(1).getGroup_id();
        }
        if (GroupID == null) {
            Log.e("if risi", "f");
            GroupID = "2";
        }


        MultipartTypedOutput multipartTypedOutput = new MultipartTypedOutput();
        multipartTypedOutput.addPart("method", new TypedString("groupcategory"));
        multipartTypedOutput.addPart("group_id", new TypedString(GroupID));
        // The stored login id is sent; "1" is used when no id has been saved.
        multipartTypedOutput.addPart("id", new TypedString(AppController.userLogin.getString(AppController.LOGIN_ID,"1")));
        RestRatrofit dataFromServer = new RestRatrofit(getActivity());
        dataFromServer.setCallBack(new IAsyncResponse() {
            @Override
            public void onRestIntractionResponse(JSONObject response) {
                // The reply can come after this screen's activity is gone; it is then dropped.
                if (getActivity() == null) {
                    return;
                }
                Log.e("Respon category rising", String.valueOf(response));

                // optInt yields 0 when "success" is absent, so a reply without it takes the
                // message branch.
                int result = response.optInt("success");
                if (result == 1) {
                    JSONArray data = response.optJSONArray("data");
                    // A new list replaces any earlier one, so ticks and items from a previous load
                    // are discarded.
                    dataBEAN = new ArrayList<>();

                    for (int j = 0; j < data.length(); j++) {
                        JSONObject childData = data.optJSONObject(j);
                        AgeGroupDataBean age = new AgeGroupDataBean();
                        age.setCategory_id(childData.optString("category_id"));
                        age.setGroup_id(childData.optString("group_id"));
                        age.setCategory(childData.optString("category"));
                        // Each media path is joined to the server root with a slash, e.g. a video
                        // value of "v/intro.mp4" becomes serverUrl + "/v/intro.mp4"; the four
                        // language variants below follow the same rule.
                        age.setVideoUrl(AppController.serverUrl + "/" + childData.optString("video"));
                        age.setVideo_french(AppController.serverUrl + "/" + childData.optString("video_french"));
                        age.setVideo_spanish(AppController.serverUrl +"/"+childData.optString("video_spanish"));
                        age.setVideoPortuguese(AppController.serverUrl+"/"+childData.optString("video_portuguese"));
                        age.setVideoSwahili(AppController.serverUrl+"/"+childData.optString("video_swahili"));
                        age.setCategory_french(childData.optString("category_french"));
                        age.setCategory_spanish(childData.optString("category_spanish"));
                        age.setCategory_portuguese(childData.optString("category_portuguese"));
                        age.setCategory_swahili(childData.optString("category_swahili"));
                        age.setEnglishQuiz(childData.optString("englishQuiz"));
                        age.setFrenchQuiz(childData.optString("frenchQuiz"));
                        age.setSpanishQuiz(childData.optString("spanishQuiz"));
                        age.setPortugueseQuiz(childData.optString("portugueseQuiz"));
                        age.setSwahiliQuiz(childData.optString("swahiliQuiz"));

                        // Every row starts unticked; only a tap sets a tick.
                        age.setIsTick(false);

                        dataBEAN.add(age);
                    }

                    adapter = new RisingMogulsAdapter(getActivity(), dataBEAN);
                    // The header is added before setAdapter, the order older ListView versions
                    // require for header views.
                    risingList.addHeaderView(footer);
                    risingList.setAdapter(adapter);
                } else {
                    String msg = response.optString("message");
                    Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onRestIntractionError(RetrofitError error) {
                // Errors are only logged, so the list stays empty and dataBEAN keeps its previous
                // value.
                Log.e("Error category rising", String.valueOf(error));
            }
        });
        dataFromServer.requestIndexPost(multipartTypedOutput, "tag", true);
    }

    /**
     * Clears the tick on every loaded item; callers set one tick afterwards and refresh the
     * adapter.
     */
    public void setFalse() {
        for (int i = 0; i < dataBEAN.size(); i++) {
            dataBEAN.get(i).setIsTick(false);
        }
    }

    private void findViews() {
        risingList = (ListView) v.findViewById(R.id.young_list);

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
     * Advances poss first and then reads it, e.g. with three items and poss at 1 it returns item
     * 2; the next call moves poss to 3, which equals the size, so it returns null.
     */
    public AgeGroupDataBean getdata() {
        poss = poss + 1;
        if (poss >= dataBEAN.size())
            return null;
        else
            return dataBEAN.get(poss);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restores the toolbar and locks the activity to portrait each time this screen comes back
        // to the front.
        HomeActivity.self.mToolbar.setVisibility(View.VISIBLE);
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
}
