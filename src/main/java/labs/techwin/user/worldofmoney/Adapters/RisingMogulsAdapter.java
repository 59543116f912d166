/*
 * Same rows as YoungMogulsAdapter, under a separate name.
 */
package labs.techwin.user.worldofmoney.Adapters;

import android.content.Context;

import java.util.ArrayList;

import labs.techwin.user.worldofmoney.Beans.AgeGroupDataBean;

public class RisingMogulsAdapter extends YoungMogulsAdapter {

    public RisingMogulsAdapter(Context context, ArrayList<AgeGroupDataBean> dataBEAN) {
        super(context, dataBEAN);
    }
}
