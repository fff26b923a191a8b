package com.zalmevex.agilelab.bossdth.sdk.view.packs

/**
 * The à-la-carte tab by genre that the change-order tab builders name PacksFragment2 is
 * PacksFragment.
 */
typealias PacksFragment2 = PacksFragment
