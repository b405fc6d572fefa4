package com.aldenix.jaachinese;

import android.content.Context;

public class ScreenUtils {

    /** The screen's width in pixels. */
    public static int getScreenSize(Context context) {
        // Returns only the width in pixels, which follows the current orientation.
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
