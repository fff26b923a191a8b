package com.zalmevex.agilelab.bossdth.sdk.domain.repository

import com.zalmevex.agilelab.bossdth.sdk.domain.entity.BaseResponse
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.channelresponse.ChannelResponse
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.packs.packsresponse.PackResponse
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.ppv.PPVDataResponse
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.stb.StbTypesResponse
import io.reactivex.i_2

interface CatalogService {

    fun getChannels(stbId: String): i_2<BaseResponse<ChannelResponse>>

    /**
     * Seven positional String parameters; a swapped pair still compiles, so keep this exact order
     * at every call site.
     */
    fun getPacks(
        customerLiveProductCodes: String,
        language: String,
        stbId: String,
        businessChannel: String,
        pcode: String,
        customerSegType: String,
        productUsg: String
    ): i_2<BaseResponse<PackResponse>>

    /**
     * maxRecords is passed as a String, not a number.
     */
    fun getPpvData(customerType: String, maxRecords: String): i_2<BaseResponse<PPVDataResponse>>

    fun getStbTypes(productInstanceId: String): i_2<BaseResponse<StbTypesResponse>>

    fun getStbTypesForPlan(customerId: String, planId: String): i_2<BaseResponse<StbTypesResponse>>
}
