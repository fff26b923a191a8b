/*
 * Wraps two MPIN requests, fetching the MPIN OTP message and changing the MPIN, as one-shot events
 * for the MPIN screens. Each call shows loading and runs its Rx chain on the io scheduler. The
 * result is delivered on the main thread. On success it resets state and posts the response data
 * into a SingleLiveEvent created for that call and returned at once. Errors go to showError with
 * the throwable's message. changeMpin first reads the retailer session and then chains into the
 * change request, so the session lookup always runs before the change call.
 */
package com.zalmevex.agilelab.bossdth.sdk.view.mpin

import com.zalmevex.agilelab.bossdth.di.ServiceLocator
import com.zalmevex.agilelab.bossdth.network.SingleLiveEvent
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.BaseResponse
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.loginretailer.RetailerLoginResponseVO
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.mpin.ChangeMPRequestVO
import com.zalmevex.agilelab.bossdth.sdk.domain.repository.MpinService
import com.zalmevex.agilelab.bossdth.sdk.domain.usecase.RetailerAccountUseCase
import com.zalmevex.agilelab.bossdth.sdk.view.BaseViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class MpinViewModel : BaseViewModel() {
    /**
     * Nullable, but it is assigned in init before any method can run, which is why the calls below
     * use !!.
     */
    private var repository: MpinService?
    private val sessionRepository: RetailerAccountUseCase

    init {
        repository = ServiceLocator.provideProfileRepository()
        sessionRepository = ServiceLocator.provideOrderDataUseCase()
    }

    /**
     * The returned event is empty until the request succeeds, so the caller must observe it. On
     * failure nothing is posted to it; only showError runs.
     */
    fun requestOtp(): SingleLiveEvent<String> {
        val result = SingleLiveEvent<String>()
        showLoading()
        repository!!.getMpinMessage()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(getBaseObserver<String>({ response: BaseResponse<String> ->
                resetState()
                result.value = response.data
            }, { throwable -> showError(throwable.message) }))
        return result
    }

    fun changeMpin(oldMPIN: String, newMPIN: String): SingleLiveEvent<Boolean> {
        val result = SingleLiveEvent<Boolean>()
        showLoading()
        // The change request needs circle and LAPU number from the retailer session
        sessionRepository.getRetailerSession()
            .flatMap { response: BaseResponse<*> ->
                val vo = ChangeMPRequestVO()
                // The first PIN the user typed, whether old or temporary, is sent in the otp field
                // of the request.
                vo.otp = oldMPIN
                vo.newMpin = newMPIN
                // The session data is cast to RetailerLoginResponseVO. If the cast throws inside
                // flatMap, RxJava passes it to the observer below as an error.
                vo.circle = (response.data as RetailerLoginResponseVO).circle
                vo.lapuNumber = (response.data as RetailerLoginResponseVO).lapuNumber
                repository!!.changeMpin(vo)
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(getBaseObserver<Boolean>({ response: BaseResponse<Boolean> ->
                resetState()
                result.value = response.data
            }, { throwable -> showError(throwable.message) }))
        return result
    }
}
