/*
 * Callback handed to a feedback library. The one-argument a shows a no-network toast when
 * NetUtil.checkNetwork returns -1001; the three-argument a clears the text of the numberTv view.
 */
package com.calranex.happyring.fragment;

import android.app.Activity;
import android.widget.TextView;

import com.calranex.happyring.R;
import com.calranex.happyring.util.NetUtil;
import com.calranex.happyring.util.ToastUtil;

import java.util.Map;

class FeedbackListener implements com.umeng.fb.c.b {
    final MoreFragment fragment;

    FeedbackListener(MoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(Activity activity) {
        int code = NetUtil.checkNetwork();

        if (-1001 == code) {
            ToastUtil.showToast(activity, R.string.toast_no_network);
        }
    }

    @Override
    public void a(Activity activity, Map mapReturn, Map allData) {
        TextView view = (TextView) activity.findViewById(R.id.numberTv);
        // Passing null makes the TextView show empty text.
        view.setText(null);
    }
}
