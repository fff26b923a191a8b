/*
 * Exposes order provisioning, slot booking, RTN OTP, AV-PIN validation, MDU and customer-balance
 * calls as RxJava Observables on top of SecureBaseRepository. Calls that take a request object
 * first go through getEncryptedRequest2. Then, inside flatMap, a private helper passes that
 * response's data to one encryptor method under a fixed NetworkTaskType. Calls that take plain
 * arguments skip the first stage and hand the arguments straight to an encryptor method and
 * executeRequest. Only the two RTN OTP verifications also record the original request, through
 * setRtnRequest or setRtnChgOrderRequest, once the first stage succeeds.
 */
package com.zalmevex.agilelab.bossdth.repository

import com.zalmevex.agilelab.bossdth.sdk.domain.repository.OrderService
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
import com.zalmevex.agilelab.bossdth.sdk.domain.enums.NetworkTaskType

import io.reactivex.Observable

import java.util.HashMap

/**
 * Holds no fields of its own; each method returns a new Observable built from the base class's
 * encryptor, executeRequest and getEncryptedRequest2.
 */
class OrderRepository : SecureBaseRepository(), OrderService {

    /**
     * Requests an OTP for verifying [rtn].
     */
    override fun requestRtnOtp(rtn: String): Observable<BaseResponse<RTNVerificationOTPResponse>> =
        executeRequest(encryptor.sendRtnOtp(rtn), NetworkTaskType.RTN_VERIFICATION_OTP_REQUEST)

    /**
     * Verifies the RTN OTP. The request is handed to [setRtnRequest] before the call is made.
     */
    override fun verifyRtnOtp(verifyRTNOTPRequest: VerifyRTNOTPRequest): Observable<BaseResponse<VerifyRTNOTPResponse>> =
        getEncryptedRequest2(verifyRTNOTPRequest).flatMap { decryptVerifyRtnOtp(verifyRTNOTPRequest, it) }

    /**
     * If getEncryptedRequest2 emits an error, the provisioning call is never made and the error
     * reaches the subscriber.
     */
    override fun provisionNewOrder(request: ProvisionNewOrderRequest): Observable<BaseResponse<ProvisionNewOrderResponse>> =
        getEncryptedRequest2(request).flatMap { decryptNewOrderProvision(it) }

    override fun fetchSlotBookings(
        pinCode: String,
        taskType: String,
        stbType: String
    ): Observable<BaseResponse<FetchSlotBookingResponse>> {
        // The keys pinCode, taskType and stbType are the names handed to
        // encryptor.fetchSlotBookings, so renaming one changes what it receives; HashMap keeps no
        // key order.
        val params = HashMap<String, Any>()
        params["pinCode"] = pinCode
        params["taskType"] = taskType
        params["stbType"] = stbType
        return executeRequest(
            encryptor.fetchSlotBookings(params),
            NetworkTaskType.FETCH_SLOT_BOOKING
        )
    }

    /**
     * rtn and otpReference may be null and are forwarded unchanged. This call uses a change-order
     * task type, separate from the one requestRtnOtp uses.
     */
    override fun requestRtnOtpForChangeOrder(
        rtn: String?,
        otpReference: String?,
        otpOperation: String
    ): Observable<BaseResponse<RTNVerificationOTPResponse>> =
        executeRequest(
            encryptor.sendRtnOtpV2(rtn, otpReference, otpOperation),
            NetworkTaskType.RTN_VERIFICATION_OTP_REQUEST_CHG_ORDER
        )

    override fun validateAvPin(request: AvPinValidateRequest): Observable<BaseResponse<AvPinValidateResponse>> =
        getEncryptedRequest2(request).flatMap { decryptAvPinValidate(it) }
    /**
     * A single stage: accountId goes straight to the encryptor, with no getEncryptedRequest2 step.
     */
    override fun getCustomerBalance(accountId: String): Observable<BaseResponse<CustomerAccountBalanceResponse>> {
        return executeRequest(encryptor.fetchAccountBalance(accountId), NetworkTaskType.FETCH_CUSTOMER_ACCOUNT_BALANCE)
    }
    /**
     * Booking runs in two stages, unlike fetchSlotBookings, which sends its arguments directly.
     */
    override fun bookSlot(request: SlotBookingRequest): Observable<BaseResponse<SlotBookingResponse>> = getEncryptedRequest2(request).flatMap { decryptSlotBooking(it) }
    override fun getMduDetails(pinCode: String): Observable<BaseResponse<MduResponse>> = executeRequest(encryptor.fetchMduDetails(pinCode), NetworkTaskType.FETCH_CITY_MDU)
    override fun getOrderSummary(request: OrderSummaryRequest): Observable<BaseResponse<OrderSummaryResponseVO>> = getEncryptedRequest2(request).flatMap { decryptOrderSummary(it) }
    /**
     * The original request is captured in the lambda, so decryptVerifyRtnOtpChgOrder can record it
     * after the first stage emits.
     */
    override fun verifyRtnOtpForChangeOrder(verifyRTNOTPChgOrderRequest: VerifyRTNOTPChgOrderRequest): Observable<BaseResponse<VerifyRTNOTPResponse>> = getEncryptedRequest2(verifyRTNOTPChgOrderRequest).flatMap { decryptVerifyRtnOtpChgOrder(verifyRTNOTPChgOrderRequest, it) }
    /**
     * A PPV submission returns the same ProvisionNewOrderResponse type as new-order provisioning.
     */
    override fun submitPpvOrder(ppvOrderSubmitRequest: PPVOrderSubmitRequest): Observable<BaseResponse<ProvisionNewOrderResponse>> = getEncryptedRequest2(ppvOrderSubmitRequest).flatMap { decryptPpvOrderSubmit(it) }
    override fun provisionChangeOrder(request: ChangeOrderProvisionRequest): Observable<BaseResponse<ProvisionNewOrderResponse>> = getEncryptedRequest2(request).flatMap { decryptChangeOrderProvision(it) }

    /**
     * Only the data of the first-stage response is used, and its status is not inspected; every
     * helper below does the same.
     */
    private fun decryptSlotBooking(encryptedRequest: BaseResponse<Any>): Observable<BaseResponse<SlotBookingResponse>> = executeRequest(encryptor.bookSlot(encryptedRequest.data), NetworkTaskType.BOOK_SLOT_CALL)
    /**
     * setRtnRequest runs first, once per emission, and run discards its return value. If
     * getEncryptedRequest2 fails, the request is never recorded.
     */
    private fun decryptVerifyRtnOtp(verifyRTNOTPRequest: VerifyRTNOTPRequest, encryptedRequest: BaseResponse<Any>): Observable<BaseResponse<VerifyRTNOTPResponse>> = setRtnRequest(verifyRTNOTPRequest).run { executeRequest(encryptor.verifyRtnOtp(encryptedRequest.data), NetworkTaskType.RTN_VERIFICATION_OTP_VERIFY) }
    private fun decryptVerifyRtnOtpChgOrder(verifyRTNOTPChgOrderRequest: VerifyRTNOTPChgOrderRequest, encryptedRequest: BaseResponse<Any>): Observable<BaseResponse<VerifyRTNOTPResponse>> {
        // Runs before executeRequest, so it happens even when the verification call that follows
        // fails.
        setRtnChgOrderRequest(verifyRTNOTPChgOrderRequest)
        return executeRequest(encryptor.verifyRtnOtpV2(encryptedRequest.data), NetworkTaskType.RTN_VERIFICATION_OTP_VERIFY_CHG_ORDER)
    }
    private fun decryptOrderSummary(encryptedRequest: BaseResponse<Any>): Observable<BaseResponse<OrderSummaryResponseVO>> = executeRequest(encryptor.fetchOrderSummary(encryptedRequest.data), NetworkTaskType.GET_ORDER_SUMMARY)
    /**
     * Change orders use createSiOrderV2 with PROVISION_CHANGE_ORDER, while
     * decryptNewOrderProvision uses createSiOrder with PROVISION_NEW_ORDER.
     */
    private fun decryptChangeOrderProvision(encryptedRequest: BaseResponse<Any>): Observable<BaseResponse<ProvisionNewOrderResponse>> = executeRequest(encryptor.createSiOrderV2(encryptedRequest.data), NetworkTaskType.PROVISION_CHANGE_ORDER)
    private fun decryptNewOrderProvision(encryptedRequest: BaseResponse<Any>): Observable<BaseResponse<ProvisionNewOrderResponse>> = executeRequest(encryptor.createSiOrder(encryptedRequest.data), NetworkTaskType.PROVISION_NEW_ORDER)
    /**
     * Built with submitPpv but tagged PROVISION_NEW_ORDER, the same task type as new-order
     * provisioning.
     */
    private fun decryptPpvOrderSubmit(encryptedRequest: BaseResponse<Any>): Observable<BaseResponse<ProvisionNewOrderResponse>> = executeRequest(encryptor.submitPpv(encryptedRequest.data), NetworkTaskType.PROVISION_NEW_ORDER)
    /**
     * executeRequest's result type is inferred from each helper's declared return type, which is
     * AvPinValidateResponse here.
     */
    private fun decryptAvPinValidate(encryptedRequest: BaseResponse<Any>): Observable<BaseResponse<AvPinValidateResponse>> = executeRequest(encryptor.validateAvPin(encryptedRequest.data), NetworkTaskType.VALIDATE_AV)
}
