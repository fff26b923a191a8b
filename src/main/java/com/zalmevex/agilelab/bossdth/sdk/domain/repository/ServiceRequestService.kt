/*
 * Declares two write calls, a box upgrade submission and a service request creation, each
 * returning an RxJava Observable of BaseResponse.
 */
package com.zalmevex.agilelab.bossdth.sdk.domain.repository

import com.zalmevex.agilelab.bossdth.sdk.domain.entity.BaseResponse
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.sr.ServiceRequest
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.sr.ServiceRequestResponce
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.stb.BoxUpgradeSubmitRequest
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.stb.BoxUpgradeSubmitResponse
import io.reactivex.Observable

interface ServiceRequestService {

    fun submitBoxUpgrade(request: BoxUpgradeSubmitRequest): Observable<BaseResponse<BoxUpgradeSubmitResponse>>

    /**
     * Yields ServiceRequestResponce, the same type as ServiceBookingService.submitServiceRequest,
     * but takes a ServiceRequest rather than a GeneralServiceRequest.
     */
    fun createServiceRequest(request: ServiceRequest): Observable<BaseResponse<ServiceRequestResponce>>
}
