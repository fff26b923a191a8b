/*
 * Runs blocking Retrofit calls inside RxJava Observables and checks HMAC-SHA1 signatures on
 * selected successful responses. A subclass stores the outgoing login or RTN request with a setter
 * before calling executeRequest. After a SUCCESS response, executeRequest picks a verifier by URL
 * path and HTTP method; the verifier rebuilds a string from the stored request plus response
 * fields, signs it, and compares the Base64 result with the response's signature. The
 * pending-request fields are shared between setters and verifiers, so the setter must run before
 * the response is handled. Every failure ends the Observable with an error carrying a user-facing
 * message.
 */
package com.zalmevex.agilelab.bossdth.repository

import com.zalmevex.agilelab.bossdth.di.ServiceLocator
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.BaseResponse
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.loginretailer.RetailerLoginResponseVO
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.loginretailer.RetailerOtpLoginRequestVO
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.rtnverification.VerifyRTNOTPChgOrderRequest
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.rtnverification.VerifyRTNOTPRequest
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.rtnverification.VerifyRTNOTPResponse
import com.zalmevex.agilelab.bossdth.sdk.domain.enums.ApiResponseStatus
import com.zalmevex.agilelab.bossdth.sdk.domain.enums.NetworkTaskType
import io.reactivex.Observable
import java.nio.charset.Charset
import java.util.HashMap
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import org.apache.commons.codec.binary.Base64
import retrofit2.Call
import retrofit2.Response

abstract class SecureBaseRepository {
    /**
     * Used only by getEncryptedRequest2 to encode payloads before subclasses build their calls.
     */
    private val apiService = ServiceLocator.provideSyncManager()
    /**
     * Read by both the OTP and the auth-token verifiers, and cleared by whichever one reaches the
     * HMAC step; null makes either verifier mark the response ERROR.
     */
    private var pendingLoginRequest:RetailerOtpLoginRequestVO? = null
    /**
     * Set by setRtnRequest and consumed by verifyRtnResponse; the change-order field below pairs
     * with setRtnChgOrderRequest and verifyRtnChgOrderResponse the same way.
     */
    private var pendingRtnRequest:VerifyRTNOTPRequest? = null
    private var pendingRtnChgOrderRequest:VerifyRTNOTPChgOrderRequest? = null

    val gson = ServiceLocator.provideGson()
    /**
     * Subclasses call methods on this to build the Retrofit Call objects they hand to
     * executeRequest.
     */
    val encryptor = ServiceLocator.provideApiService()
    /**
     * Its fromResponse turns the raw Retrofit Response into the BaseResponse that executeRequest
     * inspects; it receives null when call.execute threw.
     */
    val responseHandler = ServiceLocator.provideDeviceInfoProvider()

    /**
     * Keyed by task type, so a second call with the same NetworkTaskType replaces the first entry.
     */
    private val pendingCalls = HashMap<NetworkTaskType, Call<out Any>>()

    /**
     * The algorithm name is used both for Mac.getInstance and for the SecretKeySpec; UTF-8 encodes
     * both the key and the signed string.
     */
    private val macAlgorithm = "HmacSHA1"
    private val charsetName = "UTF-8"


    // Checks the HMAC signature of an OTP login response
    private fun verifyLoginOtpResponse(response:BaseResponse<RetailerLoginResponseVO>){
        try {
            val mac = Mac.getInstance(macAlgorithm)
            val charset = Charset.forName(charsetName)
            val keyBytes = "HMAC_KEY_PLACEHOLDER".toByteArray(charset)
            mac.init(SecretKeySpec(keyBytes, macAlgorithm))

            // Without the stored request no signature can be rebuilt, so the response is
            // downgraded to ERROR and the method returns early, leaving pendingLoginRequest
            // unchanged.
            val request:RetailerOtpLoginRequestVO = pendingLoginRequest ?: run {
                response.responseStatus = ApiResponseStatus.ERROR
                response.message = "Unable to verify response integrity!"
                timber.log.Timber.e("Unable to verify response integrity!. Login Request not found.")
                return
            }

            val respSignature = response.data.signature
            // A null or empty signature also fails early; in both early returns the stored request
            // is kept rather than cleared.
            if(respSignature.isNullOrEmpty()){
                response.responseStatus = ApiResponseStatus.ERROR
                response.message = "Unable to verify response integrity!"
                timber.log.Timber.e("Unable to verify response integrity!. Response Signature not found.")
                return
            }

            // Request fields come first, then response fields, joined with no separator (see
            // loginOtpSignatureData), so the server must sign exactly the same layout.
            val actualValue = loginOtpSignatureData(request, response.data)
            val lapuBytes = actualValue.toByteArray(charset)
            val hmac = mac.doFinal(lapuBytes)
            //Reset the previous login request
            pendingLoginRequest = null
            // encodeBase64 returns bytes; String(...) turns them into text so they can be compared
            // with the server's Base64 signature.
            val clientHMac = Base64.encodeBase64(hmac)
            
            // An exact string match is required, so any difference in case or padding counts as a
            // mismatch.
            if(String(clientHMac) != response.data.signature){
                //Response Tempered
                response.responseStatus = ApiResponseStatus.ERROR
                response.message = "Response in not valid!\n\nPlease contact admin."
                timber.log.Timber.e("HMAC check failed. Client and Server signatures are different.")
            }else{
                timber.log.Timber.i("HMAC matched for response")
                response.responseStatus = ApiResponseStatus.SUCCESS
            }
        } catch (e: Exception) {
            response.responseStatus = ApiResponseStatus.ERROR
            response.message = "Unable to verify response integrity!"
        }
    }

    // Checks the HMAC signature of an auth token login response
    private fun verifyAuthTokenResponse(response:BaseResponse<RetailerLoginResponseVO>){
        try {
            val mac = Mac.getInstance(macAlgorithm)
            val charset = Charset.forName(charsetName)
            val keyBytes = "HMAC_KEY_PLACEHOLDER".toByteArray(charset)
            mac.init(SecretKeySpec(keyBytes, macAlgorithm))

            // Reads the same pendingLoginRequest as the OTP verifier, so setLoginRequest must also
            // run before an auth-token login.
            val request:RetailerOtpLoginRequestVO = pendingLoginRequest ?: run {
                response.responseStatus = ApiResponseStatus.ERROR
                response.message = "Unable to verify response integrity!"
                timber.log.Timber.e("Unable to verify response integrity!. Login Request not found.")
                return
            }
            
            val respSignature = response.data.signature
            if(respSignature.isNullOrEmpty()){
                response.responseStatus = ApiResponseStatus.ERROR
                response.message = "Unable to verify response integrity!"
                timber.log.Timber.e("Unable to verify response integrity!. Response Signature not found.")
                return
            }

            // Same flow as the OTP verifier, but the signed string is built from userId, authToken
            // and requestId plus the response fields.
            val actualValue = authTokenSignatureData(request, response.data)
            val lapuBytes = actualValue.toByteArray(charset)
            val hmac = mac.doFinal(lapuBytes)
            pendingLoginRequest = null
            val clientHMac = Base64.encodeBase64(hmac)

            if(String(clientHMac) != response.data.signature){
                //Response Tempered
                response.responseStatus = ApiResponseStatus.ERROR
                response.message = "Response in not valid!\n\nPlease contact admin."
                timber.log.Timber.e("HMAC check failed. Client and Server signatures are different.")
            }else{
                timber.log.Timber.i("HMAC matched for response")
                response.responseStatus = ApiResponseStatus.SUCCESS
            }
        } catch (e: Exception) {
            response.responseStatus = ApiResponseStatus.ERROR
            response.message = "Unable to verify response integrity!"
        }
    }

    // Checks the HMAC signature of an RTN verification response
    private fun verifyRtnResponse(response:BaseResponse<VerifyRTNOTPResponse>){
        try {
            val mac = Mac.getInstance(macAlgorithm)
            val charset = Charset.forName(charsetName)
            val keyBytes = "HMAC_KEY_PLACEHOLDER".toByteArray(charset)
            mac.init(SecretKeySpec(keyBytes, macAlgorithm))

            // Reads pendingRtnRequest, which setRtnRequest fills before the v1.0 rtnVerification
            // call.
            val request:VerifyRTNOTPRequest = pendingRtnRequest ?: run {
                response.responseStatus = ApiResponseStatus.ERROR
                response.message = "Unable to verify response integrity!"
                timber.log.Timber.e("Unable to verify response integrity!. Login Request not found.")
                return
            }

            val respSignature = response.data.signature
            if(respSignature.isNullOrEmpty()){
                response.responseStatus = ApiResponseStatus.ERROR
                response.message = "Unable to verify response integrity!"
                timber.log.Timber.e("Unable to verify response integrity!. Response Signature not found.")
                return
            }

            val actualValue = rtnSignatureData(request, response.data)
            val lapuBytes = actualValue.toByteArray(charset)
            val hmac = mac.doFinal(lapuBytes)
            // Cleared only after the HMAC is computed, so an early return above leaves the RTN
            // request stored.
            pendingRtnRequest = null
            val clientHMac = Base64.encodeBase64(hmac)

            if(String(clientHMac) != response.data.signature){
                //Response Tempered
                response.responseStatus = ApiResponseStatus.ERROR
                response.message = "Response in not valid!\n\nPlease contact admin."
                timber.log.Timber.e("HMAC check failed. Client and Server signatures are different.")
            }else{
                timber.log.Timber.i("HMAC matched for response")
                response.responseStatus = ApiResponseStatus.SUCCESS
            }
        } catch (e: Exception) {
            response.responseStatus = ApiResponseStatus.ERROR
            response.message = "Unable to verify response integrity!"
        }
    }

    // Checks the HMAC signature of an RTN verification response for a change order
    private fun verifyRtnChgOrderResponse(response:BaseResponse<VerifyRTNOTPResponse>){
        try {
            val mac = Mac.getInstance(macAlgorithm)
            val charset = Charset.forName(charsetName)
            val keyBytes = "HMAC_KEY_PLACEHOLDER".toByteArray(charset)
            mac.init(SecretKeySpec(keyBytes, macAlgorithm))

            // Reads the change-order request stored by setRtnChgOrderRequest for the v2.0
            // rtnVerification call.
            val request:VerifyRTNOTPChgOrderRequest = pendingRtnChgOrderRequest ?: run {
                response.responseStatus = ApiResponseStatus.ERROR
                response.message = "Unable to verify response integrity!"
                timber.log.Timber.e("Unable to verify response integrity!. Login Request not found.")
                return
            }

            val respSignature = response.data.signature
            if(respSignature.isNullOrEmpty()){
                response.responseStatus = ApiResponseStatus.ERROR
                response.message = "Unable to verify response integrity!"
                timber.log.Timber.e("Unable to verify response integrity!. Response Signature not found.")
                return
            }

            val actualValue = rtnChgOrderSignatureData(request, response.data)
            val lapuBytes = actualValue.toByteArray(charset)
            val hmac = mac.doFinal(lapuBytes)
            pendingRtnChgOrderRequest= null
            val clientHMac = Base64.encodeBase64(hmac)

            if(String(clientHMac) != response.data.signature){
                //Response Tempered
                response.responseStatus = ApiResponseStatus.ERROR
                response.message = "Response in not valid!\n\nPlease contact admin."
                timber.log.Timber.e("HMAC check failed. Client and Server signatures are different.")
            }else{
                timber.log.Timber.i("HMAC matched for response")
                response.responseStatus = ApiResponseStatus.SUCCESS
            }
        } catch (e: Exception) {
            response.responseStatus = ApiResponseStatus.ERROR
            response.message = "Unable to verify response integrity!"
        }
    }

    /**
     * String += renders a null field as the text null, so both field order and nullness change the
     * HMAC. Example: lapuNumber 98, otp 1234, otpToken t, then response 98, circle C, name N,
     * accessToken a gives 981234t98CNa.
     */
    private fun loginOtpSignatureData(request: RetailerOtpLoginRequestVO, response: RetailerLoginResponseVO):String{
        var data = ""
        data += request.lapuNumber
        data += request.otp
        data += request.otpToken

        data += response.lapuNumber
        data += response.circle
        data += response.name
        data += response.accessToken
        return data
    }
    /**
     * Unlike the OTP layout, this inserts response.agentId between lapuNumber and circle.
     */
    private fun authTokenSignatureData(request: RetailerOtpLoginRequestVO, response: RetailerLoginResponseVO):String{
        var data = ""
        data += request.userId
        data += request.authToken
        data += request.requestId

        data += response.lapuNumber
        data += response.agentId
        data += response.circle
        data += response.name
        data += response.accessToken
        return data
    }

    /**
     * verified is appended in its string form. Example: rtn R, otp 1, otpToken T, verified true,
     * verificationId V1 gives R1TtrueV1.
     */
    private fun rtnSignatureData(request: VerifyRTNOTPRequest, response: VerifyRTNOTPResponse):String{
        var data = ""
        data += request.rtn
        data += request.otp
        data += request.otpToken

        data += response.verified
        data += response.verificationId
        return data
    }

    /**
     * Uses the same fields in the same order as rtnSignatureData, so both RTN variants sign
     * identical layouts.
     */
    private fun rtnChgOrderSignatureData(request: VerifyRTNOTPChgOrderRequest, response: VerifyRTNOTPResponse):String{
        var data = ""
        data += request.rtn
        data += request.otp
        data += request.otpToken

        data += response.verified
        data += response.verificationId
        return data
    }

    /**
     * Must run before executeRequest for the v1.0 rtnVerification call; otherwise
     * verifyRtnResponse finds no request and fails the response.
     */
    protected fun setRtnRequest( request:VerifyRTNOTPRequest){
        pendingRtnRequest = request
    }

    /**
     * Must run before executeRequest for the v2.0 rtnVerification call, which
     * verifyRtnChgOrderResponse checks.
     */
    protected fun setRtnChgOrderRequest( request:VerifyRTNOTPChgOrderRequest){
        pendingRtnChgOrderRequest = request
    }

   protected fun <T : BaseResponse<*>> executeRequest(
       call: Call<T>,
       taskType: NetworkTaskType
   ): Observable<T> {
        // The block runs on subscription and call.execute blocks, so the subscriber's scheduler
        // decides which thread waits for the network.
        return Observable.create { emitter->
            pendingCalls[taskType] = call
            // Stays null when execute throws; fromResponse is still called with it.
            var networkVo:Response<T>? = null
            var networkStatus = true
            var message: String? = null
            try {
                networkVo = call.execute()
            } catch (exception: Exception) {
                networkStatus = false
                // Only an executed call whose exception mentions a failed connection gets the
                // connectivity message; other exceptions leave message null unless a later step
                // sets it.
                if(call.isExecuted){
                    val excMessage = exception.message
                    if(excMessage != null && excMessage.contains("Failed to connect to")){
                        message = "Cannot reach the server.\n\nPlease make sure you're connected to the internet."
                    }
                }
            }
            var baseResponse:T? = null
            try {
                // A result that is not a BaseResponse fails this cast and is handled by the catch
                // below.
                baseResponse = responseHandler.fromResponse(networkVo) as T
                if(baseResponse.baseResponseStatus == ApiResponseStatus.SUCCESS){

                    //Validate signed login and RTN verification responses only
                    val path = call.request().url.toUrl().path
                    val method = call.request().method
                    when{
                        path.contains("auth/v1.0/login/otp") && method == "POST"->{
                            verifyLoginOtpResponse(baseResponse as BaseResponse<RetailerLoginResponseVO>)
                        }
                        path.contains("auth/v1.0/login/authToken") && method == "POST"->{
                            verifyAuthTokenResponse(baseResponse as BaseResponse<RetailerLoginResponseVO>)
                        }

                        path.contains("customerActions/v1.0/rtnVerification") && method == "POST"->{
                            verifyRtnResponse(baseResponse as BaseResponse<VerifyRTNOTPResponse>)
                        }


                        path.contains("customerActions/v2.0/rtnVerification") && method == "POST"->{
                            verifyRtnChgOrderResponse(baseResponse as BaseResponse<VerifyRTNOTPResponse>)
                        }
                    }
                }
            }catch (exception: Exception){
                    // If fromResponse threw, baseResponse stays null and this message is replaced
                    // below; messages mentioning cast become a generic structure error.
                    message = exception.message
                    if(message != null && message.contains("cast")){
                        message = "Response structure is not valid."
                    }
                }


            // Order matters. With no parsed response, No response from server overrides any
            // earlier message. A network exception with a parsed response keeps the connectivity
            // or null message. Otherwise SUCCESS emits once and completes, and any other status
            // errors with the server's message.
            if(baseResponse == null){
                message = "No response from server"
            }else if(networkStatus){
                if(baseResponse.baseResponseStatus == ApiResponseStatus.SUCCESS){
                    emitter.onNext(baseResponse)
                    emitter.onComplete()
                    return@create
                }else{
                    message = baseResponse.message
                }
            }
            // message can still be null here, for instance after a network exception that matched
            // no known text.
            emitter.onError(Throwable(message))
            return@create
        }
    }
    /**
     * Subclasses flatMap on this result and pass its data to the encryptor call builder.
     */
    protected fun getEncryptedRequest2(data:Any):Observable<BaseResponse<Any>>{
        return apiService.encode(data)
    }
    /**
     * Must be called before executing a login by OTP or auth token, since both login verifiers
     * read this field.
     */
    protected fun setLoginRequest( request:RetailerOtpLoginRequestVO){
        pendingLoginRequest = request
    }
}
