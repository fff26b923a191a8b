/*
 * Request fields for a LAPU balance query: lapuNumber, circle and mPin.
 */
package com.zalmevex.agilelab.bossdth.sdk.domain.entity.lapu

import java.io.Serializable

data class LapuBalanceRequestVO(
    val lapuNumber: String?,
    val circle: String?,
    val mPin: String?
) : Serializable
