/*
 * Turns catalog queries (pay-per-view data, tariff packs, set-top-box types and upgrade options,
 * channel lists) into Rx Observables of BaseResponse. Callers' arguments reach the encryptor
 * either as a single string or as a key/value map, and the inherited executeRequest turns that
 * call into the result stream. The methods keep no state between calls and can be called in any
 * order.
 */
package com.zalmevex.agilelab.bossdth.repository

import com.zalmevex.agilelab.bossdth.sdk.domain.repository.CatalogService
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.BaseResponse
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.channelresponse.ChannelResponse
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.packs.packsresponse.PackResponse
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.ppv.PPVDataResponse
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.stb.StbTypesResponse
import com.zalmevex.agilelab.bossdth.sdk.domain.enums.NetworkTaskType

import io.reactivex.Observable

/**
 * Catalog lookups. Each call builds one encryptor request and hands it to executeRequest with its own
 * NetworkTaskType.
 */
class CatalogRepository: SecureBaseRepository(), CatalogService {
    override fun getPpvData(
        stbType: String,
        subscriberId: String,
    ): Observable<BaseResponse<PPVDataResponse>> {
        // This map is typed String to String, while getPacks and getStbTypesForPlan build maps of
        // String to Any.
        val paramMap = HashMap<String, String>()
        paramMap["stbType"] = stbType
        paramMap["subscriberId"] = subscriberId
        return executeRequest(encryptor.fetchPpvData(paramMap), NetworkTaskType.FETCH_PPV_BUNDLE)
    }

    override fun getPacks(
        orderActionType: String,
        isPrimary: String, pinCode: String, stbCategory: String,
        offerType: String,
        customerClass: String?, cardGroup: String?
    ): Observable<BaseResponse<PackResponse>> {
        val params = hashMapOf<String, Any>()
        params["orderActionType"] = orderActionType
        params["isPrimary"] = isPrimary
        params["pinCode"] = pinCode
        // stbCategory goes out under the key "stbType", the same key getPpvData and
        // getStbTypesForPlan use.
        params["stbType"] = stbCategory
        params["offerType"] = offerType
        // customerClass is added only when it is non-null, so an empty string is still sent.
        customerClass?.let {
            params["customerClass"] = it
        }
        // cardGroup is left out when it is null and also when it is empty; for example "" is
        // dropped here but would be sent for customerClass.
        if(!cardGroup.isNullOrEmpty()){
            params["cardGroup"] = cardGroup
        }
        return executeRequest(encryptor.fetchTariffPacks(params), NetworkTaskType.FETCH_AIRTEL_BUNDLE)
    }

    override fun getStbTypes(stateCode: String): Observable<BaseResponse<StbTypesResponse>> {
        // The state code is passed straight to the encryptor call, with no parameter map.
        return executeRequest(encryptor.fetchStbTypes(stateCode), NetworkTaskType.FETCH_STB)
    }

    override fun getStbTypesForPlan(
        activeStbType: String,
        pinCode: String
    ): Observable<BaseResponse<StbTypesResponse>> {
        val params = hashMapOf<String, Any>()
        // The active box type is sent under "stbType", alongside pinCode, to look up upgrade
        // options.
        params["stbType"] = activeStbType
        params["pinCode"] = pinCode
        return executeRequest(
            encryptor.fetchStbUpgradeDetails(params),
            NetworkTaskType.FETCH_STB_BOX_UPGRADE
        )
    }

    override fun getChannels(tariffId: String): Observable<BaseResponse<ChannelResponse>> {
        return executeRequest(encryptor.fetchChannels(tariffId), NetworkTaskType.FETCH_CHANNELS)
    }
}
