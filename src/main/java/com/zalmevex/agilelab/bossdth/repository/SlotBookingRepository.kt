/*
 * Books service-visit slots and files service requests, returning each server reply as a
 * BaseResponse Observable. fetchSlotBookings and getServiceHistory pass plain values to the
 * encryptor. bookSlot and submitServiceRequest first encrypt a request object with
 * getEncryptedRequest2 and send only the encrypted data. No state is shared between methods.
 */
package com.zalmevex.agilelab.bossdth.repository

import com.zalmevex.agilelab.bossdth.sdk.domain.repository.ServiceBookingService
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.BaseResponse
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.servicerequest.ServiceHistoryModel
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.slotbooking.FetchSlotBookingResponse
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.slotbooking.SlotBookingRequest
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.slotbooking.SlotBookingResponse
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.sr.GeneralServiceRequest
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.sr.ServiceRequest
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.sr.ServiceRequestResponce
import com.zalmevex.agilelab.bossdth.sdk.domain.enums.NetworkTaskType

import io.reactivex.Observable

class SlotBookingRepository: SecureBaseRepository(), ServiceBookingService {
    override fun fetchSlotBookings(
        pinCode: String,
        taskType: String,
        stbType: String
    ): Observable<BaseResponse<FetchSlotBookingResponse>> {
        // All three arguments are strings, but the map is typed String to Any, matching the other
        // parameter maps.
        val params = hashMapOf<String, Any>()
        params["pinCode"] = pinCode
        params["taskType"] = taskType
        params["stbType"] = stbType
        return executeRequest(encryptor.fetchSlotBookings(params), NetworkTaskType.FETCH_SLOT_BOOKING)
    }

    override fun bookSlot(request: SlotBookingRequest): Observable<BaseResponse<SlotBookingResponse>> {
        return getEncryptedRequest2(request).flatMap {
            return@flatMap executeRequest(encryptor.bookSlot(it.data), NetworkTaskType.BOOK_SLOT_CALL)
        }
    }

    override fun getServiceHistory(siNumber: String): Observable<BaseResponse<ServiceHistoryModel>> {
        // This lookup uses the PROVISION_SERVICE_REQUEST task type, the same one
        // submitServiceRequest uses.
        return executeRequest(
            encryptor.fetchServiceHistory(siNumber),
            NetworkTaskType.PROVISION_SERVICE_REQUEST
        )
    }

    override fun submitServiceRequest(
        accountId: String,
        circle: String,
        generalServiceRequest: GeneralServiceRequest,
        hdUpgrade: String,
        lapuNumber: String,
        siNumber: String
    ): Observable<BaseResponse<ServiceRequestResponce>> {
        // The flat arguments are assembled into one ServiceRequest so the whole object can be
        // encrypted in a single call.
        val serviceRequest = ServiceRequest()
        serviceRequest.accountId = accountId
        serviceRequest.circle = circle
        serviceRequest.generalServiceRequest = generalServiceRequest
        // toBoolean gives true only for "true" in any letter case; any other text, such as "yes"
        // or "1", gives false.
        serviceRequest.isHdUpgrade = hdUpgrade.toBoolean()
        serviceRequest.lapuNumber = lapuNumber
        serviceRequest.siNumber = siNumber
        // Encryption happens after every field is set, so later changes to serviceRequest would
        // not reach the server.
        return getEncryptedRequest2(serviceRequest).flatMap {
            return@flatMap executeRequest(encryptor.submitServiceRequest(it.data), NetworkTaskType.PROVISION_SERVICE_REQUEST)
        }
    }
}
