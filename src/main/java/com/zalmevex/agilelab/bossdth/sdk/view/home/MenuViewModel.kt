/*
 * Backs the retailer home menu with one-shot results: each public method creates a new
 * SingleLiveEvent, starts an Rx call on a use case from ServiceLocator, and returns the event for
 * the caller to observe. getLatestMenu chains a stored sync time, a conditional menu fetch and
 * blocked-feature filtering, while fetchLapuBalance chains the retailer session into a balance
 * request. Several failure paths publish no value, so observers cannot count on getting one.
 */
package com.zalmevex.agilelab.bossdth.sdk.view.home

import android.annotation.SuppressLint
import com.zalmevex.agilelab.bossdth.resources.AppState
import com.zalmevex.agilelab.bossdth.repository.LapuRepository
import com.zalmevex.agilelab.bossdth.di.ServiceLocator
import com.zalmevex.agilelab.bossdth.network.CommonUtils
import com.zalmevex.agilelab.bossdth.network.SingleLiveEvent
import com.zalmevex.agilelab.bossdth.network.subscribeAsync
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.BaseResponse
import com.zalmevex.agilelab.bossdth.sdk.domain.entity._ui.LatestMenuItemVO
import com.zalmevex.agilelab.bossdth.sdk.domain.entity._ui.MenuItemVO
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.lapu.LapuBalanceRequestVO
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.leaflet.LeafletResponse
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.leaflet.ShareLeafletRequest
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.leaflet.ShareLeafletResponse
import com.zalmevex.agilelab.bossdth.sdk.domain.enums.ApiResponseStatus
import com.zalmevex.agilelab.bossdth.sdk.domain.usecase.AppSessionUseCase
import com.zalmevex.agilelab.bossdth.sdk.domain.usecase.CustomerAccountManager
import com.zalmevex.agilelab.bossdth.sdk.domain.usecase.MenuConfigUseCase
import com.zalmevex.agilelab.bossdth.sdk.domain.usecase.RetailerAccountUseCase
import com.zalmevex.agilelab.bossdth.sdk.view.customeraccount.CustomerAccountViewModel
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * ViewModel for retailer menu operations.
 *
 * Manages menu items, latest menu synchronization, leaflet sharing,
 * Lapu balance fetching, and account activity checks with in-flight status.
 */
@SuppressLint("CheckResult")
class MenuViewModel : CustomerAccountViewModel() {

    /**
     * Each dependency is resolved once, when the ViewModel is built, and shared by all calls
     * below.
     */
    private val leafletRepository: AppSessionUseCase = ServiceLocator.provideRecentTransactionsUseCase()
    private val accountRepository: CustomerAccountManager = ServiceLocator.provideBankUseCase()
    private val retailerRepository: RetailerAccountUseCase = ServiceLocator.provideOrderDataUseCase()
    private val menuRepository: MenuConfigUseCase = ServiceLocator.provideBalanceUseCase()
    private val lapuRepository: LapuRepository = ServiceLocator.provideCatalogRepository()

    // region Leaflet

    /**
     * Fetches leaflet from service.
     */
    fun getLeaflet(): SingleLiveEvent<LeafletResponse> {
        // Each call makes its own event, so a caller has to observe the instance that this call
        // returns.
        val leafletLiveData: SingleLiveEvent<LeafletResponse> = SingleLiveEvent()
        showLoading()
        // Both outcomes call resetState and then publish. Success sends response.data, and failure
        // sends a LeafletResponse that holds only the error message, so the observer gets a value
        // either way.
        leafletRepository.fetchLeaflet()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                getBaseObserver(
                    onNextChild = { response ->
                        resetState()
                        leafletLiveData.setValue(response.data)
                    },
                    onErrorChild = {
                        resetState()
                        leafletLiveData.setValue(LeafletResponse(null, null, it.message))
                    }
                )
            )

        return leafletLiveData
    }

    /**
     * Checks whether the account has service instances in the active or suspended state
     * that are not all in flight.
     */
    fun checkAccountActive(): SingleLiveEvent<Boolean> {
        val liveData: SingleLiveEvent<Boolean> = SingleLiveEvent()
        // A null count or any non-zero count publishes true. A count of exactly 0 shows the titled
        // error and publishes nothing, so false is never sent. No onErrorChild is passed here.
        accountRepository.countSisWithStatus(
            "ACTIVE",
            "SUSPENDED"
        ).subscribeAsync(getBaseObserver(onNextChild = { response: BaseResponse<Int> ->
            if (response.data == null || response.data != 0) {
                liveData.setValue(true)
            } else {
                showErrorWithTitle("Cannot proceed since all Si in this account are 'IN-FLIGHT'.", "Change Order")
            }
        }))
        return liveData
    }

    /**
     * Fetches a flag while the loader is shown.
     */
    fun checkNoInFlightSi(): SingleLiveEvent<Boolean> {
        val liveData = SingleLiveEvent<Boolean>()
        showLoading()

        // Only a successful response reaches postDataAndHideLoader. A failure only calls
        // resetState, and liveData gets no value.
        leafletRepository.fetchEnabledFlag()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                postDataAndHideLoader(liveData, response)
            }, { resetState() })
        return liveData
    }

    /**
     * Fetches a flag without showing the loader.
     */
    fun checkAccountFlag(): SingleLiveEvent<Boolean> {
        val liveData = SingleLiveEvent<Boolean>()
        // No loader is shown and the empty error handler swallows failures, so a failed call shows
        // nothing and leaves the event without a value.
        leafletRepository.fetchBooleanFlag()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                postData(liveData, response)
            }, { })
        return liveData
    }

    /**
     * Called only from checkNoInFlightSi. resetState runs before the value is published, and a
     * null response.data is passed on as is.
     */
    private fun postDataAndHideLoader(liveData: SingleLiveEvent<Boolean>, response: BaseResponse<Boolean>) {
        resetState()
        liveData.setValue(response.data)
    }

    /**
     * Called only from checkAccountFlag, which never showed the loader, so there is no resetState
     * here.
     */
    private fun postData(liveData: SingleLiveEvent<Boolean>, response: BaseResponse<Boolean>) {
        liveData.setValue(response.data)
    }

    // endregion

    /**
     * Shares a leaflet.
     */
    fun shareLeaflet(shareLeafletRequest: ShareLeafletRequest): SingleLiveEvent<ShareLeafletResponse> {
        val liveData: SingleLiveEvent<ShareLeafletResponse> = SingleLiveEvent()
        showLoading()
        // Success resets state and publishes response.data. Failure only shows the message: it
        // leaves the event without a value and does not call resetState here.
        leafletRepository.shareLeaflet(shareLeafletRequest)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                getBaseObserver(
                    onNextChild = { response ->
                        resetState()
                        liveData.setValue(response.data)
                    },
                    onErrorChild = { showError(it.message) }
                )
            )
        return liveData
    }

    /**
     * Fetches Lapu balance from service.
     *
     * @param mPin MPIN for balance verification
     */
    fun fetchLapuBalance(mPin: String): SingleLiveEvent<String> {
        showLoading()
        val balance: SingleLiveEvent<String> = SingleLiveEvent()
        // The session has to load first. Its lapuNumber and circle join mPin in the request built
        // inside flatMap, so a session failure skips the balance call and goes to onErrorChild.
        retailerRepository.getRetailerSession()
            .flatMap { response ->
                val request = LapuBalanceRequestVO(
                    response.data.lapuNumber,
                    response.data.circle,
                    mPin
                )
                lapuRepository.fetchLapuBalance(request)
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                getBaseObserver(
                    onNextChild = { response ->
                        resetState()
                        if (response.baseResponseStatus == ApiResponseStatus.SUCCESS) {
                            // Only a SUCCESS status publishes the balance, and any other status
                            // leaves the event empty. An error, by contrast, shows the message and
                            // then posts an empty string.
                            balance.postValue(response.data)
                        }
                    },
                    onErrorChild = {
                        showError(it.message)
                        balance.postValue("")
                    }
                )
            )
        return balance
    }

    // region Menu items

    /**
     * Fetches menu items.
     */
    fun getMenuItems(): SingleLiveEvent<List<MenuItemVO>> {
        val listLiveData: SingleLiveEvent<List<MenuItemVO>> = SingleLiveEvent()
        // An error whose message contains ConfigResponseVO.getClientMenu is not shown, and neither
        // is one with a null message. No loader is used, and a failure publishes no value.
        leafletRepository.fetchMenuItemList()
            .subscribeAsync(
                getBaseObserver(
                    { response: BaseResponse<List<MenuItemVO>> ->
                        listLiveData.setValue(response.data)
                    },
                    {
                        it.message?.let { message ->
                            if (!message.contains("ConfigResponseVO.getClientMenu")) {
                                showError(message)
                            }
                        }
                    }
                )
            )
        return listLiveData
    }

    /**
     * Fetches the latest menu when no sync time is stored or the stored one is old enough,
     * then filters out blocked features.
     */
    fun getLatestMenu(): SingleLiveEvent<LatestMenuItemVO> {
        val listLiveData = SingleLiveEvent<LatestMenuItemVO>()
        // The data here is read as the last sync time. If it is null, the current time is saved
        // right away and the menu is fetched. Otherwise fetchMenuByVersion decides.
        // Observable.defer builds the inner request only when flatMap subscribes to it.
        val requestSingle = leafletRepository.fetchRechargeCode()
            .flatMap { response ->
                if (response.data == null) {
                    leafletRepository.saveLastSyncTime(CommonUtils.currentTime())
                    Observable.defer { fetchLatestMenuItems() }
                } else {
                    Observable.defer { fetchMenuByVersion(response) }
                }
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        requestSingle.subscribe({ it: BaseResponse<LatestMenuItemVO>? ->
            filterBlockedMenuItems(
                listLiveData,
                it
            )
        })
        { error: Throwable? -> onMenuError(error) }
        return listLiveData
    }

    private fun fetchLatestMenuItems(): Observable<BaseResponse<LatestMenuItemVO>> =
        menuRepository.getLatestMenu()

    private fun fetchMenuByVersion(version: BaseResponse<*>): Observable<BaseResponse<LatestMenuItemVO>> {
        // The stored time may be null. A difference of 1 hour or more from now fetches the menu
        // again. With a smaller difference, Observable.create with an empty body never emits or
        // terminates, so no value is published and onMenuError is not reached.
        val reversedVersion = version.data as String?

        return if (CommonUtils.getTimeDifferenceHours(reversedVersion, CommonUtils.currentTime()) >= 1)
            menuRepository.getLatestMenu()
        else
            Observable.create { }
    }

    private fun filterBlockedMenuItems(
        liveData: SingleLiveEvent<LatestMenuItemVO>,
        response: BaseResponse<LatestMenuItemVO>?
    ) {
        // A null response or null data publishes nothing and leaves the stored sync time
        // unchanged.
        val chgOrderLatestMenuItem = response?.data
        chgOrderLatestMenuItem?.let {
            // The sync time is saved again after each successful fetch, so a later call within the
            // hour skips the menu request.
            leafletRepository.saveLastSyncTime(CommonUtils.currentTime())
            // add items to list and then filter main items to not have blocked features.
            val filteredMenuItems: MutableList<MenuItemVO> = mutableListOf()
            // When blocked features exist, items whose featureName is in the set are dropped, and
            // a new LatestMenuItemVO carries the filtered list and the hamburgerUpdateMessage.
            // Example: with blocked {A} and items A, B and C, only B and C are published. A null
            // map or an empty set publishes the data unchanged.
            val blockedFeatures = AppState.getDthFeatureMap()?.blockedFeatures
            if (!blockedFeatures.isNullOrEmpty()) {
                chgOrderLatestMenuItem.menuItems.forEach {
                    if (!blockedFeatures.contains(it.featureName))
                        filteredMenuItems.add(it)
                }
                liveData.setValue(
                    LatestMenuItemVO(
                        menuItems = filteredMenuItems.toList(),
                        hamburgerUpdateMessage = chgOrderLatestMenuItem.hamburgerUpdateMessage
                    )
                )
            } else {
                // no filtering needed
                liveData.setValue(chgOrderLatestMenuItem)
            }
        }
    }

    /**
     * An error is shown only when the throwable and its message are non-null and the message
     * contains neither ConfigResponseVO.getClientMenu nor Date not found. In every other case the
     * failure is silent.
     */
    private fun onMenuError(e: Throwable?) {
        if (e != null) {
            val msg = e.message
            if (msg != null && !msg.contains("ConfigResponseVO.getClientMenu")) {
                if(!msg.contains("Date not found")) {
                    showError(msg)
                }
            }
        }
    }

    // endregion
}
