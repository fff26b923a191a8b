/*
 * Holds, as a Gson-mapped Serializable value, a menu item list and an optional update message.
 */
package com.zalmevex.agilelab.bossdth.sdk.domain.entity._ui

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Gson fills menuItems from the JSON key MenuItemVO, not from the property name.
 */
data class LatestMenuItemVO(
    @SerializedName("MenuItemVO")
    val menuItems: List<MenuItemVO>,
    @SerializedName("hamburgerUpdateMessage")
    val hamburgerUpdateMessage: String?
) : Serializable
