/*
 * Declares one call that reads payment history for a mobile number and a customer id, both
 * required, as an Observable of BaseResponse.
 */
package com.zalmevex.agilelab.bossdth.sdk.domain.repository

import com.zalmevex.agilelab.bossdth.sdk.domain.entity.BaseResponse
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.ordersummarymodel.PaymentHistoryResponseVO
import io.reactivex.Observable

interface PaymentHistoryService {

    fun getPaymentHistory(mobile: String, customerId: String): Observable<BaseResponse<PaymentHistoryResponseVO>>
}
