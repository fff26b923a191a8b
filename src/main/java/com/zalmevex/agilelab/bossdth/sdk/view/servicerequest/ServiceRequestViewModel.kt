/*
 * View model that runs service-request, slot-booking and service-history calls on an IO thread and
 * hands each result back on the main thread. Each call returns a new SingleLiveEvent that the
 * caller must observe, and only a successful response ever fills it. Verification queries take a
 * separate path: submitVerifyRequest puts a query map into verifyRequests, and verifyResult
 * switch-maps that map into serviceRequestApi.fetchByQuery. Both slot methods need customerAccount
 * with a non-null stbType before they are called.
 */
package com.zalmevex.agilelab.bossdth.sdk.view.servicerequest

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import com.zalmevex.agilelab.bossdth.di.ServiceLocator
import com.zalmevex.agilelab.bossdth.network.SingleLiveEvent
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.BaseResponse
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.customeraccount.CustomerAccountSi
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.servicerequest.ServiceHistoryModel
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.slotbooking.FetchSlotBookingResponse
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.slotbooking.Slot
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.slotbooking.SlotBookingResponse
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.sr.GeneralServiceRequest
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.sr.ServiceRequestResponce
import com.zalmevex.agilelab.bossdth.sdk.view.BaseViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ServiceRequestViewModel : BaseViewModel() {

    private val serviceRequestApi = ServiceLocator.instance.provideUserSession()
    private val serviceRepository = ServiceLocator.instance.provideRefundUseCase()
    /**
     * Holds the latest verification query; every new value written here makes verifyResult re-run
     * fetchByQuery.
     */
    private val verifyRequests = MutableLiveData<MutableMap<String, String>>()

    // Set to true when a slot request fails, false when it succeeds
    val loading = SingleLiveEvent<Boolean>()
    /**
     * bookSlot and fetchSlots read stbType from here, so set this before calling them.
     */
    var customerAccount: CustomerAccountSi? = null
    var accountNumber: String? = null
    var slot: Slot? = null
    var serviceRequest: GeneralServiceRequest? = null

    /**
     * A custom getter, so each read builds a new switchMap LiveData; observers must keep the
     * instance they first received.
     */
    val verifyResult
        get() = Transformations.switchMap(verifyRequests) { verifyRequest ->
            serviceRequestApi.fetchByQuery(verifyRequest)
        }

    /**
     * The event is returned before the network call finishes. On failure only showError runs, so
     * the event stays empty.
     */
    fun submitServiceRequest(generalServiceRequest: GeneralServiceRequest): SingleLiveEvent<ServiceRequestResponce> {
        showLoading()
        val result = SingleLiveEvent<ServiceRequestResponce>()

        serviceRepository.createServiceRequest(generalServiceRequest)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(getBaseObserver<ServiceRequestResponce>({
                resetState()
                result.value = it.data
            },
                { error ->
                    showError(error.message)
                }))

        return result
    }

    fun submitVerifyRequest(queryMap: MutableMap<String, String>) {
        // Setting the value requires the main thread, because this is a plain setValue on
        // MutableLiveData.
        verifyRequests.value = queryMap
    }

    fun bookSlot(slot: Slot?): SingleLiveEvent<SlotBookingResponse> {
        val result = SingleLiveEvent<SlotBookingResponse>()

        // Guard: if customerAccount is null, or its stbType is null, the method flags loading,
        // shows the error and returns an event that will never receive a value. No request is sent
        // in that case.
        if (customerAccount == null || customerAccount?.stbType == null) {
            loading.value = true
            showError("Error, STB type not found.")
            return result
        }
        showLoading()

        // The !! relies on the guard above having checked stbType for null.
        this.serviceRepository.bookSlot(slot, customerAccount?.stbType!!)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this.getBaseObserver<SlotBookingResponse>({
                resetState()
                this.loading.value = false
                result.value = it.data
            },
                { error ->
                    this.loading.value = true
                    showError(error.message)
                }))

        return result
    }

    fun fetchSlots(): SingleLiveEvent<FetchSlotBookingResponse> {
        val result = SingleLiveEvent<FetchSlotBookingResponse>()

        // Same stbType guard as bookSlot; a missing account yields an event that never fires.
        if (customerAccount == null || customerAccount?.stbType == null) {
            loading.value = true
            showError("Error, STB type not found.")
            return result
        }
        showLoading()

        serviceRepository.fetchSlotBookings(customerAccount?.stbType!!)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(getBaseObserver<FetchSlotBookingResponse>({
                resetState()
                loading.value = false
                result.value = it.data
            },
                { error ->
                    this.loading.value = true
                    showError(error.message)
                }))

        return result
    }

    fun fetchServiceHistory(): SingleLiveEvent<ServiceHistoryModel> {
        showLoading()
        val result = SingleLiveEvent<ServiceHistoryModel>()
        // Unlike the slot methods, this one needs no customer account and never touches loading.
        this.serviceRepository.fetchServiceHistory()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this.getBaseObserver<ServiceHistoryModel>({
                resetState()
                result.value = it.data
            },
                { error ->
                    showError(error.message)
                }))
        return result
    }
}
