package com.zalmevex.agilelab.bossdth.sdk.view.login

import android.os.Build
import androidx.lifecycle.LiveData

import com.zalmevex.agilelab.bossdth.di.ServiceLocator
import com.zalmevex.agilelab.bossdth.network.CommonUtils
import com.zalmevex.agilelab.bossdth.network.SingleLiveEvent
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.BaseResponse
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.loginretailer.RetailerLoginResponseVO
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.loginretailer.RetailerOtpLoginRequestVO
import com.zalmevex.agilelab.bossdth.sdk.domain.usecase.AppSessionUseCase
import com.zalmevex.agilelab.bossdth.sdk.domain.usecase.RetailerAccountUseCase
import com.zalmevex.agilelab.bossdth.sdk.view.BaseViewModel
import com.google.android.gms.tasks.Task
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.iid.InstanceIdResult

internal class LoginViewModel : BaseViewModel() {

    private val loginRepository : RetailerAccountUseCase = ServiceLocator.instance.provideOrderDataUseCase()
    private val deviceRepository: AppSessionUseCase = ServiceLocator.instance.provideRecentTransactionsUseCase()

    val errorMessage = SingleLiveEvent<String?>()
    val loadingMessage = SingleLiveEvent<String?>()

    // Starts FCM token registration after login; the login response passes through unchanged.
    private fun requestFcmToken (response: BaseResponse<*>) : BaseResponse<*> {
        // Failures are only logged and the response is still returned, so login succeeds even when
        // the token cannot be fetched.
        try {
            FirebaseInstanceId.getInstance().instanceId
                    .addOnCompleteListener(::onFcmTokenTask)
        } catch (e : Exception){
            j.a.a.d (Throwable("getInstanceId failed, Google play services might be disabled" + e.localizedMessage))
        }
        return response
    }

    /**
     * Any null along the result chain leaves disposable null, and that case is logged instead of
     * registering a token.
     */
    private fun onFcmTokenTask(task: Task<InstanceIdResult>) {
        try {
            val disposable = task.result
                    ?.a()
                    ?.let {
                        loginRepository.updateFcmToken(it)
                                .x(io.reactivex.v.a.a())
                                .u(::onFcmTokenRegistered, ::onFcmTokenRegisterFailed)
                    }
            if (disposable == null) {
                j.a.a.e(Throwable("(on-device, Login) FCM token is null"),"Unable to get Firebase Token from getInstanceId method")
            }
        } catch (e : Exception){
            j.a.a.d (Throwable("getInstanceId failed, Google play services might be disabled" + e.localizedMessage))
        }
    }

    private fun onFcmTokenRegistered(response: BaseResponse<*>) {
        // Reads data as a Boolean; true means the server registered the token.
        if (response.data as Boolean) {
            j.a.a.f("(Login) Firebase Token registered")
        } else{
            j.a.a.c("(Login, api) Unable to register Firebase Token")
        }
    }

    private fun onFcmTokenRegisterFailed(e : Throwable){
        j.a.a.e(e, "(Login, api) Unable to register Firebase Token")
    }

    /**
     * Returns a fresh event for each call. It emits the login response only on success, and errors
     * go to showError.
     */
    fun verifyOtp(otp: String): LiveData<RetailerLoginResponseVO> {
        val data : SingleLiveEvent<RetailerLoginResponseVO> = SingleLiveEvent()
        showLoading()
        val request = RetailerOtpLoginRequestVO("com.zalmevex.agilelab.bossdth","MBOSS","33", Build.VERSION.SDK_INT.toString(), otp)
        loginRepository
            .submitOtpLogin(request)
            .o(::requestFcmToken)
                .x(io.reactivex.v.a.a())
                .q(io.reactivex.q.b.a.a())
                .a(getBaseObserver({
                    // The sync time is saved before the state is reset and before the response is
                    // emitted.
                    deviceRepository.saveLastSyncTime(CommonUtils.currentTime())
                    resetState()
                    data.o(it.data)
                }, {
                    showError(it.message)
                }))
        return data
    }

    /**
     * Emits true after the OTP request succeeds and false after it fails. The caller moves to the
     * OTP step only on true.
     */
    fun requestOtp(lapuNumber: String, otpSignature : String): LiveData<Boolean> {
        val isOtpSent = SingleLiveEvent<Boolean>()
        showLoadingMessage("Requesting OTP...")
        loginRepository
            .verifyLapuNumber(lapuNumber,otpSignature)
            .q(io.reactivex.q.b.a.a())
            .x(io.reactivex.v.a.a())
            .a(getBaseObserver({
                resetState()
                isOtpSent.o(true)
            }, {
                showError(it.message)
                isOtpSent.o(false)
            }))
        return isOtpSent
    }

    /**
     * Stores the given value as is; verifyOtp passes a new random UUID on every attempt.
     */
    fun saveDeviceUuid(uuid : String){
        deviceRepository.saveUuid(uuid)
    }
}
