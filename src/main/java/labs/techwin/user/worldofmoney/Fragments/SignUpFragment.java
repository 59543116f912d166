/*
 * Collects a full name, email, password and confirmation, checks them locally and, when all pass,
 * posts a multipart "signup" request. onCreateView inflates the form, shows the shared
 * LoginFragmentActivity back button, which swaps in SignInFragment, and sets its title; the
 * sign-up button reaches signUP through onClick. A reply with success 1 saves the returned name
 * and id plus a logged-in flag in AppController.userLogin, clears the login back stack and opens
 * HomeActivity. Any other reply shows the server's message in a toast, and request errors are only
 * logged.
 */
package labs.techwin.user.worldofmoney.Fragments;

import android.content.Intent;
import android.net.Uri;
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

import labs.techwin.user.worldofmoney.Activities.HomeActivity;
import labs.techwin.user.worldofmoney.Activities.LoginFragmentActivity;
import labs.techwin.user.worldofmoney.R;
import labs.techwin.user.worldofmoney.Utilities.AppController;
import labs.techwin.user.worldofmoney.Utilities.IAsyncResponse;
import labs.techwin.user.worldofmoney.Utilities.RestRatrofit;

import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.mime.MultipartTypedOutput;
import retrofit.mime.TypedString;

public class SignUpFragment extends Fragment implements View.OnClickListener {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private View v;
    private EditText editFullNameForSignup,
            emailForSignup,
            passwordForSignup,
            confirmPasswordForSignup;
    private Button signup;
    private OnFragmentInteractionListener mListener;
    private String mParam1;
    private String mParam2;
    /**
     * Trimmed copies of the four inputs, refreshed on every sign-up attempt.
     */
    private String Fname, email, password, cpassword;

    public SignUpFragment() {
    }

    /**
     * The two strings are stored in the arguments bundle and read back in onCreate.
     */
    public static SignUpFragment newInstance(String param1, String param2) {
        SignUpFragment fragment = new SignUpFragment();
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

        v = inflater.inflate(R.layout.fragment_sign_up, container, false);
        findViews();

        // The back button belongs to the hosting activity, so this screen both shows it and
        // replaces its click action.
        LoginFragmentActivity.self.back.setVisibility(View.VISIBLE);
        LoginFragmentActivity.self.back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SignInFragment signInFragment=new SignInFragment();
                LoginFragmentActivity.self.replaceFragment(signInFragment);
            }
        });
        LoginFragmentActivity.self.texttoolbar.setText("SIGN UP");


        return v;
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

    private void findViews() {
        editFullNameForSignup = (EditText) v.findViewById(R.id.editFullNameForSignup);
        emailForSignup = (EditText) v.findViewById(R.id.emailForSignup);
        passwordForSignup = (EditText) v.findViewById(R.id.passwordForSignup);
        confirmPasswordForSignup = (EditText) v.findViewById(R.id.confirmPasswordForSignup);
        signup = (Button) v.findViewById(R.id.signup);
        signup.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the sign-up button is registered with this listener, so any other view is ignored.
        if (v == signup) {
            signUP();
        }
    }

    public void signUP() {
        // Trimming means input of only spaces counts as empty in the checks below.
        Fname = editFullNameForSignup.getText().toString().trim();
        email = emailForSignup.getText().toString().trim();
        password = passwordForSignup.getText().toString().trim();
        cpassword = confirmPasswordForSignup.getText().toString().trim();

        // All rules must hold for the request to go out; otherwise the else branch reports the
        // first rule that failed.
        if (!Fname.equals("") && isEmailValid(email) && !email.equals("") && !password.equals("") && !password.contains(" ") && !cpassword.equals("") && !cpassword.equals(" ") && password.equals(cpassword)) {
            // The stored push token is sent with the sign-up, or an empty string when none has
            // been saved.
            String Token = AppController.screen4.getString("TOKEN", "");
            MultipartTypedOutput multipartTypedOutput = new MultipartTypedOutput();
            multipartTypedOutput.addPart("method", new TypedString("signup"));
            multipartTypedOutput.addPart("fullname", new TypedString(Fname));
            multipartTypedOutput.addPart("email", new TypedString(email));
            multipartTypedOutput.addPart("password", new TypedString(password));
            multipartTypedOutput.addPart("token", new TypedString(Token));
            // Device type "1" is sent on every sign-up from this screen.
            multipartTypedOutput.addPart("devicetype", new TypedString("1"));
            RestRatrofit dataFromServer = new RestRatrofit(getActivity());
            dataFromServer.setCallBack(new IAsyncResponse() {
                @Override
                public void onRestIntractionResponse(JSONObject response) {
                    // The reply can come after this screen's activity is gone; it is then dropped.
                    if (getActivity() == null) {
                        return;
                    }
                    Log.e("Response signup", String.valueOf(response));
                    // optInt returns 0 when "success" is missing, so such replies take the message
                    // branch.
                    int result = response.optInt("success");

                    if (result == 1) {
                        JSONObject data = response.optJSONObject("data");
                        Log.e("** id", String.valueOf(data.optString("id")));
                        // Each value is written with its own edit and commit, so they are saved
                        // one after another.
                        AppController.userLogin.edit().putString(AppController.LOGIN_USER_NAME, data.optString("full_name")).commit();
                        AppController.userLogin.edit().putString(AppController.LOGIN_ID, data.optString("id")).commit();
                        AppController.userLogin.edit().putBoolean(AppController.IS_LOGIN, true).commit();
                        String msg = response.optString("message");
                        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                        // Clearing the stack first means the login screens are not left behind
                        // under HomeActivity.
                        LoginFragmentActivity.self.clearBackStack();
                        Intent i = new Intent(getActivity(), HomeActivity.class);
                        getActivity().startActivity(i);
                        getActivity().finish();
                        // Applies the enter/exit animations to the switch from this activity to
                        // HomeActivity.
                        getActivity().overridePendingTransition(R.anim.enter, R.anim.exit);
                    } else {
                        String msg = response.optString("message");
                        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onRestIntractionError(RetrofitError error) {
                    // Failures are only logged; the user sees no message and the form stays
                    // filled.
                    Log.e("Error signup", String.valueOf(error));
                }
            });
            dataFromServer.requestIndexPost(multipartTypedOutput, "tag", true);
        } else {
            // Checks run in the same order as the combined condition, so only the first problem
            // found is shown.
            if (Fname.equals("")) {
                Toast.makeText(getActivity(), "Please Enter Your Full Name", Toast.LENGTH_SHORT).show();
            } else if (email.equals("")) {
                Toast.makeText(getActivity(), "Please fill  Email", Toast.LENGTH_LONG).show();
            } else if (!isEmailValid(email)) {
                Toast.makeText(getActivity(), "Please fill Valid Email", Toast.LENGTH_SHORT).show();
            } else if (password.equals("")) {
                Toast.makeText(getActivity(), "Password cant be empty", Toast.LENGTH_SHORT).show();
            }else if (password.contains(" ")) {
                // A password is rejected if any space remains after trimming, i.e. one inside the
                // text.
                Toast.makeText(getActivity(), "Password cant with space", Toast.LENGTH_SHORT).show();
            } else if (cpassword.equals("")) {
                Toast.makeText(getActivity(), "Confirm Password cant be empty", Toast.LENGTH_SHORT).show();
            }else if (cpassword.contains(" ")) {
                Toast.makeText(getActivity(), "Confirm Password cant with space", Toast.LENGTH_SHORT).show();
            }else if (!password.equals(cpassword)) {
                // Reached only when every field is filled and valid but the two passwords differ.
                Toast.makeText(getActivity(),"Password and Confirm Password does not match",Toast.LENGTH_SHORT).show();
            }
        }


    }

    /**
     * Forwards the uri only when a listener has been set.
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
}
