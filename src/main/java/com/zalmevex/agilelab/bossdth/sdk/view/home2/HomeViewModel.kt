/*
 * Backs the home screen by turning RxJava calls on the session use case, the LAPU repository and
 * the retailer account use case into LiveData events for the view. Each fetch subscribes on the io
 * scheduler and observes on the main thread. It then writes its result either into a shared event
 * field (the two menus, the message event) or into a new SingleLiveEvent returned to the caller.
 * Loading and error state goes through BaseViewModel helpers: most calls show loading first and
 * reset state on success. Each fetch call starts a fresh request and keeps no handle to cancel it,
 * so callers must observe the returned event to get the outcome.
 */
package com.zalmevex.agilelab.bossdth.sdk.view.home2

import android.annotation.SuppressLint
import android.os.Build
import androidx.lifecycle.LiveData
import com.zalmevex.agilelab.bossdth.repository.LapuRepository
import com.zalmevex.agilelab.bossdth.di.ServiceLocator
import com.zalmevex.agilelab.bossdth.network.CommonUtils
import com.zalmevex.agilelab.bossdth.network.SingleLiveEvent
import com.zalmevex.agilelab.bossdth.sdk.domain.AppFeature
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.BaseResponse
import com.zalmevex.agilelab.bossdth.sdk.domain.entity._ui.MenuItemVO
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.dthtrainingvideos.DTHTrainingVideosResponse
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.lapu.LapuBalanceRequestVO
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.loginretailer.RetailerLoginResponseVO
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.loginretailer.RetailerOtpLoginRequestVO
import com.zalmevex.agilelab.bossdth.sdk.domain.enums.ApiResponseStatus
import com.zalmevex.agilelab.bossdth.sdk.domain.usecase.AppSessionUseCase
import com.zalmevex.agilelab.bossdth.sdk.domain.usecase.RetailerAccountUseCase
import com.zalmevex.agilelab.bossdth.sdk.view.BaseViewModel
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

/**
 * Lint's CheckResult warning is silenced because no subscribe call in this class keeps the
 * Disposable it returns.
 */
@SuppressLint("CheckResult")
class HomeViewModel : BaseViewModel() {

    private val configRepository: AppSessionUseCase = ServiceLocator.provideRecentTransactionsUseCase()
    private val lapuRepository: LapuRepository = ServiceLocator.provideCatalogRepository()
    private val authRepository: RetailerAccountUseCase = ServiceLocator.provideOrderDataUseCase()
    /**
     * Shared by fetchWelcomeMessage and loginWithPin; both post strings here, including an empty
     * string on some failure paths, so one observer sees either result.
     */
    private val messageEvent: SingleLiveEvent<String> = SingleLiveEvent()
    /**
     * Filled by fetchMenuItems through getMenuItems and returned by both, so repeated fetches
     * deliver to the same event instead of creating new ones.
     */
    private var menuItems: SingleLiveEvent<List<MenuItemVO>> = SingleLiveEvent()
    /**
     * Counterpart of menuItems for the fetchMenuItemsAlt source, filled by fetchSecondaryMenu.
     */
    private var secondaryMenuItems: SingleLiveEvent<List<MenuItemVO>> = SingleLiveEvent()

    fun fetchMenuItems(): SingleLiveEvent<List<MenuItemVO>> {
        configRepository.fetchMenuItemsSecondary()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(getBaseObserver({
                getMenuItems().value = it.data
            }, {
                // Errors with a null message, or whose message mentions
                // ConfigResponseVO.getClientMenu, are dropped without showing anything; every
                // other message goes to showError.
                it.message?.let { message ->
                    if (!message.contains("ConfigResponseVO.getClientMenu")) {
                        showError(message)
                    }
                }
            }))
        // Returned at once, before the request completes; the list arrives later as a value on
        // this event.
        return menuItems
    }

    fun fetchWelcomeMessage() {
        lapuRepository.getCachedLapuBalance()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                getBaseObserver({
                    // A non-SUCCESS status still posts an empty string, so the observer is told
                    // there is no message rather than getting nothing.
                    if (it.baseResponseStatus == ApiResponseStatus.SUCCESS) {
                        getMessageEvent().postValue(it.data)
                    } else {
                        getMessageEvent().postValue("")
                    }
                }, {
                    showError(it.message)
                })
            )
    }

    fun getMessageEvent(): SingleLiveEvent<String> {
        return messageEvent
    }


    fun fetchRetailerStatus(): SingleLiveEvent<Boolean> {
        val result: SingleLiveEvent<Boolean> = SingleLiveEvent()
        showLoading()
        // Unlike the calls built on getBaseObserver, this subscribes with two bare lambdas; a
        // failure shows the error and posts nothing to result.
        configRepository.fetchEnabledFlag()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ it ->
                resetState()
                result.value = it.data
            }, {
                showError(it.message)
            })
        return result
    }

    fun fetchUserDetails(): SingleLiveEvent<Pair<String?, String?>> {
        val result: SingleLiveEvent<Pair<String?, String?>> = SingleLiveEvent()
        showLoading()
        configRepository.fetchKeyValuePairs()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ it ->
                resetState()
                // The data is assigned as is, so either half of the pair may be null.
                result.value = it.data
            }, {
                showError(it.message)
            })
        return result
    }

    fun fetchAuthStatus(): SingleLiveEvent<Boolean> {
        val result: SingleLiveEvent<Boolean> = SingleLiveEvent()
        showLoading()
        authRepository.checkRetailerSession()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(getBaseObserver({
                resetState()
                result.postValue(it.data)
            }, {
                // A failure still posts false before showing the error, so observers of this event
                // get an answer on both paths.
                result.postValue(false)
                showError(it.message)
            }))
        return result
    }

    fun fetchLoggedInStatus(): SingleLiveEvent<Boolean> {
        val result: SingleLiveEvent<Boolean> = SingleLiveEvent()
        showLoading()
        authRepository.isLoggedIn()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(getBaseObserver({
                resetState()
                result.postValue(it.data)
            }, {
                // On failure no value is posted to result; only an error titled Logout is shown.
                showErrorWithTitle(it.message, "Logout")
            }))
        return result
    }

    fun saveUuid(uuid: String) {
        // Called directly on the caller's thread; no scheduler is applied here.
        configRepository.saveUuid(uuid)
    }

    /**
     * Reads the stored retailer session, then requests a LAPU balance with that session's lapu
     * number and circle plus mPin. Status 5003, 4081 or 4083 posts SESSION_EXPIRED, 4056 posts
     * VERSION_MISMATCH and 4084 posts FORCE_UPDATE; each of these returns a stream that completes
     * with no item. No balance is requested and no item reaches the success lambda. For example,
     * status 4084 ends with a Force Update view state and no message.
     */
    fun loginWithPin(mPin: String) {
        showLoading()
        authRepository.getRetailerSession()
            .flatMap { response ->
                if (response.status == 5003 || response.status == 4081 || response.status == 4083)
                {
                    // flatMap runs on the io scheduler because observeOn comes after it, so this
                    // state is handed over with postValue rather than set directly.
                    viewState.postValue(
                        ViewState(
                            ViewStateType.SESSION_EXPIRED,
                            response.message,
                            "Session Expired"
                        )
                    )
                    // Completes without emitting, which ends the chain with no item for the
                    // success lambda.
                    return@flatMap Observable.create<BaseResponse<String>> { emitter ->

                        emitter.onComplete()
                    }
                }
                else if (response.status == 4056) {
                    viewState.postValue(
                        ViewState(
                            ViewStateType.VERSION_MISMATCH,
                            response.message,
                            "Invalid APK"
                        )
                    )
                    return@flatMap Observable.create<BaseResponse<String>> { emitter -> emitter.onComplete() }
                }
                else if(response.status == 4084) {
                    viewState.postValue(
                        ViewState(
                            ViewStateType.FORCE_UPDATE,
                            response.message,
                            "Force Update"
                        )
                    )
                    return@flatMap Observable.create<BaseResponse<String>> { emitter -> emitter.onComplete() }
                }
                else {
                    // Only reached for other status codes; response.data must carry the lapu
                    // number and circle used here.
                    lapuRepository.fetchLapuBalance(
                        LapuBalanceRequestVO(
                            response.data.lapuNumber,
                            response.data.circle,
                            mPin
                        )
                    )
                }
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(getBaseObserver({
                resetState()
                // A non-SUCCESS balance response resets state but posts nothing to the message
                // event.
                if(it.baseResponseStatus == ApiResponseStatus.SUCCESS) {
                    getMessageEvent().postValue(it.data)
                }
            }, {
                showError(it.message)
                // The empty string is posted after the error so an observer of the message event
                // still receives a value.
                getMessageEvent().postValue("")
            }))
    }

    /**
     * Builds the OTP login request from fixed client fields, the device SDK level and the caller's
     * token, request id, user id and device identifier, then logs in. On success it saves the
     * current time as last sync time, resets state and posts the login response. On failure it
     * shows an Authentication Failed. error and posts nothing. The event is returned as LiveData,
     * so the caller can only observe it.
     */
    fun retailerOtpLogin(authToken:String, requestId: String, userId: String,deviceIdentifier:String, fcmToken: String?): LiveData<RetailerLoginResponseVO> {
        val result: SingleLiveEvent<RetailerLoginResponseVO> = SingleLiveEvent()
        showLoading()
        val retailerOtpLoginRequestVO = RetailerOtpLoginRequestVO(
            "com.example.retailerapp",
            "MBOSS_MITRA",
            "33",
            Build.VERSION.SDK_INT.toString(),
            authToken,
            requestId,
            userId,
            deviceIdentifier)

        authRepository.loginRetailer(retailerOtpLoginRequestVO)
            .map {

                //Register the FCM token for push notifications
                if (null != fcmToken && fcmToken.isNotEmpty()) {
                    // Catches exceptions thrown while building or subscribing to the registration
                    // call; errors emitted later go to the subscribe error lambda and are only
                    // logged.
                    try {
                        authRepository.updateFcmToken(fcmToken)
                            .subscribeOn(Schedulers.io())
                            .subscribe({ fcmTokenRegResponse ->
                                if(fcmTokenRegResponse.data) {
                                    Timber.i("(Login) "+"Firebase Token registered, MITRA")
                                } else {
                                    Timber.w("(Login, api) "+"Unable to register Firebase Token, MITRA")
                                }
                            },{
                                Timber.e(it, "(Login, api) "+"Unable to register Firebase Token, MITRA")
                            })

                    } catch (e: Exception) {
                        Timber.d(Throwable("getInstanceId failed MITRA, Google play services might be disabled"+e.localizedMessage))
                    }
                }
                it
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(getBaseObserver({
                // The last sync time is recorded only on a successful login.
                configRepository.saveLastSyncTime(CommonUtils.currentTime())
                resetState()
                result.postValue(it.data)
            }, {
                showErrorWithTitle(it.message, "Authentication Failed.")
            }))
        return result
    }


    /**
     * Scans the menu from fetchMenuItemsSecondary for the first item whose featureName equals the
     * CLOUD_CALLING feature id. It posts that item's cloudCallingUrl metadata, or null if the key
     * is absent. If no item matches, nothing is posted; a request failure posts null.
     */
    fun fetchCloudCallingUrl(): SingleLiveEvent<String> {
        val result: SingleLiveEvent<String> = SingleLiveEvent()
        showLoading()
        configRepository.fetchMenuItemsSecondary()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(getBaseObserver({
                resetState()
                val items = it.data
                for (menuItemVO in items) {
                    if (menuItemVO.featureName == AppFeature.CLOUD_CALLING.featureId) {
                        // Comparing with true also covers null metadata, so the !! below only runs
                        // when metadata is present.
                        if (menuItemVO.metadata?.containsKey("cloudCallingUrl") == true) {
                            result.postValue(menuItemVO.metadata!!["cloudCallingUrl"])
                        } else {
                            result.postValue(null)
                        }
                        break
                    }
                }
            }, {
                result.postValue(null)
            }))
        return result
    }

    /**
     * Same lookup as fetchCloudCallingUrl, but reads the menu from fetchMenuItemsAlt, the source
     * fetchSecondaryMenu also uses.
     */
    fun fetchCloudCallingUrlCached(): SingleLiveEvent<String> {
        val result: SingleLiveEvent<String> = SingleLiveEvent()
        showLoading()
        configRepository.fetchMenuItemsAlt()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(getBaseObserver({
                resetState()
                val items = it.data
                for (menuItemVO in items) {
                    if (menuItemVO.featureName == AppFeature.CLOUD_CALLING.featureId) {
                        if (menuItemVO.metadata?.containsKey("cloudCallingUrl") == true) {
                            result.postValue(menuItemVO.metadata!!["cloudCallingUrl"])
                        } else {
                            result.postValue(null)
                        }
                        break
                    }
                }
            }, {
                result.postValue(null)
            }))
        return result
    }

    fun fetchTrainingVideos(): SingleLiveEvent<DTHTrainingVideosResponse> {
        val result:SingleLiveEvent<DTHTrainingVideosResponse> = SingleLiveEvent()
        showLoading()
        configRepository.fetchTrainingVideos()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(getBaseObserver({
                resetState()
                result.value = it.data
            },{
                resetState()
                // Errors become a response with a null first argument and the error message, so
                // observers always receive a DTHTrainingVideosResponse and must inspect it to tell
                // failure apart.
                result.value = DTHTrainingVideosResponse(null, it.message)
            }))
        return result
    }

    fun getSecondaryMenuItems(): SingleLiveEvent<List<MenuItemVO>> {
        return secondaryMenuItems
    }

    /**
     * Mirrors fetchMenuItems for the fetchMenuItemsAlt source, filling secondaryMenuItems and
     * dropping getClientMenu errors the same way.
     */
    fun fetchSecondaryMenu(): SingleLiveEvent<List<MenuItemVO>> {
        configRepository.fetchMenuItemsAlt()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(getBaseObserver({
                getSecondaryMenuItems().value = it.data
            }, {
                it.message?.let { message ->
                    if (!message.contains("ConfigResponseVO.getClientMenu")) {
                        showError(message)
                    }
                }
            }))
        return secondaryMenuItems
    }

    fun getMenuItems(): SingleLiveEvent<List<MenuItemVO>> {
        return menuItems
    }

    /**
     * Shows no loading state, unlike the other session calls; on failure it shows a Retailer
     * Session error and posts nothing.
     */
    fun fetchRetailerSession(): SingleLiveEvent<RetailerLoginResponseVO> {
        val result: SingleLiveEvent<RetailerLoginResponseVO> = SingleLiveEvent()
        authRepository.getRetailerSession()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(getBaseObserver({
                result.postValue(it.data)
            }, {
                showErrorWithTitle(it.message, "Retailer Session")
            }))
        return result
    }
}
