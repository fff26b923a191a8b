/*
 * Holds one service instance of a customer account, read from and written to JSON by Gson under
 * the keys named in @SerializedName, so siId travels as the key "si". When built in Kotlin, the
 * permission flags default to true and isUnderSafeCustody to false. Fields without an annotation
 * use their own names as keys. deepCopy gives an independent copy by a JSON round trip.
 */
package com.zalmevex.agilelab.bossdth.sdk.domain.entity.customeraccount

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class CustomerAccountSi(
    @SerializedName("actDate")
    val actDate: String,
    @SerializedName("casId")
    val casId: String,
    @SerializedName("createDate")
    val createDate: String,
    @SerializedName("status")
    val status: String,
    @SerializedName("customerPackInfo")
    val customerPackInfo: CustomerPackInfo?,
    @SerializedName("ivrLanguage")
    val ivrLanguage: String,
    @SerializedName("serviceInsType")
    val serviceInsType: String,
    @SerializedName("si")
    val siId: String,
    @SerializedName("stbId")
    val stbId: String,
    @SerializedName("stbType")
    val stbType: String,
    @SerializedName("vcId")
    val vcId: String,
    @SerializedName("warrantyAndEndDate")
    val warrantyAndEndDate: String,
    @SerializedName("warrantyCompEndDate")
    val warrantyCompEndDate: String,
    @SerializedName("warrantyStbEndDate")
    val warrantyStbEndDate: String,
    @SerializedName("warrantyVcEndDate")
    val warrantyVcEndDate: String,
    @SerializedName("warrantyEndDate")
    val warrantyEndDate: String,
    @SerializedName("setTopBoxWarrantyEndDate")
    val setTopBoxWarrantyEndDate: String,
    @SerializedName("vcxWarrantyEndDate")
    val vcxWarrantyEndDate: String,
    @SerializedName("extendedWarrantyEndDate")
    val extendedWarrantyEndDate: String,

    @SerializedName("allowPackView")
    val allowPackView: Boolean? = true,

    @SerializedName("allowPlanChange")
    val allowPlanChange: Boolean? = true,

    var customerClass: String? = null,

    /**
     * [allowMultiOrder] is a boolean variable denoting whether agent can place multi order.
     */
    var allowMultiOrder: Boolean? = true,

    /**
     * [allowRecharge] is a boolean variable denoting whether agent can recharge with this account.
     */
    var allowRecharge: Boolean? = true,

    @SerializedName("isUnderSafeCustody")
    var isUnderSafeCustody: Boolean = false,
): Serializable {
    /**
     * Constructs deep copy of CustomerAccountSi Object
     */
    fun deepCopy(): CustomerAccountSi {
        // A data class copy() is shallow and would share the nested customerPackInfo object;
        // serializing to JSON and parsing it back builds new instances for nested values.
        val gson = Gson()
        // A plain Gson() leaves fields holding null out of this JSON, so those keys are absent
        // when it is parsed back.
        val deepCopyString = gson.toJson(this)
        // Parsing against the class maps each key back through the same @SerializedName names, so
        // the copy's values match the original's.
        return gson.fromJson(deepCopyString, CustomerAccountSi::class.java)
    }

}
