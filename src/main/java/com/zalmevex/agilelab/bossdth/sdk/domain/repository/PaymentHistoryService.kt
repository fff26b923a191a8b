package com.zalmevex.agilelab.bossdth.sdk.domain.repository

import com.zalmevex.agilelab.bossdth.sdk.domain.entity.BaseResponse
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.ordersummarymodel.PaymentHistoryResponseVO
import io.reactivex.i_2

interface PaymentHistoryService {

    /**
     * Mobile number comes first; both are Strings, so swapped arguments still compile.
     */
    fun getPaymentHistory(mobile: String, customerId: String): i_2<BaseResponse<PaymentHistoryResponseVO>>
}
