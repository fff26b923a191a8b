/*
 * Sends LAPU requests for the logged-in retailer to AvPinLapuService: listing available AV pins,
 * reading transaction history and recharging a balance. Each public method first asks
 * RetailerAccountUseCase for the retailer session and builds its request inside flatMap, so
 * nothing is sent until the session emits. The companion helpers take the use case instance as a
 * parameter and reach its private repositories through it. A recharge has one more stage: it loads
 * the customer account from CustomerAccountManager and combines it with the session before it
 * submits.
 */
package com.zalmevex.agilelab.bossdth.sdk.domain.usecase

import com.zalmevex.agilelab.bossdth.sdk.domain.repository.AvPinLapuService
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.BaseResponse
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.avpin.AvailableAvPinRequest
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.avpin.AvailableAvPinResponse
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.customeraccount.CustomerAccount
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.lapu.FilterQuery
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.lapu.LapuBalanceResponseVO
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.lapu.LapuRechargeRequestVO
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.lapu.LapuTransactionHistoriesRequestVO
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.lapu.LapuTransactionHistoriesVO
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.lapu.Pagination
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.loginretailer.RetailerLoginResponseVO
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.roffer.RofferVO
import com.zalmevex.agilelab.bossdth.sdk.domain.enums.ApiResponseStatus

import io.reactivex.Observable

/**
 * Holds no state of its own, so every call builds a new request from the session data emitted at
 * that moment.
 */
class LapuUseCase(
    private val lapuRepository: AvPinLapuService,
    private val retailerAccountUseCase: RetailerAccountUseCase,
    private val customerAccountUseCase: CustomerAccountManager
) {

    /**
     * Asks for the given page of vouchers whose state is "AVAILABLE" for the session's LAPU
     * number. The session status is not checked here, so a null lapuNumber throws inside flatMap
     * and reaches the subscriber as onError.
     */
    fun getAvailableAvPins(page: Int): Observable<BaseResponse<AvailableAvPinResponse>> {
        return retailerAccountUseCase.getRetailerSession()
            .flatMap { buildAvailAvPinRequest(page, this, it) }
    }

    /**
     * The history is filtered by the given account, and selectedFilterDate is used as both the
     * start and the end date, so only that one date is covered.
     */
    fun getTransactionHistories(
        accountNo: String,
        page: Int,
        selectedFilterDate: String
    ): Observable<BaseResponse<LapuTransactionHistoriesVO>> {
        return retailerAccountUseCase.getRetailerSession()
            .flatMap {
                buildTransactionHistoryRequest(accountNo, selectedFilterDate, page, this, it)
            }
    }

    /**
     * Any failure in the session, the customer lookup or the recharge call ends this stream with
     * onError. When vo is null, the request is marked as not carrying an roffer.
     */
    fun recharge(amount: String, mpin: String, vo: RofferVO?): Observable<BaseResponse<LapuBalanceResponseVO>> {
        return retailerAccountUseCase.getRetailerSession()
            .flatMap {
                fetchCustomerForRecharge(amount, mpin, vo, it, this)
            }
    }

    companion object {
        /**
         * Pagination carries only the page number, and the voucher state is the fixed literal
         * "AVAILABLE".
         */
        private fun buildAvailAvPinRequest(
            page: Int,
            useCase: LapuUseCase,
            retailerSessionResponse: BaseResponse<RetailerLoginResponseVO>
        ): Observable<BaseResponse<AvailableAvPinResponse>> {
            val availableAvPinRequestVO = AvailableAvPinRequest(
                filterQuery = com.zalmevex.agilelab.bossdth.sdk.domain.entity.lapu.FilterQuery(
                    lapuNumber = retailerSessionResponse.data.lapuNumber!!,
                    voucherState = "AVAILABLE"
                ),
                pagination = com.zalmevex.agilelab.bossdth.sdk.domain.entity.lapu.Pagination(page)
            )
            return useCase.lapuRepository.getAvailableAvPins(availableAvPinRequestVO)
        }

        private fun buildTransactionHistoryRequest(
            accountNo: String,
            selectedFilterDate: String,
            page: Int,
            useCase: LapuUseCase,
            retailerSessionResponse: BaseResponse<RetailerLoginResponseVO>
        ): Observable<BaseResponse<LapuTransactionHistoriesVO>> {
            val lapuTransactionHistoriesRequestVO = LapuTransactionHistoriesRequestVO(
                filterQuery = FilterQuery(
                    accountId = accountNo,
                    startDate = selectedFilterDate,
                    endDate = selectedFilterDate,
                    lapuNumber = retailerSessionResponse.data.lapuNumber!!
                ),
                pagination = Pagination(page)
            )

            return useCase.lapuRepository.getLapuTransactionHistories(
                lapuTransactionHistoriesRequestVO
            )
        }

        private fun fetchCustomerForRecharge(
            amount: String,
            mpin: String,
            vo: RofferVO?,
            retailerSessionResponse: BaseResponse<RetailerLoginResponseVO>,
            useCase: LapuUseCase
        ): Observable<BaseResponse<LapuBalanceResponseVO>> {

            // Throwing inside the flatMap function turns into onError on the resulting stream. An
            // ERROR session therefore stops the chain before the customer account is fetched. Of
            // the three flows, only recharge checks the status.
            if (retailerSessionResponse.baseResponseStatus == ApiResponseStatus.ERROR)
                throw Throwable(retailerSessionResponse.message)

            // The customer lookup is subscribed only after the session has passed the check above.
            return useCase.customerAccountUseCase.getCustomerAccount()
                .flatMap {
                    submitLapuRecharge(
                        retailerSessionResponse, useCase, amount, mpin, vo, it
                    )
                }
        }

        private fun submitLapuRecharge(
            retailerSessionResponse: BaseResponse<RetailerLoginResponseVO>,
            useCase: LapuUseCase,
            amount: String,
            mpin: String,
            vo: RofferVO?,
            customerAccountResponse: BaseResponse<CustomerAccount>
        ): Observable<BaseResponse<LapuBalanceResponseVO>> {
            // An ERROR customer response ends the stream with its message, and the repository is
            // never called.
            if (customerAccountResponse.baseResponseStatus == ApiResponseStatus.ERROR)
                throw Throwable(customerAccountResponse.message)

            // These arguments are positional, so their order must match the LapuRechargeRequestVO
            // constructor. The flag is true exactly when vo is present, and vo?.roffer is null
            // otherwise. The session lapuNumber is passed on without a null check.
            val requestVO = LapuRechargeRequestVO(
                customerAccountResponse.data.accountId,
                customerAccountResponse.data.rtn,
                customerAccountResponse.data.alternateRtn,
                amount,
                customerAccountResponse.data.circle,
                mpin,
                retailerSessionResponse.data.lapuNumber,
                vo != null,
                vo?.roffer
            )
            // The Observable returned here is what the subscriber to recharge receives.
            return useCase.lapuRepository.rechargeLapuBalance(requestVO)
        }
    }
}
