/*
 * Drawer panel inside HomeActivity. It shows the stored user name and profile picture, then a
 * three-row list. A tap records the selected row in the adapter's static mSelectedItem and chooses
 * the matching fragment. That fragment is shown through HomeActivity.replaceFragmentOne, the
 * toolbar title is set, and the drawer is closed.
 */
package labs.techwin.user.worldofmoney.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import labs.techwin.user.worldofmoney.Activities.HomeActivity;
import labs.techwin.user.worldofmoney.Adapters.NavigationDrawerAdapter;
import labs.techwin.user.worldofmoney.R;
import labs.techwin.user.worldofmoney.Utilities.AppController;

/**
 * The drawer: the user's picture and name, and the screens it opens.
 */
public class Fragmentdrawer extends Fragment {
    /**
     * Static, so the profile screen can show a new picture here.
     */
    public static ImageView profile_image;
    /**
     * Row order must match displayView: 0 opens MainFragment, 1 opens ProfileFragment, and 2 opens
     * HistoryOfMoney.
     */
    private static final String[] titles = {"Home", "Profile", "History of Money"};
    private View v = null;
    private TextView userName;
    private ListView drawerList;
    private NavigationDrawerAdapter adapter;

    public Fragmentdrawer() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
        profile_image = (ImageView) v.findViewById(R.id.drawer_image);
        userName = (TextView) v.findViewById(R.id.userName);
        drawerList = (ListView) v.findViewById(R.id.drawerList);

        // Shows an empty name when no login name has been stored.
        userName.setText(AppController.userLogin.getString(AppController.LOGIN_USER_NAME, ""));
        // The picture address is the one SignInFragment stored under PROFILE_IMAGE. The username
        // drawable shows while it loads.
        Glide.with(getActivity())
                .load(AppController.userLogin.getString(AppController.PROFILE_IMAGE, ""))
                .placeholder(R.drawable.username)
                .into(profile_image);

        adapter = new NavigationDrawerAdapter(getActivity(), titles);
        drawerList.setAdapter(adapter);
        drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                displayView(position);
            }
        });
        return v;
    }

    private void displayView(int position) {
        // The selection is static, so it survives rebuilding the drawer. notifyDataSetChanged
        // redraws the rows so only the new row is selected.
        NavigationDrawerAdapter.mSelectedItem = position;
        adapter.notifyDataSetChanged();
        Fragment fragment;
        if (position == 1) {
            fragment = new ProfileFragment();
        } else if (position == 2) {
            fragment = new HistoryOfMoney();
        } else {
            // Any other position, including 0, opens the home list.
            fragment = new MainFragment();
        }
        // Each pick is pushed on the back stack, so Back returns to the screen shown before the
        // pick, even when Home was chosen.
        HomeActivity.self.replaceFragmentOne(fragment);
        // The row title is upper-cased into the toolbar; "History of Money" becomes "HISTORY OF
        // MONEY".
        HomeActivity.texttoolbar.setText(titles[position].toUpperCase());
        ((DrawerLayout) getActivity().findViewById(R.id.drawer_layout)).closeDrawers();
    }
}
