/*
 * Gson-serialized request body pairing a query type with the value to look up.
 */
package com.zalmevex.agilelab.bossdth.sdk.domain.entity.customeraccount

import com.google.gson.annotations.SerializedName

data class CustomerLoginRequest(

    @SerializedName("queryType")
    val queryType: String,

    @SerializedName("queryValue")
    val queryValue: String
)
