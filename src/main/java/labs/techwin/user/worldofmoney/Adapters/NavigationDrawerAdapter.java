package labs.techwin.user.worldofmoney.Adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import labs.techwin.user.worldofmoney.R;

/**
 * The drawer's rows. mSelectedItem is the highlighted row; a value past the rows highlights none.
 */
public class NavigationDrawerAdapter extends ArrayAdapter<String> {
    public static int mSelectedItem = 0;

    public NavigationDrawerAdapter(Context context, String[] titles) {
        super(context, R.layout.nav_drawer_row, titles);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = super.getView(position, convertView, parent);
        row.setSelected(position == mSelectedItem);
        return row;
    }
}
