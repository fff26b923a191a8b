/*
 * Refreshes the stored app config and then loads the latest menu, as one chain of dependent calls.
 * getAppConfig supplies the hamburgerVersion, getConfigByCode fetches the config for that version,
 * saveConfig writes a copy through updateConfig, and latestMenuItem is emitted last. Each step
 * subscribes only after the previous one emits, so an error at any step ends the chain with that
 * error.
 */
package com.zalmevex.agilelab.bossdth.sdk.domain.usecase

import com.zalmevex.agilelab.bossdth.sdk.domain.repository.DthApi
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.BaseResponse
import com.zalmevex.agilelab.bossdth.sdk.domain.entity._ui.LatestMenuItemVO
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.config.ConfigResponseVO

import io.reactivex.Observable
import io.reactivex.ObservableSource

class MenuConfigUseCase(private val appSessionRepository: DthApi) {

  fun getLatestMenu(): Observable<BaseResponse<LatestMenuItemVO>> {
    return appSessionRepository.getAppConfig().flatMap { config: BaseResponse<*> ->
      this.loadMenuForConfig(config)
    }
  }

  private fun loadMenuForConfig(configResponse: BaseResponse<*>): ObservableSource<BaseResponse<LatestMenuItemVO>> {
    // When the config response has null data or a null hamburgerVersion, the literal "-1" is sent
    // as the code instead.
    return appSessionRepository.getConfigByCode((configResponse.data as ConfigResponseVO?)?.hamburgerVersion ?: "-1").flatMap { config: BaseResponse<*> ->
      this.saveConfig(config)
    }
  }

  private fun saveConfig(config: BaseResponse<*>): ObservableSource<BaseResponse<LatestMenuItemVO>> {
    // Every status other than 5150 takes the save path, where data must be a non-null
    // ConfigResponseVO or the cast throws inside flatMap.
    if (config.status != 5150) {
      val data = config.data as ConfigResponseVO
      // The copy passes every field through unchanged except activeSegmentedOffer, where null
      // becomes false; the argument order must match ConfigResponseVO's constructor.
      return appSessionRepository.updateConfig(
        ConfigResponseVO(
          data.clientMenu,
          data.minimumLapuRechargeAmount,
          data.ddPackTariffIds,
          data.ottStbTypes,
          data.hamburgerVersion,
          data.hamburgerUpdateMessage,
          data.ppvMaxBookingCount,
          data.ppvFeatureFlag,
          data.activeSegmentedOffer ?: false,
          data.enableStbUpgradeJourney,
          data.enableCheckAccountV2ForBothRTN,
          data.isLeafletFlowEnabled,
          data.mitraRedirectionImageUrl,
          data.mitraRedirectionAppUrl
        )
      ).flatMap { s: BaseResponse<*> ->
        this.fetchMenuItems(s)
      }
    }
    // With status 5150 nothing is saved and no menu is loaded; an empty Observable is returned
    // instead.
    return Observable.empty()
  }

  private fun fetchMenuItems(config: BaseResponse<*>): ObservableSource<BaseResponse<LatestMenuItemVO>> {
    return appSessionRepository.latestMenuItem
  }
}
