/*
 * Handles retailer sign-in, OTP, session and profile data by combining disk-cache reads and writes
 * with encrypted network calls. The login flows read the stored device id from diskCache, put it
 * on the request, encrypt the request with getEncryptedRequest2, pass it to setLoginRequest, and
 * send the encrypted payload through executeRequest. loginRetailerWithOtp and getRetailerToken
 * write the retailer number under RETAILER_RTN before encrypting. refreshRetailerLogin stores the
 * account under RETAILER_ACCOUNT, and getRetailerProfile reads it back. Cache work sits inside
 * Observable.create or fromCallable, so it runs only when a subscriber subscribes, not when the
 * method is called.
 */
package com.zalmevex.agilelab.bossdth.repository

import com.zalmevex.agilelab.bossdth.cache.DiskCache
import com.zalmevex.agilelab.bossdth.sdk.domain.repository.AvPinLapuService
import com.zalmevex.agilelab.bossdth.sdk.domain.repository.RetailerService
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.BaseResponse
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.avpin.AvailableAvPinRequest
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.avpin.AvailableAvPinResponse
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.lapu.LapuBalanceResponseVO
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.lapu.LapuRechargeRequestVO
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.lapu.LapuTransactionHistoriesRequestVO
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.lapu.LapuTransactionHistoriesVO
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.loginretailer.RetailerLoginResponseVO
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.loginretailer.RetailerOtpLoginRequestVO
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.ministatement.MiniStatementRequestVO
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.ministatement.MiniStatementResponseVO
import com.zalmevex.agilelab.bossdth.sdk.domain.enums.ApiResponseStatus
import com.zalmevex.agilelab.bossdth.sdk.domain.enums.AppStateKey
import com.zalmevex.agilelab.bossdth.sdk.domain.enums.NetworkTaskType

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

class RetailerRepository(
    private val diskCache: DiskCache
): SecureBaseRepository(),
    RetailerService,AvPinLapuService {

    override fun refreshRetailerLogin(responseVO: RetailerLoginResponseVO): Observable<BaseResponse<RetailerLoginResponseVO>> {
        // The account is cached, then emitted unchanged. Nothing is stored until the Observable is
        // subscribed.
        return Observable.create { emitter ->
            diskCache.put<Any>(AppStateKey.RETAILER_ACCOUNT.name, responseVO)
            emitter.onNext(BaseResponse(responseVO))
            emitter.onComplete()
        }
    }

    override fun getAvailableAvPins(availableAvPinRequest: AvailableAvPinRequest): Observable<BaseResponse<AvailableAvPinResponse>> {
        TODO("Not yet implemented")
    }

    override fun loginRetailerWithOtp(request: RetailerOtpLoginRequestVO): Observable<BaseResponse<RetailerLoginResponseVO>> {
        return Observable.create { e ->
            diskCache.put(AppStateKey.RETAILER_RTN.name, request.userId!!) // the request is encrypted with a key built from it
            // Emits the cache result for DEVICE_ID as-is; the next step checks its status before
            // using the data.
            e.onNext(diskCache[AppStateKey.DEVICE_ID.name])
            e.onComplete()
        }.map { deviceId ->
            if (request.deviceIdentifier == null && deviceId.baseResponseStatus == ApiResponseStatus.SUCCESS) {
                // deviceIdentifier is filled only when the caller left it null and the cache read
                // succeeded. The cached value is JSON, so a quoted string such as "\"abc\"" is
                // parsed back to abc.
                request.deviceIdentifier = gson.fromJson(
                    deviceId.data as String,
                    String::class.java
                )
            }
            request
        }.flatMap {
            // Encryption runs after the map step, so any device id set there is part of the
            // encrypted payload.
            getEncryptedRequest2(it)
        }.flatMap {
            // The same request object that was just modified is handed to setLoginRequest. it.data
            // is the encrypted body from the previous step.
            setLoginRequest(request)
            // userId fills both leading arguments of loginWithAuthToken, and the encrypted body is
            // the third.
            return@flatMap executeRequest(encryptor.loginWithAuthToken(
                request.userId,request.userId,it.data
            ), NetworkTaskType.VERIFY_MITRA_RETAILER)
        }
    }

    override fun getMiniStatement(miniStatementRequest: MiniStatementRequestVO): Observable<BaseResponse<MiniStatementResponseVO>> {
        // The request object is encrypted first; only the encrypted data reaches
        // fetchMiniStatement.
        return getEncryptedRequest2(miniStatementRequest).flatMap {
            return@flatMap executeRequest(encryptor.fetchMiniStatement(it.data), NetworkTaskType.GET_MINI_STATEMENT)

        }
    }

    override fun getRetailerToken(
        lapuNumber: String,
        otpSignature: String
    ): Observable<BaseResponse<String>> {
        val networkTaskType = NetworkTaskType.FETCH_OTP
        // The OTP request is encrypted with a key built from lapuNumber, so the cache write comes first.
        val params = HashMap<String, String>()
        params["lapuNumber"] = lapuNumber
        params["otpSignature"] = otpSignature
        // fromCallable performs the cache write at subscription, and flatMap starts encryption
        // only after the write has returned, which enforces the order noted above.
        return Observable.fromCallable { diskCache.put(AppStateKey.RETAILER_RTN.name, lapuNumber) }.flatMap { getEncryptedRequest2(params) }.flatMap {
            // lapuNumber fills both leading arguments, followed by the encrypted OTP parameters.
            return@flatMap executeRequest(encryptor.sendLoginOtp(
                lapuNumber,lapuNumber,it.data
            ), networkTaskType)
        }
    }

    override fun loginRetailer(request: RetailerOtpLoginRequestVO): Observable<BaseResponse<RetailerLoginResponseVO>> {
        return Observable.create { e ->
            e.onNext(diskCache[AppStateKey.DEVICE_ID.name])
            e.onComplete()
        }.map { deviceId ->
            if (deviceId.baseResponseStatus == ApiResponseStatus.SUCCESS) {
                request.deviceIdentifier = gson.fromJson(
                    deviceId.data as String,
                    String::class.java
                )
            }
            request
        }.flatMap {
            getEncryptedRequest2(it)
        }.flatMap {
            setLoginRequest(request)
            // lapuNumber fills both leading arguments of loginWithOtp.
            return@flatMap executeRequest(encryptor.loginWithOtp(
                request.lapuNumber,request.lapuNumber,it.data
            ), NetworkTaskType.FETCH_RETAILER_ACCOUNT)
        }
    }

    override fun getRetailerProfile(): Observable<BaseResponse<RetailerLoginResponseVO>> {
        return Observable.create { emitter ->
            val response = diskCache[AppStateKey.RETAILER_ACCOUNT.name]
            // A failed cache read is reported as a normal emission with status 5003 and ERROR, not
            // through onError, so subscribers must check responseStatus. Only the ERROR status
            // takes this branch.
            if (response.baseResponseStatus == ApiResponseStatus.ERROR) {
                val baseResponse = BaseResponse<RetailerLoginResponseVO>()
                baseResponse.status = 5003
                baseResponse.responseStatus = ApiResponseStatus.ERROR
                baseResponse.message = "Retailer Account info not found"
                emitter.onNext(baseResponse)
                emitter.onComplete()
            } else {
                val data = response.data
                // The cached data is parsed with gson as a RetailerLoginResponseVO.
                emitter.onNext(BaseResponse(gson.fromJson(data, RetailerLoginResponseVO::class.java)))
                emitter.onComplete()
            }

        }
    }

    override fun getLapuTransactionHistories(request: LapuTransactionHistoriesRequestVO): Observable<BaseResponse<LapuTransactionHistoriesVO>> {
        TODO("not implemented")
    }

    override fun checkRetailerSession(request: Any): Observable<BaseResponse<Boolean>> {
        // Any request object is accepted; it is encrypted and sent as an FCM token registration.
        return getEncryptedRequest2(request).flatMap {
            return@flatMap executeRequest(encryptor.updateFcmId(it.data), NetworkTaskType.FCM_TOKEN_REGISTER)

        }
    }

    // Logs out on the server and clears the local disk cache.
    override fun isRetailerLoggedIn(): Observable<BaseResponse<Boolean>> {
        // zip subscribes to both sources, so the cache is cleared without waiting for the server
        // reply. It emits BaseResponse(true) whatever the two values are, and an error from either
        // source fails the whole result.
        return Observable.zip(
            executeRequest(encryptor.logout(), NetworkTaskType.LOGOUT),
            Observable.create { emitter ->
                try {
                    diskCache.clear()
                    emitter.onNext(BaseResponse(true))
                    emitter.onComplete()
                } catch (e: Exception) {
                    // An exception from clear() becomes onError, which fails the zipped result
                    // even if the logout call succeeded.
                    emitter.onError(e)
                }
            }
        ) { authToken, sessionStatus -> BaseResponse(true) }
    }

    // Stores the retailer number in the disk cache in the background.
    override fun cancelAvPin(lapuNumber: String) {
        // The write runs on the io scheduler and the method returns before it happens. The
        // subscription is not kept, so callers cannot wait for it or cancel it.
        Observable.create<Unit> { emitter ->
            diskCache.put(AppStateKey.RETAILER_RTN.name, lapuNumber)
            emitter.onComplete()
        }.subscribeOn(Schedulers.io()).subscribe { _ ->

        }
    }


    override fun rechargeLapuBalance(request: LapuRechargeRequestVO): Observable<BaseResponse<LapuBalanceResponseVO>> {
        TODO("not implemented")
    }
}
