/*
 * Serves app configuration and session values from the disk cache, and sends network calls through
 * encryptor and executeRequest. The config-derived properties all start from getAppConfig, which
 * reads the APP_CONFIG entry that updateConfig writes. So they reflect only the config last
 * cached, and nothing fetched by getConfigByCode until it is passed to updateConfig. The save
 * methods run on the io scheduler and return nothing, so callers cannot tell when or whether the
 * write finished.
 */
package com.zalmevex.agilelab.bossdth.repository

import android.annotation.SuppressLint

import com.zalmevex.agilelab.bossdth.cache.DiskCache
import com.zalmevex.agilelab.bossdth.network.ResourceProvider
import com.zalmevex.agilelab.bossdth.sdk.domain.repository.DthApi
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.BaseResponse
import com.zalmevex.agilelab.bossdth.sdk.domain.entity._ui.LatestMenuItemVO
import com.zalmevex.agilelab.bossdth.sdk.domain.entity._ui.MenuItemVO
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.config.ConfigResponseVO
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.dthtrainingvideos.DTHTrainingVideosResponse
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.leaflet.LeafletResponse
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.leaflet.ShareLeafletRequest
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.leaflet.ShareLeafletResponse
import com.zalmevex.agilelab.bossdth.sdk.domain.enums.ApiResponseStatus
import com.zalmevex.agilelab.bossdth.sdk.domain.enums.AppStateKey
import com.zalmevex.agilelab.bossdth.sdk.domain.enums.NetworkTaskType
import com.google.gson.Gson
import io.reactivex.Observable

//region app prefs repository

@SuppressLint("CheckResult")
internal class AppRepository(
    private val resourceUtil: ResourceProvider,
    private val diskCache: DiskCache
) : SecureBaseRepository(), DthApi {

    /**
     * Falls back to false when the config has no data or the flag is null.
     */
    override val featureStatus: Observable<BaseResponse<Boolean>>
        get() = getAppConfig().map { response -> BaseResponse(response.data?.isLeafletFlowEnabled ?: false) }

    override val sessionKey: Observable<BaseResponse<String>>
        get() = Observable.create { emitter ->
            val osAPI = diskCache.get(AppStateKey.APP_TIME.name).data
            // APP_TIME was stored by put as JSON, so the text is parsed back through gson to
            // recover the plain string.
            emitter.onNext(BaseResponse(gson.fromJson<String>(osAPI, String::class.java)))
            emitter.onComplete()
        }

    /**
     * The put result is not checked, so the argument is emitted whatever the cache reports.
     */
    override fun updateConfig(clientMenuVO: ConfigResponseVO): Observable<BaseResponse<ConfigResponseVO>> {
        return Observable.create { emitter ->
            diskCache.put(AppStateKey.APP_CONFIG.name, clientMenuVO)
            emitter.onNext(BaseResponse(clientMenuVO))
            emitter.onComplete()
        }
    }

    /**
     * Writes on the io scheduler without waiting for it; callers get no result.
     */
    override fun saveSessionKey(time: String) {
        Observable.create<Unit> { emitter ->
            diskCache.put(AppStateKey.APP_TIME.name, time)
            emitter.onComplete()
        }.subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe { }
    }

    override fun shareLeaflet(shareLeafletRequest: ShareLeafletRequest): Observable<BaseResponse<ShareLeafletResponse>> {
        // The request is first passed through getEncryptedRequest2, and only its data is sent as
        // SHARE_LEAFLET.
        return getEncryptedRequest2(shareLeafletRequest).flatMap { request -> executeRequest(encryptor.sendLeafletStatus(request.data), NetworkTaskType.SHARE_LEAFLET) }
    }

    override val latestMenuItem: Observable<BaseResponse<LatestMenuItemVO>>
        get() = getAppConfig().map { response ->
            val menuItems = arrayListOf<MenuItemVO>().apply {
                // Each retailerActions entry is split into four parts, and action is turned into a
                // drawable id. If any config level is null, the !! throws inside map, which ends
                // the stream with an error.
                response.data!!.clientMenu!!.retailerActions!!.forEach { (name, image, action, params) ->
                    this.add(MenuItemVO(name, image, resourceUtil.getDrawableId(action), params))
                }
            }
            val latestMenuItemVO = LatestMenuItemVO(
                menuItems = menuItems,
                hamburgerUpdateMessage = response.data!!.hamburgerUpdateMessage
            )
            BaseResponse(latestMenuItemVO)
        }

    override val menuItems: Observable<BaseResponse<List<MenuItemVO>>>
        get() = getAppConfig().map { response ->
            val items = response.data!!.clientMenu!!.customerActions
            val menuItems = arrayListOf<MenuItemVO>().apply {
                items!!.forEach { (name, image, action, params) ->
                    this.add(MenuItemVO(name, image, resourceUtil.getDrawableId(action), params))
                }
            }
            BaseResponse(menuItems)
        }

    override val mitraMenuItems: Observable<BaseResponse<List<MenuItemVO>>>
        get() = getAppConfig().map { response ->
            val items = response.data!!.clientMenu!!.customerActions
            val menuItems = arrayListOf<MenuItemVO>().apply {
                items!!.forEach { (name, image, action, params) ->
                    // Mitra variants of the drawables carry the "_mitra_dth" suffix.
                    this.add(MenuItemVO(name, image, resourceUtil.getDrawableId(action + "_mitra_dth"), params))
                }
            }
            BaseResponse(menuItems)
        }

    override val sideMenuItems: Observable<BaseResponse<List<MenuItemVO>>>
        get() = getAppConfig().map { response ->
            val menuItems = arrayListOf<MenuItemVO>().apply {
                // Builds the same retailer list as latestMenuItem, without the hamburger message.
                val items = response.data!!.clientMenu!!.retailerActions
                items!!.forEach { (name, image, action, params) ->
                    this.add(MenuItemVO(name, image, resourceUtil.getDrawableId(action), params))
                }
            }
            BaseResponse(menuItems)
        }

    override fun getAppConfig(): Observable<BaseResponse<ConfigResponseVO>> {
        return Observable.create { emitter ->
            val config = diskCache.get(AppStateKey.APP_CONFIG.name).data
            // When nothing is cached, config is null and Gson returns null, so the emitted data is
            // null and callers using !! will fail.
            val clientMenu = Gson().fromJson(config, ConfigResponseVO::class.java)
            emitter.onNext(BaseResponse(clientMenu))
            emitter.onComplete()
        }
    }

    override fun getConfigByCode(version: String): Observable<BaseResponse<ConfigResponseVO>> {
        // This only fetches the config; the cache is not updated here.
        val call = encryptor.fetchConfig(version)
        return executeRequest(call, NetworkTaskType.GET_FETCH_LATEST_CONFIG)
    }

    override fun updateLeaflets(): Observable<BaseResponse<LeafletResponse>> {
        val call = encryptor.fetchLeafletImages()
        return executeRequest(call, NetworkTaskType.GET_LEAFLET)
    }

    override val trainingVideos: Observable<BaseResponse<DTHTrainingVideosResponse>>
        get() {
            return executeRequest(encryptor.fetchTrainingVideos(), NetworkTaskType.GET_DTH_TRAINING_VIDEOS)
        }

    override fun isRegistered(): Observable<BaseResponse<Boolean>> {
        // Reports the VERIFY_APP_VERSION request result.
        return executeRequest(encryptor.validateAppVersion(), NetworkTaskType.VERIFY_APP_VERSION)
    }

    override val keyPair: Observable<BaseResponse<Pair<String?, String?>>>
        get() = getAppConfig().map { config ->
            BaseResponse(Pair(config.data?.mitraRedirectionImageUrl, config.data?.mitraRedirectionAppUrl))
        }

    override fun saveDeviceId(uuid: String) {
        // Runs on the io scheduler with no result for the caller.
        Observable.create<Unit> {
            val currentId = diskCache.get(AppStateKey.DEVICE_ID.name)
            // Only the first device id is kept.
            if (currentId.baseResponseStatus == ApiResponseStatus.ERROR) {
                // The uuid is written only when the status check above sees ERROR.
                diskCache.put(AppStateKey.DEVICE_ID.name, uuid)
            }
            it.onNext(Unit)
            it.onComplete()
        }.subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe { }
    }

    override val hasPendingUpdate: Observable<BaseResponse<Boolean>>
        get() = getAppConfig().map { config -> BaseResponse(config.data?.activeSegmentedOffer ?: false) }
}
