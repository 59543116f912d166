/*
 * Shows the age-group picker: four tiles labelled from age groups that are fetched from the server
 * and cached in the static ageBEAN. onCreateView binds the views and click listeners, then fills
 * the labels from the cache or starts the fetch. It also hides the home activity's spinner, gives
 * it an empty adapter, sets the toolbar title and hides the back button. A tile click sets the
 * drawer adapter's selection to 100 and swaps in the matching game fragment through
 * HomeActivity.self, with its own toolbar title.
 */
package labs.techwin.user.worldofmoney.Fragments;

import android.annotation.TargetApi;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import labs.techwin.user.worldofmoney.Activities.HomeActivity;
import labs.techwin.user.worldofmoney.Adapters.NavigationDrawerAdapter;
import labs.techwin.user.worldofmoney.Beans.AgeGroupBean;
import labs.techwin.user.worldofmoney.R;
import labs.techwin.user.worldofmoney.Utilities.AppController;
import labs.techwin.user.worldofmoney.Utilities.IAsyncResponse;
import labs.techwin.user.worldofmoney.Utilities.RestRatrofit;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.mime.MultipartTypedOutput;
import retrofit.mime.TypedString;

public class MainFragment extends Fragment implements View.OnClickListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

            private LinearLayout Elementary,Middle,High,Adults;
    private String mParam1;
    private String mParam2;
    private View v;
    private TextView first,second,third,fourth;
    /**
     * Age groups from the server, kept across views because the list is static. In this file only
     * AgeGroup adds to it, nothing clears it, and positions 0 to 3 label the four tiles.
     */
    public static ArrayList<AgeGroupBean> ageBEAN = new ArrayList<>();
    private OnFragmentInteractionListener mListener;

    public MainFragment() {
        // Required empty public constructor
    }

    public static MainFragment newInstance(String param1, String param2) {
        MainFragment fragment = new MainFragment();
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

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        v =inflater.inflate(R.layout.fragment_main, container, false);

        find();
        listners();

        // The request is sent only while the cache is empty; otherwise the labels are filled from
        // the cache at once. Each label is the group name, a newline, then the age. The else
        // branch needs at least four cached groups.
        if (ageBEAN.isEmpty()) {
            AgeGroup();
        } else
        {
            first.setText(ageBEAN.get(0).getGroup_name()+"\n"+ageBEAN.get(0).getAge());
            second.setText(ageBEAN.get(1).getGroup_name()+"\n"+ageBEAN.get(1).getAge());
            third.setText(ageBEAN.get(2).getGroup_name()+"\n"+ageBEAN.get(2).getAge());
            fourth.setText(ageBEAN.get(3).getGroup_name()+"\n"+ageBEAN.get(3).getAge());
        }
        // The shared spinner is hidden and given an empty adapter, so no entries from another
        // screen remain in it.
        HomeActivity.self.sp.setVisibility(View.INVISIBLE);
        ArrayList<String> items = new ArrayList<String>();
        ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(getActivity(), R.layout.spinner_text, items);
        adapter1.setDropDownViewResource(R.layout.dropdown_spinner_text);
        HomeActivity.self.sp.setAdapter(adapter1);

        HomeActivity.texttoolbar.setText("SELECT AGE GROUP");

        HomeActivity.texttoolbar.setGravity(Gravity.CENTER);

        HomeActivity.back.setVisibility(View.GONE);


        return v;
    }
    private void find(){
        first = (TextView) v.findViewById(R.id.first);
        second = (TextView) v.findViewById(R.id.second);
        third = (TextView) v.findViewById(R.id.third);
        fourth = (TextView) v.findViewById(R.id.fourth);
        Elementary =(LinearLayout)v.findViewById(R.id.Elementary);
        Middle =(LinearLayout)v.findViewById(R.id.Middle);
        High =(LinearLayout)v.findViewById(R.id.High);
        Adults =(LinearLayout)v.findViewById(R.id.Adults);
    }
    private void listners(){
        Elementary.setOnClickListener(this);
        High.setOnClickListener(this);
        Middle.setOnClickListener(this);
        Adults.setOnClickListener(this);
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

    @Override
    public void onClick(View v) {
        // Set before the switch, so it applies to any click that reaches this method.
        NavigationDrawerAdapter.mSelectedItem=100;
        switch (v.getId())
        {

            case R.id.Elementary:
                // Each tile replaces the content with its game screen through
                // HomeActivity.self.replaceFragmentOne, then sets that screen's toolbar title.
                YoungMoguls youngMoguls =new YoungMoguls();
                HomeActivity.self.replaceFragmentOne(youngMoguls);
                HomeActivity.texttoolbar.setText("YOUNG MOGULS");
                break;
            case R.id.Middle:
                RisingMoguls risingMoguls =new RisingMoguls();
                HomeActivity.self.replaceFragmentOne(risingMoguls);
                HomeActivity.texttoolbar.setText("RISING MOGULS");
                break;
            case R.id.High:
                Moguls moguls =new Moguls();
                HomeActivity.self.replaceFragmentOne(moguls);
                HomeActivity.texttoolbar.setText("MOGULS");
                break;
            case R.id.Adults:
                SuperMoguls superMoguls =new SuperMoguls();
                HomeActivity.self.replaceFragmentOne(superMoguls);

                HomeActivity.texttoolbar.setText("SUPER MOGULS");

                break;
        }
    }
    /**
     * Posts a multipart form with method "agegroup" and the saved login id, which is an empty
     * string if none is stored. The callback fills ageBEAN and the four labels.
     */
    public void AgeGroup() {

        MultipartTypedOutput multipartTypedOutput = new MultipartTypedOutput();
        multipartTypedOutput.addPart("method", new TypedString("agegroup"));
        multipartTypedOutput.addPart("id", new TypedString(AppController.userLogin.getString(AppController.LOGIN_ID,"")));

        RestRatrofit restRatrofit = new RestRatrofit(getActivity());
        restRatrofit.setCallBack(new IAsyncResponse() {
            @Override
            public void onRestIntractionResponse(JSONObject response) {

                Log.e("Response ageGroup", String.valueOf(response));
                // success 1 means data holds the groups. Any other value, including a missing key
                // (optInt gives 0), takes the else branch and leaves the cache as it was.
                int result = response.optInt("success");

                if (result == 1) {
                    // Each entry becomes a bean appended to ageBEAN, and optString turns missing
                    // fields into empty strings. The labels then read positions 0 to 3, so the
                    // response must carry at least four groups.
                    JSONArray jsonArray = response.optJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.optJSONObject(i);
                        AgeGroupBean ageGroupBean = new AgeGroupBean();

                        ageGroupBean.setGroup_id(jsonObject.optString("group_id"));
                        ageGroupBean.setGroup_name(jsonObject.optString("group_name"));
                        ageGroupBean.setAge(jsonObject.optString("age"));

                        ageBEAN.add(ageGroupBean);
                    }


                    first.setText(ageBEAN.get(0).getGroup_name() + "\n" + ageBEAN.get(0).getAge());
                    second.setText(ageBEAN.get(1).getGroup_name() + "\n" + ageBEAN.get(1).getAge());
                    third.setText(ageBEAN.get(2).getGroup_name() + "\n" + ageBEAN.get(2).getAge());
                    fourth.setText(ageBEAN.get(3).getGroup_name() + "\n" + ageBEAN.get(3).getAge());

                    String Message = response.optString("message");
                } else {
                    String Message = response.optString("message");
                }
            }

            @Override
            public void onRestIntractionError(RetrofitError error) {
                // Errors are only logged. ageBEAN stays empty, so the next onCreateView sends the
                // request again.
                Log.e("Error ageGroup", String.valueOf(error));
            }
        });
        restRatrofit.requestIndexPost(multipartTypedOutput, "tag", false);
    }
}
