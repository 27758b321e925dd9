/*
 * Finds a layout resource id from its name at run time, by a Resources.getIdentifier lookup in the
 * app's own package.
 */
package com.dalviria.easyandroid.util.res;

import android.content.Context;

public class ResUtils {

    /** The id of the app's layout of that name, 0 when there is none. */
    public static int getLayoutId(Context context, String name) {
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }
}
