/*
 * Resolves colors, drawables and drawable ids against the context given at construction.
 * getDrawableId looks a drawable up by name in this app's package and returns 0 when no such
 * resource exists.
 */
package com.zalmevex.agilelab.bossdth.network;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

public class ResourceProvider {

    Context context;

    public ResourceProvider(Context context) {

        this.context = context;
    }

    public int getColor2(int color) {
        return context.getResources().getColor(color);
    }

    public Drawable getDrawable(int drawableId) {
        return ContextCompat.getDrawable(context, drawableId);
    }

    public int getDrawableId(String drawableName) {
        return context.getResources().getIdentifier(drawableName, "drawable", context.getPackageName());
    }
}
