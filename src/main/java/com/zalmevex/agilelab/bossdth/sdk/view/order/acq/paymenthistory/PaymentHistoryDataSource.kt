/*
 * Supplies payment history for PaymentHistoryService. It passes the request built from the account
 * id to the inherited executeRequest, which returns it as an RxJava Observable of the wrapped
 * response.
 */
package com.zalmevex.agilelab.bossdth.sdk.view.order.acq.paymenthistory

import com.zalmevex.agilelab.bossdth.repository.SecureBaseRepository
import com.zalmevex.agilelab.bossdth.sdk.domain.repository.PaymentHistoryService
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.BaseResponse
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.ordersummarymodel.PaymentHistoryResponseVO
import com.zalmevex.agilelab.bossdth.sdk.domain.enums.NetworkTaskType
import io.reactivex.Observable

internal class PaymentHistoryDataSource : SecureBaseRepository(), PaymentHistoryService {
    override fun getPaymentHistory(accountId:String,paymentType:String):
            Observable<BaseResponse<PaymentHistoryResponseVO>> =
        executeRequest(
            encryptor.fetchPaymentHistory(accountId),
            NetworkTaskType.PROVISION_SERVICE_REQUEST
        )
}
