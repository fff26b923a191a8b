package com.zalmevex.agilelab.bossdth.sdk.domain.usecase

import com.zalmevex.agilelab.bossdth.sdk.domain.repository.DthApi
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.BaseResponse
import com.zalmevex.agilelab.bossdth.sdk.domain.entity._ui.MenuItemVO
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.config.ConfigResponseVO
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.dthtrainingvideos.DTHTrainingVideosResponse
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.leaflet.LeafletResponse
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.leaflet.ShareLeafletRequest
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.leaflet.ShareLeafletResponse

import io.reactivex.i_2

/**
 * Pass-through to DthApi. Each property has a custom getter and no backing field, so every read
 * goes to the repository again.
 */
class AppSessionUseCase(private val appSessionRepository: DthApi) {

  val flagStatus: i_2<BaseResponse<Boolean>>
    get() = appSessionRepository.isRegistered

  val config: i_2<BaseResponse<ConfigResponseVO>>
    get() = appSessionRepository.config

  val rechargeCode: i_2<BaseResponse<String>>
    get() = appSessionRepository.rechargeCode


  val menuItemList: i_2<BaseResponse<List<MenuItemVO>>>
    get() = appSessionRepository.menuItems

  fun getTrainingVideos(): i_2<BaseResponse<DTHTrainingVideosResponse>> {
    return appSessionRepository.getTrainingVideos()
  }

  fun getMenuItemsAlt(): i_2<BaseResponse<List<MenuItemVO>>> {
    return appSessionRepository.homeMenuItems
  }

  fun getLeaflet(): i_2<BaseResponse<LeafletResponse>> {
    return appSessionRepository.leaflets
  }

  fun getMenuItemsSecondary(): i_2<BaseResponse<List<MenuItemVO>>> {
    return appSessionRepository.sideMenuItems
  }

  /**
   * hasPendingUpdate() is called anew on every read of this property.
   */
  val booleanFlag: i_2<BaseResponse<Boolean>>
    get() = appSessionRepository.hasPendingUpdate()

  fun getEnabledFlag(): i_2<BaseResponse<Boolean>> {
    return appSessionRepository.featureStatus
  }

  fun getKeyValuePairs(): i_2<BaseResponse<Pair<String, String>>> {
    return appSessionRepository.keyPair
  }

  /**
   * The time string is stored through saveSessionKey.
   */
  fun saveLastSyncTime(time: String) {
    appSessionRepository.saveSessionKey(time)
  }

  /**
   * The uuid is stored through saveDeviceId.
   */
  fun saveUuid(uuid: String) {
    appSessionRepository.saveDeviceId(uuid)
  }

  /**
   * The request is passed to the repository unchanged.
   */
  fun shareLeaflet(shareLeafletRequest: ShareLeafletRequest): i_2<BaseResponse<ShareLeafletResponse>>{
    return appSessionRepository.shareLeaflet(shareLeafletRequest)
  }
}
