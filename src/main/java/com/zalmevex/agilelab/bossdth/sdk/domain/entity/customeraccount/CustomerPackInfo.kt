/*
 * Groups a customer's pack tariff entries into seven lists, one per JSON key (ABP, ALP, BBP, IDV,
 * NCF, VAS, PPV).
 */
package com.zalmevex.agilelab.bossdth.sdk.domain.entity.customeraccount

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Each list is nullable and is null when its key is missing, so callers must null-check.
 * Serializable also requires PackTariffInfo to be Serializable.
 */
data class CustomerPackInfo(

    @SerializedName("ABP")
    val ABP: List<PackTariffInfo>?,

    @SerializedName("ALP")
    val ALP: List<PackTariffInfo>?,

    @SerializedName("BBP")
    val BBP: List<PackTariffInfo>?,

    @SerializedName("IDV")
    val IDV: List<PackTariffInfo>?,

    @SerializedName("NCF")
    val NCF: List<PackTariffInfo>?,

    @SerializedName("VAS")
    val VAS: List<PackTariffInfo>?,

    @SerializedName("PPV")
    val PPV: List<PackTariffInfo>?
) : Serializable
