/*
 * Holds the payment history for the screens in this package. fetchPaymentHistory runs the request
 * on an IO thread and delivers the result on the main thread into a LiveData, which fragments read
 * through getPaymentHistory. The fragments get this ViewModel from their activity, so one fetch
 * serves every observer.
 */
package com.zalmevex.agilelab.bossdth.sdk.view.order.acq.paymenthistory

import android.annotation.SuppressLint
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.zalmevex.agilelab.bossdth.di.ServiceLocator
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.BaseResponse
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.ordersummarymodel.PaymentHistoryResponseVO
import com.zalmevex.agilelab.bossdth.sdk.domain.usecase.PaymentHistoryUseCase
import com.zalmevex.agilelab.bossdth.sdk.view.BaseViewModel

internal class PaymentHistoryViewModel : BaseViewModel() {
    private val repository: PaymentHistoryUseCase = ServiceLocator.provideDeviceUseCase()
    private val paymentHistory = MutableLiveData<PaymentHistoryResponseVO>()

    private fun onHistorySuccess(response: BaseResponse<PaymentHistoryResponseVO>) {
        // On success, resetState is called before the data is published. A null data field is
        // posted as it is, and the fragments then render nothing for it.
        resetState()
        paymentHistory.postValue(response.data)
    }
    private fun onHistoryError(e: Throwable) {
        showError(e.message)
    }
    fun getPaymentHistory(): LiveData<PaymentHistoryResponseVO> = paymentHistory
    /**
     * The annotation silences the lint check on the Disposable returned by subscribe, which is
     * discarded.
     */
    @SuppressLint("CheckResult")
    fun fetchPaymentHistory() {
        showLoading()
        repository.getPaymentHistory("")
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(
                { response -> onHistorySuccess(response) },
                { error -> onHistoryError(error) }
            )
    }
}
