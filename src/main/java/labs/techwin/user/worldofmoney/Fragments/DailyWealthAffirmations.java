/*
 * Shows the daily wealth affirmations screen by inflating its layout; no logic runs in code.
 */
package labs.techwin.user.worldofmoney.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import labs.techwin.user.worldofmoney.R;

/**
 * The daily wealth affirmations, listed by the layout from the daily_wealth_affirmations array.
 */
public class DailyWealthAffirmations extends Fragment {

    /**
     * The framework needs a public no-argument constructor to recreate the fragment.
     */
    public DailyWealthAffirmations() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns the layout unattached (false), leaving the container to the fragment manager.
        return inflater.inflate(R.layout.fragment_daily_wealth_affirmations, container, false);
    }
}
