package com.zalmevex.agilelab.bossdth.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations

import com.zalmevex.agilelab.bossdth.sdk.domain.entity.BaseResponse

class LiveDataRepository: SecureBaseRepository() {

    fun fetchByQuery(queryMap: MutableMap<String, String>): LiveData<BaseResponse<*>> {
        // Every raw response emitted is passed through responseHandler.fromResource before observers see
        // it.
        return Transformations.map(encryptor.fetchServiceRequestStatus(queryMap)) { response -> responseHandler.fromResource(response) }
    }
}
