/*
 * Wraps the lapuTransactionHistories JSON array, which Gson fills into the declared ArrayList of
 * LapuTransactionHistoriesItemVO entries.
 */
package com.zalmevex.agilelab.bossdth.sdk.domain.entity.lapu

import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.util.ArrayList

data class LapuTransactionHistoriesVO(
    @SerializedName("lapuTransactionHistories") val lapuHistoriesItemList: ArrayList<LapuTransactionHistoriesItemVO>

) : Serializable
