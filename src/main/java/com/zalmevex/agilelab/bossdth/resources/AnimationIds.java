package com.zalmevex.agilelab.bossdth.resources;

import com.zalmevex.agilelab.bossdth.R;

/** Animation identifiers, standing for the R values that aapt gives the animations. */
public final class AnimationIds {
    public static final int mboss_push_left_in = R.anim.mboss_push_left_in;
    public static final int mboss_push_left_out = R.anim.mboss_push_left_out;
    public static final int mboss_push_right_in = R.anim.mboss_push_right_in;
}
