/*
 * Names three event kinds, each given a display name and an action label.
 */
package com.zalmevex.agilelab.bossdth.sdk.view.packs.ppv

enum class EventType(val eventName: String,  actionLabel: String) {
    BROWSE_MOVIE("Browse Movie", "Proceed"),
    CART_MOVIE("Cart Browse Movie", "Confirm"),
    DEFAULT("Default event", "Proceed")
}
