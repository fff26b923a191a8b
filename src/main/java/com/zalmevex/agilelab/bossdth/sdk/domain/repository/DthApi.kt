/*
 * Declares app-wide operations: session key and key pair reads, fetching and updating the app
 * config, device id storage, menu lists, registration and feature flags, leaflets and training
 * videos. Many reads are read-only properties rather than functions, but like the functions they
 * yield an RxJava Observable of BaseResponse. Only saveSessionKey and saveDeviceId return nothing.
 */
package com.zalmevex.agilelab.bossdth.sdk.domain.repository

import com.zalmevex.agilelab.bossdth.sdk.domain.entity.BaseResponse
import com.zalmevex.agilelab.bossdth.sdk.domain.entity._ui.LatestMenuItemVO
import com.zalmevex.agilelab.bossdth.sdk.domain.entity._ui.MenuItemVO
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.config.ConfigResponseVO
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.dthtrainingvideos.DTHTrainingVideosResponse
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.leaflet.LeafletResponse
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.leaflet.ShareLeafletRequest
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.leaflet.ShareLeafletResponse
import io.reactivex.Observable

interface DthApi {
    val sessionKey: Observable<BaseResponse<String>>
    /**
     * Takes one String, named time, and returns Unit, so success or failure is not reported back
     * through this signature.
     */
    fun saveSessionKey(time: String)
    /**
     * Either half of the Pair may be null, so readers must check both values before use.
     */
    val keyPair: Observable<BaseResponse<Pair<String?, String?>>>
    fun getAppConfig(): Observable<BaseResponse<ConfigResponseVO>>
    fun getConfigByCode(version: String): Observable<BaseResponse<ConfigResponseVO>>
    fun saveDeviceId(uuid: String)
    /**
     * All three menu properties have the type List<MenuItemVO>, while latestMenuItem yields a
     * single LatestMenuItemVO.
     */
    val menuItems: Observable<BaseResponse<List<MenuItemVO>>>
    val mitraMenuItems: Observable<BaseResponse<List<MenuItemVO>>>
    val sideMenuItems: Observable<BaseResponse<List<MenuItemVO>>>

    fun isRegistered(): Observable<BaseResponse<Boolean>>
    val featureStatus: Observable<BaseResponse<Boolean>>
    val latestMenuItem: Observable<BaseResponse<LatestMenuItemVO>>
    fun updateLeaflets(): Observable<BaseResponse<LeafletResponse>>
    fun shareLeaflet(shareLeafletRequest: ShareLeafletRequest): Observable<BaseResponse<ShareLeafletResponse>>
    val trainingVideos: Observable<BaseResponse<DTHTrainingVideosResponse>>
    /**
     * Takes and emits the same ConfigResponseVO type that getAppConfig and getConfigByCode
     * produce.
     */
    fun updateConfig(configResponseVO: ConfigResponseVO): Observable<BaseResponse<ConfigResponseVO>>
    val hasPendingUpdate: Observable<BaseResponse<Boolean>>
}
