/*
 * Declares offer and customer account lookups: R offers, segmented offers, box upgrade offers and
 * their order summary, RTN checks and customer account fetches. Each method returns an RxJava
 * Observable emitting a BaseResponse around its payload. getBoxUpgradeOffers and
 * getBoxUpgradeSummary both key on a customerId and an optional planId.
 */
package com.zalmevex.agilelab.bossdth.sdk.domain.repository

import com.zalmevex.agilelab.bossdth.sdk.domain.entity.BaseResponse
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.customeraccount.CustomerAccountsResponse
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.customeraccount.CustomerLoginRequest
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.customeraccount.RTN2CheckResponse
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.customeraccount.RTNsCheckResponse
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.roffer.ROfferRequest
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.roffer.ROfferResponseVO
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.segmentedoffer.SegmentedOfferData
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.segmentedoffer.SegmentedOfferRequest
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.stb.BoxUpgradeOffersResponse
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.stb.BoxUpgradeOrderSummary
import io.reactivex.Observable

interface OfferService {

    fun getROffers(request: ROfferRequest): Observable<BaseResponse<ROfferResponseVO>>

    /**
     * Only accountId may be null. The login state arrives as a caller-supplied flag.
     */
    fun checkRtns(
        isRetailerLoggedIn: Boolean,
        customerId: String,
        accountId: String?
    ): Observable<BaseResponse<RTNsCheckResponse>>

    fun getSegmentedOffers(request: SegmentedOfferRequest): Observable<BaseResponse<SegmentedOfferData>>

    fun getBoxUpgradeOffers(
        customerId: String,
        stbId: String?,
        planId: String?
    ): Observable<BaseResponse<BoxUpgradeOffersResponse>>

    /**
     * Only customerId is required; mobileNo, offerId and planId may each be null.
     */
    fun getBoxUpgradeSummary(
        customerId: String,
        mobileNo: String?,
        offerId: String?,
        planId: String?
    ): Observable<BaseResponse<BoxUpgradeOrderSummary>>

    /**
     * Needs only a customerId and yields RTN2CheckResponse, whereas checkRtns also takes a login
     * flag and an optional account id.
     */
    fun checkRtn2(customerId: String): Observable<BaseResponse<RTN2CheckResponse>>

    fun fetchCustomerAccounts(request: CustomerLoginRequest): Observable<BaseResponse<CustomerAccountsResponse>>
}
