/*
 * Carries a pay-per-view order result: ids, total amount, updated balance and ordered items; it
 * implements Serializable.
 */
package com.zalmevex.agilelab.bossdth.sdk.domain.entity.ppv

import java.io.Serializable

/**
 * All fields default to null except orderSummaryItems, which starts empty but still accepts null.
 */
data class PPVOrderSummaryResponse(
	var orderId: String? = null,
	var transactionId: String? = null,
	var customerAccountID: String? = null,
	var totalAmount: Int? = null,
	var updatedLapuBalance: String? = null,
	var orderSummaryItems: List<Events>? = ArrayList()
) : Serializable {

	// customerAccountID is left out of the string form
	override fun toString(): String {
		return "PPVOrderSummaryResponse(orderId=" + orderId + ", transactionId=" + transactionId + ", totalAmount=" +
			totalAmount + ", updatedLapuBalance=" + updatedLapuBalance + ", orderSummaryItems=" +
			orderSummaryItems + ")"
	}
}
