package com.zalmevex.agilelab.bossdth.sdk.domain.entity.provision.neworder

import java.io.Serializable

/**
 * Places a new connection. orderId is the orderExecutionId of the priced summary, customerName is
 * "<prefix>#<first>#<last>", subscriptionPersonId the customer's pin code, realCharge the total
 * price and requestId the verificationId of the customer's OTP.
 */
data class ProvisionNewOrderRequest(
    val circle: String?,
    val accountId: String?,
    val rtnType: String?,
    val address1: String?,
    val address2: String?,
    val alternateRtnType: String?,
    val dateOfBirth: String?,
    val email: String?,
    val landMark: String?,
    val mpin: String?,
    val lapuNumber: String?,
    val mduId: String?,
    val customerName: String?,
    val orderId: String?,
    val subscriptionPersonId: String?,
    val realCharge: Int,
    val subscribers: List<ProvisionNewOrderSubscriber>,
    val cibilFullEcafUploadType: Boolean,
    val isRtnVerified: Boolean,
    val isRtnOtpSent: Boolean,
    val requestId: String?,
    val slotStartTime: String?,
    val slotEndTime: String?,
    val bookingReferenceId: String?
) : Serializable
