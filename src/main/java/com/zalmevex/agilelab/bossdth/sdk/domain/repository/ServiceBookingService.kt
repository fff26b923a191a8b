/*
 * Declares service request and installation slot calls: submitting a general service request,
 * reading service history, and fetching and booking slots. Each method returns an RxJava
 * Observable emitting a BaseResponse around its payload.
 */
package com.zalmevex.agilelab.bossdth.sdk.domain.repository

import com.zalmevex.agilelab.bossdth.sdk.domain.entity.BaseResponse
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.servicerequest.ServiceHistoryModel
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.slotbooking.FetchSlotBookingResponse
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.slotbooking.SlotBookingRequest
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.slotbooking.SlotBookingResponse
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.sr.GeneralServiceRequest
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.sr.ServiceRequestResponce
import io.reactivex.Observable

interface ServiceBookingService {

    /**
     * All six parameters are required. The request body is passed alongside separate account,
     * name, lease, bank type and reason code values.
     */
    fun submitServiceRequest(
        crmAccountNo: String,
        customerName: String,
        request: GeneralServiceRequest,
        currentLeaseId: String,
        bankType: String,
        reasonCode: String
    ): Observable<BaseResponse<ServiceRequestResponce>>

    fun getServiceHistory(customerId: String): Observable<BaseResponse<ServiceHistoryModel>>

    /**
     * Has the same types as OrderService.fetchSlotBookings, but the second and third keys are
     * named type and buildingNumber.
     */
    fun fetchSlotBookings(
        boroughId: String,
        type: String,
        buildingNumber: String
    ): Observable<BaseResponse<FetchSlotBookingResponse>>

    fun bookSlot(request: SlotBookingRequest): Observable<BaseResponse<SlotBookingResponse>>
}
