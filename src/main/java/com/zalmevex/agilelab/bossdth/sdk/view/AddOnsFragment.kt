package com.zalmevex.agilelab.bossdth.sdk.view

/**
 * The add-ons step (pack tabs or cart tabs with a Proceed action) is a PacksFragment; the order
 * navigator names it AddOnsFragment.
 */
typealias AddOnsFragment = PacksFragment
