/*
 * Carries the lapuNumber and mPin strings as a Gson request body that can also be Java-serialized.
 */
package com.zalmevex.agilelab.bossdth.sdk.domain.entity.ministatement

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class MiniStatementRequestVO(
    @SerializedName("lapuNumber")
    var lapuNumber: String,
    @SerializedName("mPin")
    var mPin: String
) : Serializable
