package com.zalmevex.agilelab.bossdth.sdk.view.lapu

import android.annotation.SuppressLint
import androidx.lifecycle.s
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
import com.zalmevex.agilelab.bossdth.sdk.view.home2.HomeViewModel
import io.reactivex.i_2
import java.util.ArrayList

@SuppressLint("CheckResult")
class LapuViewModel : CustomerAccountViewModel() {

    private val lapuUseCase: LapuRepository = ServiceLocator.provideCatalogRepository()
    private val retailerUseCase: LapuUseCase = ServiceLocator.provideCheckoutUseCase()
    private val rofferUseCase: RetailerAccountUseCase =  ServiceLocator.provideOrderDataUseCase()
    private val customerAccountUseCase: CustomerAccountManager = ServiceLocator.provideBankUseCase()
    private val balanceStore = HomeViewModel()

    private val balanceData = s<LapuBalanceResponseVO>()
    fun rechargeAndFetchBalance(
        rechargeAmount: String,
        mPin: String,
        vo: RofferVO?
    ): SingleLiveEvent<BaseResponse<LapuBalanceResponseVO>> {
        // Each call creates a new event, so callers must observe the one returned by that call.
        val h = SingleLiveEvent<BaseResponse<LapuBalanceResponseVO>>()
        showLoading()
        retailerUseCase.rechargeAndFetchBalance(rechargeAmount, mPin, vo)
            .x(io.reactivex.v.a.a())
            .q(io.reactivex.q.b.a.a())
            .a(
                getBaseObserver({
                    resetState()
                    clearAccountSelection()
                    balanceData.m(it.data)
                    balanceStore.getMessageEvent().o(it.data.remainingAmount)
                    h.m(it)
                }, {
                    showError(it.message)
                })
            )

        return h
    }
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

        // Retailer details are fetched first because the reversal request needs the retailer's
        // circle and LAPU number.
        rofferUseCase.fetchRetailerDetails()
            .i { retailerLoginResponse: BaseResponse<RetailerLoginResponseVO> ->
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
            .x(io.reactivex.v.a.a())
            .q(io.reactivex.q.b.a.a())
            .a(getBaseObserver({

                // Only status 200 counts as success; any other status shows a failure titled "LAPU
                // Reversal" and leaves the returned event unset.
                if (it.status == 200) {
                    resetState()
                    h.m(it)
                } else {
                    showErrorWithTitle(it.message, "LAPU Reversal")
                }

            }, {
                showErrorWithTitle(it.message, "LAPU Reversal")
            }))

        return h

    }

    /**
     * Every ERROR response built in this class has null data, and apiMessage carries the reason.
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
         * Only the first page (index 0) shows and hides the loading indicator, so later pages load
         * without it.
         */
        if(pageIndex == 0) {
            showLoading()
        }

        retailerUseCase.fetchLapuHistory(accountNo, pageIndex, selectedFilterDate)
            .x(io.reactivex.v.a.a())
            .q(io.reactivex.q.b.a.a())
            .a(getBaseObserver({

                if(pageIndex == 0) {
                    resetState()
                }
                // Status 5151 reaches the observer as an ERROR response with the API message
                // instead of a list.
                if(it.status == 5151) {
                    h.o(LapuHistoryResponse(apiMessage = it.message, apiResponseStatus = ApiResponseStatus.ERROR))
                } else {
                    h.o(LapuHistoryResponse(it.data.lapuHistoriesItemList))
                }

            }, {
                // On error the observer still gets an ERROR response, so it always receives a
                // value whether the call succeeds or fails.
                showError(it.message)
                h.o(LapuHistoryResponse(apiMessage = it.message, apiResponseStatus = ApiResponseStatus.ERROR))
            }))

        return h
    }



    fun fetchMinimumRechargeAmount(): SingleLiveEvent<Int> {
        val h = SingleLiveEvent<Int>()

        rofferUseCase.fetchRetailerDetails()
            .x(io.reactivex.v.a.a())
            .q(io.reactivex.q.b.a.a())
            .a(getBaseObserver({

                resetState()
                h.m(it.data.minimumLapuRechargeAmount.toInt())

            }, {
                showError(it.message)
            }))

        return h

    }

    fun fetchBalanceStatus(mPin: String): SingleLiveEvent<String> {

        showLoading()
        val h = SingleLiveEvent<String>()
        fetchLapuBalance(mPin)
            .x(io.reactivex.v.a.a())
            .q(io.reactivex.q.b.a.a())
            .a(
                getBaseObserver({
                    resetState()
                    // A non-SUCCESS result posts nothing, while an error posts an empty string
                    // instead of a balance.
                    if(it.baseResponseStatus == ApiResponseStatus.SUCCESS) {
                        h.o(it.data)
                    }
                }, {
                    showError(it.message)
                    h.o("")
                })
            )
        return h
    }

    fun getBalanceData() : s<LapuBalanceResponseVO> {
        return balanceData
    }


    private fun fetchLapuBalance(mPin : String): i_2<BaseResponse<String>> {

        // Session, version and update statuses set the matching view state and skip the balance
        // request.
        return rofferUseCase.fetchRetailerDetails()
            .i { retailerLoginResponse: BaseResponse<RetailerLoginResponseVO> ->
                if(retailerLoginResponse.status == 5003 || retailerLoginResponse.status == 4081 || retailerLoginResponse.status == 4083){
                    // complete session
                    viewState.m(ViewState(ViewStateType.SESSION_EXPIRED, retailerLoginResponse.message,"Session Expired"))
                    // This source only calls onComplete, so subscribers get no item and their
                    // success callback never runs.
                    i_2.c { emitter ->
                        emitter.onComplete()
                    }
                }else if(retailerLoginResponse.status == 4056){
                    viewState.m(ViewState(ViewStateType.VERSION_MISMATCH, retailerLoginResponse.message,"Invalid APK"))
                    i_2.c { emitter ->
                        emitter.onComplete()
                    }
                }else if(retailerLoginResponse.status == 4084){
                    viewState.m(ViewState(ViewStateType.FORCE_UPDATE, retailerLoginResponse.message,"Force Update"))
                    i_2.c { emitter ->
                        emitter.onComplete()
                    }
                }else{
                    // For any other status the balance is requested with the retailer's LAPU
                    // number and circle plus the given mPin.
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

    fun fetchCustomerAccount(): i_2<BaseResponse<ROfferResponseVO>> {
        // showLoading runs when this method is called, even if the result is never subscribed; the
        // lambda below hides progress and passes the response through unchanged.
        showLoading()
        return customerAccountUseCase.getRoffer()
            .o {
                resetState()
                it
            }
    }

}
