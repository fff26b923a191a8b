/*
 * Each constant carries a string value equal to its own name.
 */
package com.zalmevex.agilelab.bossdth.sdk.domain.entity.slotbooking

enum class TASK_TYPE(val value : String) {
    INSTALL(value = "INSTALL"),
    SERVICE(value = "SERVICE")
}
