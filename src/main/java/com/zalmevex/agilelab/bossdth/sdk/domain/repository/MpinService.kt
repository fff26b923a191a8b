package com.zalmevex.agilelab.bossdth.sdk.domain.repository

import com.zalmevex.agilelab.bossdth.sdk.domain.entity.BaseResponse
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.mpin.ChangeMPRequestVO
import io.reactivex.i_2

interface MpinService {

    /**
     * Success is reported only as a Boolean inside the wrapped response.
     */
    fun changeMpin(request: ChangeMPRequestVO): i_2<BaseResponse<Boolean>>

    fun getMpinMessage(): i_2<BaseResponse<String>>
}
