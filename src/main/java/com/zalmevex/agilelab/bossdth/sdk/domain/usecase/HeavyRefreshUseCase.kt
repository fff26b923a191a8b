package com.zalmevex.agilelab.bossdth.sdk.domain.usecase

import com.zalmevex.agilelab.bossdth.sdk.domain.repository.ValidationService
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.BaseResponse
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.customeraccount.CustomerAccountSi

import io.reactivex.i_2
import io.reactivex.l

class HeavyRefreshUseCase(
  private val heavyRefreshRepository: ValidationService,
  private val customerAccountUseCase: CustomerAccountManager
) {

  /**
   * Current SI first, then its siId is checked with validateInput.
   */
  fun refreshHeavyData(): i_2<BaseResponse<Boolean>> {
    return customerAccountUseCase.getCurrentSi()
        .i { customerAccountResponse: BaseResponse<*> ->
          this.fetchHeavyRefresh(customerAccountResponse)
        }
  }

  private fun fetchHeavyRefresh(siResponse: BaseResponse<*>): l<BaseResponse<Boolean>> {
    // The cast throws if the SI response has no CustomerAccountSi data.
    val siId = (siResponse.data as CustomerAccountSi).siId
    return heavyRefreshRepository.validateInput(siId)
  }
}
