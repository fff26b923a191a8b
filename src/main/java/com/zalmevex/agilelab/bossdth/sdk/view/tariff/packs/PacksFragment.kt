package com.zalmevex.agilelab.bossdth.sdk.view.tariff.packs

/**
 * The à-la-carte tab by genre of the new-order pager is packs.PacksFragment.
 */
typealias PacksFragment = com.zalmevex.agilelab.bossdth.sdk.view.packs.PacksFragment
