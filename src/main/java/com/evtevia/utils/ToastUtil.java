/*
 * Shows a toast whose view is a centred white TextView on the platform toast frame; the overloads
 * pass -100 to mean "use the default" for duration or gravity.
 */
package com.evtevia.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class ToastUtil {

    Context context;
    private static final boolean isShow = true;

    public static void show(Context context, String text, int time, int gravity) {
        Toast toast = new Toast(context);
        // -100 selects duration 0, which is Toast.LENGTH_SHORT; any other value goes to
        // setDuration unchanged.
        if (time == -100) {
            toast.setDuration(0);
        } else {
            toast.setDuration(time);
        }
        if (gravity == -100) {
            // Default gravity is TOP, and both branches push the toast 300 pixels along the y
            // axis.
            toast.setGravity(Gravity.TOP, 0, 300);
        } else {
            toast.setGravity(gravity, 0, 300);
        }
        TextView view = new TextView(context);
        view.setBackgroundResource(android.R.drawable.toast_frame);
        view.setText(text);
        view.setTextSize(15);
        view.setTextColor(context.getResources().getColor(android.R.color.white));
        view.setGravity(Gravity.CENTER);
        // -2 is WRAP_CONTENT, so the text view sizes to its text.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
        params.setMargins(10, 10, 10, 10);
        params.gravity = Gravity.CENTER;
        view.setLayoutParams(params);
        toast.setView(view);
        toast.show();
    }

    public static void show(Context context, String text) {
        // Short duration at the top.
        show(context, text, -100, -100);
    }

    public static void show(Context context, String text, int time) {
        show(context, text, time, -100);
    }

}
