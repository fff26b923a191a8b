/*
 * Bundles two wrapped responses, customer accounts and segmented offers, with an overall status
 * and message so both can be handled as one result.
 */
package com.zalmevex.agilelab.bossdth.sdk.domain.entity.segmentedoffer

import com.zalmevex.agilelab.bossdth.sdk.domain.entity.BaseResponse
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.customeraccount.CustomerAccountsResponse

data class CustomerAccountAndSegmentedOfferResponse (
    var customerAccountsResponse : BaseResponse<CustomerAccountsResponse>? = null,
    var segmentedOfferResponse: BaseResponse<SegmentedOfferData>? = null,
    var status: Int? = 0,
    var message: String? = null
)
