/*
 * Sign-in screen hosted by LoginFragmentActivity. signIn trims both fields and checks them. Valid
 * input is posted as a "login" multipart request with the stored token, and anything else gets a
 * toast naming the first failing check. On a success reply, it stores the user's name, id, login
 * flag and picture address in the userLogin preferences. It then starts HomeActivity and finishes
 * the login activity. The sign-up and forgot-password links swap fragments through
 * LoginFragmentActivity.self.
 */
package labs.techwin.user.worldofmoney.Fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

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

/**
 * Sign-in screen, with links to sign up and to the forgotten-password form.
 */
public class SignInFragment extends Fragment implements View.OnClickListener {
    private View v;
    private EditText emailForLogin, passwordForLogin;
    private Button login;
    private TextView signUpLink, forgotLink;
    /**
     * Refreshed from the fields on every sign-in attempt.
     */
    private String email, password;

    public SignInFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_sign_in, container, false);
        findViews();
        // The back control is hidden because sign-in is the first screen of the flow.
        LoginFragmentActivity.self.back.setVisibility(View.GONE);
        LoginFragmentActivity.self.texttoolbar.setText("SIGN IN");
        return v;
    }

    private void findViews() {
        emailForLogin = (EditText) v.findViewById(R.id.emailForLogin);
        passwordForLogin = (EditText) v.findViewById(R.id.passwordForLogin);
        login = (Button) v.findViewById(R.id.login);
        signUpLink = (TextView) v.findViewById(R.id.signUpLink);
        forgotLink = (TextView) v.findViewById(R.id.forgotLink);
        login.setOnClickListener(this);
        signUpLink.setOnClickListener(this);
        forgotLink.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == login) {
            signIn();
        } else if (v == signUpLink) {
            // Replaced without a back-stack entry, so Back from sign-up leaves the activity
            // instead of returning here.
            LoginFragmentActivity.self.replaceFragment(new SignUpFragment());
        } else if (v == forgotLink) {
            LoginFragmentActivity.self.replaceFragment(new ForgotFragment());
        }
    }

    /**
     * Checks the fields as the sign-up screen does, then posts "login".
     */
    private void signIn() {
        // Both fields are trimmed, so only inner spaces fail the password's space check. " abc "
        // becomes "abc" and passes, while "a b" is rejected.
        email = emailForLogin.getText().toString().trim();
        password = passwordForLogin.getText().toString().trim();

        // A request is sent only when every check passes. The else-chain below then names the
        // first check that failed.
        if (SignUpFragment.isEmailValid(email) && !password.equals("") && !password.contains(" ")) {
            MultipartTypedOutput multipartTypedOutput = new MultipartTypedOutput();
            multipartTypedOutput.addPart("method", new TypedString("login"));
            multipartTypedOutput.addPart("email", new TypedString(email));
            multipartTypedOutput.addPart("password", new TypedString(password));
            // The token is read from the screen4 preferences, and an empty string is sent when
            // none is stored.
            multipartTypedOutput.addPart("token", new TypedString(AppController.screen4.getString("TOKEN", "")));
            multipartTypedOutput.addPart("devicetype", new TypedString("1"));
            RestRatrofit restRatrofit = new RestRatrofit(getActivity());
            restRatrofit.setCallBack(new IAsyncResponse() {
                @Override
                public void onRestIntractionResponse(JSONObject response) {
                    // The reply can come after this screen's activity is gone; it is then dropped.
                    if (getActivity() == null) {
                        return;
                    }
                    // Logged at error level even on success.
                    Log.e("Response login", String.valueOf(response));
                    String msg = response.optString("message");
                    Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                    // optInt gives 0 when "success" is missing or not a number, which counts as
                    // failure. The server's message is toasted in every case.
                    if (response.optInt("success") == 1) {
                        // A success reply must carry a "data" object. If it is missing, data is
                        // null and the next line throws.
                        JSONObject data = response.optJSONObject("data");
                        // Each key is written and committed on its own, so an exception part way
                        // through leaves the earlier keys stored.
                        AppController.userLogin.edit().putString(AppController.LOGIN_USER_NAME, data.optString("full_name")).commit();
                        AppController.userLogin.edit().putString(AppController.LOGIN_ID, data.optString("id")).commit();
                        AppController.userLogin.edit().putBoolean(AppController.IS_LOGIN, true).commit();
                        // The picture address is built as serverUrl + "/uploads/" + name, so
                        // "a.jpg" gives serverUrl/uploads/a.jpg. An empty name leaves any earlier
                        // stored address in place.
                        if (!data.optString("image").equals("")) {
                            AppController.userLogin.edit().putString(AppController.PROFILE_IMAGE, AppController.serverUrl + "/uploads/" + data.optString("image")).commit();
                        }
                        LoginFragmentActivity.self.clearBackStack();
                        Intent i = new Intent(getActivity(), HomeActivity.class);
                        getActivity().startActivity(i);
                        // Finishing the login activity keeps Back from home from returning to
                        // sign-in. IS_LOGIN set above skips this screen on later launches.
                        getActivity().finish();
                        // Called after startActivity and finish so the enter/exit animations apply
                        // to this switch.
                        getActivity().overridePendingTransition(R.anim.enter, R.anim.exit);
                    }
                }

                @Override
                public void onRestIntractionError(RetrofitError error) {
                    // A network failure is only logged, and the user sees no message.
                    Log.e("Error login", String.valueOf(error));
                }
            });
            restRatrofit.requestIndexPost(multipartTypedOutput, "tag", true);
        } else if (email.equals("")) {
            Toast.makeText(getActivity(), "Please fill  Email", Toast.LENGTH_LONG).show();
        } else if (!SignUpFragment.isEmailValid(email)) {
            Toast.makeText(getActivity(), "Please fill Valid Email", Toast.LENGTH_SHORT).show();
        } else if (password.equals("")) {
            Toast.makeText(getActivity(), "Password cant be empty", Toast.LENGTH_SHORT).show();
        } else {
            // The only check left is an inner space in the password.
            Toast.makeText(getActivity(), "Password cant with space", Toast.LENGTH_SHORT).show();
        }
    }
}
