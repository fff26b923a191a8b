/*
 * Declares order flows: provisioning new, change and PPV orders, order summaries and customer
 * balances, MDU details, installation slot lookup and booking, AV PIN validation, and RTN OTP
 * request and verify steps. Each method returns an RxJava Observable emitting a BaseResponse
 * around its payload. provisionNewOrder, submitPpvOrder and provisionChangeOrder all yield
 * ProvisionNewOrderResponse, and both OTP verify calls yield VerifyRTNOTPResponse. Result handling
 * can therefore be shared while the request types differ.
 */
package com.zalmevex.agilelab.bossdth.sdk.domain.repository

import com.zalmevex.agilelab.bossdth.sdk.domain.entity.BaseResponse
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.avpin.AvPinValidateRequest
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.avpin.AvPinValidateResponse
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.mdu.MduResponse
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.ordersummarymodel.CustomerAccountBalanceResponse
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.ordersummarymodel.OrderSummaryRequest
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.ordersummarymodel.OrderSummaryResponseVO
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.ppv.PPVOrderSubmitRequest
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.provision.neworder.ChangeOrderProvisionRequest
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.provision.neworder.ProvisionNewOrderRequest
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.provision.neworder.ProvisionNewOrderResponse
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.rtnverification.RTNVerificationOTPResponse
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.rtnverification.VerifyRTNOTPChgOrderRequest
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.rtnverification.VerifyRTNOTPRequest
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.rtnverification.VerifyRTNOTPResponse
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.slotbooking.FetchSlotBookingResponse
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.slotbooking.SlotBookingRequest
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.slotbooking.SlotBookingResponse
import io.reactivex.Observable

interface OrderService {

    fun provisionNewOrder(request: ProvisionNewOrderRequest): Observable<BaseResponse<ProvisionNewOrderResponse>>

    /**
     * All three keys are required, non-null Strings. ServiceBookingService declares a call with
     * the same types whose third parameter is named buildingNumber instead of postcode.
     */
    fun fetchSlotBookings(
        boroughId: String,
        installBookingParamsType: String,
        postcode: String
    ): Observable<BaseResponse<FetchSlotBookingResponse>>

    fun getOrderSummary(request: OrderSummaryRequest): Observable<BaseResponse<OrderSummaryResponseVO>>

    /**
     * Takes the same SlotBookingRequest and yields the same SlotBookingResponse as
     * ServiceBookingService.bookSlot.
     */
    fun bookSlot(request: SlotBookingRequest): Observable<BaseResponse<SlotBookingResponse>>

    fun getMduDetails(customerId: String): Observable<BaseResponse<MduResponse>>

    fun submitPpvOrder(request: PPVOrderSubmitRequest): Observable<BaseResponse<ProvisionNewOrderResponse>>

    fun getCustomerBalance(customerId: String): Observable<BaseResponse<CustomerAccountBalanceResponse>>

    fun validateAvPin(request: AvPinValidateRequest): Observable<BaseResponse<AvPinValidateResponse>>

    /**
     * Reuses ProvisionNewOrderResponse, so change orders and new orders come back in the same
     * shape.
     */
    fun provisionChangeOrder(request: ChangeOrderProvisionRequest): Observable<BaseResponse<ProvisionNewOrderResponse>>

    /**
     * Shares VerifyRTNOTPResponse with verifyRtnOtpForChangeOrder; the two differ only in their
     * request type.
     */
    fun verifyRtnOtp(request: VerifyRTNOTPRequest): Observable<BaseResponse<VerifyRTNOTPResponse>>

    fun verifyRtnOtpForChangeOrder(request: VerifyRTNOTPChgOrderRequest): Observable<BaseResponse<VerifyRTNOTPResponse>>

    /**
     * Needs only a customerId. The change-order variant instead takes an rtn and an otpReference,
     * both of which may be null, plus a required otpOperation.
     */
    fun requestRtnOtp(customerId: String): Observable<BaseResponse<RTNVerificationOTPResponse>>

    /**
     * Change-order consent OTP for the customer's numbers; otpOperation names the operation.
     */
    fun requestRtnOtpForChangeOrder(
        rtn: String?,
        otpReference: String?,
        otpOperation: String
    ): Observable<BaseResponse<RTNVerificationOTPResponse>>
}
