/*
 * A category-row adapter identical to YoungMogulsAdapter under another name.
 */
package labs.techwin.user.worldofmoney.Adapters;

import android.content.Context;

import java.util.ArrayList;

import labs.techwin.user.worldofmoney.Beans.AgeGroupDataBean;

public class MogulsAdapter extends YoungMogulsAdapter {

    public MogulsAdapter(Context context, ArrayList<AgeGroupDataBean> dataBEAN) {
        super(context, dataBEAN);
    }
}
