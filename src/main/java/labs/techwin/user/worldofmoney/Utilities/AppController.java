/*
 * Application class that runs before any activity. It opens the two private preference files and
 * reads the backend base address from resources into static fields, which activities and fragments
 * then use directly.
 */
package labs.techwin.user.worldofmoney.Utilities;

import android.app.Application;
import android.content.SharedPreferences;

import labs.techwin.user.worldofmoney.R;

/**
 * The application: opens the stored preferences and reads the backend's address from the
 * server_url setting.
 */
public class AppController extends Application {
    /**
     * Keys into userLogin. SignInFragment writes them, and LoginFragmentActivity and
     * Fragmentdrawer read them.
     */
    public static final String LOGIN_ID = "LOGIN_ID";
    public static final String LOGIN_USER_NAME = "LOGIN_USER_NAME";
    public static final String IS_LOGIN = "IS_LOGIN";
    public static final String PROFILE_IMAGE = "PROFILE_IMAGE";

    /**
     * These are null until onCreate has run. Android creates the Application before any activity,
     * so screens can read them freely.
     */
    public static SharedPreferences userLogin, screen4;
    public static String serverUrl;

    @Override
    public void onCreate() {
        super.onCreate();
        userLogin = getSharedPreferences("userLogin", MODE_PRIVATE);
        screen4 = getSharedPreferences("screen4", MODE_PRIVATE);
        // Used as the prefix for profile picture addresses, e.g. serverUrl + "/uploads/" + name.
        serverUrl = getString(R.string.server_url);
    }
}
