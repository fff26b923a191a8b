/*
 * Describes one menu entry sent by the server and read by Gson. It has three required strings and
 * an optional metaData map of string pairs.
 */
package com.zalmevex.agilelab.bossdth.sdk.domain.entity.loginretailer

import com.google.gson.annotations.SerializedName

data class MenuItemFromServerVO constructor(
    @SerializedName("propertyName")
    val propertyName: String,
    @SerializedName("featureName")
    val featureName: String,
    @SerializedName("icName")
    val icName: String,
    @SerializedName("metaData")
    val metaData: HashMap<String, String>? = null
)
