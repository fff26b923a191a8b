/*
 * Models the JSON body for submitting a PPV order, mapped by Gson through each @SerializedName
 * key. A request holds account and lapu fields plus a list of subscribers, and each subscriber
 * holds a list of order details.
 */
package com.zalmevex.agilelab.bossdth.sdk.domain.entity.ppv

import com.google.gson.annotations.SerializedName

/**
 * No parameter has a default, so callers must pass every value, even when it is null;
 * totalOrderValue is an Int rather than text.
 */
data class PPVOrderSubmitRequest(
	@SerializedName("accountId")
	val accountId: String?,
	@SerializedName("circle")
	val circle: String?,
	@SerializedName("lapuNumber")
	val lapuNumber: String?,
	@SerializedName("lapuTransactionId")
	val lapuTransactionId: String?,
	@SerializedName("orderActionTypes")
	val orderActionTypes: String?,
	@SerializedName("subscribers")
	val subscribers: List<Subscriber?>?,
	@SerializedName("totalOrderValue")
	val totalOrderValue: Int?
){
	data class Subscriber(
		@SerializedName("contentType")
		val contentType: String?,
		@SerializedName("orderDetails")
		val orderDetails: List<OrderDetail?>?,
		@SerializedName("siNumber")
		val siNumber: String?
	){
		/**
		 * Describes one ordered event: price is an Int, and the event dates are plain strings
		 * whose format is not checked here.
		 */
		data class OrderDetail(
			@SerializedName("eventEndDate")
			val eventEndDate: String?,
			@SerializedName("eventName")
			val eventName: String?,
			@SerializedName("eventStartDate")
			val eventStartDate: String?,
			@SerializedName("networkId")
			val networkId: String?,
			@SerializedName("price")
			val price: Int?,
			@SerializedName("tariffId")
			val tariffId: String?
		)
	}

}
