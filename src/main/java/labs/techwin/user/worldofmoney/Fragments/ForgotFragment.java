/*
 * Runs the password-reset screen: the user enters an email, which is checked on the device and
 * then posted to the server as a forgetpassword request. onCreateView inflates the layout, binds
 * the send button and takes over the login activity's shared back control. Both that control and a
 * successful reply go back to sign-in through removeBack. A rejected reply only shows the server's
 * message, leaving the form in place.
 */
package labs.techwin.user.worldofmoney.Fragments;

import android.annotation.TargetApi;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import labs.techwin.user.worldofmoney.Activities.LoginFragmentActivity;
import labs.techwin.user.worldofmoney.R;
import labs.techwin.user.worldofmoney.Utilities.IAsyncResponse;
import labs.techwin.user.worldofmoney.Utilities.RestRatrofit;

import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.mime.MultipartTypedOutput;
import retrofit.mime.TypedString;

public class ForgotFragment extends Fragment implements View.OnClickListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String emailforget;

    private Button send;
    private EditText emailForForget;
    private OnFragmentInteractionListener mListener;
    private String mParam1;
    private String mParam2;
/**
 * Root view set in onCreateView; findViews reads from it, so it must run after inflation.
 */
private View v;
    public ForgotFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment ForgotFragment.
     */
    public static ForgotFragment newInstance(String param1, String param2) {
        ForgotFragment fragment = new ForgotFragment();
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
        // Inflate the layout for this fragment
        v = inflater.inflate(R.layout.fragment_forgot, container, false);
        findViews();
        // LoginFragmentActivity.self is the activity's static reference; its back control is shown
        // here and its click listener is replaced each time this view is built.
        LoginFragmentActivity.self.back.setVisibility(View.VISIBLE);
        LoginFragmentActivity.self.back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeBack();
            }
        });

return v;

    }

    private void removeBack() {
        // A fresh sign-in fragment replaces this one each time, through the activity's
        // replaceFragment.
        SignInFragment signInFragment = new SignInFragment();
        LoginFragmentActivity.self.replaceFragment(signInFragment);
    }

    private void findViews() {
        send = (Button)v.findViewById(R.id.send);
        emailForForget = (EditText) v.findViewById(R.id.emailForForget);
        send.setOnClickListener(this);
    }

    public static boolean isEmailValid(String email) {
        boolean isValid = false;

        String expression = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,}$";
        CharSequence inputStr = email;

        Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(inputStr);
        if (matcher.matches()) {
            isValid = true;
        }
        return isValid;
    }

    private void forgetPassword(){
        // Trimmed first, so input of only spaces counts as empty.
        emailforget = emailForForget.getText().toString().trim();
        // An empty string also fails the regex, so the request goes out only for a valid address;
        // the branches below test empty before validity so that blank input gets its own message.
        if (isEmailValid(emailforget) && !emailforget.equals("")) {
            final MultipartTypedOutput multipartTypedOutput = new MultipartTypedOutput();
            multipartTypedOutput.addPart("method", new TypedString("forgetpassword"));
            multipartTypedOutput.addPart("email", new TypedString(emailforget));
            RestRatrofit restRatrofit = new RestRatrofit(getActivity());
            restRatrofit.setCallBack(new IAsyncResponse() {
                @Override
                public void onRestIntractionResponse(JSONObject object) {
                    // The reply can come after this screen's activity is gone; it is then dropped.
                    if (getActivity() == null) {
                        return;
                    }
                    Log.e("Response Forget", String.valueOf(object));
                    // optInt yields 0 when success is absent, which takes the message branch.
                    int result = object.optInt("success");
                    if (result == 1) {
                        String msg = object.optString("message");
                        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                        // Success shows the server's message and also returns to sign-in.
                        removeBack();
                    } else {
                        String msg = object.optString("message");
                        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onRestIntractionError(RetrofitError error) {
                    // A transport failure is only logged, so the user sees no message and the form
                    // stays as it was.
                    Log.e("Error Forget", String.valueOf(error));
                }
            });
            restRatrofit.requestIndexPost(multipartTypedOutput, "tag", true);

        }
        else if (emailforget.equals("")){
            Toast.makeText(getActivity(), "Please fill  Email", Toast.LENGTH_LONG).show();
        }
        else if (!isEmailValid(emailforget)){
            Toast.makeText(getActivity(), "Please fill Valid Email", Toast.LENGTH_SHORT).show();
        }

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
    public void onClick(View v) {
        // Only send is given this listener in findViews, so any click here is a send.
        forgetPassword();
    }

    /**
     * Callback for interactions from this fragment.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

}
