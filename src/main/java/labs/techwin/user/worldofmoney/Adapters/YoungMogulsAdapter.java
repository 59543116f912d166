/*
 * Turns a list of AgeGroupDataBean into list rows. Each row shows the category name, and a tick
 * drawn from the bean's isTick flag.
 */
package labs.techwin.user.worldofmoney.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import labs.techwin.user.worldofmoney.Beans.AgeGroupDataBean;
import labs.techwin.user.worldofmoney.R;

/**
 * One row per category: its name, and a tick while the category is the one last opened.
 */
public class YoungMogulsAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Kept by reference, so changes made to the list later show up after notifyDataSetChanged.
     */
    private final ArrayList<AgeGroupDataBean> dataBEAN;

    public YoungMogulsAdapter(Context context, ArrayList<AgeGroupDataBean> dataBEAN) {
        this.context = context;
        this.dataBEAN = dataBEAN;
    }

    @Override
    public int getCount() {
        return dataBEAN.size();
    }

    @Override
    public Object getItem(int position) {
        return dataBEAN.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is. Both views are rewritten below, so nothing carries over
        // from the row's previous item.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.category_row, parent, false);
        }
        TextView category = (TextView) convertView.findViewById(R.id.category);
        ImageView tick = (ImageView) convertView.findViewById(R.id.tick);
        category.setText(dataBEAN.get(position).getCategory());
        // INVISIBLE rather than GONE keeps the tick's space, so category names stay aligned
        // whether or not a row is ticked.
        tick.setVisibility(dataBEAN.get(position).getIsTick() ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }
}
