/*
 * Fetches the mini statement for an mpin on the IO scheduler and delivers the result on the main
 * thread. Each call returns a new SingleLiveEvent, and the base class's loading, reset and error
 * state is updated along the way.
 */
package com.zalmevex.agilelab.bossdth.sdk.view.ministatement

import com.zalmevex.agilelab.bossdth.di.ServiceLocator
import com.zalmevex.agilelab.bossdth.network.SingleLiveEvent
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.BaseResponse
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.ministatement.MiniStatementResponseVO
import com.zalmevex.agilelab.bossdth.sdk.domain.usecase.RetailerAccountUseCase
import com.zalmevex.agilelab.bossdth.sdk.view.BaseViewModel

class MiniStatementViewModel : BaseViewModel() {
    private val repository: RetailerAccountUseCase = ServiceLocator.provideOrderDataUseCase()

    fun fetchMiniStatement(mPin: String): SingleLiveEvent<MiniStatementResponseVO> {
        // The event is returned empty right away; a value is posted later, and only if the request
        // succeeds.
        val data = SingleLiveEvent<MiniStatementResponseVO>()
        showLoading()
        repository.getMiniStatement(mPin)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(
                getBaseObserver(
                    { `object`: BaseResponse<MiniStatementResponseVO> ->
                        resetState()
                        // Only the data field of the response is posted. On error nothing is
                        // posted, and the message is shown under the title "MiniStatement".
                        data.postValue(`object`.data)
                    },
                    { error: Throwable ->
                        showErrorWithTitle(error.message, "MiniStatement")
                    }
                ))
        return data
    }
}
