/*
 * Request body for provisioning a changed order; Gson maps each property to the JSON key named in
 * its SerializedName annotation.
 */
package com.zalmevex.agilelab.bossdth.sdk.domain.entity.provision.neworder

import com.google.gson.annotations.SerializedName

/**
 * Every field is required and non-null except rtnVerified, which may be null;
 * totalUpfrontDeduction is a Float.
 */
data class ChangeOrderProvisionRequest(
    @SerializedName("circle")
    val circle: String,
    @SerializedName("customerAccountId")
    val customerAccountId: String,
    @SerializedName("lapuNumber")
    val lapuNumber: String,
    @SerializedName("mobileNumber")
    val mobileNumber: String,
    @SerializedName("orderExecutionId")
    val orderExecutionId: String,
    @SerializedName("subscriberId")
    val subscriberId: String,
    @SerializedName("totalUpfrontDeduction")
    val totalUpfrontDeduction: Float,
    @SerializedName("rtnVerified")
    val rtnVerified: Boolean?
)
