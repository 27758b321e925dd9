/*
 * Accepts event calls made of a context, an id and a value. The context is not used, and each call
 * becomes one info line through LogUtils.
 */
package com.dalviria.easyandroid.util.umeng;

import android.content.Context;

import com.dalviria.easyandroid.utils.LogUtils;

/**
 * Analytics events. The analytics service is not part of this build: an event is logged.
 */
public class EventUtils {

    public static void onEvent(Context context, String eventId, String value) {
        LogUtils.log("event " + eventId + ": " + value);
    }
}
