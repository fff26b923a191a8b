/*
 * Fetches payment history for the current customer. It loads the customer account from
 * CustomerAccountManager, then uses flatMap to call PaymentHistoryService with the account id and
 * the caller's history type.
 */
package com.zalmevex.agilelab.bossdth.sdk.domain.usecase

import com.zalmevex.agilelab.bossdth.sdk.domain.repository.PaymentHistoryService
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.BaseResponse
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.customeraccount.CustomerAccount
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.ordersummarymodel.PaymentHistoryResponseVO

import io.reactivex.Observable

class PaymentHistoryUseCase(
    private val customerAccountUseCase: CustomerAccountManager,
    private val paymentHistoryRepository: PaymentHistoryService
) {

    fun getPaymentHistory(historyType: String): Observable<BaseResponse<PaymentHistoryResponseVO>> {
        return customerAccountUseCase.getCustomerAccount()
            .flatMap { fetchPaymentHistory(this, historyType, it) }
    }

    companion object {
        private fun fetchPaymentHistory(
            useCase: PaymentHistoryUseCase,
            historyType: String,
            customerContainer: BaseResponse<CustomerAccount>
        ): Observable<BaseResponse<PaymentHistoryResponseVO>> {
            // A null or empty account id throws inside flatMap, so subscribers get onError
            // "Invalid Customer Account ID" and the repository is never called. This check is also
            // what makes the !! below non-null.
            if (customerContainer.data.accountId.isNullOrEmpty())
                throw Throwable("Invalid Customer Account ID")

            return useCase.paymentHistoryRepository.getPaymentHistory(
                customerContainer.data.accountId!!,
                historyType
            )
        }
    }
}
