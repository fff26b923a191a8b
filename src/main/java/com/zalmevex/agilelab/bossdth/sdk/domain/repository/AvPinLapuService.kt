/*
 * Declares AV PIN and LAPU balance operations: listing available AV PINs, cancelling a PIN,
 * recharging the LAPU balance and reading its transaction history. Three of the four methods
 * return an RxJava Observable that emits a BaseResponse around its payload.
 */
package com.zalmevex.agilelab.bossdth.sdk.domain.repository

import com.zalmevex.agilelab.bossdth.sdk.domain.entity.BaseResponse
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.avpin.AvailableAvPinRequest
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.avpin.AvailableAvPinResponse
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.lapu.LapuBalanceResponseVO
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.lapu.LapuRechargeRequestVO
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.lapu.LapuTransactionHistoriesRequestVO
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.lapu.LapuTransactionHistoriesVO
import io.reactivex.Observable

interface AvPinLapuService {

    fun getAvailableAvPins(request: AvailableAvPinRequest): Observable<BaseResponse<AvailableAvPinResponse>>

    /**
     * Returns Unit rather than an Observable, so the caller gets no result or error back through
     * this signature.
     */
    fun cancelAvPin(avPin: String)

    fun rechargeLapuBalance(request: LapuRechargeRequestVO): Observable<BaseResponse<LapuBalanceResponseVO>>

    fun getLapuTransactionHistories(request: LapuTransactionHistoriesRequestVO): Observable<BaseResponse<LapuTransactionHistoriesVO>>
}
