/*
 * Declares retailer account calls: requesting a login OTP, logging in, checking login and session
 * state, reading the profile and mini statement, and refreshing a login. Each method returns an
 * RxJava Observable emitting a BaseResponse. The login, profile and refresh calls all yield
 * RetailerLoginResponseVO.
 */
package com.zalmevex.agilelab.bossdth.sdk.domain.repository

import com.zalmevex.agilelab.bossdth.sdk.domain.entity.BaseResponse
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.loginretailer.RetailerLoginResponseVO
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.loginretailer.RetailerOtpLoginRequestVO
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.ministatement.MiniStatementRequestVO
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.ministatement.MiniStatementResponseVO
import io.reactivex.Observable

interface RetailerService {

    /**
     * Asks for a login OTP for the LAPU number; otpSignature is the app hash the SMS ends with.
     */
    fun getRetailerToken(lapuNumber: String, otpSignature: String): Observable<BaseResponse<String>>

    /**
     * Takes the same request type as loginRetailerWithOtp and yields the same response type; what
     * sets the two apart lies in the implementation.
     */
    fun loginRetailer(request: RetailerOtpLoginRequestVO): Observable<BaseResponse<RetailerLoginResponseVO>>

    fun loginRetailerWithOtp(request: RetailerOtpLoginRequestVO): Observable<BaseResponse<RetailerLoginResponseVO>>

    fun isRetailerLoggedIn(): Observable<BaseResponse<Boolean>>

    /**
     * The parameter is typed Any, so the compiler accepts any non-null value.
     */
    fun checkRetailerSession(retailerName: Any): Observable<BaseResponse<Boolean>>

    fun getRetailerProfile(): Observable<BaseResponse<RetailerLoginResponseVO>>

    fun getMiniStatement(ministatementRequestVO: MiniStatementRequestVO): Observable<BaseResponse<MiniStatementResponseVO>>

    /**
     * Takes a RetailerLoginResponseVO the caller already holds and emits a RetailerLoginResponseVO
     * in turn.
     */
    fun refreshRetailerLogin(existing: RetailerLoginResponseVO): Observable<BaseResponse<RetailerLoginResponseVO>>
}
