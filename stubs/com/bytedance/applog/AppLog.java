// Stand-in for the analytics SDK, which reports to a server that can't be had: it notes when each page
// is resumed and logs under the tag "AppLog" how long it was shown once it is paused.
package com.bytedance.applog;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class AppLog {

    private static final Map<String, Long> resumedAt = new HashMap<>();

    public static void onResume(Context context) {
        resumedAt.put(context.getClass().getName(), SystemClock.uptimeMillis());
    }

    public static void onPause(Context context) {
        String page = context.getClass().getName();
        Long start = resumedAt.remove(page);
        if (start != null) {
            Log.i("AppLog", page + " shown " + (SystemClock.uptimeMillis() - start) + " ms");
        }
    }
}
