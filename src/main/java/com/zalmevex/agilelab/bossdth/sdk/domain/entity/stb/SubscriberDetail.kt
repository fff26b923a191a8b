/*
 * Describes a subscriber's set-top box change, with an installation type and the new and old box
 * types, keyed by subscriber id.
 */
package com.zalmevex.agilelab.bossdth.sdk.domain.entity.stb

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Every property is nullable with a null default, so a missing JSON key stays null and Kotlin also
 * generates a no-argument constructor.
 */
data class SubscriberDetail(@SerializedName("installationType")
                       @Expose
                       var installationType: String? = null,

                       @SerializedName("newDthSTBType")
                       @Expose
                       var newDthSTBType: String? = null,

                       @SerializedName("oldDthSTBType")
                       @Expose
                       var oldDthSTBType: String? = null,

                       @SerializedName("subscriberId")
                       @Expose
                       var subscriberId: String? = null) : Serializable {

}
