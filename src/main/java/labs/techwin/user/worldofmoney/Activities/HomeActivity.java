/*
 * Hosts every screen shown after sign-in. onCreate fills the drawer slot and the body container,
 * and publishes the activity and its toolbar views through static fields. Fragments use those
 * fields to swap the body with replaceFragmentOne, retitle the toolbar, and fill the language
 * spinner. Each swap through replaceFragmentOne is pushed on the fragment back stack, and the
 * toolbar's back control unwinds it one step at a time.
 */
package labs.techwin.user.worldofmoney.Activities;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import labs.techwin.user.worldofmoney.Fragments.Fragmentdrawer;
import labs.techwin.user.worldofmoney.Fragments.MainFragment;
import labs.techwin.user.worldofmoney.R;

/**
 * The signed-in screen: a toolbar (back, title, language spinner), the drawer and the container
 * that every screen after sign-in is shown in, starting with the age groups.
 */
public class HomeActivity extends AppCompatActivity {
    /**
     * Set in onCreate before any fragment is attached, so fragments can reach replaceFragmentOne
     * and sp through it. It holds the most recently created instance.
     */
    public static HomeActivity self;
    /**
     * Static so fragments can set the title without a reference to the activity. Fragmentdrawer
     * writes it on each drawer pick.
     */
    public static TextView texttoolbar;
    /**
     * Shown by replaceFragmentOne once a step has been pushed on the back stack.
     */
    public static View back;
    public Toolbar mToolbar;
    /**
     * The toolbar's language spinner. It is filled and made visible by QuizVideo.
     */
    public Spinner sp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // Must come before the transaction below, because the fragments it attaches read self when
        // they build their views.
        self = this;
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        texttoolbar = (TextView) findViewById(R.id.texttoolbar);
        back = findViewById(R.id.back);
        sp = (Spinner) findViewById(R.id.sp);
        // The back control goes through onBackPressed, so it pops one fragment step while the
        // stack is non-empty, and otherwise closes the activity.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle puts the drawer icon on mToolbar. syncState makes the icon match the drawer's
        // current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, mToolbar, R.string.drawer_open, R.string.drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();

        // Not added to the back stack, so this first MainFragment is the base that Back returns
        // to, and Back from there leaves the activity.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.drawer_container, new Fragmentdrawer())
                .replace(R.id.container_body_main, new MainFragment())
                .commit();
    }

    /**
     * Shows the fragment in the container with the enter/exit animations, as a step that Back
     * undoes.
     */
    public void replaceFragmentOne(Fragment fragment) {
        // The four animations cover enter, exit, and then pop-enter and pop-exit when Back
        // reverses this step. The fragment is tagged with its class name.
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.left_to_right, R.anim.from_right_to_left)
                .replace(R.id.container_body_main, fragment, fragment.getClass().getName())
                .addToBackStack(null)
                .commit();
        // Once at least one step can be undone, the back control is made visible.
        back.setVisibility(View.VISIBLE);
    }

    public void clearBackStack() {
        // Passing null with POP_BACK_STACK_INCLUSIVE pops every entry at once, returning to the
        // base screen from onCreate.
        getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    /**
     * True when storage may be written; otherwise asks for it and returns false.
     */
    public boolean isStoragePermissionGranted() {
        // Granted: the caller may write storage right away.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // The request is asynchronous and uses request code 1. This call returns false before the
        // user answers, so the caller has to try again after a grant.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        return false;
    }
}
