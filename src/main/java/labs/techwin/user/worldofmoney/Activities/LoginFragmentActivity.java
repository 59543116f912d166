/*
 * Entry activity that decides between the signed-in home screen and the sign-in flow. When the
 * stored IS_LOGIN flag is true, it forwards at once to HomeActivity and closes itself. Otherwise
 * it shows SignInFragment in its body container. The sign-in, sign-up and forgot-password
 * fragments reach the toolbar views and replaceFragment through the static self.
 */
package labs.techwin.user.worldofmoney.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import labs.techwin.user.worldofmoney.Fragments.SignInFragment;
import labs.techwin.user.worldofmoney.R;
import labs.techwin.user.worldofmoney.Utilities.AppController;

/**
 * The launcher: opens the home screen for a stored login, else hosts the sign-in, sign-up and
 * forgot-password screens under a toolbar with a back control and a title.
 */
public class LoginFragmentActivity extends AppCompatActivity {
    /**
     * Set first in onCreate, so fragments attached later can reach back, texttoolbar and
     * replaceFragment.
     */
    public static LoginFragmentActivity self;
    public View back;
    public TextView texttoolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        self = this;
        // SignInFragment sets IS_LOGIN after a successful login. finish() keeps this screen out of
        // the task, so Back from home does not return here.
        if (AppController.userLogin.getBoolean(AppController.IS_LOGIN, false)) {
            startActivity(new Intent(this, HomeActivity.class));
            finish();
            // Returning before setContentView skips the sign-in layout, which is never needed on
            // this path.
            return;
        }
        setContentView(R.layout.activity_login);
        back = findViewById(R.id.back);
        texttoolbar = (TextView) findViewById(R.id.texttoolbar);
        replaceFragment(new SignInFragment());
    }

    public void replaceFragment(Fragment fragment) {
        // No back-stack entry is added, so each screen simply replaces the last. Back from any of
        // them leaves the activity.
        getSupportFragmentManager().beginTransaction().replace(R.id.container_body, fragment).commit();
    }

    public void clearBackStack() {
        getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }
}
