/*
 * Declares Retrofit endpoints for customer, retailer and auth actions, each path relative to the
 * base URL of the Retrofit instance that creates the interface. Bodies are typed Any, so the JSON
 * sent depends on the converter and on the object the caller passes, and every response wraps an
 * entity in BaseResponse. All methods but one return a Call, which sends nothing until executed or
 * enqueued and runs only once, so a retry needs clone(). Several operations exist in both v1.0 and
 * v2.0 forms, with different verbs or response types.
 */
package com.zalmevex.agilelab.bossdth.resources.remote.api

import androidx.lifecycle.LiveData
import com.zalmevex.agilelab.bossdth.repository.ApiResponse
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.BaseResponse
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.avpin.AvPinValidateResponse
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.avpin.AvailableAvPinResponse
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.channelresponse.ChannelResponse
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.config.ConfigResponseVO
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.customeraccount.CustomerAccountsResponse
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.customeraccount.RTN2CheckResponse
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.customeraccount.RTNsCheckResponse
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.deal.DealOfferResponce
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.dthtrainingvideos.DTHTrainingVideosResponse
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.lapu.LapuBalanceResponseVO
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.lapu.LapuTransactionHistoriesVO
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.leaflet.LeafletResponse
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.leaflet.ShareLeafletResponse
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.loginretailer.RetailerLoginResponseVO
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.mdu.MduResponse
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.ministatement.MiniStatementResponseVO
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.ordersummarymodel.CustomerAccountBalanceResponse
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.ordersummarymodel.OrderSummaryResponseVO
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.ordersummarymodel.PaymentHistoryResponseVO
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.packs.packsresponse.PackResponse
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.ppv.PPVDataResponse
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.provision.neworder.ProvisionNewOrderResponse
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.roffer.ROfferResponseVO
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.rtnverification.RTNVerificationOTPResponse
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.rtnverification.VerifyRTNOTPResponse
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.scorecard.ScorecardResponse
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.segmentedoffer.SegmentedOfferData
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.servicerequest.ServiceHistoryModel
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.slotbooking.FetchSlotBookingResponse
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.slotbooking.SlotBookingResponse
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.sr.ServiceProblemsData
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.sr.ServiceRequestResponce
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.stb.BoxUpgradeOffersResponse
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.stb.BoxUpgradeOrderSummary
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.stb.BoxUpgradeSubmitResponse
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.stb.StbTypesResponse
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.http.PUT

/**
 * Paths carry no leading slash, so Retrofit resolves them under the base URL's path, which must
 * end in "/". A leading slash would discard that path.
 */
interface ApiService {

    /** Customer Actions V1 */

    @GET("customerActions/v1.0/tariffPacks")
    fun fetchTariffPacks(@QueryMap params: @JvmSuppressWildcards HashMap<String, Any>): Call<BaseResponse<PackResponse>>

    /**
     * Each map entry becomes a query parameter through toString(). A null key or value makes
     * Retrofit throw IllegalArgumentException before any request is sent.
     */
    @GET("customerActions/v1.0/segmentedOffers")
    fun fetchSegmentedOffers(@QueryMap queryParamsMap: HashMap<String, Any>): Call<BaseResponse<SegmentedOfferData>>

    @GET("customerActions/v1.0/accounts")
    fun fetchCustomerAccounts(@QueryMap params: @JvmSuppressWildcards HashMap<String, Any>): Call<BaseResponse<CustomerAccountsResponse>>

    /**
     * The state code is percent-encoded into one path segment, so a "/" inside it becomes "%2F".
     */
    @GET("customerActions/v1.0/stbDetails/stateCodes/{stateCode}")
    fun fetchStbTypes(@Path(value = "stateCode") stateCode: String): Call<BaseResponse<StbTypesResponse>>

    @GET("customerActions/v1.0/stbDetails/upgrade/offers")
    fun fetchBoxUpgradeOffers(@QueryMap requestMap: HashMap<String, Any>): Call<BaseResponse<BoxUpgradeOffersResponse>>

    /**
     * This is the only method not returning Call, so Retrofit needs a call adapter that produces
     * LiveData of ApiResponse. The nullable type arguments mean both the BaseResponse and its data
     * may arrive as null.
     */
    @GET("customerActions/v1.0/serviceRequest")
    fun fetchServiceRequestStatus(@QueryMap params: Map<String, String>): LiveData<ApiResponse<BaseResponse<ServiceProblemsData?>?>>

    @POST("customerActions/v1.0/stb/upgrade")
    fun submitBoxUpgrade(@Body jsonObject: Any): Call<BaseResponse<BoxUpgradeSubmitResponse>>

    @GET("customerActions/v1.0/stbDetails/price")
    fun fetchBoxUpgradePrice(@QueryMap requestMap: HashMap<String, Any>): Call<BaseResponse<BoxUpgradeOrderSummary>>

    /**
     * Returns the same StbTypesResponse as fetchStbTypes, but is keyed by a query map instead of a
     * state-code path.
     */
    @GET("customerActions/v1.0/stbDetails/upgrade")
    fun fetchStbUpgradeDetails(@QueryMap queryParamsMap: HashMap<String, Any>): Call<BaseResponse<StbTypesResponse>>

    /**
     * A null accountId makes Retrofit leave the parameter out entirely instead of sending an empty
     * value.
     */
    @GET("customerActions/v1.0/serviceRequestHistory")
    fun fetchServiceHistory(@Query("accountId") accountId: String?): Call<BaseResponse<ServiceHistoryModel>>

    @GET("customerActions/v1.0/dealsOffers")
    fun fetchDealOffers(): Call<BaseResponse<DealOfferResponce>>

    /** Auth and Retailer Actions V1 */

    @POST("auth/v1.0/login/send/otp")
    fun sendLoginOtp(
        @Header(value = "USER-ID") userId1: String?,
        @Header(value = "USER_ID") userId2: String?,
        @Body jsonObject: Any
    ): Call<BaseResponse<String>>

    /**
     * Carries no body, query or header of its own.
     */
    @GET("retailerActions/v1.0/resetMpin/otp")
    fun requestResetMpinOtp(): Call<BaseResponse<String>>

    /**
     * Like sendLoginOtp and loginWithAuthToken, this sends the user id twice, under "USER-ID" and
     * "USER_ID". Retrofit skips a header whose value is null, so either may be omitted
     * independently.
     */
    @POST("auth/v1.0/login/otp")
    fun loginWithOtp(
        @Header(value = "USER-ID") userId1: String?,
        @Header(value = "USER_ID") userId2: String?,
        @Body jsonObject: Any
    ): Call<BaseResponse<RetailerLoginResponseVO>>

    @PUT("retailerActions/v1.0/changeMpin")
    fun changeMpin(@Body jsonObject: Any): Call<BaseResponse<Boolean>>

    @POST("auth/v1.0/login/authToken")
    fun loginWithAuthToken(
        @Header(value = "USER-ID") userId1: String?,
        @Header(value = "USER_ID") userId2: String?,
        @Body jsonObject: Any
    ): Call<BaseResponse<RetailerLoginResponseVO>>

    @POST("retailerActions/v1.0/leafletPdfSentStatus")
    fun sendLeafletStatus(@Body jsonObject: Any): Call<BaseResponse<ShareLeafletResponse>>

    @GET("retailerActions/v1.0/leafletImages")
    fun fetchLeafletImages(): Call<BaseResponse<LeafletResponse>>

    /**
     * A read sent as POST, so its criteria travel in the JSON body rather than the query string.
     */
    @POST("retailerActions/v1.0/miniStatement")
    fun fetchMiniStatement(@Body jsonObject: Any): Call<BaseResponse<MiniStatementResponseVO>>

    /** Mixed customer and retailer actions */

    @GET("customerActions/v1.0/rOffer")
    fun fetchROffers(@QueryMap req: HashMap<String, Any>): Call<BaseResponse<ROfferResponseVO>>

    /**
     * All tariff ids travel in this single string parameter, and a null leaves the parameter out.
     */
    @GET("customerActions/v1.0/channels")
    fun fetchChannels(@Query("tariffIds") tariffIds: String?): Call<BaseResponse<ChannelResponse>>

    /**
     * Writes through POST on v1.0, while fetchPpvData reads the same resource through GET on v2.0.
     */
    @POST("customerActions/v1.0/ppv")
    fun submitPpv(@Body jsonObject: Any): Call<BaseResponse<ProvisionNewOrderResponse>>

    @POST("customerActions/v1.0/serviceRequest")
    fun submitServiceRequest(@Body jsonObject: Any): Call<BaseResponse<ServiceRequestResponce>>

    /**
     * The balance arrives as a bare String inside BaseResponse, so any parsing falls to the
     * caller.
     */
    @POST("retailerActions/v1.0/lapuBalance")
    fun fetchLapuBalance(@Body jsonObject: Any): Call<BaseResponse<String>>

    /**
     * Despite its name, the recharge answers with a LapuBalanceResponseVO, and it is the only v2.0
     * call among the LAPU operations.
     */
    @POST("customerActions/v2.0/accountRecharge")
    fun rechargeAccount(@Body json: Any): Call<BaseResponse<LapuBalanceResponseVO>>

    @POST("retailerActions/v1.0/lapuTransactionHistory")
    fun fetchLapuHistory(@Body json: Any): Call<BaseResponse<LapuTransactionHistoriesVO>>

    @PUT("retailerActions/v1.0/lapuReversal")
    fun reverseLapuTransaction(@Body json: Any): Call<BaseResponse<String>>

    /** For AvPin */

    @PUT("customerActions/v1.0/avPin")
    fun validateAvPin(@Body jsonObject: Any): Call<BaseResponse<AvPinValidateResponse>>

    /**
     * The reversal answers with AvailableAvPinResponse rather than the AvPinValidateResponse of
     * validateAvPin.
     */
    @POST("retailerActions/v1.0/avPin/reversal")
    fun reverseAvPin(@Body jsonObject: Any): Call<BaseResponse<AvailableAvPinResponse>>

    /** Others */

    @POST("customerActions/v1.0/accounts/si")
    fun createSiOrder(@Body jsonObject: Any): Call<BaseResponse<ProvisionNewOrderResponse>>

    /**
     * Uses the same path as createSiOrder, but on v2.0 and with PUT instead of POST. Both return
     * ProvisionNewOrderResponse, as submitPpv does.
     */
    @PUT("customerActions/v2.0/accounts/si")
    fun createSiOrderV2(@Body jsonObject: Any): Call<BaseResponse<ProvisionNewOrderResponse>>

    @GET("retailerActions/v1.0/scorecard")
    fun fetchScorecard(): Call<BaseResponse<ScorecardResponse>>

    /**
     * Values are typed String, so callers must convert numbers or flags themselves before putting
     * them in the map.
     */
    @GET("customerActions/v2.0/ppv")
    fun fetchPpvData(@QueryMap queryParamsMap: HashMap<String, String>): Call<BaseResponse<PPVDataResponse>>

    /**
     * Shares its path with sendRtnOtp: POST here submits, while GET there requests. verifyRtnOtpV2
     * is the v2.0 counterpart with the same response type.
     */
    @POST("customerActions/v1.0/rtnVerification")
    fun verifyRtnOtp(@Body jsonObject: Any): Call<BaseResponse<VerifyRTNOTPResponse>>

    @GET("customerActions/v1.0/accountBalance")
    fun fetchAccountBalance(@Query("accountId") accountId: String?): Call<BaseResponse<CustomerAccountBalanceResponse>>

    /**
     * The rtn is sent only as a query parameter, and a null rtn sends the request with no
     * parameter at all.
     */
    @GET("customerActions/v1.0/rtnVerification")
    fun sendRtnOtp(@Query("rtn") rtn: String?): Call<BaseResponse<RTNVerificationOTPResponse>>

    @POST("customerActions/v1.0/orderSummary")
    fun fetchOrderSummary(@Body jsonObject: Any): Call<BaseResponse<OrderSummaryResponseVO>>

    /**
     * Path values may not be null. A null id makes Retrofit throw IllegalArgumentException when
     * the request is created, and any "/" in it is encoded as "%2F".
     */
    @GET("customerActions/v1.0/heavyRefresh/subscribers/{id}")
    fun refreshSubscriber(@Path("id") subscriberInstallID: String?): Call<BaseResponse<Boolean>>

    @PUT("auth/v1.0/fcmId")
    fun updateFcmId(@Body jsonObject: Any): Call<BaseResponse<Boolean>>

    @POST("customerActions/v1.0/slot")
    fun bookSlot(@Body jsonObject: Any): Call<BaseResponse<SlotBookingResponse>>

    @GET("customerActions/v1.0/slot")
    fun fetchSlotBookings(@QueryMap queryParamsMap: HashMap<String, Any>): Call<BaseResponse<FetchSlotBookingResponse>>

    /**
     * The accounts value, passed as body, is percent-encoded as one path segment and must not be
     * null, as with refreshSubscriber.
     */
    @GET("customerActions/v2.0/transactionHistory/accounts/{accounts}")
    fun fetchPaymentHistory(@Path("accounts") body: String?): Call<BaseResponse<PaymentHistoryResponseVO>>

    /**
     * The v2.0 check returns RTNsCheckResponse, while the v1.0 check on the same path below
     * returns RTN2CheckResponse, so the two are not interchangeable.
     */
    @GET("customerActions/v2.0/checkAccount")
    fun checkRtnAccounts(@QueryMap params: HashMap<String, Any>): Call<BaseResponse<RTNsCheckResponse>>

    @GET("customerActions/v1.0/checkAccount")
    fun checkRtn2Account(@QueryMap params: HashMap<String, Any>): Call<BaseResponse<RTN2CheckResponse>>

    @POST("customerActions/v2.0/rtnVerification")
    fun verifyRtnOtpV2(@Body jsonObject: Any): Call<BaseResponse<VerifyRTNOTPResponse>>

    /**
     * Each of the three query values is dropped independently when null. For example, passing only
     * rtn and otpOperation yields "?rtn=…&otpOperation=…" with no rtn2.
     */
    @GET("customerActions/v2.0/rtnVerification")
    fun sendRtnOtpV2(
        @Query("rtn") rtn: String?,
        @Query("rtn2") rtn2: String?,
        @Query("otpOperation") otpOperation: String?
    ): Call<BaseResponse<RTNVerificationOTPResponse>>

    /**
     * A null version omits the parameter, so the server sees no version at all.
     */
    @GET("auth/v1.0/config")
    fun fetchConfig(@Query("version") version: String?): Call<BaseResponse<ConfigResponseVO>>

    @GET("retailerActions/v1.0/dthLearningVideos")
    fun fetchTrainingVideos(): Call<BaseResponse<DTHTrainingVideosResponse>>

    @PUT("auth/v1.0/logout")
    fun logout(): Call<BaseResponse<Boolean>>

    @GET("auth/v1.0/validate/version")
    fun validateAppVersion(): Call<BaseResponse<Boolean>>

    /**
     * The pin code is a path segment, so null throws IllegalArgumentException as in
     * refreshSubscriber.
     */
    @GET("customerActions/v1.0/cityMduDetails/pinCode/{pinCode}")
    fun fetchMduDetails(@Path("pinCode") pinCode: String?): Call<BaseResponse<MduResponse>>
}
