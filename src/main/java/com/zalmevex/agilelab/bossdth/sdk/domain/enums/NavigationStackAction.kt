/*
 * Five named navigation stack actions; the enum carries no data or behaviour.
 */
package com.zalmevex.agilelab.bossdth.sdk.domain.enums

enum class NavigationStackAction {
    ADD_TO_ORIGIN,
    ADD_TO_TOP,
    REPLACE_CURRENT,
    REPLACE_TARGET,
    POP
}
