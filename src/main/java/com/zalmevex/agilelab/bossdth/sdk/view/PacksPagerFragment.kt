package com.zalmevex.agilelab.bossdth.sdk.view

/**
 * The tab pager of the pack screens (a ViewPager handed to onViewInflated, plus Proceed) is
 * PacksFragment; the tab builders name it PacksPagerFragment.
 */
typealias PacksPagerFragment = PacksFragment
