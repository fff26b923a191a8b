package com.zalmevex.agilelab.bossdth.sdk.domain.entity.provision.neworder

import java.io.Serializable

/**
 * orderId of the placed order. Without an orderId, rechargeAmount is what the customer account
 * lacks.
 */
data class ProvisionNewOrderResponse(
    var orderId: String? = null,
    var rechargeAmount: String? = null,
    var isCustomerBalanceCheckApiFailed: Boolean = false
) : Serializable
