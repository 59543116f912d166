package labs.techwin.user.worldofmoney.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import labs.techwin.user.worldofmoney.R;

/**
 * The drawer's rows. mSelectedItem is the highlighted row; a value past the rows highlights none.
 */
public class NavigationDrawerAdapter extends BaseAdapter {
    public static int mSelectedItem = 0;
    private final Context context;
    private final String[] titles;

    public NavigationDrawerAdapter(Context context, String[] titles) {
        this.context = context;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public Object getItem(int position) {
        return titles[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.nav_drawer_row, parent, false);
        }
        TextView title = (TextView) convertView.findViewById(R.id.title);
        title.setText(titles[position]);
        title.setSelected(position == mSelectedItem);
        return convertView;
    }
}
