/*
 * Keeps one in-memory customer session (login request, account list, selected account, SI map and
 * segmented offers) and hands it out as RxJava Observables that each emit one BaseResponse and
 * then complete. A successful login or loginWithOffers replaces the whole container. selectAccount
 * or updateCustomerAccount then picks an account and rebuilds the SI map, keyed by the number
 * after the last hyphen of each siId. Reads such as getCustomerAccount first check the container's
 * isValid flag; when it is false they repeat login with the saved request and read again. Most
 * reads dereference the container with !!, so a login or saveCustomerAccount must run first or the
 * read fails. Offer, box upgrade and RTN checks pass straight through to the repository.
 */
package com.zalmevex.agilelab.bossdth.sdk.domain.usecase

import com.zalmevex.agilelab.bossdth.sdk.domain.repository.OfferService
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.BaseResponse
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.customeraccount.CustomerAccount
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.customeraccount.CustomerAccountSi
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.customeraccount.CustomerAccountsResponse
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.customeraccount.CustomerLoginRequest
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.customeraccount.RTN2CheckResponse
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.customeraccount.RTNsCheckResponse
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.mdu.MduResponse
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.roffer.ROfferRequest
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.roffer.ROfferResponseVO
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.segmentedoffer.CustomerAccountAndSegmentedOfferResponse
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.segmentedoffer.SegmentedOfferData
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.segmentedoffer.SegmentedOfferRequest
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.stb.BoxUpgradeOffersResponse
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.stb.BoxUpgradeOrderSummary
import com.zalmevex.agilelab.bossdth.sdk.domain.enums.ApiResponseStatus
import io.reactivex.Observable

/**
 * Class used to obtain a customer account.
 *
 * Manages the Customer Account object & related data.
 */
class CustomerAccountManager(
    private val customerAccountRepository: OfferService
) {

    /**
     * Class representing a [CustomerAccount] object and useful data wrappers.
     */
    data class CustomerContainer(
        // customer account response recipe
        var loginRequest: CustomerLoginRequest? = null,
        var isValid: Boolean = true,

        // customer account response data
        var customerAccountsResponse: BaseResponse<CustomerAccountsResponse>? = null,
        var customerPrimaryRTN: String? = null,
        var accountIds: List<String>? = null,
        var accountId: String? = null,
        var accountMap: HashMap<String, CustomerAccount>? = null,
        var customerAccount: CustomerAccount? = null,
        var siMap: HashMap<Int, CustomerAccountSi>? = HashMap(),

        // customer segmented offers data
        var customerSegmentedOfferResponse: SegmentedOfferData? = null,
        var canInvalidate: Boolean = true
    )

    /**
     * Null until a login succeeds or saveCustomerAccount runs. Each successful login swaps in a
     * fresh container, which drops the SI map and any canInvalidate value set before.
     */
    private var container: CustomerContainer? = null
    /**
     * Key into siMap for getCurrentSi. It lives outside the container, so it survives a re-login
     * and can point at an index the new map lacks.
     */
    private var currentSiIndex = 0

    fun getCurrentSi(): Observable<BaseResponse<CustomerAccountSi>> =
        Observable.create { emitter ->
            val siMap = container!!.siMap!!
            // A missing index yields a null si, which is wrapped and emitted rather than raised. A
            // null container or siMap makes !! throw inside create, and the Observable then
            // errors.
            val si = siMap[currentSiIndex]
            emitter.onNext(BaseResponse(si))
            emitter.onComplete()
        }

    /**
     * Counts the current account's SIs whose status equals any given string. For example, statuses
     * "ACTIVE" and "SUSPENDED" against SIs ACTIVE, INACTIVE and SUSPENDED give 2, and a null SI
     * list gives 0. It goes through getCustomerAccount, so an invalid container triggers a
     * re-login first.
     */
    fun countSisWithStatus(vararg statuses: String): Observable<BaseResponse<Int>> =
        getCustomerAccount().map {
            val actives = it.data.customerAccountSis?.count { si -> statuses.contains(si.status) } ?: 0
            BaseResponse(actives)
        }

    fun getAllSis(): Observable<BaseResponse<List<CustomerAccountSi>>> = Observable.create { emitter ->
        try {
            val sis = mutableListOf<CustomerAccountSi>()
            val siMap = container!!.siMap!!
            // The list follows HashMap iteration order, which is not promised to match SI index
            // order.
            siMap.forEach { (_, si) -> sis.add(si) }
            emitter.onNext(BaseResponse(sis))
            emitter.onComplete()
        } catch (e: Exception) {
            emitter.onError(e)
        }
    }

    /**
     * Only ever writes false, and does nothing when no container exists.
     */
    fun clearCanInvalidate() {
        if (container?.canInvalidate == true) {
            container?.canInvalidate = false
        }
    }

    /**
     * The emitted value is true when accounts are absent, not when they are present.
     */
    fun checkAccountsPresent(): Observable<BaseResponse<Boolean>> =
        observeAccountValidity().flatMap { isValid ->
            if (isValid) {
                Observable.create { emitter ->
                    val response = container!!.customerAccountsResponse
                    // true when no account was found (5066), no response is saved or the account list is empty
                    val noAccountsFound = response?.status == 5066 ||
                            container!!.customerAccountsResponse == null ||
                            container!!.accountIds?.isEmpty() == true

                    emitter.onNext(BaseResponse(noAccountsFound))
                    emitter.onComplete()
                }
            } else {
                // The retry recurses after login. It stops once a SUCCESS login has replaced the
                // container, whose isValid starts true. A non-SUCCESS response leaves the old
                // container in place, so another login follows.
                login(getLoginRequest())
                    .flatMap {
                        checkAccountsPresent()
                    }
            }
        }

    fun checkRtns(
        autoFetchUpdateEnabled: Boolean,
        rtn1: String,
        rtn2: String?
    ): Observable<BaseResponse<RTNsCheckResponse>> =
        customerAccountRepository.checkRtns(autoFetchUpdateEnabled, rtn1, rtn2)

    fun checkSecondRtn(rtn2: String): Observable<BaseResponse<RTN2CheckResponse>> =
        customerAccountRepository.checkRtn2(rtn2)

    /**
     * Creates an empty container when none exists, and keeps the login request of an existing one
     * so a later re-login still has a request to use.
     */
    fun saveCustomerAccount(request: CustomerAccount) = Observable.create<BaseResponse<CustomerAccount>> { emitter ->
        val loginRequest = if (container == null) null else container?.loginRequest
        if (container == null) {
            container = CustomerContainer()
        }
        container?.customerAccount = request
        container?.loginRequest = loginRequest
        emitter.onNext(BaseResponse(request))
        emitter.onComplete()
    }

    fun getBoxUpgradeOffers(
        activeStbType: String,
        rtn: String?,
        orderType: String?
    ): Observable<BaseResponse<BoxUpgradeOffersResponse>> =
        customerAccountRepository.getBoxUpgradeOffers(activeStbType, rtn, orderType)

    fun getBoxUpgradeOrderSummary(
        activeStbType: String,
        pkgId: String?,
        orderType: String?,
        boxReplacementType: String?
    ): Observable<BaseResponse<BoxUpgradeOrderSummary>> =
        customerAccountRepository.getBoxUpgradeSummary(activeStbType, pkgId, orderType, boxReplacementType)

    /**
     * Same validity check and re-login pattern as checkAccountsPresent. The emitted account may be
     * null after a 5066 login.
     */
    fun getCustomerAccount(): Observable<BaseResponse<CustomerAccount>> {
        return observeAccountValidity().flatMap { isValid ->
            if (isValid) Observable.create { emitter ->
                val account = container!!.customerAccount
                emitter.onNext(BaseResponse(account))
                emitter.onComplete()
            } else login(getLoginRequest())
                .flatMap {
                    getCustomerAccount()
                }
        }
    }

    fun resetCanInvalidate() = clearCanInvalidate()

    fun getAccountIds(): Observable<BaseResponse<List<String>?>> =
        observeAccountValidity().flatMap { isValid ->
            if (isValid) Observable.create { emitter ->

                val accountIds = container!!.accountIds
                emitter.onNext(BaseResponse(accountIds))
                emitter.onComplete()
            } else login(getLoginRequest())
                .flatMap {
                    getAccountIds()
                }
        }

    /**
     * Copies the state code into the selected account's stateCodeClone. A null detail sets it to
     * null, and nothing happens without a container or account.
     */
    fun applyPincodeState(pinCodeDetail: MduResponse?) {
        container?.customerAccount?.stateCodeClone = pinCodeDetail?.pincodedetail?.stateCode
    }

    /**
     * The container is replaced only on SUCCESS. The response passes through unchanged either way,
     * so callers see 5066 and failures themselves. The primary RTN is stored only when queryType
     * is exactly "RTN"; here the case must match.
     */
    fun login(request: CustomerLoginRequest): Observable<BaseResponse<CustomerAccountsResponse>> {
        return customerAccountRepository.fetchCustomerAccounts(request)
            .map { response ->
                if (response.baseResponseStatus == ApiResponseStatus.SUCCESS) {
                    container = CustomerContainer()
                    container?.loginRequest = request

                    // save primary rtn
                    if (request.queryType == "RTN") {
                        container?.customerPrimaryRTN = request.queryValue
                    }

                    // save customer account response; 5066 means no account was found
                    if (response.status != 5066) {
                        container?.customerAccountsResponse = response
                        val responseData = response.data
                        responseData?.let {
                            container?.accountIds = it.accountIds
                            // An empty accountIds list leaves accountId and customerAccount null.
                            container?.accountId = it.accountIds.firstOrNull()
                            container?.accountMap = it.customerAccounts
                            // Selects the first listed account. If the map has no entry for that
                            // id, customerAccount stays null.
                            container?.customerAccount = it.accountIds.firstOrNull()?.let { id -> it.customerAccounts[id] }
                        }
                    }
                }
                response
            }
    }

    /**
     * Does nothing while the container is null.
     */
    fun setCanInvalidate(value: Boolean) {
        container?.canInvalidate = value
    }

    /**
     * The stored account is a deep copy, but the SIs placed in siMap are the caller's own objects,
     * changed in place. The map is cleared first so SIs from a previously selected account do not
     * linger.
     */
    fun updateCustomerAccount(customerAccount: CustomerAccount) {
        container?.customerAccount = customerAccount.deepCopy()
        container?.siMap?.clear()
        // push the customer class, multi order & recharge params to all saved Sis
        val customerClass = customerAccount.custClass
        val allowMultiOrder = customerAccount.isAllowMultiOrder()
        val allowRecharge = customerAccount.isAllowRecharge()
        customerAccount.customerAccountSis.forEach { si ->
            container?.siMap?.let { siMap ->
                val actualIndex = parseSiIndex(si)
                si.customerClass = customerClass
                si.allowMultiOrder = allowMultiOrder
                si.allowRecharge = allowRecharge
                // A later SI with the same index replaces the earlier one unless the earlier one
                // is "ACTIVE". So "A-1" INACTIVE then "B-1" keeps B-1, while "A-1" ACTIVE then
                // "B-1" keeps A-1.
                if (checkSiConflict(siMap, si) == 1) siMap[actualIndex] = si
            }
        }
    }

    /**
     * Unknown ids are ignored, which leaves the current account and SI map as they were.
     */
    fun selectAccount(accountId: String) {
        container?.accountMap?.get(accountId)?.let { updateCustomerAccount(it) }
    }

    /**
     * Accepts any Int without checking that siMap holds that key.
     */
    fun setCurrentSiIndex(siIndex: Int) {
        timber.log.Timber.d("Setting current SI index: $siIndex")
        currentSiIndex = siIndex
    }

    /**
     * Derives the key the same way updateCustomerAccount does, so it matches siMap entries.
     */
    fun setCurrentSi(customerAccountSi: CustomerAccountSi) {
        val siIndex = parseSiIndex(customerAccountSi)
        timber.log.Timber.d("Setting current SI index: $siIndex")
        currentSiIndex = siIndex
    }

    /**
     * Runs the account fetch and the segmented-offer fetch in parallel on the io scheduler and
     * pairs their single results with zip. The offer request uses queryValue whatever the
     * queryType is.
     */
    fun loginWithOffers(request: CustomerLoginRequest): Observable<BaseResponse<CustomerAccountAndSegmentedOfferResponse>> {
        val offerRequest = SegmentedOfferRequest(request.queryValue, "")

        val customerAccountObservable: Observable<BaseResponse<CustomerAccountsResponse>> =
            customerAccountRepository.fetchCustomerAccounts(request)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())

        val offersObservable: Observable<BaseResponse<SegmentedOfferData>> =
            customerAccountRepository.getSegmentedOffers(offerRequest)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .onErrorReturn {
                    // No offer found response
                    val data = SegmentedOfferData()
                    data.segmentedOffers = null
                    val noOfferResponse = BaseResponse<SegmentedOfferData>()
                    noOfferResponse.setResponseStatus(ApiResponseStatus.SUCCESS)
                    noOfferResponse.status = 5162
                    noOfferResponse.setMetadata(null)
                    noOfferResponse.message = "No offer found!"
                    noOfferResponse.setCurrentTime(System.currentTimeMillis())
                    noOfferResponse.data = data
                    noOfferResponse
                }

        // bind the results
        return Observable.zip(
            customerAccountObservable,
            offersObservable,
            { customerAccountResponse, segmentedOfferResponse ->
                var accountFound = false
                val response = CustomerAccountAndSegmentedOfferResponse()

                // s1. Setup account
                if (customerAccountResponse.baseResponseStatus == ApiResponseStatus.SUCCESS) {
                    response.status = customerAccountResponse.status
                    response.message = customerAccountResponse.message
                    // Sets up the container the same way login does, including the 5066 rule.
                    container = CustomerContainer()
                    container?.loginRequest = request

                    // save primary rtn
                    if (request.queryType == "RTN") {
                        container?.customerPrimaryRTN = request.queryValue
                    }

                    // save customer account response; 5066 means no account was found
                    if (customerAccountResponse.status != 5066) {
                        container?.customerAccountsResponse = customerAccountResponse
                        val responseData = customerAccountResponse.data
                        responseData?.let {
                            container?.accountIds = it.accountIds
                            container?.accountId = it.accountIds.firstOrNull()
                            container?.accountMap = it.customerAccounts
                            container?.customerAccount = it.accountIds.firstOrNull()?.let { id -> it.customerAccounts[id] }
                        }
                        response.customerAccountsResponse = customerAccountResponse
                        accountFound = true
                    }
                }

                // s2. Setup account segmented offers, only when no account was set up
                if (!accountFound && segmentedOfferResponse.baseResponseStatus == ApiResponseStatus.SUCCESS) {
                    // Offers are stored only when no account was found and the offer list is
                    // non-empty. This replaces the container built in s1, so
                    // customerAccountsResponse stays null. The RTN match here ignores case.
                    if (!segmentedOfferResponse.data?.segmentedOffers.isNullOrEmpty()) {
                        container = CustomerContainer()
                        container?.loginRequest = request
                        container?.customerSegmentedOfferResponse = segmentedOfferResponse.data
                        if (request.queryType.equals("RTN", true)) {
                            container?.customerPrimaryRTN = request.queryValue
                        }
                        response.segmentedOfferResponse = segmentedOfferResponse
                    }
                }

                // For example, an account call that returns SUCCESS with 5066 sets response.status
                // to 5066. The result then carries 5066 even when offers were found. If the
                // account call was not SUCCESS, status and message fall back to the offer
                // response, possibly the 5162 one.
                val offersResponse = BaseResponse<CustomerAccountAndSegmentedOfferResponse>(response)
                // status and message come from the account call when it returned SUCCESS,
                // otherwise from the offers call.
                offersResponse.status = response.status ?: segmentedOfferResponse.status
                offersResponse.message = response.message ?: segmentedOfferResponse.message
                return@zip offersResponse
            }
        )
    }

    fun getRtn2(): Observable<BaseResponse<String?>> =
        Observable.create { emitter ->
            try {
                // This holds the primary RTN saved at login. It is null unless queryType matched
                // "RTN", and a null value is emitted as is. Only a missing container reaches the
                // error text.
                val customerRrn = container!!.customerPrimaryRTN
                emitter.onNext(BaseResponse(customerRrn))
                emitter.onComplete()
            } catch (e: Exception) {
                emitter.onError(Throwable("Could not find RTN from Customer Login.\n\nPlease enter Customer Primary Number yourself."))
            }
        }

    fun getRtnPair(): Observable<BaseResponse<Pair<String?, String?>>> =
        Observable.create { emitter ->
            try {
                // The !! sends a missing account or a null rtn to the error branch. The alternate
                // RTN may be null.
                val rtn1 = container?.customerAccount?.rtn!!
                val rtn2 = container?.customerAccount?.alternateRtn
                val rtnPair = Pair<String?, String?>(rtn1, rtn2)
                emitter.onNext(BaseResponse(rtnPair))
                emitter.onComplete()
            } catch (e: Exception) {
                emitter.onError(Throwable("Could not find RTN from Customer Login.\n\nPlease enter Customer Primary Number yourself."))
            }
        }

    /**
     * Throws directly rather than through an Observable when there is no container or no saved
     * offer data.
     */
    fun getSegmentedOfferData() = container?.customerSegmentedOfferResponse!!

    fun getRoffer(): Observable<BaseResponse<ROfferResponseVO>> {
        return getCustomerAccount()
            .flatMap { account ->
                val request = ROfferRequest(account.data?.accountId!!, account.data?.rtn!!, account.data?.state!!)
                customerAccountRepository.getROffers(request)
            }
    }

    /**
     * A null container throws here and errors the stream; it does not trigger a login.
     */
    private fun observeAccountValidity(): Observable<Boolean> =
        Observable.create { emitter ->
            emitter.onNext(container?.isValid!!)
            emitter.onComplete()
        }

    /**
     * Throws when the container has no saved request, for example one created only by
     * saveCustomerAccount.
     */
    private fun getLoginRequest(): CustomerLoginRequest =
        container?.loginRequest!!

    /**
     * Returns 1 to place the new SI, or -1 to keep the existing one at the same index.
     */
    private fun checkSiConflict(siMap: HashMap<Int, CustomerAccountSi>, si: CustomerAccountSi): Int {
        val siIndex = parseSiIndex(si)

        if (siMap[siIndex] != null) {
            val earlySi = siMap[siIndex]!!
            val status = earlySi.status
            timber.log.Timber.d("SI index conflict while parsing response.")

            if (status == "ACTIVE") {
                timber.log.Timber.d("Using previously found SI ${siMap[siIndex]?.siId}")
                return -1
            }
            timber.log.Timber.d("Using newly found SI ${si.siId}")
        }
        return 1
    }

    /**
     * With no hyphen the whole siId is parsed. A non-numeric suffix throws NumberFormatException,
     * which stops updateCustomerAccount.
     */
    private fun parseSiIndex(si: CustomerAccountSi) = si.siId.substring(si.siId.lastIndexOf('-') + 1).toInt()
}
