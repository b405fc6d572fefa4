/*
 * Loads a drawable by resource id through ContextCompat, grouped under Drawables so calls read
 * ResourceHelper.Drawables.getDrawable.
 */
package com.aldenix.jaachinese.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

public class ResourceHelper {

    public static class Drawables {

        public static Drawable getDrawable(Context context, int id) {
            return ContextCompat.getDrawable(context, id);
        }
    }
}
