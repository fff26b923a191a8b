/*
 * Builds slot-booking, booking-lookup, service-history and service-request calls for the current
 * customer and sends them through ServiceBookingService. Each method first gets the customer
 * account from CustomerAccountManager, then uses its pin or account id as the repository key. The
 * steps are chained with RxJava flatMap, so the repository is only called after the account lookup
 * emits, and an error from that lookup ends the stream. Service-request submission also fetches
 * the current SI and then the retailer session, in that order.
 */
package com.zalmevex.agilelab.bossdth.sdk.domain.usecase

import com.zalmevex.agilelab.bossdth.sdk.domain.repository.ServiceBookingService
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.BaseResponse
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.servicerequest.ServiceHistoryModel
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.slotbooking.FetchSlotBookingResponse
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.slotbooking.Slot
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.slotbooking.SlotBookingRequest
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.slotbooking.SlotBookingResponse
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.slotbooking.TASK_TYPE
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.sr.GeneralServiceRequest
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.sr.ServiceRequestResponce
import io.reactivex.Observable

/**
 * Keeps no state between calls; the two account use cases supply identity data and srRepository
 * sends all four requests.
 */
class ServiceRequestUseCase(
    private val customerAccountUseCase: CustomerAccountManager,
    private val retailerAccountUseCase: RetailerAccountUseCase,
    private val srRepository: ServiceBookingService
) {

    fun bookSlot(
        slot: Slot?,
        stbType: String
    ): Observable<BaseResponse<SlotBookingResponse>> {
        return customerAccountUseCase.getCustomerAccount().flatMap { customerAccountResponse ->
            val slotBookingRequest = SlotBookingRequest()
            // Unlike fetchSlotBookings, there is no !! here, so the pin goes into the request as
            // it is, even if it is null.
            slotBookingRequest.pinCode = customerAccountResponse.data.pin
            // Task type is fixed to SERVICE, which is the same filter fetchSlotBookings uses when
            // it reads bookings back.
            slotBookingRequest.taskType = TASK_TYPE.SERVICE.value
            slotBookingRequest.stbType = stbType
            // If slot is null, both start and end times are null, but the booking request is still
            // sent.
            slotBookingRequest.slotStartTime = slot?.slotStartTime
            slotBookingRequest.slotEndTime = slot?.slotEndTime
            srRepository.bookSlot(slotBookingRequest)
        }
    }

    fun fetchSlotBookings(
        stbType: String
    ): Observable<BaseResponse<FetchSlotBookingResponse>> {
        // If pin is null, the !! below throws inside the flatMap lambda, and RxJava emits that as
        // onError instead of calling the repository.
        return customerAccountUseCase.getCustomerAccount().flatMap { customerAccountResponse ->
            srRepository.fetchSlotBookings(
                customerAccountResponse.data.pin!!,
                TASK_TYPE.SERVICE.value,
                stbType
            )
        }
    }

    fun fetchServiceHistory(): Observable<BaseResponse<ServiceHistoryModel>> {
        // History is keyed by account id, not pin; a null id fails the stream through !! in the
        // same way.
        return customerAccountUseCase.getCustomerAccount().flatMap { customerAccountResponse ->
            srRepository.getServiceHistory(customerAccountResponse.data.accountId!!)
        }
    }

    // Chains customer account, current SI and retailer session before submitting the request
    fun createServiceRequest(
        generalServiceRequest: GeneralServiceRequest
    ): Observable<BaseResponse<ServiceRequestResponce>> {
        // Each lookup starts only after the previous one succeeds. Any failure, or a null account
        // id, circle or lapu number, errors the stream without submitting.
        return customerAccountUseCase.getCustomerAccount().flatMap { customerAccountResponse ->
            customerAccountUseCase.getCurrentSi().flatMap { siResponse ->
                retailerAccountUseCase.getRetailerSession().flatMap { retailerResponse ->
                    srRepository.submitServiceRequest(
                        customerAccountResponse.data.accountId!!,
                        customerAccountResponse.data.circle!!,
                        generalServiceRequest,
                        "No",
                        retailerResponse.data.lapuNumber!!,
                        siResponse.data.siId
                    )
                }
            }
        }
    }
}
