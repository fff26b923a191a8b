/*
 * Sends service-request and box-upgrade submissions through the shared request pipeline of
 * SecureBaseRepository. Each method first encodes its payload with getEncryptedRequest2. Once that
 * Observable emits, it builds a call from the encoded data with encryptor and runs it through
 * executeRequest. No network call is made unless the encode step succeeds.
 */
package com.zalmevex.agilelab.bossdth.repository

import com.zalmevex.agilelab.bossdth.sdk.domain.repository.ServiceRequestService
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.BaseResponse
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.sr.ServiceRequest
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.sr.ServiceRequestResponce
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.stb.BoxUpgradeSubmitRequest
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.stb.BoxUpgradeSubmitResponse
import com.zalmevex.agilelab.bossdth.sdk.domain.enums.NetworkTaskType
import io.reactivex.Observable

class BoxUpgradeRepository :
    SecureBaseRepository(), ServiceRequestService {
    override fun createServiceRequest(request: ServiceRequest): Observable<BaseResponse<ServiceRequestResponce>> {
        return getEncryptedRequest2(request).flatMap {response->
            executeRequest(encryptor.submitServiceRequest(response.data), NetworkTaskType.HD_UPGRADE)
        }
    }

    override fun submitBoxUpgrade(boxUpgradeSubmitRequest: BoxUpgradeSubmitRequest): Observable<BaseResponse<BoxUpgradeSubmitResponse>> {
        // The task type differs from createServiceRequest's, so executeRequest records this call
        // under its own key in pendingCalls rather than overwriting the service-request entry.
        return getEncryptedRequest2(boxUpgradeSubmitRequest).flatMap { response->
            executeRequest(encryptor.submitBoxUpgrade(response.data), NetworkTaskType.HD_UPGRADE_WITH_NEW_STB)
        }
    }
}
