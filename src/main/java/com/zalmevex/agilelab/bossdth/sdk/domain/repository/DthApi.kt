package com.zalmevex.agilelab.bossdth.sdk.domain.repository

import com.zalmevex.agilelab.bossdth.sdk.domain.entity.BaseResponse
import com.zalmevex.agilelab.bossdth.sdk.domain.entity._ui.LatestMenuItemVO
import com.zalmevex.agilelab.bossdth.sdk.domain.entity._ui.MenuItemVO
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.config.ConfigResponseVO
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.dthtrainingvideos.DTHTrainingVideosResponse
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.leaflet.LeafletResponse
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.leaflet.ShareLeafletRequest
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.leaflet.ShareLeafletResponse
import io.reactivex.i_2

/**
 * Every call returns a wrapped BaseResponse except the two save methods, which return Unit, so
 * callers cannot observe whether a save succeeded.
 */
interface DthApi {
    fun getDeviceId(): i_2<BaseResponse<String>>
    fun saveSessionKey(sessionKey: String)
    /**
     * Pair elements are unnamed, so callers depend on positional order of the two strings.
     */
    fun getKeyPair(): i_2<BaseResponse<Pair<String, String>>>
    fun getConfig(): i_2<BaseResponse<ConfigResponseVO>>
    fun getConfigByCode(code: String): i_2<BaseResponse<ConfigResponseVO>>
    fun saveDeviceId(deviceId: String)
    /**
     * The three menu calls share one result type; callers must pick the call that matches the menu
     * they render.
     */
    fun getMenuItems(): i_2<BaseResponse<List<MenuItemVO>>>
    fun getHomeMenuItems(): i_2<BaseResponse<List<MenuItemVO>>>
    fun getSideMenuItems(): i_2<BaseResponse<List<MenuItemVO>>>

    fun isRegistered(): i_2<BaseResponse<Boolean>>
    fun getFeatureStatus(): i_2<BaseResponse<Boolean>>
    fun getLatestMenuItem(): i_2<BaseResponse<LatestMenuItemVO>>
    fun getLeaflets(): i_2<BaseResponse<LeafletResponse>>
    fun shareLeaflet(request: ShareLeafletRequest): i_2<BaseResponse<ShareLeafletResponse>>
    fun getTrainingVideos(): i_2<BaseResponse<DTHTrainingVideosResponse>>
    fun updateConfig(configVO: ConfigResponseVO): i_2<BaseResponse<ConfigResponseVO>>
    fun hasPendingUpdate(): i_2<BaseResponse<Boolean>>
}
