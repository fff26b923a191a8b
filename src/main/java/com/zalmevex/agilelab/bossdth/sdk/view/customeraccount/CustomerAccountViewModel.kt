/*
 * Exposes customer-account operations to the UI as one-shot observable results. Most methods
 * create a fresh SingleLiveEvent, subscribe a repository stream on the io scheduler, observe it on
 * the main thread, and post the result into that event. The event is returned at once, before any
 * data arrives. Loading and error states go through the base view model's showLoading, resetState
 * and showError helpers, separately from the returned event. Successful searches also push the
 * chosen account into the shared customerAccountLiveData, and createAccount reads mduDetail, which
 * a subclass sets through setMduDetail beforehand.
 */
package com.zalmevex.agilelab.bossdth.sdk.view.customeraccount

import android.annotation.SuppressLint
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.zalmevex.agilelab.bossdth.network.SingleLiveEvent
import com.zalmevex.agilelab.bossdth.di.ServiceLocator
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.BaseResponse
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.config.ConfigResponseVO
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.customeraccount.CustomerAccount
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.customeraccount.CustomerAccountSi
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.customeraccount.CustomerAccountsResponse
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.customeraccount.CustomerLoginRequest
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.mdu.MduDetail
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.mdu.MduResponse
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.segmentedoffer.CustomerAccountAndSegmentedOfferResponse
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.segmentedoffer.SegmentedOfferData
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.sr.ServiceRequestResponce
import com.zalmevex.agilelab.bossdth.sdk.view.BaseViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Suppresses the lint check on ignored return values, because every subscribe call in this class
 * discards the Disposable it returns.
 */
@SuppressLint("CheckResult")
open class CustomerAccountViewModel : BaseViewModel() {
    /**
     * Holds the account picked by the last successful searchAccount or searchAccountWithOffer.
     * Unlike the per-call events, this one instance is shared across calls and is exposed through
     * getCustomerAccountLiveData.
     */
    private val customerAccountLiveData = MutableLiveData<CustomerAccount>()
    /**
     * All four repositories are looked up from the ServiceLocator singleton once, when the view
     * model is constructed.
     */
    private val customerRepository = ServiceLocator.instance.provideBankUseCase()
    private val serviceRequestRepository = ServiceLocator.instance.provideCartUseCase()
    private val pendingRequestRepository = ServiceLocator.instance.provideWalletUseCase()
    private val configRepository = ServiceLocator.instance.provideRecentTransactionsUseCase()
    /**
     * Stays null unless a subclass calls setMduDetail, and then createAccount falls back to the
     * "SDU" dwelling type.
     */
    private var mduDetail: MduDetail? = null

    /**
     * On success the RTN string from response.data is posted. On failure only a titled error is
     * shown and the returned event never gets a value.
     */
    fun fetchPrimaryRtn(): SingleLiveEvent<String> {
        val rtnLiveData = SingleLiveEvent<String>()
        customerRepository.getRtn2()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { response -> rtnLiveData.postValue(response.data) },
                { error -> showErrorWithTitle(error.message, "Primary RTN") })
        return rtnLiveData
    }

    fun fetchSegmentedOffer(): SingleLiveEvent<SegmentedOfferData> {
        val segmentedOfferData = SingleLiveEvent<SegmentedOfferData>()
        // The offer data is read synchronously on the calling thread. postValue then delivers it
        // to observers on the main thread.
        segmentedOfferData.postValue(customerRepository.getSegmentedOfferData())
        return segmentedOfferData
    }

    /**
     * On failure an error is shown and nothing is posted, so observers of the returned event
     * simply see no value.
     */
    fun fetchAccountSi(): SingleLiveEvent<CustomerAccountSi> {
        val liveData = SingleLiveEvent<CustomerAccountSi>()
        customerRepository.getCurrentSi()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { response -> liveData.postValue(response.data) },
                { error -> showError(error.message) }
            )
        return liveData
    }

    /**
     * Works like fetchAccountSi but returns the full list from getAllSis.
     */
    fun fetchAccountSiList(): SingleLiveEvent<List<CustomerAccountSi>> {
        val liveData = SingleLiveEvent<List<CustomerAccountSi>>()
        customerRepository.getAllSis()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { response -> liveData.postValue(response.data) },
                { error -> showError(error.message) }
            )
        return liveData
    }

    fun clearAccountSelection() {
        customerRepository.clearCanInvalidate()
    }

    fun searchAccount(
        searchByType: String,
        searchWithValue: String
    ): LiveData<Boolean> {
        showLoading()

        val liveData = SingleLiveEvent<Boolean>()
        // flatMap turns the login response into a second stream whose BaseResponse<Boolean>
        // reaches the observer. The status branches return an Observable that completes without
        // items, so the success callback, resetState and liveData are all skipped for them.
        customerRepository.login(CustomerLoginRequest(searchByType, searchWithValue))
            .flatMap { customerLoginResponse ->
                // Session, version and force-update statuses post a view state and end the stream empty
                when {
                    customerLoginResponse.status == 5003 -> {
                        viewState.postValue(
                            ViewState(
                                ViewStateType.SESSION_EXPIRED,
                                customerLoginResponse.message,
                                title = "Session Expired"
                            )
                        )
                        io.reactivex.Observable.create<BaseResponse<Boolean>> { emitter ->
                            emitter.onComplete()
                        }
                    }
                    customerLoginResponse.status == 4056 -> {
                        viewState.postValue(
                            ViewState(
                                ViewStateType.VERSION_MISMATCH,
                                customerLoginResponse.message,
                                title = "Invalid APK"
                            )
                        )
                        io.reactivex.Observable.create<BaseResponse<Boolean>> { emitter ->
                            emitter.onComplete()
                        }
                    }
                    customerLoginResponse.status == 4084 -> {
                        viewState.postValue(
                            ViewState(
                                ViewStateType.FORCE_UPDATE,
                                customerLoginResponse.message,
                                title = "Force Update"
                            )
                        )
                        io.reactivex.Observable.create<BaseResponse<Boolean>> { emitter ->
                            emitter.onComplete()
                        }
                    }
                    else -> {
                        // When data is null, no account is posted, but checkAccountsPresent still
                        // runs and decides the result.
                        if (customerLoginResponse.data != null) {
                            // data is cast to CustomerAccountsResponse. If it is a different type,
                            // the ClassCastException is thrown inside flatMap and goes to the
                            // error callback.
                            val map = (customerLoginResponse.data as CustomerAccountsResponse).customerAccounts
                            val ids = (customerLoginResponse.data as CustomerAccountsResponse).accountIds
                            // Only the first id in accountIds is used, and it picks that account
                            // from the map. An empty id list, or an id missing from the map, posts
                            // null.
                            customerAccountLiveData.postValue(ids.firstOrNull()?.let { map[it] })
                        }
                        // The Boolean delivered to the caller comes from this account check, not
                        // from the login response itself.
                        customerRepository.checkAccountsPresent()
                    }
                }
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(getBaseObserver<Boolean>({
                // Loading is cleared only on success. The error path shows a titled error instead.
                resetState()
                liveData.postValue(it.data)
            }, { error ->
                showErrorWithTitle(error.message, "Customer Account")
            }))

        return liveData
    }

    /**
     * Runs the same checkAccountsPresent call that ends searchAccount, but without logging in
     * first.
     */
    fun checkAccountStatus(): SingleLiveEvent<Boolean> {
        showLoading()

        val liveData = SingleLiveEvent<Boolean>()
        customerRepository.checkAccountsPresent()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(getBaseObserver<Boolean>({
                resetState()
                // Setting value directly is allowed here because observeOn has moved the callback
                // to the main thread.
                liveData.value = it.data
            }, { error ->
                showErrorWithTitle(error.message, "Customer Account")
            }))

        return liveData
    }

    /**
     * Observers receive a value on either path: the config flag on success, or false on failure.
     */
    fun fetchStbUpgradeFlag(): SingleLiveEvent<Boolean> {
        val liveData = SingleLiveEvent<Boolean>()
        configRepository.fetchConfig()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(getBaseObserver<ConfigResponseVO>(
                {
                    // Takes enableStbUpgradeJourney straight from the config response.
                    liveData.value = it.data.enableStbUpgradeJourney
                },
                { error ->
                    liveData.value = false
                    showError(error.message)
                }
            ))
        return liveData
    }

    fun resetSession() {
        customerRepository.resetCanInvalidate()
    }

    /**
     * Hands out the repository itself. fetchServiceRequests reaches it through a safe call.
     */
    fun getServiceRequestRepository() = serviceRequestRepository

    fun fetchServiceRequests(): SingleLiveEvent<ServiceRequestResponce> {

        val liveData = SingleLiveEvent<ServiceRequestResponce>()
        // If the repository is null, no loading is shown and the returned event never gets a
        // value.
        serviceRequestRepository?.apply {
            showLoading()
            // The request stream comes from submitSubscriptionUpgrade. Its response data is what
            // gets posted.
            submitSubscriptionUpgrade()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getBaseObserver<ServiceRequestResponce>({
                    resetState()
                    liveData.postValue(it.data)
                }, { error ->
                    showError(error.message)
                }))
        }
        return liveData
    }

    fun checkPendingRequest(): SingleLiveEvent<Boolean> {

        val liveData = SingleLiveEvent<Boolean>()
        // Same null guard as fetchServiceRequests. With no repository, no loading is shown and
        // nothing is posted.
        pendingRequestRepository?.apply {
            showLoading()
            // The pending-request Boolean comes from the data field of refreshHeavyData's
            // response.
            refreshHeavyData()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getBaseObserver<Boolean>({
                    resetState()
                    liveData.postValue(it.data)
                }, { error ->
                    showError(error.message)
                }))
        }
        return liveData
    }

    /**
     * selectAccount, selectAccountIndex and saveAccountSi only delegate to the repository and
     * return nothing. Callers learn the effect through the fetch methods.
     */
    fun selectAccount(accountId: String) {
        customerRepository.selectAccount(accountId)
    }

    fun selectAccountIndex(index: Int) {
        customerRepository.setCurrentSiIndex(index)
    }

    fun saveAccountSi(customerAccountSi: CustomerAccountSi) {
        customerRepository.setCurrentSi(customerAccountSi)
    }

    /**
     * Protected so that only subclasses set it. The value is read later by createAccount to choose
     * mduId and dwellingType.
     */
    protected fun setMduDetail(mduDetail: MduDetail?) {
        this.mduDetail = mduDetail
    }

    fun searchAccountWithOffer(
        searchByType: String,
        searchWithValue: String
    ): SingleLiveEvent<CustomerAccountAndSegmentedOfferResponse> {
        showLoading()
        val liveData = SingleLiveEvent<CustomerAccountAndSegmentedOfferResponse>()
        // No subscribeOn is applied here, so the stream runs on whatever scheduler loginWithOffers
        // uses. Results are still observed on the main thread.
        customerRepository.loginWithOffers(CustomerLoginRequest(searchByType, searchWithValue))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(getBaseObserver<CustomerAccountAndSegmentedOfferResponse>(
                {
                    resetState()
                    // An account is posted to customerAccountLiveData only when the wrapper, its
                    // data and the account map are all non-null. The first entry of accountIds
                    // picks the account.
                    val accountResponse = it.data?.customerAccountsResponse
                    accountResponse?.let { response ->
                        val accounts = response.data?.customerAccounts
                        val ids = response.data?.accountIds
                        accounts?.let {
                            customerAccountLiveData.postValue(accounts[ids!![0]])
                        }
                    }
                    // The whole combined response is posted regardless of whether an account was
                    // extracted.
                    liveData.postValue(it.data)
                },
                { error ->
                    showErrorWithTitle(error.message, "Customer Account")
                }))
        return liveData
    }

    fun createAccount(
        namePrefix: String, firstName: String, lastName: String, primaryMobile: String,
        secondaryMobile: String, primaryAddress: String, secondaryAddress: String, landmark: String, state: String,
        email: String, pinCode: String, dob: String, response: MduResponse?
    ): SingleLiveEvent<Boolean> {
        // Shows a titled loading state. resetState clears it only after a successful save.
        showLoadingWithTitle("Creating new Account...", "Customer Account")

        val liveData = SingleLiveEvent<Boolean>()
        val customerAccount = CustomerAccount()
        customerAccount.namePrefix = namePrefix
        customerAccount.firstName = firstName
        customerAccount.lastName = lastName
        customerAccount.rtn = primaryMobile
        customerAccount.alternateRtn = secondaryMobile
        customerAccount.address1 = primaryAddress
        customerAccount.address2 = secondaryAddress
        customerAccount.landmark = landmark
        // The state argument goes into circle. The state field is filled later from the pincode
        // lookup.
        customerAccount.circle = state
        customerAccount.email = email

        customerAccount.mduId = mduDetail?.mduId
        // Example: mduDetail null, or mduId "", gives "SDU". mduId "M1" with mduName "Tower A"
        // gives "Tower A".
        customerAccount.dwellingType = if (mduDetail?.mduId.isNullOrEmpty()) {
            "SDU"
        } else {
            mduDetail?.mduName
        }
        customerAccount.pin = pinCode
        customerAccount.dob = dob
        // City and state code come from the MDU response's pincode detail. A null response, or
        // missing detail, leaves both null.
        customerAccount.city = response?.pincodedetail?.cityName
        customerAccount.state = response?.pincodedetail?.stateCode

        // The save's emitted value is ignored and success always posts true. On error only the
        // message is shown, and the event stays empty.
        customerRepository.saveCustomerAccount(customerAccount)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                resetState()
                liveData.value = true
            }, { error ->
                showError(error.message)
            })
        return liveData
    }

    /**
     * Returns the mutable instance, so callers can observe it and also write to it.
     */
    fun getCustomerAccountLiveData() = customerAccountLiveData

    /**
     * The account is delivered before resetState clears loading. The error path leaves loading to
     * showError.
     */
    fun fetchCustomerAccountDetail(): SingleLiveEvent<CustomerAccount> {
        val liveData = SingleLiveEvent<CustomerAccount>()
        showLoading()
        customerRepository.getCustomerAccount()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                getBaseObserver<CustomerAccount>(
                    { response ->
                        liveData.value = response.data
                        resetState()
                    },
                    { error ->
                        showError(error.message)
                    })
            )
        return liveData
    }

    /**
     * Posts the pair of nullable strings from getRtnPair as it is. On failure, the long text is
     * passed as the error's title.
     */
    fun fetchAccountNameAndNumber(): SingleLiveEvent<Pair<String?, String?>> {
        val customerNumberLiveData = SingleLiveEvent<Pair<String?, String?>>()
        customerRepository.getRtnPair()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { response -> customerNumberLiveData.postValue(response.data) },
                { error -> showErrorWithTitle(error.message, "RTN(s) linked with this account not found, please retry after sometime.") }
            )
        return customerNumberLiveData
    }

    /**
     * The observer is typed List<String>?, so the value set on the event can be null if the
     * response carries no data.
     */
    fun fetchAccountIds(): SingleLiveEvent<List<String>> {
        showLoading()
        val liveData = SingleLiveEvent<List<String>>()
        customerRepository.getAccountIds()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(getBaseObserver<List<String>?>({
                resetState()
                liveData.value = it.data
            }, { error ->
                showErrorWithTitle(error.message, "Customer Account")
            }))

        return liveData
    }
}
