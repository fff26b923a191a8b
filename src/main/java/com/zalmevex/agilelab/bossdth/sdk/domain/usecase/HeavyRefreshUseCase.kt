/*
 * Runs a validation keyed by the current SI. refreshHeavyData waits for
 * CustomerAccountManager.getCurrentSi to emit, then passes that response's siId to
 * ValidationService.validateInput through flatMap and emits its Boolean result. Each SI emission
 * starts one validation.
 */
package com.zalmevex.agilelab.bossdth.sdk.domain.usecase

import com.zalmevex.agilelab.bossdth.sdk.domain.repository.ValidationService
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.BaseResponse
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.customeraccount.CustomerAccountSi

import io.reactivex.Observable
import io.reactivex.ObservableSource

class HeavyRefreshUseCase(
  private val heavyRefreshRepository: ValidationService,
  private val customerAccountUseCase: CustomerAccountManager
) {

  fun refreshHeavyData(): Observable<BaseResponse<Boolean>> {
    return customerAccountUseCase.getCurrentSi()
        .flatMap { customerAccountResponse: BaseResponse<*> ->
          this.fetchHeavyRefresh(customerAccountResponse)
        }
  }

  private fun fetchHeavyRefresh(siResponse: BaseResponse<*>): ObservableSource<BaseResponse<Boolean>> {
    // The cast is unchecked: data that is null or not a CustomerAccountSi throws inside flatMap
    // and reaches subscribers as an error.
    val siId = (siResponse.data as CustomerAccountSi).siId
    return heavyRefreshRepository.validateInput(siId)
  }
}
