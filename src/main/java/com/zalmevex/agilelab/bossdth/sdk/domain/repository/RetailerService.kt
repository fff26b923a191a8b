package com.zalmevex.agilelab.bossdth.sdk.domain.repository

import com.zalmevex.agilelab.bossdth.sdk.domain.entity.BaseResponse
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.loginretailer.RetailerLoginResponseVO
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.loginretailer.RetailerOtpLoginRequestVO
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.ministatement.MiniStatementRequestVO
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.ministatement.MiniStatementResponseVO
import io.reactivex.Observable

interface RetailerService {

    /**
     * The request is passed in already encrypted, together with the session key.
     */
    fun getRetailerToken(encryptedRequest: String, sessionKey: String): Observable<BaseResponse<String>>

    fun loginRetailer(request: RetailerOtpLoginRequestVO): Observable<BaseResponse<RetailerLoginResponseVO>>

    /**
     * Takes the same request type as loginRetailer, so the method chosen decides the flow.
     */
    fun loginRetailerWithOtp(request: RetailerOtpLoginRequestVO): Observable<BaseResponse<RetailerLoginResponseVO>>

    fun isRetailerLoggedIn(): Observable<BaseResponse<Boolean>>

    /**
     * Parameter is typed Any, so no compile-time check limits what is passed.
     */
    fun checkRetailerSession(retailerName: Any): Observable<BaseResponse<Boolean>>

    fun getRetailerProfile(): Observable<BaseResponse<RetailerLoginResponseVO>>

    fun getMiniStatement(request: MiniStatementRequestVO): Observable<BaseResponse<MiniStatementResponseVO>>

    /**
     * Takes the current login response as input for the refreshed one.
     */
    fun refreshRetailerLogin(existing: RetailerLoginResponseVO): Observable<BaseResponse<RetailerLoginResponseVO>>
}
