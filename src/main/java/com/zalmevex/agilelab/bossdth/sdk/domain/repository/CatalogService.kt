/*
 * Declares catalogue reads: channels for a set-top box, packs, PPV data and set-top box types.
 * Every method returns an RxJava Observable emitting a BaseResponse around its payload. The two
 * STB type calls share StbTypesResponse but take different keys: a product instance id, or a
 * customer id with a plan id.
 */
package com.zalmevex.agilelab.bossdth.sdk.domain.repository

import com.zalmevex.agilelab.bossdth.sdk.domain.entity.BaseResponse
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.channelresponse.ChannelResponse
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.packs.packsresponse.PackResponse
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.ppv.PPVDataResponse
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.stb.StbTypesResponse
import io.reactivex.Observable

interface CatalogService {

    fun getChannels(stbId: String): Observable<BaseResponse<ChannelResponse>>

    /**
     * Every filter value is a String, isPrimary included. Only customerClass and cardGroup may be
     * null, so the other five must always be supplied.
     */
    fun getPacks(
        orderActionType: String,
        isPrimary: String,
        pinCode: String,
        stbCategory: String,
        offerType: String,
        customerClass: String?,
        cardGroup: String?
    ): Observable<BaseResponse<PackResponse>>

    fun getPpvData(customerType: String, maxRecords: String): Observable<BaseResponse<PPVDataResponse>>

    fun getStbTypes(productInstanceId: String): Observable<BaseResponse<StbTypesResponse>>

    fun getStbTypesForPlan(customerId: String, planId: String): Observable<BaseResponse<StbTypesResponse>>
}
