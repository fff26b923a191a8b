package com.zalmevex.agilelab.bossdth.repository

import com.zalmevex.agilelab.bossdth.sdk.domain.repository.MpinService
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.BaseResponse
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.mpin.ChangeMPRequestVO
import com.zalmevex.agilelab.bossdth.sdk.domain.enums.NetworkTaskType

import io.reactivex.Observable

/**
 * Repository for MPIN-related operations.
 */
class MpinRepository : SecureBaseRepository(), MpinService {

    private var pendingConfirmMpin: String? = null
    private var pendingMpin: String? = null

    /**
     * Submits a request to change or reset the user's MPIN.
     */
    override fun changeMpin(request: ChangeMPRequestVO): Observable<BaseResponse<Boolean>> {
        return getEncryptedRequest2(request).flatMap { decryptChangeMpin(it) }
    }

    /**
     * Requests an OTP/reference used for MPIN reset or change.
     *
     * Uses [NetworkTaskType.MPIN_GET_OTP].
     */
    override fun getMpinMessage(): Observable<BaseResponse<String>> {
        // No prior encryption round-trip; the request is built directly by the encryptor.
        return executeRequest(
            encryptor.requestResetMpinOtp(),
            NetworkTaskType.MPIN_GET_OTP
        )
    }

    private fun decryptChangeMpin(
        encryptedResponse: BaseResponse<Any>
    ): Observable<BaseResponse<Boolean>> {
        return executeRequest(
            encryptor.changeMpin(encryptedResponse.data),
            NetworkTaskType.MPIN_UPDATE_RESET
        ).doOnNext { response ->
            // Clearing is disabled here; the pending values are kept.
            clearPendingMpin(false, response)
        }
    }

    /**
     * Both pending values are cleared together and only when success is true; response does not
     * affect the outcome.
     */
    private fun clearPendingMpin(success: Boolean, response: BaseResponse<*>?) {
        if (success) {
            pendingConfirmMpin = null
            pendingMpin = null
        }
    }
}
