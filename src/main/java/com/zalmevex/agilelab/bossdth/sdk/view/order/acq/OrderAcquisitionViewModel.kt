/*
 * Runs a retailer's order screens. It loads pack, PPV, VAS, STB, MDU and slot data, edits the
 * draft held by siDraftManager, verifies an RTN by OTP, and submits new, change and box upgrade
 * orders. Most methods start an RxJava chain on the io scheduler, observe on the main thread, wrap
 * the callbacks with the inherited getBaseObserver, and deliver into a SingleLiveEvent made for
 * that call or into a shared live-data field. Fields carry state between calls: count feeds
 * pageLiveData, fetchSiCount sets selectedIndex, and optToken, verificationId and otpVerified pass
 * from the OTP request to verification to provisioning.
 */
package com.zalmevex.agilelab.bossdth.sdk.view.order.acq

import android.annotation.SuppressLint
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.zalmevex.agilelab.bossdth.di.ServiceLocator
import com.zalmevex.agilelab.bossdth.network.SingleLiveEvent
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.BaseResponse
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.avpin.AvPinValidateResponse
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.avpin.AvailableAvPin
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.channelresponse.ChannelResponse
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.config.ConfigResponseVO
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.customeraccount.CustomerAccount
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.customeraccount.CustomerAccountSi
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.customeraccount.PackTariffInfo
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.customeraccount.RTN2CheckResponse
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.customeraccount.RTNsCheckResponse
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.customeraccount.StbInfo
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.lapu.LapuBalanceResponseVO
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.loginretailer.RetailerLoginResponseVO
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.mdu.MduDetail
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.mdu.MduResponse
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.ordersummarymodel.OrderSummaryResponseVO
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.packs.packsresponse.OfferPack
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.packs.packsresponse.PackResponse
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.packs.packsresponse.Tariff
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.ppv.Events
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.ppv.PPVOrderSummaryResponse
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.provision.neworder.ProvisionNewOrderResponse
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.rtnverification.RTNVerificationOTPResponse
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.rtnverification.VerifyRTNOTPResponse
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.slotbooking.FetchSlotBookingResponse
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.slotbooking.Slot
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.slotbooking.SlotBookingResponse
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.stb.BoxUpgradeOffersResponse
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.stb.BoxUpgradeOrderSummary
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.stb.BoxUpgradeSubmitResponse
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.stb.StbDetail
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.stb.StbTypesResponse
import com.zalmevex.agilelab.bossdth.sdk.domain.enums.ApiResponseStatus
import com.zalmevex.agilelab.bossdth.sdk.domain.usecase.AppSessionUseCase
import com.zalmevex.agilelab.bossdth.sdk.domain.usecase.CustomerAccountManager
import com.zalmevex.agilelab.bossdth.sdk.domain.usecase.LapuUseCase
import com.zalmevex.agilelab.bossdth.sdk.domain.usecase.OrderUseCase
import com.zalmevex.agilelab.bossdth.sdk.domain.usecase.SiDraftManager
import com.zalmevex.agilelab.bossdth.sdk.view.customeraccount.CustomerAccountViewModel
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.avpin.AvailableAvPinResponse

/**
 * Silences the lint check for ignored subscribe results, since no chain in this class stores the
 * Disposable it returns.
 */
@SuppressLint("CheckResult")
class OrderAcquisitionViewModel : CustomerAccountViewModel() {

    var isMduFlag = false
    var isEnableFlag = false
    /**
     * Guards addTariffToCart so that only the first tariff placed in the cart raises count.
     * fetchDefaultPacks, copySiToAccount, clearSiContainersResult and resetSiState set it back to
     * false.
     */
    var isSlotBooked = false
    /**
     * Cart edit counter shared by the toggle methods, addTariffToCart and fetchDefaultPacks.
     * Additions raise it and removals lower it, and its value is published through pageLiveData.
     * It is reset to 0 by copySiToAccount, clearSiContainersResult and resetSiState.
     */
    var count = 0
    /**
     * Starts at 1. ConfigLoadedHandler overwrites it with the config's ppvMaxBookingCount when
     * that value is present.
     */
    var page = 1
    /**
     * Holds the index that startNewSi returns in fetchSiCount, and goes back to -1 after each
     * reset. Several fetches pass selectedIndex == 1 as a flag, so -1, 0 and 2 all give false.
     */
    var selectedIndex = -1

    /**
     * These are resolved once from ServiceLocator when the ViewModel is built. The companion
     * helpers reach them through the instance they receive.
     */
    private val customerAccountManager: CustomerAccountManager = ServiceLocator.provideBankUseCase()
    private val orderUseCase: OrderUseCase = ServiceLocator.provideDthActivationUseCase()
    private val siDraftManager: SiDraftManager = ServiceLocator.provideTicketUseCase()
    private val appSessionUseCase: AppSessionUseCase = ServiceLocator.provideRecentTransactionsUseCase()
    private val lapuUseCase: LapuUseCase = ServiceLocator.provideCheckoutUseCase()

    /**
     * Filled by AvPinResponseHandler only for page 0 of fetchAvailableAvPins, so loading later
     * pages never replaces it.
     */
    val avPinListLiveData = MutableLiveData<ArrayList<AvailableAvPin>?>()
    val avPinLiveData = SingleLiveEvent<AvailableAvPin?>()
    /**
     * Receives the id from selectMduDetail, or "SDU" when the detail or its id is null.
     */
    val mduIdLiveData = SingleLiveEvent<String?>()
    /**
     * Receives the SI index that fetchSiCount gets back when it starts a new SI.
     */
    val countLiveData = SingleLiveEvent<Int>()
    /**
     * Carries the cart counter to the screen. copySiToAccount and clearSiContainersResult publish
     * -1 here instead of 0 after clearing the draft.
     */
    val pageLiveData = MutableLiveData<Int?>()
    /**
     * Receives the body of a successful validateAvPin call. The Boolean event that validateAvPin
     * returns only tells whether the call succeeded.
     */
    val avPinValidateLiveData = SingleLiveEvent<AvPinValidateResponse>()
    /**
     * Posted from an io thread by setStbAfterSelect once the draft accepts the STB.
     */
    val stbDetailLiveData = SingleLiveEvent<StbDetail>()
    /**
     * Posted by setVasAfterSelect with exactly the tariff passed to selectVasBundle, including
     * null.
     */
    val tariffLiveData = SingleLiveEvent<Tariff?>()
    /**
     * Posted by addTariffToCart after the draft accepts the tariff.
     */
    val cartTariffLiveData = SingleLiveEvent<Tariff?>()
    /**
     * Written by loadBbpPackDetails on success, and with ERROR status on failure, so observers see
     * both outcomes here.
     */
    val packDetailLiveData = MutableLiveData<BBResponse?>()
    val otpLiveData = SingleLiveEvent<Boolean?>()
    /**
     * Set to true only when requestChangeRtnOtp fails.
     */
    val enableLiveData = SingleLiveEvent<Boolean?>()
    /**
     * Posted by setSlotAfterBooking with the slot given to selectSlot, including null.
     */
    val slotLiveData = SingleLiveEvent<Slot?>()
    /**
     * Set by fetchSlotBookings and bookSlot: false on success, true on failure.
     */
    val loadingLiveData = SingleLiveEvent<Boolean?>()
    val avPinValidLiveData = SingleLiveEvent<Boolean?>()

    /**
     * Written only by a successful OTP verification that returns an id, and forwarded by
     * provisionNewOrder.
     */
    var verificationId: String? = null
    /**
     * Token from the latest successful OTP request of either kind. verifyRtnOtp and
     * verifyChangeOrderRtn send it back with the OTP, so a request must succeed before
     * verification.
     */
    var optToken: String? = null
    /**
     * Becomes true only when a verification response carries a verificationId, and false again
     * when a verification fails. provisionNewOrder and provisionChangeOrder both forward it.
     */
    var otpVerified = false
    /**
     * Set by setSelectedOfferPack to the first tariff of the chosen pack. fetchChannelsForTariff
     * and getSelectedTariffLiveData read it.
     */
    var selectedTariff: Tariff? = null
    /**
     * Cache of the last successful fetchBoxUpgradeOffers result, replayed by
     * getBoxUpgradeOffersLiveData.
     */
    var boxUpgradeOffers: BoxUpgradeOffersResponse? = null
    private var selectedOfferPack: OfferPack? = null
    /**
     * Kept from the last successful fetchMduDetails and forwarded by createNewAccount. It stays
     * null until that fetch succeeds.
     */
    private var mduResponse: MduResponse? = null
    /**
     * List part of the same MDU response, replayed by getMduDetailsLiveData.
     */
    private var mduDetails: List<MduDetail>? = null
    var stbInfo: StbInfo? = null

    /**
     * Reads the current SI, then flatMap switches to the PPV request, so the second call starts
     * only after the first emits. Both run on io and the result is set on the main thread. A
     * failure in either step reaches the caller as a PPVResponse with ERROR status and the error
     * message, not as a dialog.
     */
    fun fetchPpvData(): SingleLiveEvent<PPVResponse> {
        val ld = SingleLiveEvent<PPVResponse>()
        customerAccountManager.getCurrentSi()
            .flatMap { siResp ->
                ppvDataAfterPrimarySi(this, siResp)
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                getBaseObserver(
                    { resp: BaseResponse<OrderUseCase.MoviePacks> ->
                        resetState()
                        ld.setValue(PPVResponse(data = resp.data))
                    },
                    { err: Throwable ->
                        ld.setValue(PPVResponse(apiMessage = err.message, apiResponseStatus = ApiResponseStatus.ERROR))
                    }
                )
            )
        return ld
    }

    /**
     * Uses the same SI-then-request flow as fetchPpvData. The SI's serviceInsType decides the
     * primary flag given to getAlpPacks. On success, minCommInfoMessage is copied out of the packs
     * into the wrapper, so the screen can read it directly.
     */
    fun fetchPackDetailsForSi(): SingleLiveEvent<ALResponse> {
        val ld = SingleLiveEvent<ALResponse>()
        customerAccountManager.getCurrentSi()
            .flatMap { siResp ->
                alpPacksAfterSi(this, siResp)
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                getBaseObserver(
                    { resp: BaseResponse<OrderUseCase.OVMPacks> ->
                        resetState()
                        ld.setValue(ALResponse(data = resp.data, minCommInfoMessage = resp.data.minCommInfoMessage))
                    },
                    { err: Throwable ->
                        ld.setValue(ALResponse(apiMessage = err.message, apiResponseStatus = ApiResponseStatus.ERROR))
                    }
                )
            )
        return ld
    }

    /**
     * Loads ABP offer packs for the current SI, with the primary flag taken from the SI type in
     * abpPacksAfterSi. Failures arrive as an ABResponse with ERROR status. minCommInfoMessage is
     * left null on this path.
     */
    fun fetchAbpOfferPacks(): SingleLiveEvent<ABResponse> {
        val ld = SingleLiveEvent<ABResponse>()
        customerAccountManager.getCurrentSi()
            .flatMap { siResp ->
                abpPacksAfterSi(this, siResp)
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                getBaseObserver(
                    { resp: BaseResponse<ArrayList<OfferPack>> ->
                        resetState()
                        ld.setValue(ABResponse(data = resp.data))
                    },
                    { err: Throwable ->
                        ld.setValue(ABResponse(apiMessage = err.message, apiResponseStatus = ApiResponseStatus.ERROR))
                    }
                )
            )
        return ld
    }

    /**
     * Unlike loadBbpPackDetails, the flag here comes from selectedIndex == 1 instead of the
     * current SI, and the first argument is true instead of false. Example: after fetchSiCount
     * stores 1, the flag is true; after any reset it is false.
     */
    fun fetchBbpPacks(actionType: String): SingleLiveEvent<BBResponse> {
        val ld = SingleLiveEvent<BBResponse>()
        orderUseCase.getBbpPacksZipped(true, actionType, selectedIndex == 1)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                getBaseObserver(
                    { resp: BaseResponse<OrderUseCase.OVMPacks> ->
                        resetState()
                        ld.setValue(BBResponse(data = resp.data, minCommInfoMessage = resp.data.minCommInfoMessage))
                    },
                    { err: Throwable ->
                        ld.setValue(BBResponse(apiMessage = err.message, apiResponseStatus = ApiResponseStatus.ERROR))
                    }
                )
            )
        return ld
    }

    /**
     * Writes into the shared packDetailLiveData instead of a per-call event. Each observer of that
     * field therefore sees every load, failed loads included.
     */
    fun loadBbpPackDetails(actionType: String) {
        customerAccountManager.getCurrentSi()
            .flatMap { siResp ->
                bbpPacksAfterSi(this, actionType, siResp)
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                getBaseObserver(
                    { resp: BaseResponse<OrderUseCase.OVMPacks> ->
                        resetState()
                        packDetailLiveData.setValue(BBResponse(data = resp.data))
                    },
                    { err: Throwable ->
                        packDetailLiveData.setValue(
                            BBResponse(
                                apiMessage = err.message,
                                apiResponseStatus = ApiResponseStatus.ERROR
                            )
                        )
                    }
                )
            )
    }

    /**
     * Loads the VAS draft packs for the current SI. Unlike the other SI-based loaders, a failure
     * is also shown through showError, as well as being returned with ERROR status.
     */
    fun fetchCurrentSiState(): SingleLiveEvent<VasResponse> {
        val ld = SingleLiveEvent<VasResponse>()
        customerAccountManager.getCurrentSi()
            .flatMap { siResp ->
                vasDraftAfterSi(this, siResp)
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                getBaseObserver(
                    { resp: BaseResponse<OrderUseCase.OVMPacks> ->
                        resetState()
                        ld.setValue(VasResponse(data = resp.data))
                    },
                    { err: Throwable ->
                        showError(err.message)
                        ld.setValue(
                            VasResponse(
                                apiMessage = err.message,
                                apiResponseStatus = ApiResponseStatus.ERROR
                            )
                        )
                    }
                )
            )
        return ld
    }

    /**
     * Loads the default packs into the draft and clears isSlotBooked, so the next addTariffToCart
     * raises the counter again. Errors are dropped, and the returned event gets no value.
     */
    fun fetchDefaultPacks(): SingleLiveEvent<Tariff> {
        val ld = SingleLiveEvent<Tariff>()
        siDraftManager.loadDefaultPacks()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                getBaseObserver(
                    { resp: BaseResponse<Tariff> ->
                        isSlotBooked = false
                        // Only the published value is made absolute here; the field keeps its
                        // sign. From count 0 the field becomes -1 while pageLiveData shows 1, and
                        // a later increment brings the field back to 0. pageLiveData uses setValue
                        // and ld uses postValue, so the page count reaches observers before the
                        // tariff does.
                        count -= 1
                        pageLiveData.setValue(Math.abs(count))
                        ld.postValue(resp.data)
                    },
                    { err: Throwable -> }
                )
            )
        return ld
    }

    /**
     * Every field is passed through unchanged, and the cached mduResponse from fetchMduDetails is
     * added. If that fetch has not succeeded, null goes along.
     */
    fun createNewAccount(
        namePrefix: String,
        firstName: String,
        lastName: String,
        primaryMobile: String,
        secondaryMobile: String,
        primaryAddress: String,
        secondaryAddress: String,
        landmark: String,
        state: String,
        email: String,
        pinCode: String,
        dob: String,
    ): SingleLiveEvent<Boolean> {
        return createAccount(
            namePrefix, firstName, lastName, primaryMobile, secondaryMobile, primaryAddress, secondaryAddress,
            landmark, state, email, pinCode, dob, mduResponse
        )
    }

    /**
     * status true adds the PPV event to the draft and false removes it. On success, count moves by
     * one, pageLiveData shows the new value, and the same event object comes back. Errors are
     * shown and the returned event stays empty.
     */
    fun toggleEvent(event: Events, status: Boolean): SingleLiveEvent<Events> {
        val ld = SingleLiveEvent<Events>()
        if (status) {
            siDraftManager.addSelectedPpvBundle(event)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    getBaseObserver(
                        { pages: BaseResponse<Boolean> ->
                            count += 1
                            // pageLiveData is set synchronously while ld is posted, so observers
                            // of the counter run before observers of the event.
                            pageLiveData.setValue(count)
                            ld.postValue(event)
                        },
                        { err: Throwable -> showError(err.message) }
                    )
                )
        } else {
            siDraftManager.removeEvent(event)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    getBaseObserver(
                        { pages: BaseResponse<Events> ->
                            count -= 1
                            // A removal lowers count and then takes its absolute value, so the
                            // field never stays negative: 3 becomes 2, while 0 becomes 1.
                            count = Math.abs(count)
                            pageLiveData.setValue(count)
                            ld.postValue(event)
                        },
                        { err: Throwable -> showError(err.message) }
                    )
                )
        }
        return ld
    }

    /**
     * Passes status through to removeChannel. On success, count is lowered and made absolute as in
     * the other removals, for example 2 becomes 1, and the same tariff is returned.
     */
    fun toggleChannel(tariff: Tariff, status: Boolean): SingleLiveEvent<Tariff> {
        val ld = SingleLiveEvent<Tariff>()
        siDraftManager.removeChannel(tariff, status)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                getBaseObserver(
                    { pages: BaseResponse<Tariff> ->
                        count -= 1
                        count = Math.abs(count)
                        pageLiveData.setValue(count)
                        ld.postValue(tariff)
                    },
                    { err: Throwable -> showError(err.message) }
                )
            )
        return ld
    }

    /**
     * Follows the same add/remove split as toggleEvent, for broadcaster bundles. true calls
     * addBroadcasterBundle and raises count; false calls removeBroadcasterBundle and lowers it,
     * kept non-negative.
     */
    fun toggleBroadcasterBundle(tariff: Tariff, status: Boolean): SingleLiveEvent<Tariff> {
        val ld = SingleLiveEvent<Tariff>()
        if (status) {
            siDraftManager.addBroadcasterBundle(tariff)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    getBaseObserver(
                        { pages: BaseResponse<Boolean> ->
                            count += 1
                            pageLiveData.setValue(count)
                            ld.postValue(tariff)
                        },
                        { err: Throwable -> showError(err.message) }
                    )
                )
        } else {
            siDraftManager.removeBroadcasterBundle(tariff)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    getBaseObserver(
                        { pages: BaseResponse<Tariff> ->
                            count -= 1
                            count = Math.abs(count)
                            pageLiveData.setValue(count)
                            ld.postValue(tariff)
                        },
                        { err: Throwable -> showError(err.message) }
                    )
                )
        }
        return ld
    }

    /**
     * Same split for VAS bundles: addVasBundle raises the counter, and removeVasBundle lowers it
     * and takes the absolute value.
     */
    fun toggleVasBundle(tariff: Tariff, status: Boolean): SingleLiveEvent<Tariff> {
        val ld = SingleLiveEvent<Tariff>()
        if (status) {
            siDraftManager.addVasBundle(tariff)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    getBaseObserver(
                        { pages: BaseResponse<Boolean> ->
                            count += 1
                            pageLiveData.setValue(count)
                            ld.postValue(tariff)
                        },
                        { err: Throwable -> showError(err.message) }
                    )
                )
        } else {
            siDraftManager.removeVasBundle(tariff)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    getBaseObserver(
                        { pages: BaseResponse<Tariff> ->
                            count -= 1
                            count = Math.abs(count)
                            pageLiveData.setValue(count)
                            ld.postValue(tariff)
                        },
                        { err: Throwable -> showError(err.message) }
                    )
                )
        }
        return ld
    }

    /**
     * Same split for à la carte bundles: addALaCartaBundle raises the counter, and
     * removeALaCartaBundle lowers it and takes the absolute value.
     */
    fun toggleALaCartaBundle(tariff: Tariff, status: Boolean): SingleLiveEvent<Tariff> {
        val ld = SingleLiveEvent<Tariff>()
        if (status) {
            siDraftManager.addALaCartaBundle(tariff)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    getBaseObserver(
                        { pages: BaseResponse<Boolean> ->
                            count += 1
                            pageLiveData.setValue(count)
                            ld.postValue(tariff)
                        },
                        { err: Throwable -> showError(err.message) }
                    )
                )
        } else {
            siDraftManager.removeALaCartaBundle(tariff)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    getBaseObserver(
                        { pages: BaseResponse<Tariff> ->
                            count -= 1
                            count = Math.abs(count)
                            pageLiveData.setValue(count)
                            ld.postValue(tariff)
                        },
                        { err: Throwable -> showError(err.message) }
                    )
                )
        }
        return ld
    }

    /**
     * Places the tariff in the draft through setAirtelBundle and posts it to cartTariffLiveData.
     * Errors are dropped without a value.
     */
    fun addTariffToCart(tariff: Tariff) {
        siDraftManager.setAirtelBundle(tariff)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                getBaseObserver(
                    { pages: BaseResponse<Tariff> ->
                        cartTariffLiveData.postValue(tariff)
                        // The isSlotBooked guard limits the counter to one step. Two calls in a
                        // row raise count by 1, not 2, until fetchDefaultPacks or a reset clears
                        // the flag.
                        if (!isSlotBooked) {
                            count += 1
                            pageLiveData.setValue(count)
                        }
                        isSlotBooked = true
                    },
                    { err: Throwable -> }
                )
            )
    }

    /**
     * Passes status through to removePack. On success, count is lowered and made absolute, so 0
     * becomes 1 and 4 becomes 3, and the same tariff is returned.
     */
    fun togglePack(tariff: Tariff, status: Boolean): SingleLiveEvent<Tariff> {
        val ld = SingleLiveEvent<Tariff>()
        siDraftManager.removePack(tariff, status)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                getBaseObserver(
                    { pages: BaseResponse<Tariff> ->
                        count -= 1
                        count = Math.abs(count)
                        pageLiveData.setValue(count)
                        ld.postValue(tariff)
                    },
                    { err: Throwable -> showError(err.message) }
                )
            )
        return ld
    }

    /**
     * Stores the booking reference in the draft. The response is mapped to Unit by ignoreResponse,
     * and both outcomes go to companion handlers with empty bodies, so the caller gets no result.
     */
    fun setBookingReference(reference: String?) {
        siDraftManager.setBookingReferenceId(reference)
            .map { response -> ignoreResponse(response) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { q3 -> onBookingReferenceSet(q3) },
                { e4 -> onBookingReferenceError(e4) }
            )
    }

    /**
     * Shows loading, asks for an OTP, and keeps the returned optToken for verifyRtnOtp.
     */
    fun requestRtnOtp(): SingleLiveEvent<RTNVerificationOTPResponse?> {
        val ld = SingleLiveEvent<RTNVerificationOTPResponse?>()
        showLoading()
        orderUseCase.getRtnVerificationOtp()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                getBaseObserver(
                    { pages: BaseResponse<RTNVerificationOTPResponse> ->
                        resetState()
                        val data = pages.data
                        // A response without a token leaves the previous optToken in place.
                        data?.optToken?.let {
                            optToken = it
                        }
                        ld.postValue(pages.data)
                    },
                    { err: Throwable -> showError(err.message) }
                )
            )
        return ld
    }

    /**
     * Sends the OTP together with the token from the last OTP request. On success, verificationId
     * and otpVerified record the outcome for provisionNewOrder.
     */
    fun verifyRtnOtp(otp: String): SingleLiveEvent<VerifyRTNOTPResponse?> {
        val ld = SingleLiveEvent<VerifyRTNOTPResponse?>()
        showLoading()
        // optToken!! throws a NullPointerException on the calling thread, before any request, when
        // no OTP request has succeeded yet.
        orderUseCase.verifyRtnOtp(otp, optToken!!)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                getBaseObserver(
                    { pages: BaseResponse<VerifyRTNOTPResponse> ->
                        resetState()
                        val data = pages.data
                        // verificationId and otpVerified change together, and only when the
                        // response carries an id. A response without one leaves both as they were.
                        data?.verificationId?.let {
                            verificationId = it
                            otpVerified = true
                        }
                        ld.postValue(pages.data)
                    },
                    { err: Throwable ->
                        showError(err.message)
                        // A failed verification drops otpVerified but keeps any earlier
                        // verificationId.
                        otpVerified = false
                    }
                )
            )
        return ld
    }

    /**
     * Requests the OTP for the change-order flow. The token goes into the same optToken field as
     * requestRtnOtp, so the latest request of either kind wins.
     */
    fun requestChangeRtnOtp(): SingleLiveEvent<RTNVerificationOTPResponse?> {
        val ld = SingleLiveEvent<RTNVerificationOTPResponse?>()
        showLoading()
        orderUseCase.verifyChangeRtnOtp()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                getBaseObserver(
                    { pages: BaseResponse<RTNVerificationOTPResponse> ->
                        resetState()
                        pages.data?.optToken?.let { optToken = it }
                        ld.postValue(pages.data)
                    },
                    { err: Throwable ->
                        enableLiveData.setValue(true)
                        showError(err.message)
                    }
                )
            )
        return ld
    }

    /**
     * Change-order counterpart of verifyRtnOtp, with the same update of verificationId and
     * otpVerified on success.
     */
    fun verifyChangeOrderRtn(otp: String): SingleLiveEvent<VerifyRTNOTPResponse?> {
        val ld = SingleLiveEvent<VerifyRTNOTPResponse?>()
        showLoading()
        // Unlike verifyRtnOtp, a missing optToken does not throw. The fixed message is shown,
        // otpVerified is cleared, and the returned event gets no value.
        optToken?.let {
            orderUseCase.verifyRtnForChangeOrder(otp, it)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    getBaseObserver(
                        { pages: BaseResponse<VerifyRTNOTPResponse> ->
                            resetState()
                            pages.data?.verificationId?.let { vid ->
                                verificationId = vid
                                otpVerified = true
                            }
                            ld.postValue(pages.data)
                        },
                        { err: Throwable ->
                            showError(err.message)
                            otpVerified = false
                        }
                    )
                )
        } ?: run {
            showError("Something went wrong, please try again later.")
            otpVerified = false
        }
        return ld
    }

    /**
     * The MPIN and the two balance flags go along with otpVerified and verificationId from the OTP
     * steps. Without a verification those are false and null.
     */
    fun provisionNewOrder(
        mpin: String,
        partialUpsellingBalance: Boolean,
        spanningBalance: Boolean
    ): SingleLiveEvent<ProvisionNewOrderResponse> {
        val ld = SingleLiveEvent<ProvisionNewOrderResponse>()
        showLoading()
        // On failure the error is shown and the returned event stays empty. The response body is
        // posted on success.
        orderUseCase.provisionNewOrderForRetailer(
            mpin, partialUpsellingBalance, spanningBalance, otpVerified, verificationId
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                getBaseObserver(
                    { pages: BaseResponse<ProvisionNewOrderResponse> ->
                        resetState()
                        ld.postValue(pages.data)
                    },
                    { err: Throwable ->
                        showError(err.message)
                    }
                )
            )
        return ld
    }

    /**
     * Only otpVerified is sent for change orders; verificationId is not passed here.
     */
    fun provisionChangeOrder(): SingleLiveEvent<ProvisionNewOrderResponse> {
        val ld = SingleLiveEvent<ProvisionNewOrderResponse>()
        showLoading()
        orderUseCase.provisionChangeOrder(otpVerified)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                getBaseObserver(
                    { pages: BaseResponse<ProvisionNewOrderResponse> ->
                        resetState()
                        ld.postValue(pages.data)
                    },
                    { err: Throwable ->
                        // With a known overrun amount the order is answered with a recharge request instead of an error.
                        if (orderUseCase.overrunAmount != null) {
                            // The synthetic response has orderId null. rechargeAmount is the text
                            // form of overrunAmount, and isCustomerBalanceCheckApiFailed copies
                            // balanceExceeded from the use case.
                            val response = ProvisionNewOrderResponse()
                            response.orderId = null
                            response.rechargeAmount = orderUseCase.overrunAmount.toString()
                            response.isCustomerBalanceCheckApiFailed = orderUseCase.balanceExceeded
                            // resetState runs before posting, so this branch clears state the same
                            // way a success does.
                            resetState()
                            ld.postValue(response)
                        } else {
                            showError(err.message)
                        }
                    }
                )
            )
        return ld
    }

    /**
     * Clears all draft SI containers and loads the customer account at the same time. zip waits
     * for both and keeps only the account, then flatMap saves the chosen SI against it.
     */
    fun copySiToAccount(
        customerAccountSi: CustomerAccountSi
    ): SingleLiveEvent<SiDraftManager.SiContainer> {
        val ld = SingleLiveEvent<SiDraftManager.SiContainer>()
        Observable.zip(siDraftManager.clearSiContainers(), customerAccountManager.getCustomerAccount(),
            { invalidationResponse: BaseResponse<*>, customerAccountResponse: BaseResponse<*> ->
                extractCustomerAccount(invalidationResponse, customerAccountResponse)
            })
            .flatMap { account ->
                saveSiForAccount(this, customerAccountSi, account)
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                getBaseObserver(
                    { payload: BaseResponse<SiDraftManager.SiContainer> ->
                        resetState()
                        // On success the cart counter, selectedIndex and isSlotBooked are reset
                        // and -1 is published to pageLiveData, before the new container is
                        // returned.
                        count = 0
                        selectedIndex = -1
                        isSlotBooked = false
                        pageLiveData.setValue(-1)
                        ld.postValue(payload.data)
                    },
                    { t: Throwable -> showError(t.message) }
                ))
        return ld
    }

    /**
     * Reads enableCheckAccountV2ForBothRTN from the config behind a loading indicator. A failure
     * is not shown: resetState runs and the caller gets false.
     */
    fun fetchEnableCheckAccountV2(): SingleLiveEvent<Boolean?> {
        showLoading()
        val ld = SingleLiveEvent<Boolean?>()
        appSessionUseCase.fetchConfig()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                getBaseObserver(
                    { pages: BaseResponse<ConfigResponseVO> ->
                        resetState()
                        ld.setValue(pages.data.enableCheckAccountV2ForBothRTN)
                    },
                    { err: Throwable ->
                        resetState()
                        ld.setValue(false)
                    }
                )
            )
        return ld
    }

    /**
     * Reads the same config flag without showLoading. Here a failure is shown to the user, and the
     * caller still gets false.
     */
    fun fetchEnableFlagSelection(): SingleLiveEvent<Boolean?> {
        val ld = SingleLiveEvent<Boolean?>()
        appSessionUseCase.fetchConfig()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                getBaseObserver(
                    { pages: BaseResponse<ConfigResponseVO> ->
                        resetState()
                        ld.setValue(pages.data.enableCheckAccountV2ForBothRTN)
                    },
                    { err: Throwable ->
                        showError(err.message)
                        ld.setValue(false)
                    }
                ))
        return ld
    }

    /**
     * Loads the STB types for the customer's state.
     */
    fun fetchStbTypes(): LiveData<StbTypesResponse?> {
        showLoading()
        val ld = SingleLiveEvent<StbTypesResponse?>()
        orderUseCase.getStbTypesByCustomerState()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                getBaseObserver(
                    { pages: BaseResponse<StbTypesResponse> ->
                        resetState()
                        ld.setValue(pages.data)
                    },
                    { err: Throwable ->
                        showError(err.message)
                        // On failure the caller gets null after the error is shown, so observers
                        // must accept a null response.
                        ld.setValue(null)
                    }
                )
            )
        return ld
    }

    /**
     * Same as fetchStbTypes, except the types are looked up by the given pincode, which may be
     * null.
     */
    fun fetchStbTypesForPin(pincode: String?): LiveData<StbTypesResponse?> {
        showLoading()
        val ld = SingleLiveEvent<StbTypesResponse?>()
        orderUseCase.getStbTypesByPin(pincode)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                getBaseObserver(
                    { pages: BaseResponse<StbTypesResponse> ->
                        resetState()
                        ld.setValue(pages.data)
                    },
                    { err: Throwable ->
                        showError(err.message)
                        ld.setValue(null)
                    }
                )
            )
        return ld
    }

    /**
     * Clears the draft SI containers, resets the same local state as copySiToAccount, and then
     * reports true. Unlike resetSiState, it does not start a new SI afterwards.
     */
    fun clearSiContainersResult(): SingleLiveEvent<Boolean?> {
        val ld = SingleLiveEvent<Boolean?>()
        siDraftManager.clearSiContainers()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                getBaseObserver(
                    { payload: BaseResponse<Boolean> ->
                        count = 0
                        selectedIndex = -1
                        isSlotBooked = false
                        pageLiveData.setValue(-1)
                        ld.postValue(true)
                    },
                    { t: Throwable -> showError(t.message) }
                ))
        return ld
    }

    /**
     * Returns the retailer's ottStbTypes from the login data. A failure is shown with the title
     * "VAS Details" and leaves the returned event empty.
     */
    fun fetchRetailerStbTypes(): SingleLiveEvent<List<String>?> {
        val ld = SingleLiveEvent<List<String>?>()
        orderUseCase.getRetailerLogin()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                getBaseObserver(
                    { response: BaseResponse<RetailerLoginResponseVO> ->
                        resetState()
                        ld.setValue(response.data.ottStbTypes)
                    },
                    { t: Throwable -> showErrorWithTitle(t.message, "VAS Details") }
                ))
        return ld
    }

    /**
     * Posts the current draft SI container. No loading indicator is shown or cleared here.
     */
    fun fetchCurrentSi(): SingleLiveEvent<SiDraftManager.SiContainer> {
        val ld = SingleLiveEvent<SiDraftManager.SiContainer>()
        siDraftManager.getCurrentSi()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                getBaseObserver(
                    { response: BaseResponse<SiDraftManager.SiContainer> -> ld.postValue(response.data) },
                    { t: Throwable -> showError(t.message) }
                ))
        return ld
    }

    /**
     * selectedIndex == 1 fills the same flag that the SI-based loaders fill from the primary
     * check.
     */
    fun fetchPackGenres(): SingleLiveEvent<ABResponse?> {
        val ld = SingleLiveEvent<ABResponse?>()
        orderUseCase.getAbpPackResponse(true, (selectedIndex == 1))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                getBaseObserver(
                    { response: BaseResponse<PackResponse> ->
                        resetState()
                        val packList = mutableListOf<OfferPack>()
                        // Flattens the genre map into one list in its iteration order. Genres A
                        // with packs p1, p2 and B with p3 give p1, p2, p3, and a pack listed under
                        // two genres appears twice.
                        for ((_, packs1) in response.data.genres) {
                            packList.addAll(packs1)
                        }
                        ld.setValue(
                            ABResponse(
                                data = packList,
                                minCommInfoMessage = response.data.minCommitmentInfoMessage
                            )
                        )
                    },
                    { err: Throwable ->
                        ld.setValue(ABResponse(apiMessage = err.message, apiResponseStatus = ApiResponseStatus.ERROR))
                    }
                ))
        return ld
    }

    // Groups every tariff of the response by genre.
    private fun buildPackGenres(packResponse: PackResponse): OrderUseCase.OVMPacks {
        // Genre names are collected in the response's iteration order, while tariffMap is a
        // HashMap whose own iteration order is unspecified.
        val genresList = ArrayList<String>()
        val tariffMap = HashMap<String, OrderUseCase.OVMTariffs>()
        for ((key, packs1) in packResponse.genres) {
            genresList.add(key)
            val tariffs = ArrayList<OrderUseCase.TariffWrapper>()
            // Each genre's list flattens the tariffs of all its packs. Packs p1 (t1, t2) and p2
            // (t3) under one genre give t1, t2, t3, each wrapped in a TariffWrapper.
            for (p in packs1) {
                for (t in p.tariffs) {
                    tariffs.add(OrderUseCase.TariffWrapper(t))
                }
            }
            tariffMap[key] = OrderUseCase.OVMTariffs(tariffs)
        }
        return OrderUseCase.OVMPacks(
            genresList,
            tariffMap,
            packResponse.minCommitmentInfoMessage
        )
    }

    /**
     * Shows loading and builds the genre grouping, then flattens it back into one tariff list.
     * Only minCommInfoMessage survives from the grouping. Failures are shown and also returned
     * with ERROR status.
     */
    fun fetchVasPacks(): SingleLiveEvent<OTTVasResponse?> {
        showLoading()
        val ld = SingleLiveEvent<OTTVasResponse?>()
        orderUseCase.getVasPacks(selectedIndex == 1)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                getBaseObserver(
                    { response: BaseResponse<PackResponse> ->
                        resetState()
                        val ovm = buildPackGenres(response.data)
                        val tariffList = mutableListOf<Tariff>()
                        // The loop walks the HashMap, so tariffs come out grouped by genre in hash
                        // order, not in the response's genre order.
                        for ((_, tariffs) in ovm.tariffMap) {
                            for (item in tariffs.tariffs) {
                                tariffList.add(item.tariff)
                            }
                        }
                        ld.setValue(
                            OTTVasResponse(
                                data = tariffList,
                                minCommInfoMessage = ovm.minCommInfoMessage
                            )
                        )
                    },
                    { throwable: Throwable ->
                        showError(throwable.message)
                        ld.setValue(
                            OTTVasResponse(
                                apiMessage = throwable.message,
                                apiResponseStatus = ApiResponseStatus.ERROR
                            )
                        )
                    }
                ))
        return ld
    }

    /**
     * Draft-based counterpart of fetchPackDetailsForSi: the first argument is true and the flag
     * comes from selectedIndex.
     */
    fun fetchAlpPackDetails(): SingleLiveEvent<ALResponse?> {
        val ld = SingleLiveEvent<ALResponse?>()
        orderUseCase.getAlpPacks(true, (selectedIndex == 1))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                getBaseObserver(
                    { it: BaseResponse<OrderUseCase.OVMPacks> ->
                        resetState()
                        ld.setValue(
                            ALResponse(
                                data = it.data,
                                minCommInfoMessage = it.data.minCommInfoMessage
                            )
                        )
                    },
                    { err: Throwable ->
                        ld.setValue(ALResponse(apiMessage = err.message, apiResponseStatus = ApiResponseStatus.ERROR))
                    }
                ))
        return ld
    }

    /**
     * Keeps the pack for getSelectedOfferPackLiveData, and makes its first tariff the
     * selectedTariff read by fetchChannelsForTariff.
     */
    fun setSelectedOfferPack(offerPack: OfferPack?) {
        selectedOfferPack = offerPack
        selectedTariff = offerPack?.tariffs!![0]
    }

    /**
     * On success the response body is posted to avPinValidateLiveData and the returned event gets
     * true. On failure the error is shown and the event gets false.
     */
    fun validateAvPin(avpin: String): SingleLiveEvent<Boolean?> {
        showLoading()
        val ld = SingleLiveEvent<Boolean?>()
        orderUseCase.validateAvPin(avpin)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                getBaseObserver({ response: BaseResponse<AvPinValidateResponse> ->
                    resetState()
                    avPinValidateLiveData.postValue(response.data)
                    ld.setValue(true)
                }, { err: Throwable ->
                    showError(err.message)
                    ld.setValue(false)
                }))
        return ld
    }

    /**
     * Loads one page of available AV pins. AvPinResponseHandler handles success; errors clear
     * state with the message and come back as an ERROR result.
     */
    fun fetchAvailableAvPins(page: Int): SingleLiveEvent<AvailableAvPinListResult> {
        val ld = SingleLiveEvent<AvailableAvPinListResult>()
        // Only page 0 shows the loader, and AvPinResponseHandler clears it only for page 0, so
        // later pages neither show nor clear it.
        if (page == 0) {
            showLoading()
        }
        lapuUseCase.getAvailableAvPins(page)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                getBaseObserver(
                    AvPinResponseHandler(page, this, ld),
                    { throwable: Throwable ->
                        resetStateWithMessage(throwable.message)
                        ld.setValue(
                            AvailableAvPinListResult(
                                errorMessage = throwable.message,
                                status = ApiResponseStatus.ERROR
                            )
                        )
                    }
                ))
        return ld
    }

    /**
     * Balance lookup with the MPIN. The returned event stays empty on error.
     */
    fun fetchLapuBalance(mpin: String): SingleLiveEvent<LapuBalanceResponseVO?> {
        val ld = SingleLiveEvent<LapuBalanceResponseVO?>()
        showLoading()
        orderUseCase.getLapuBalance(mpin)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                getBaseObserver({ pages: BaseResponse<LapuBalanceResponseVO> ->
                    resetState()
                    ld.postValue(pages.data)
                }, { t: Throwable -> showError(t.message) }))
        return ld
    }

    /**
     * Submits the PPV order and returns its summary. No loader is shown, but resetState still runs
     * on success.
     */
    fun fetchPpvOrderSummary(
        transactionId: String,
        totalAmount: String,
        reference: String?
    ): SingleLiveEvent<PPVOrderSummaryResponse?> {
        val ld = SingleLiveEvent<PPVOrderSummaryResponse?>()
        orderUseCase.submitPpvOrder(transactionId, totalAmount, reference)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                getBaseObserver({ pages: BaseResponse<PPVOrderSummaryResponse> ->
                    resetState()
                    ld.postValue(pages.data)
                }, { t: Throwable -> showError(t.message) }))
        return ld
    }

    /**
     * Returns a cold Observable without subscribing, so the caller picks schedulers and
     * subscribes. zip pairs the first customer account with the first retailer order summary and
     * emits nothing until both have arrived.
     */
    fun customerAndSummaryZip(): Observable<BaseResponse<List<OrderSummaryItem<*>>>> {
        return Observable.zip(customerAccountManager.getCustomerAccount(), orderUseCase.getOrderSummaryForRetailer(),
            { customerResponse: BaseResponse<*>, osResponse: BaseResponse<*> ->
                mergeCustomerAndSummary(customerResponse, osResponse)
            })
    }

    /**
     * Same pairing as customerAndSummaryZip, but with the add-topup summary.
     */
    fun buildCustomerOrderZipWithItems(): Observable<BaseResponse<List<OrderSummaryItem<*>>>> {
        return Observable.zip(customerAccountManager.getCustomerAccount(), orderUseCase.getAddTopupSummary(),
            { customerResponse: BaseResponse<*>, osResponse: BaseResponse<*> ->
                mergeCustomerAndSummaryItems(customerResponse, osResponse)
            })
    }

    /**
     * Same pairing, with the removed-topup summary.
     */
    fun buildCustomerOrderZipWithTariff(): Observable<BaseResponse<List<OrderSummaryItem<*>>>> {
        return Observable.zip(customerAccountManager.getCustomerAccount(), orderUseCase.getRemovedTopupSummary(),
            { customerResponse: BaseResponse<*>, osResponse: BaseResponse<*> ->
                mergeCustomerAndSummaryTariff(customerResponse, osResponse)
            })
    }

    /**
     * Same pairing, with the change-topup summary.
     */
    fun buildCustomerOrderZipWithAvPin(): Observable<BaseResponse<List<OrderSummaryItem<*>>>> {
        return Observable.zip(customerAccountManager.getCustomerAccount(), orderUseCase.getChangeTopupSummary(),
            { customerResponse: BaseResponse<*>, osResponse: BaseResponse<*> ->
                mergeCustomerAndSummaryAvPin(customerResponse, osResponse)
            })
    }

    /**
     * Stores the MDU choice through the inherited setMduDetail and posts its id. A null detail or
     * null id posts "SDU".
     */
    fun selectMduDetail(mduDetail: MduDetail?) {
        setMduDetail(mduDetail)
        mduIdLiveData.postValue(mduDetail?.mduId ?: "SDU")
    }

    /**
     * Loads the channels of selectedTariff, so setSelectedOfferPack must have run first. The event
     * stays empty on error.
     */
    fun fetchChannelsForTariff(): LiveData<ChannelResponse?> {
        showLoading()
        val ld = SingleLiveEvent<ChannelResponse?>()
        orderUseCase.getChannelsForTariff(selectedTariff!!)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                getBaseObserver({ pages: BaseResponse<ChannelResponse> ->
                    resetState()
                    ld.postValue(pages.data)
                }, { t: Throwable -> showError(t.message) }))
        return ld
    }

    /**
     * Loads the MDU list for a pin code. Failures are shown with the title "City Details".
     */
    fun fetchMduDetails(pinCode: String): SingleLiveEvent<MduResponse> {
        val ld = SingleLiveEvent<MduResponse>()
        showLoading()
        orderUseCase.getMduByPin(pinCode)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                getBaseObserver({ pages: BaseResponse<MduResponse> ->
                    resetState()
                    // Both caches are written before delivery: mduResponse for createNewAccount
                    // and mduDetails for getMduDetailsLiveData.
                    mduResponse = pages.data
                    mduDetails = pages.data.mduDetails
                    ld.setValue(pages.data)
                }, { t: Throwable -> showErrorWithTitle(t.message, "City Details") }))
        return ld
    }

    /**
     * Loads the box upgrade offers for the active and new STB types at the given pin.
     */
    fun fetchBoxUpgradeOffers(
        activeStbType: String,
        newStbType: String?,
        pin: String
    ): SingleLiveEvent<BoxUpgradeOffersResponse> {
        val ld = SingleLiveEvent<BoxUpgradeOffersResponse>()
        showLoading()
        customerAccountManager.getBoxUpgradeOffers(activeStbType, newStbType, pin)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                getBaseObserver(
                    { response: BaseResponse<BoxUpgradeOffersResponse> ->
                        resetState()
                        ld.setValue(response.data)
                        // The cache is written only on success, so a failed call keeps the
                        // previous offers.
                        boxUpgradeOffers = response.data
                    }, { err: Throwable -> showError(err.message) }
                ))
        return ld
    }

    /**
     * Replays the cached offers in a fresh event. postValue delivers on a later main-thread pass,
     * and the value is null when nothing has been fetched.
     */
    fun getBoxUpgradeOffersLiveData(): SingleLiveEvent<BoxUpgradeOffersResponse?> {
        val ld = SingleLiveEvent<BoxUpgradeOffersResponse?>()
        ld.postValue(boxUpgradeOffers)
        return ld
    }

    /**
     * Replays the cached MDU list the same way; null before the first successful fetchMduDetails.
     */
    fun getMduDetailsLiveData(): SingleLiveEvent<List<MduDetail>?> {
        val ld = SingleLiveEvent<List<MduDetail>?>()
        ld.postValue(mduDetails)
        return ld
    }

    /**
     * Checks one or two RTNs, with rtn2 optional.
     */
    fun checkRtns(
        isEnable: Boolean,
        rtn1: String,
        rtn2: String?
    ): SingleLiveEvent<RTNsCheckResponse?> {
        showLoading()
        val ld = SingleLiveEvent<RTNsCheckResponse?>()
        customerAccountManager.checkRtns(isEnable, rtn1, rtn2)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                getBaseObserver(
                    { pages: BaseResponse<RTNsCheckResponse> ->
                        resetState()
                        ld.postValue(pages.data)
                    },
                    { err: Throwable ->
                        resetState()
                        // A failure is not reported as an error. State is reset and the caller
                        // gets RTNsCheckResponse(false, false, null).
                        ld.postValue(RTNsCheckResponse(false, false, null))
                    }
                ))
        return ld
    }

    /**
     * Checks the second RTN on its own.
     */
    fun checkSecondRtn(rtn2: String): SingleLiveEvent<RTN2CheckResponse?> {
        showLoading()
        val ld = SingleLiveEvent<RTN2CheckResponse?>()
        customerAccountManager.checkSecondRtn(rtn2)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                getBaseObserver(
                    { pages: BaseResponse<RTN2CheckResponse> ->
                        resetState()
                        ld.postValue(pages.data)
                    },
                    { err: Throwable ->
                        resetState()
                        // On failure the caller gets RTN2CheckResponse(true, null) after
                        // resetState, with no error shown.
                        ld.postValue(RTN2CheckResponse(true, null))
                    }
                ))
        return ld
    }

    /**
     * Posts the draft SI container at the given position. Errors are shown and the event stays
     * empty.
     */
    fun fetchSi(position: Int): SingleLiveEvent<SiDraftManager.SiContainer> {
        val ld = SingleLiveEvent<SiDraftManager.SiContainer>()
        siDraftManager.getSi(position)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                getBaseObserver(
                    { response: BaseResponse<SiDraftManager.SiContainer> -> ld.postValue(response.data) },
                    { error: Throwable -> showError(error.message) }
                ))
        return ld
    }

    /**
     * The map step comes before observeOn, so setVasAfterSelect runs on an io thread, which is why
     * it posts. The subscriber callbacks have empty bodies.
     */
    fun selectVasBundle(vasDetail: Tariff?) {
        siDraftManager.setVasBundle(vasDetail)
            .map { response -> setVasAfterSelect(this, vasDetail, response) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { q3 -> onVasSelected(q3) },
                { e4 -> onVasSelectError(e4) }
            )
    }

    /**
     * Same pattern for STBs: setStbAfterSelect posts the detail from the io thread once the draft
     * accepts it.
     */
    fun selectStbDetail(stbDetail: StbDetail) {
        siDraftManager.selectStb(stbDetail)
            .map { response -> setStbAfterSelect(this, stbDetail, response) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { q3 -> onStbSelected(q3) },
                { e4 -> onStbSelectError(e4) }
            )
    }

    /**
     * Same pattern for slots: setSlotAfterBooking posts the slot, including null, from the io
     * thread.
     */
    fun selectSlot(slot: Slot?) {
        siDraftManager.setSlot(slot)
            .map { response -> setSlotAfterBooking(this, slot, response) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { q3 -> onSlotSet(q3) },
                { e4 -> onSlotError(e4) }
            )
    }

    /**
     * Both outcomes update the shared loadingLiveData: false together with the bookings, true
     * together with the error.
     */
    fun fetchSlotBookings(): SingleLiveEvent<FetchSlotBookingResponse> {
        val ld = SingleLiveEvent<FetchSlotBookingResponse>()
        showLoading()
        orderUseCase.getSlotBookings()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                getBaseObserver(
                    { response: BaseResponse<FetchSlotBookingResponse> ->
                        resetState()
                        loadingLiveData.postValue(false)
                        ld.postValue(response.data)
                    },
                    { t: Throwable ->
                        loadingLiveData.postValue(true)
                        showError(t.message)
                    }
                ))
        return ld
    }

    /**
     * Books the slot with the same loadingLiveData handling as fetchSlotBookings. The returned
     * event stays empty on error.
     */
    fun bookSlot(slot: Slot?): SingleLiveEvent<SlotBookingResponse?> {
        val ld = SingleLiveEvent<SlotBookingResponse?>()
        showLoading()
        orderUseCase.bookSlotForCustomer(slot)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                getBaseObserver({ response: BaseResponse<SlotBookingResponse> ->
                    resetState()
                    loadingLiveData.postValue(false)
                    ld.postValue(response.data)
                }, { t: Throwable ->
                    loadingLiveData.postValue(true)
                    showError(t.message)
                }))
        return ld
    }

    /**
     * Replays the cached offer pack from setSelectedOfferPack in a fresh event; null before any
     * selection.
     */
    fun getSelectedOfferPackLiveData(): SingleLiveEvent<OfferPack?> {
        val ld = SingleLiveEvent<OfferPack?>()
        ld.postValue(selectedOfferPack)
        return ld
    }

    /**
     * Replays selectedTariff in a fresh event; null before setSelectedOfferPack.
     */
    fun getSelectedTariffLiveData(): SingleLiveEvent<Tariff?> {
        val ld = SingleLiveEvent<Tariff?>()
        ld.postValue(selectedTariff)
        return ld
    }

    /**
     * Asks for the box upgrade summary for the STB type, customised STB info and plan. On error
     * the message is shown and the event stays empty.
     */
    fun fetchBoxUpgradeOrderSummary(
        activeStbType: String,
        customizedStbInfo: String?,
        planCode: String?,
        planName: String?
    ): SingleLiveEvent<BoxUpgradeOrderSummary?> {
        val ld = SingleLiveEvent<BoxUpgradeOrderSummary?>()
        showLoading()
        customerAccountManager.getBoxUpgradeOrderSummary(
            activeStbType,
            customizedStbInfo,
            planCode,
            planName
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                getBaseObserver(
                    { response: BaseResponse<BoxUpgradeOrderSummary> ->
                        resetState()
                        ld.setValue(response.data)
                    },
                    { throwable: Throwable ->
                        showError(throwable.message)
                    }
                ))
        return ld
    }

    /**
     * Submits the box upgrade through the inherited getServiceRequestRepository instead of the use
     * cases held here.
     */
    fun submitBoxUpgrade(
        stbType: String,
        amountAuthenticated: Double?
    ): SingleLiveEvent<BoxUpgradeSubmitResponse?> {
        val ld = SingleLiveEvent<BoxUpgradeSubmitResponse?>()
        showLoading()
        // The authenticated amount may be null and goes through unchanged.
        getServiceRequestRepository().upgradeStbWithBalanceCheck(stbType, amountAuthenticated)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                getBaseObserver(
                    { response: BaseResponse<BoxUpgradeSubmitResponse> ->
                        resetState()
                        ld.postValue(response.data)
                    },
                    { t: Throwable ->
                        // With a known recharge amount the upgrade is answered with a recharge request instead of an error.
                        if (getServiceRequestRepository().rechargeShortfall != null) {
                            // rechargeAmount is the text form of rechargeShortfall, and
                            // isCustomerBalanceCheckApiFailed copies isBalanceFetchFailed from the
                            // same repository. orderId is null.
                            val response = BoxUpgradeSubmitResponse()
                            response.orderId = null
                            response.rechargeAmount =
                                getServiceRequestRepository().rechargeShortfall.toString()
                            response.isCustomerBalanceCheckApiFailed =
                                getServiceRequestRepository().isBalanceFetchFailed
                            resetState()
                            ld.postValue(response)
                        } else {
                            showError(t.message)
                        }
                    }
                ))
        return ld
    }

    /**
     * The local fields are reset at once, before the draft is cleared. fetchSiCount runs only
     * after the clear succeeds, so selectedIndex stays -1 in between, and stays -1 if the clear
     * fails. pageLiveData is not published here.
     */
    fun resetSiState() {
        count = 0
        selectedIndex = -1
        isSlotBooked = false
        siDraftManager.clearSiContainers()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                getBaseObserver(
                    { payload: BaseResponse<Boolean> -> fetchSiCount() },
                    { t: Throwable -> showError(t.message) }
                ))
    }

    /**
     * Loads the config: the PPV feature flag (box office, SI switch of the movie flow) and, through
     * ConfigLoadedHandler, the maximum PPV booking count into page.
     */
    fun fetchPpvFeatureFlag(): SingleLiveEvent<Boolean> {
        // Both handlers write with .value, which is allowed because the chain observes on the main
        // thread.
        val ppvFeatureFlag = SingleLiveEvent<Boolean>()
        appSessionUseCase.fetchConfig()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(getBaseObserver(ConfigLoadedHandler(ppvFeatureFlag, this), ResetFlagErrorHandler(ppvFeatureFlag, this)))
        return ppvFeatureFlag
    }

    /**
     * Starts a new SI in the draft. The returned index becomes selectedIndex and is posted to
     * countLiveData.
     */
    fun fetchSiCount() {
        showLoading()
        siDraftManager.startNewSi()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                getBaseObserver({ response: BaseResponse<Int> ->
                    resetState()
                    selectedIndex = response.data
                    countLiveData.postValue(response.data)
                }, { t: Throwable -> showError(t.message) }))
    }

    /**
     * Success callback of fetchPpvFeatureFlag. It holds the ViewModel so it can write page.
     */
    private class ConfigLoadedHandler(private val ppvFeatureFlag: SingleLiveEvent<Boolean>, private val viewModel: OrderAcquisitionViewModel) : (BaseResponse<ConfigResponseVO>) -> Unit {
        override fun invoke(it: BaseResponse<ConfigResponseVO>) {
            ppvFeatureFlag.value = it.data.ppvFeatureFlag
            // page keeps its previous value when the config has no ppvMaxBookingCount.
            it.data?.ppvMaxBookingCount?.let { viewModel.run { page = it } }
        }
    }

    private class ErrorStateHandler(private val event: SingleLiveEvent<PackDetailResult>) : (Throwable) -> Unit {
        override fun invoke(it: Throwable) {
            event.value = PackDetailResult(errorMessage = it.message, status = ApiResponseStatus.ERROR)
        }
    }

    /**
     * Failure path of fetchPpvFeatureFlag: the flag falls back to false and the error is shown.
     */
    private class ResetFlagErrorHandler(private val ppvFeatureFlag: SingleLiveEvent<Boolean>, private val viewModel: OrderAcquisitionViewModel) : (Throwable) -> Unit {
        override fun invoke(it: Throwable) {
            ppvFeatureFlag.value = false
            viewModel.run { showError(it.message) }
        }
    }

    private object IgnoreErrorHandler : (Throwable) -> Unit {
        override fun invoke(it: Throwable) = Unit
    }

    private class ResetFlagErrorLogger(private val ppvFeatureFlag: SingleLiveEvent<Boolean>, private val viewModel: OrderAcquisitionViewModel) : (Throwable) -> Unit {
        override fun invoke(it: Throwable) {
            ppvFeatureFlag.value = false
            viewModel.run { showError(it.message) }
        }
    }

    private class DetailsPostHandler(private val event: SingleLiveEvent<SiDraftManager.SiContainer>) : (BaseResponse<SiDraftManager.SiContainer>) -> Unit {
        override fun invoke(it: BaseResponse<SiDraftManager.SiContainer>) = event.postValue(it.data)
    }

    private class DetailsPostObserver(private val event: SingleLiveEvent<SiDraftManager.SiContainer>) : (BaseResponse<SiDraftManager.SiContainer>) -> Unit {
        override fun invoke(it: BaseResponse<SiDraftManager.SiContainer>) {
            event.postValue(it.data)
        }
    }

    private class OrderErrorHandler(private val event: SingleLiveEvent<PackDetailState>) : (Throwable) -> Unit {
        override fun invoke(it: Throwable) {
            event.value = PackDetailState(errorMessage = it.message, status = ApiResponseStatus.ERROR)
        }
    }

    private class BookingErrorHandler(private val event: SingleLiveEvent<PpvResult>) : (Throwable) -> Unit {
        override fun invoke(it: Throwable) {
            event.value = PpvResult(errorMessage = it.message, status = ApiResponseStatus.ERROR)
        }
    }

    private class PpvErrorHandler(private val event: SingleLiveEvent<PackDetailState>) : (Throwable) -> Unit {
        override fun invoke(it: Throwable) {
            event.value = PackDetailState(errorMessage = it.message, status = ApiResponseStatus.ERROR)
        }
    }

    private class StbErrorHandler(private val event: SingleLiveEvent<StbTypesResponse>, private val viewModel: OrderAcquisitionViewModel) : (Throwable) -> Unit {
        override fun invoke(it: Throwable) {
            event.value = null
            viewModel.run { showErrorWithTitle(it.message, "STB") }
        }
    }

    private class OrderStatusErrorHandler(private val event: SingleLiveEvent<OfferPackResult>) : (Throwable) -> Unit {
        override fun invoke(it: Throwable) {
            event.value = OfferPackResult(errorMessage = it.message, status = ApiResponseStatus.ERROR)
        }
    }

    private class StbErrorClearHandler(private val event: SingleLiveEvent<StbTypesResponse>, private val viewModel: OrderAcquisitionViewModel) : (Throwable) -> Unit {
        override fun invoke(it: Throwable) {
            event.value = null
            viewModel.run { showErrorWithTitle(it.message, "STB") }
        }
    }

    private object StbIgnoreErrorHandler : (Throwable) -> Unit {
        override fun invoke(it: Throwable) = Unit
    }

    private class OrderStatusErrorPoster(private val event: SingleLiveEvent<OfferPackResult>) : (Throwable) -> Unit {
        override fun invoke(it: Throwable) {
            event.value = OfferPackResult(errorMessage = it.message, status = ApiResponseStatus.ERROR)
        }
    }

    /**
     * Success callback of fetchAvailableAvPins; requestedIndex is the page number that was
     * requested.
     */
    private class AvPinResponseHandler(private val requestedIndex: Int, private val viewModel: OrderAcquisitionViewModel, private val event: SingleLiveEvent<AvailableAvPinListResult>) : (BaseResponse<AvailableAvPinResponse>) -> Unit {
        override fun invoke(it: BaseResponse<AvailableAvPinResponse>) {
            // Only page 0 clears state, matching the page-0-only showLoading in
            // fetchAvailableAvPins.
            if (requestedIndex == 0) {
                viewModel.run { resetState() }
            }
            // A body with status 5151 is turned into an ERROR result carrying the response
            // message. Any other status is read as a pin list.
            if (it.status == 5151) {
                event.value = AvailableAvPinListResult(errorMessage = it.message, status = ApiResponseStatus.ERROR)
            } else {
                // On success the list goes to this result event; the first page also goes to the AV
                // pin list live data, from which the list screen builds its adapter once.
                event.value = AvailableAvPinListResult(availableAvPinList = it.data.availableAvPinList)
                if (requestedIndex == 0) viewModel.run { avPinListLiveData.value = it.data.availableAvPinList }
            }
        }
    }

    companion object {

        /**
         * The clear response only makes zip wait for the clear to finish. If the account response
         * holds another type, the cast throws inside the zipper, and zip passes that to onError.
         */
        private fun extractCustomerAccount(
            invalidationResponse: BaseResponse<*>,
            customerAccountResponse: BaseResponse<*>
        ): CustomerAccount =
            customerAccountResponse.data as CustomerAccount

        /**
         * Maps the booking reference response to Unit for setBookingReference.
         */
        private fun ignoreResponse(response: BaseResponse<*>) {
        }

        /**
         * Saves the SI against the account in the draft and returns the draft's container for
         * copySiToAccount.
         */
        private fun saveSiForAccount(
            viewModel: OrderAcquisitionViewModel,
            customerAccountSi: CustomerAccountSi,
            customerAccount: CustomerAccount
        ): ObservableSource<BaseResponse<SiDraftManager.SiContainer>> {
            return viewModel.siDraftManager.setSi(customerAccount, customerAccountSi)
        }

        private fun onBookingReferenceSet(unit: Unit) {
        }

        private fun onBookingReferenceError(throwable: Throwable) {
        }

        private fun onSlotError(throwable: Throwable) {
        }

        private fun ppvDataAfterPrimarySi(
            viewModel: OrderAcquisitionViewModel,
            siResp: BaseResponse<*>
        ): ObservableSource<BaseResponse<OrderUseCase.MoviePacks>> {
            val sia = siResp.data as CustomerAccountSi
            val isPrimary = sia.serviceInsType.equals("primary", ignoreCase = true)
            return viewModel.orderUseCase.getPpvData(false)
        }

        private fun alpPacksAfterSi(
            viewModel: OrderAcquisitionViewModel,
            siResp: BaseResponse<*>
        ): ObservableSource<BaseResponse<OrderUseCase.OVMPacks>> {
            // serviceInsType is compared without case, so "Primary" or "PRIMARY" give true; any
            // other value, null included, gives false.
            val sia = siResp.data as CustomerAccountSi
            val isPrimary = sia.serviceInsType.equals("primary", ignoreCase = true)
            return viewModel.orderUseCase.getAlpPacks(false, isPrimary)
        }

        /**
         * Gives abpPacksAfterSi the same primary check, with false as the first argument as in the
         * other SI-based loaders.
         */
        private fun abpPacksAfterSi(
            viewModel: OrderAcquisitionViewModel,
            siResp: BaseResponse<*>
        ): ObservableSource<BaseResponse<ArrayList<OfferPack>>> {
            val sia = siResp.data as CustomerAccountSi
            val isPrimary = sia.serviceInsType.equals("primary", ignoreCase = true)
            return viewModel.orderUseCase.getAbpPacks(false, isPrimary)
        }

        /**
         * Runs inside map on an io thread, hence postValue.
         */
        private fun setStbAfterSelect(
            viewModel: OrderAcquisitionViewModel,
            stbDetail: StbDetail,
            response: BaseResponse<*>
        ) {
            viewModel.stbDetailLiveData.postValue(stbDetail)
        }

        private fun onStbSelected(unit: Unit) {
        }

        private fun onStbSelectError(throwable: Throwable) {
        }

        /**
         * Applies the same primary check, and passes actionType through unchanged to
         * getBbpPacksZipped.
         */
        private fun bbpPacksAfterSi(
            viewModel: OrderAcquisitionViewModel,
            actionType: String,
            siResp: BaseResponse<*>
        ): ObservableSource<BaseResponse<OrderUseCase.OVMPacks>> {
            val sia = siResp.data as CustomerAccountSi
            val isPrimary = sia.serviceInsType.equals("primary", ignoreCase = true)
            return viewModel.orderUseCase.getBbpPacksZipped(false, actionType, isPrimary)
        }

        /**
         * VAS counterpart: only the primary flag is passed to getVasPacksForDraft.
         */
        private fun vasDraftAfterSi(
            viewModel: OrderAcquisitionViewModel,
            siResp: BaseResponse<*>
        ): ObservableSource<BaseResponse<OrderUseCase.OVMPacks>> {
            val sia = siResp.data as CustomerAccountSi
            val isPrimary = sia.serviceInsType.equals("primary", ignoreCase = true)
            return viewModel.orderUseCase.getVasPacksForDraft(isPrimary)
        }

        // Customer details come first, followed by one item per order summary section.
        private fun mergeCustomerAndSummary(
            customerResp: BaseResponse<*>,
            osResp: BaseResponse<*>
        ): BaseResponse<List<OrderSummaryItem<*>>> {
            // Worked example: summary details {"Packs": a, "Taxes": b} give ("Customer Detail",
            // customer) with type 0, then ("Packs", a) and ("Taxes", b) with type 1. Null details
            // give only the customer row.
            val customer = customerResp.data as CustomerAccount
            val summary = osResp.data as OrderSummaryResponseVO
            val items = ArrayList<OrderSummaryItem<*>>()
            items.add(OrderSummaryItem(0, "Customer Detail", customer))
            val map = summary.orderSummaryDetails
            if (map != null) {
                for ((key, value) in map) {
                    items.add(OrderSummaryItem(1, key, value))
                }
            }
            return BaseResponse<List<OrderSummaryItem<*>>>(items)
        }

        /**
         * Same merge as mergeCustomerAndSummary, used for the add-topup summary.
         */
        private fun mergeCustomerAndSummaryItems(
            customerResp: BaseResponse<*>,
            osResp: BaseResponse<*>
        ): BaseResponse<List<OrderSummaryItem<*>>> {
            val customer = customerResp.data as CustomerAccount
            val summary = osResp.data as OrderSummaryResponseVO
            val items = ArrayList<OrderSummaryItem<*>>()
            items.add(OrderSummaryItem(0, "Customer Detail", customer))
            val map = summary.orderSummaryDetails
            if (map != null) {
                for ((key, value) in map) {
                    items.add(OrderSummaryItem(1, key, value))
                }
            }
            return BaseResponse<List<OrderSummaryItem<*>>>(items)
        }

        /**
         * Runs inside map on an io thread, hence postValue.
         */
        private fun setSlotAfterBooking(
            viewModel: OrderAcquisitionViewModel,
            slot: Slot?,
            response: BaseResponse<*>
        ) {
            viewModel.slotLiveData.postValue(slot)
        }

        private fun onSlotSet(unit: Unit) {
        }

        private fun onVasSelected(unit: Unit) {
        }

        /**
         * Runs inside map on an io thread, hence postValue; a null tariff is posted as is.
         */
        private fun setVasAfterSelect(
            viewModel: OrderAcquisitionViewModel,
            vasDetail: Tariff?,
            resp: BaseResponse<*>
        ) {
            viewModel.tariffLiveData.postValue(vasDetail)
        }

        private fun onVasSelectError(throwable: Throwable) {
        }

        /**
         * Same merge, used for the removed-topup summary.
         */
        private fun mergeCustomerAndSummaryTariff(
            customerResp: BaseResponse<*>,
            osResp: BaseResponse<*>
        ): BaseResponse<List<OrderSummaryItem<*>>> {
            val customer = customerResp.data as CustomerAccount
            val summary = osResp.data as OrderSummaryResponseVO
            val items = ArrayList<OrderSummaryItem<*>>()
            items.add(OrderSummaryItem(0, "Customer Detail", customer))
            val map = summary.orderSummaryDetails
            if (map != null) {
                for ((key, value) in map) {
                    items.add(OrderSummaryItem(1, key, value))
                }
            }
            return BaseResponse<List<OrderSummaryItem<*>>>(items)
        }

        /**
         * Same merge, used for the change-topup summary.
         */
        private fun mergeCustomerAndSummaryAvPin(
            customerResp: BaseResponse<*>,
            osResp: BaseResponse<*>
        ): BaseResponse<List<OrderSummaryItem<*>>> {
            val customer = customerResp.data as CustomerAccount
            val summary = osResp.data as OrderSummaryResponseVO
            val items = ArrayList<OrderSummaryItem<*>>()
            items.add(OrderSummaryItem(0, "Customer Detail", customer))
            val map = summary.orderSummaryDetails
            if (map != null) {
                for ((key, value) in map) {
                    items.add(OrderSummaryItem(1, key, value))
                }
            }
            return BaseResponse<List<OrderSummaryItem<*>>>(items)
        }
    }

    data class AvailableAvPinListResponse(
        val data: ArrayList<AvailableAvPin>? = null,
        val apiMessage: String? = null,
        val apiResponseStatus: ApiResponseStatus = ApiResponseStatus.SUCCESS
    )

    /**
     * Result wrapper: success fills data, failure fills apiMessage with status ERROR. The status
     * defaults to SUCCESS.
     */
    data class VasResponse(
        val data: OrderUseCase.OVMPacks? = null,
        val apiMessage: String? = null,
        val apiResponseStatus: ApiResponseStatus = ApiResponseStatus.SUCCESS,
        val minCommInfoMessage: String? = null
    )

    /**
     * Flat tariff list from fetchVasPacks, with the same success and error split.
     */
    data class OTTVasResponse(
        val data: List<Tariff>? = null,
        val apiMessage: String? = null,
        val apiResponseStatus: ApiResponseStatus = ApiResponseStatus.SUCCESS,
        val minCommInfoMessage: String? = null
    )

    /**
     * PPV result from fetchPpvData. Only data is set on success.
     */
    data class PPVResponse(
        val data: OrderUseCase.MoviePacks? = null,
        val apiMessage: String? = null,
        val apiResponseStatus: ApiResponseStatus = ApiResponseStatus.SUCCESS
    )

    /**
     * In the merges, itemType 0 marks the customer row, whose child is the CustomerAccount, and 1
     * marks a summary section, whose child is that section's value.
     */
    data class OrderSummaryItem<T : Any>(
        val itemType: Int,
        val header: String,
        val child: T
    )

    data class PackTariffInfoWrapper(
        val tariffInfo: PackTariffInfo?,
        val isPlaceholder: Boolean
    )

    /**
     * ALP result. Success fills data and copies minCommInfoMessage from it.
     */
    data class ALResponse(
        val data: OrderUseCase.OVMPacks? = null,
        val apiMessage: String? = null,
        val apiResponseStatus: ApiResponseStatus = ApiResponseStatus.SUCCESS,
        val minCommInfoMessage: String? = null
    )

    /**
     * BBP result, also used by packDetailLiveData. loadBbpPackDetails leaves minCommInfoMessage
     * null; fetchBbpPacks fills it.
     */
    data class BBResponse(
        val data: OrderUseCase.OVMPacks? = null,
        val apiMessage: String? = null,
        val apiResponseStatus: ApiResponseStatus = ApiResponseStatus.SUCCESS,
        val minCommInfoMessage: String? = null
    )

    /**
     * One AV pin page. Success sets only the list; failure sets the message with status ERROR.
     */
    data class AvailableAvPinListResult(
        val availableAvPinList: ArrayList<AvailableAvPin>? = null,
        val errorMessage: String? = null,
        val status: ApiResponseStatus = ApiResponseStatus.SUCCESS
    )

    data class PackDetailResult(
        val errorMessage: String? = null,
        val status: ApiResponseStatus = ApiResponseStatus.SUCCESS
    )

    data class PackDetailState(
        val errorMessage: String? = null,
        val status: ApiResponseStatus = ApiResponseStatus.SUCCESS
    )

    data class OfferPackResult(
        val errorMessage: String? = null,
        val status: ApiResponseStatus = ApiResponseStatus.SUCCESS
    )

    data class PpvResult(
        val errorMessage: String? = null,
        val status: ApiResponseStatus = ApiResponseStatus.SUCCESS
    )

    /**
     * minCommInfoMessage is a var here. fetchPackGenres fills it, while fetchAbpOfferPacks leaves
     * it null.
     */
    data class ABResponse(
        val data: List<OfferPack>? = null,
        val apiMessage: String? = null,
        val apiResponseStatus: ApiResponseStatus = ApiResponseStatus.SUCCESS,
        var minCommInfoMessage: String? = null
    )
}
