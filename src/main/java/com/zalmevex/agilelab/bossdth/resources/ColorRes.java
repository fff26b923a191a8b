package com.zalmevex.agilelab.bossdth.resources;

import com.zalmevex.agilelab.bossdth.R;

/** Colour identifiers, standing for the R values that aapt gives the colours. */
public final class ColorRes {
    public static final int banner_placeholder = R.color.banner_placeholder;
    public static final int black = R.color.black;
    public static final int dark_red = R.color.dark_red;
    public static final int grey_medium = R.color.grey_medium;
    public static final int mitra_black = R.color.mitra_black;
}
