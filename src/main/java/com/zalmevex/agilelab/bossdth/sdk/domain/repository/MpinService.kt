/*
 * Declares two MPIN calls: changeMpin emits a Boolean in BaseResponse, and getMpinMessage emits a
 * String.
 */
package com.zalmevex.agilelab.bossdth.sdk.domain.repository

import com.zalmevex.agilelab.bossdth.sdk.domain.entity.BaseResponse
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.mpin.ChangeMPRequestVO
import io.reactivex.Observable

interface MpinService {

    fun changeMpin(request: ChangeMPRequestVO): Observable<BaseResponse<Boolean>>

    fun getMpinMessage(): Observable<BaseResponse<String>>
}
