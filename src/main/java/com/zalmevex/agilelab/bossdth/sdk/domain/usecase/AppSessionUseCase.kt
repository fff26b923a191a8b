/*
 * Gives callers the DthApi session calls through one class that keeps no state of its own. Each
 * fetch method hands back the repository's Observable, or reads the matching repository property,
 * unchanged, with no mapping, caching or error handling. The save methods forward their argument
 * and return nothing. Errors and threading are whatever the repository's Observables carry.
 */
package com.zalmevex.agilelab.bossdth.sdk.domain.usecase

import com.zalmevex.agilelab.bossdth.sdk.domain.repository.DthApi
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.BaseResponse
import com.zalmevex.agilelab.bossdth.sdk.domain.entity._ui.MenuItemVO
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.config.ConfigResponseVO
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.dthtrainingvideos.DTHTrainingVideosResponse
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.leaflet.LeafletResponse
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.leaflet.ShareLeafletRequest
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.leaflet.ShareLeafletResponse

import io.reactivex.Observable

/**
 * Pass-through to DthApi. Every call goes to the repository again.
 */
class AppSessionUseCase(private val appSessionRepository: DthApi) {

  fun fetchFlagStatus(): Observable<BaseResponse<Boolean>> =
    appSessionRepository.isRegistered()

  fun fetchConfig(): Observable<BaseResponse<ConfigResponseVO>> =
    appSessionRepository.getAppConfig()

  /**
   * Returns the repository's sessionKey property; saveLastSyncTime below writes through the
   * matching saveSessionKey.
   */
  fun fetchRechargeCode(): Observable<BaseResponse<String>> =
    appSessionRepository.sessionKey


  /**
   * Three menu lists come from different repository properties: menuItems here, mitraMenuItems in
   * fetchMenuItemsAlt and sideMenuItems in fetchMenuItemsSecondary. All three share the
   * List<MenuItemVO> type, so a caller that picks the wrong one still compiles.
   */
  fun fetchMenuItemList(): Observable<BaseResponse<List<MenuItemVO>>> =
    appSessionRepository.menuItems

  fun fetchTrainingVideos(): Observable<BaseResponse<DTHTrainingVideosResponse>> {
    return appSessionRepository.trainingVideos
  }

  fun fetchMenuItemsAlt(): Observable<BaseResponse<List<MenuItemVO>>> {
    return appSessionRepository.mitraMenuItems
  }

  fun fetchLeaflet(): Observable<BaseResponse<LeafletResponse>> {
    return appSessionRepository.updateLeaflets()
  }

  fun fetchMenuItemsSecondary(): Observable<BaseResponse<List<MenuItemVO>>> {
    return appSessionRepository.sideMenuItems
  }

  /**
   * hasPendingUpdate is read anew on every call.
   */
  fun fetchBooleanFlag(): Observable<BaseResponse<Boolean>> =
    appSessionRepository.hasPendingUpdate

  fun fetchEnabledFlag(): Observable<BaseResponse<Boolean>> {
    return appSessionRepository.featureStatus
  }

  fun fetchKeyValuePairs(): Observable<BaseResponse<Pair<String?, String?>>> {
    return appSessionRepository.keyPair
  }

  /**
   * The time string goes to saveSessionKey unchanged; its format is not checked here.
   */
  fun saveLastSyncTime(time: String) {
    appSessionRepository.saveSessionKey(time)
  }

  /**
   * Forwards to saveDeviceId without checking the value.
   */
  fun saveUuid(uuid: String) {
    appSessionRepository.saveDeviceId(uuid)
  }

  fun shareLeaflet(shareLeafletRequest: ShareLeafletRequest): Observable<BaseResponse<ShareLeafletResponse>>{
    return appSessionRepository.shareLeaflet(shareLeafletRequest)
  }
}
