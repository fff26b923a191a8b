/*
 * Describes one voucher entry as Gson maps it from JSON: serial number, pin, reversal date, state
 * and price.
 */
package com.zalmevex.agilelab.bossdth.sdk.domain.entity.avpin

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every field is a nullable String, so price and reversalDate stay as text.
 */
data class AvailableAvPin(

    @SerializedName("serialNumber")
    val serialNumber: String?,

    @SerializedName("voucherPin")
    val voucherPin: String?,

    @SerializedName("reversalDate")
    val reversalDate: String?,

    @SerializedName("voucherState")
    val voucherState: String?,

    @SerializedName("price")
    val price: String?
) : Serializable
