/*
 * Keeps the app colour in a private preferences file named "app". apply() writes to disk in the
 * background, but later reads see the new value at once.
 */
package com.solridor.studentapp.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class Misc {
    private static final String APP_COLOR = "appColor";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("app", Context.MODE_PRIVATE);
    }

    /**
     * The app colour stored for the school, or 0 when none is set.
     */
    public static int getAppColor(Context context) {
        return preferences(context).getInt(APP_COLOR, 0);
    }

    public static void setAppColor(Context context, int color) {
        preferences(context).edit().putInt(APP_COLOR, color).apply();
    }
}
