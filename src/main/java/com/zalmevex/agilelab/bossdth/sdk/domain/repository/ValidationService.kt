/*
 * Declares one call that checks a String named encryptedData and emits a Boolean in BaseResponse.
 */
package com.zalmevex.agilelab.bossdth.sdk.domain.repository

import com.zalmevex.agilelab.bossdth.sdk.domain.entity.BaseResponse
import io.reactivex.Observable

interface ValidationService {

    fun validateInput(encryptedData: String): Observable<BaseResponse<Boolean>>
}
