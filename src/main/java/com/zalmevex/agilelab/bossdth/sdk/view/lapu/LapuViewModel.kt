/*
 * Drives the LAPU screens: recharge, reversal of a wrong recharge, paged transaction history,
 * minimum recharge amount and balance lookup. Each public method creates a fresh SingleLiveEvent,
 * starts an Rx chain on the io scheduler, observes on the main thread and returns the event at
 * once, so the caller's observer gets the result later. Reversal, minimum amount and balance first
 * fetch the retailer session through rofferUseCase.getRetailerSession, and reversal and balance
 * take lapuNumber and circle from it to build their requests. A successful recharge also updates
 * balanceData and caches the remaining amount.
 */
package com.zalmevex.agilelab.bossdth.sdk.view.lapu

import android.annotation.SuppressLint
import androidx.lifecycle.MutableLiveData
import com.zalmevex.agilelab.bossdth.di.ServiceLocator
import com.zalmevex.agilelab.bossdth.network.SingleLiveEvent
import com.zalmevex.agilelab.bossdth.repository.LapuRepository
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.BaseResponse
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.lapu.LapuBalanceRequestVO
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.lapu.LapuBalanceResponseVO
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.lapu.LapuReversalRequestVO
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.lapu.LapuTransactionHistoriesItemVO
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.loginretailer.RetailerLoginResponseVO
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.roffer.ROfferResponseVO
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.roffer.RofferVO
import com.zalmevex.agilelab.bossdth.sdk.domain.enums.ApiResponseStatus
import com.zalmevex.agilelab.bossdth.sdk.domain.usecase.CustomerAccountManager
import com.zalmevex.agilelab.bossdth.sdk.domain.usecase.LapuUseCase
import com.zalmevex.agilelab.bossdth.sdk.domain.usecase.RetailerAccountUseCase
import com.zalmevex.agilelab.bossdth.sdk.view.BaseViewModel.ViewState
import com.zalmevex.agilelab.bossdth.sdk.view.BaseViewModel.ViewStateType
import com.zalmevex.agilelab.bossdth.sdk.view.customeraccount.CustomerAccountViewModel
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList

@SuppressLint("CheckResult")
class LapuViewModel : CustomerAccountViewModel() {

    /**
     * The declared types, not the field names, decide which calls each field offers; all four are
     * resolved from ServiceLocator when the view model is built.
     */
    private val lapuUseCase: LapuRepository = ServiceLocator.provideCatalogRepository()
    private val retailerUseCase: LapuUseCase = ServiceLocator.provideCheckoutUseCase()
    private val rofferUseCase: RetailerAccountUseCase =  ServiceLocator.provideOrderDataUseCase()
    private val customerAccountUseCase: CustomerAccountManager = ServiceLocator.provideBankUseCase()

    /**
     * Written only by a successful recharge and handed out by getBalanceData.
     */
    private val balanceData = MutableLiveData<LapuBalanceResponseVO>()
    /**
     * vo may be null and is passed unchanged to recharge.
     */
    fun rechargeAndFetchBalance(
        rechargeAmount: String,
        mPin: String,
        vo: RofferVO?
    ): SingleLiveEvent<BaseResponse<LapuBalanceResponseVO>> {
        // Only the success path posts to this event; on failure showError runs and observers of
        // the returned event receive nothing.
        val h = SingleLiveEvent<BaseResponse<LapuBalanceResponseVO>>()
        showLoading()
        retailerUseCase.recharge(rechargeAmount, mPin, vo)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                getBaseObserver({
                    // State is reset and the account selection cleared before the new balance is
                    // published, cached and the full response posted.
                    resetState()
                    clearAccountSelection()
                    balanceData.postValue(it.data)
                    lapuUseCase.cacheLapuBalance(it.data.remainingAmount)
                    h.postValue(it)
                }, {
                    showError(it.message)
                })
            )

        return h
    }
    /**
     * All six arguments go positionally into LapuReversalRequestVO, with the session's circle and
     * lapuNumber inserted after accountId, so their order must match that constructor.
     */
    fun reverseLapuTransaction(
        accountId: String,
        correctAmount: String,
        lapuReversalType: String,
        transactionId: String,
        wrongAccountId: String,
        wrongAmount: String
    ): SingleLiveEvent<BaseResponse<String>> {
        val h = SingleLiveEvent<BaseResponse<String>>()
        showLoading()

        // The reversal request is built and sent only after the session emits, once per session
        // emission.
        rofferUseCase.getRetailerSession()
            .flatMap { retailerLoginResponse: BaseResponse<RetailerLoginResponseVO> ->
                val lapuReversalRequestVO = LapuReversalRequestVO(
                    accountId,
                    retailerLoginResponse.data.circle,
                    retailerLoginResponse.data.lapuNumber,
                    correctAmount,
                    lapuReversalType,
                    transactionId,
                    wrongAccountId,
                    wrongAmount
                )
                lapuUseCase.reverseLapuRecharge(lapuReversalRequestVO)
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(getBaseObserver({

                // A response reaching the success path still needs status 200 in its body; for
                // example status 500 shows a dialog titled "LAPU Reversal" and the event stays
                // empty.
                if (it.status == 200) {
                    resetState()
                    h.postValue(it)
                } else {
                    showErrorWithTitle(it.message, "LAPU Reversal")
                }

            }, {
                showErrorWithTitle(it.message, "LAPU Reversal")
            }))

        return h

    }

    /**
     * Carries either a page of history or an error message; apiResponseStatus defaults to SUCCESS,
     * so the success case passes only the list.
     */
    data class LapuHistoryResponse(val data : ArrayList<LapuTransactionHistoriesItemVO>? = null, val apiMessage : String? = null,
                                   val apiResponseStatus: ApiResponseStatus = ApiResponseStatus.SUCCESS)

    fun fetchLapuHistory(
        accountNo: String,
        pageIndex : Int,
        selectedFilterDate : String):
            SingleLiveEvent<LapuHistoryResponse> {
        val h = SingleLiveEvent<LapuHistoryResponse>()
        /**
         * Loading is shown, and at 124 reset, only for the first page, so fetching later pages
         * leaves the screen state alone.
         */
        if(pageIndex == 0) {
            showLoading()
        }

        retailerUseCase.getTransactionHistories(accountNo, pageIndex, selectedFilterDate)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(getBaseObserver({

                if(pageIndex == 0) {
                    resetState()
                }
                // Status 5151 comes back as a result rather than through showError: the event gets
                // ERROR with it.message and data null.
                if(it.status == 5151) {
                    h.setValue(LapuHistoryResponse(apiMessage = it.message, apiResponseStatus = ApiResponseStatus.ERROR))
                } else {
                    // Any other status is treated as success and its lapuHistoriesItemList becomes
                    // the page data.
                    h.setValue(LapuHistoryResponse(it.data.lapuHistoriesItemList))
                }

            }, {
                showError(it.message)
                // Failure both shows the error and sets an ERROR result, so the caller's observer
                // still gets a value for this page.
                h.setValue(LapuHistoryResponse(apiMessage = it.message, apiResponseStatus = ApiResponseStatus.ERROR))
            }))

        return h
    }



    /**
     * Shows no loading, yet resets state on success.
     */
    fun fetchMinimumRechargeAmount(): SingleLiveEvent<Int> {
        val h = SingleLiveEvent<Int>()

        rofferUseCase.getRetailerSession()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(getBaseObserver({

                resetState()
                h.postValue(it.data.minimumLapuRechargeAmount.toInt())

            }, {
                showError(it.message)
            }))

        return h

    }

    fun fetchBalanceStatus(mPin: String): SingleLiveEvent<String> {

        showLoading()
        val h = SingleLiveEvent<String>()
        // For the session-status branches of fetchLapuBalance the stream completes without an
        // item, so the success lambda does not run and this event gets no value; viewState carries
        // that state instead.
        fetchLapuBalance(mPin)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                getBaseObserver({
                    resetState()
                    // Only a SUCCESS response publishes its data; any other status leaves the
                    // event empty after resetting state.
                    if(it.baseResponseStatus == ApiResponseStatus.SUCCESS) {
                        h.setValue(it.data)
                    }
                }, {
                    showError(it.message)
                    // On failure an empty string is set, so the observer still receives a value
                    // alongside the error.
                    h.setValue("")
                })
            )
        return h
    }

    /**
     * Returns the mutable object itself, so callers can also write to it.
     */
    fun getBalanceData() : MutableLiveData<LapuBalanceResponseVO> {
        return balanceData
    }


    /**
     * Maps session statuses to view states: 5003, 4081 and 4083 give SESSION_EXPIRED, 4056
     * VERSION_MISMATCH, 4084 FORCE_UPDATE; any other status requests the balance.
     */
    private fun fetchLapuBalance(mPin : String): Observable<BaseResponse<String>> {

        return rofferUseCase.getRetailerSession()
            .flatMap { retailerLoginResponse: BaseResponse<RetailerLoginResponseVO> ->
                if(retailerLoginResponse.status == 5003 || retailerLoginResponse.status == 4081 || retailerLoginResponse.status == 4083){
                    // complete session
                    viewState.postValue(ViewState(ViewStateType.SESSION_EXPIRED, retailerLoginResponse.message,"Session Expired"))
                    // An Observable that only completes keeps the flatMap typed while emitting
                    // nothing; postValue is used since this runs on the io thread.
                    Observable.create<BaseResponse<String>> { emitter ->
                        emitter.onComplete()
                    }
                }else if(retailerLoginResponse.status == 4056){
                    viewState.postValue(ViewState(ViewStateType.VERSION_MISMATCH, retailerLoginResponse.message,"Invalid APK"))
                    Observable.create<BaseResponse<String>> { emitter ->
                        emitter.onComplete()
                    }
                }else if(retailerLoginResponse.status == 4084){
                    viewState.postValue(ViewState(ViewStateType.FORCE_UPDATE, retailerLoginResponse.message,"Force Update"))
                    Observable.create<BaseResponse<String>> { emitter ->
                        emitter.onComplete()
                    }
                }else{
                    // Arguments go in the order lapuNumber, circle, mPin.
                    lapuUseCase.fetchLapuBalance(
                        LapuBalanceRequestVO(
                            retailerLoginResponse.data.lapuNumber,
                            retailerLoginResponse.data.circle,
                            mPin
                        )
                    )
                }

            }
    }

    fun fetchCustomerAccount(): Observable<BaseResponse<ROfferResponseVO>> {
        // showLoading runs when this method is called, even if the result is never subscribed; the
        // lambda below hides progress and passes the response through unchanged; it runs off the
        // main thread, so the state is posted, and an error hides the progress too.
        showLoading()
        return customerAccountUseCase.getRoffer()
            .map {
                viewState.postValue(ViewState(ViewStateType.NONE, ""))
                it
            }
            .doOnError { viewState.postValue(ViewState(ViewStateType.NONE, "")) }
    }

}
