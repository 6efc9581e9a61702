/*
 * Small UI helpers: one labels a pull-to-refresh list with the current time, formatted as
 * two-digit month, day, hour and minute, and one hides the soft keyboard for the window that holds
 * a given view.
 */
package com.drasato.ucan.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.drasato.ucan.api.view.refresh.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CommonUtil2 {
    public static void setLastUpdateTime(PullToRefreshListView refreshListView) {
        String text = formatDateTime(System.currentTimeMillis());
        refreshListView.setLastUpdatedLabel(text);
    }

    public static String formatDateTime(long time) {
        SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");

        // A time of 0 yields an empty label instead of the epoch; any other millisecond value is
        // rendered in the device's default time zone.
        return (0 == time) ? "" : mDateFormat.format(new Date(time));
    }

    public static void hidenKeybaod(Context context,View view){

        InputMethodManager inputmanger = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);

    }

}
