/*
 * Shows short toasts from a string resource or from text. Both paths go through showText, which
 * uses the application context so the toast does not keep the caller alive.
 */
package com.dalviria.easyandroid.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    public static void show(Context context, int resId) {
        showText(context, context.getString(resId));
    }

    public static void showText(Context context, CharSequence text) {
        Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }
}
