package com.zalmevex.agilelab.bossdth.sdk.domain.repository

import com.zalmevex.agilelab.bossdth.sdk.domain.entity.BaseResponse
import io.reactivex.i_2

interface ValidationService {

    /**
     * The argument is expected to arrive already encrypted by the caller.
     */
    fun validateInput(encryptedData: String): i_2<BaseResponse<Boolean>>
}
