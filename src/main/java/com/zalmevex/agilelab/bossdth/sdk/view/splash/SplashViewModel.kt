/*
 * Runs two boolean status checks, each on the io scheduler with results delivered on the main
 * thread. Each call returns a new SingleLiveEvent. On success resetState runs and the event
 * receives the response's data. On error it receives false and the message goes to showError. Only
 * fetchSecondaryStatus calls showLoading first.
 */
package com.zalmevex.agilelab.bossdth.sdk.view.splash

import android.annotation.SuppressLint
import com.zalmevex.agilelab.bossdth.di.ServiceLocator
import com.zalmevex.agilelab.bossdth.network.SingleLiveEvent
import com.zalmevex.agilelab.bossdth.sdk.view.BaseViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * The returned subscriptions are not kept, so the lint check about ignored results is silenced for
 * the class.
 */
@SuppressLint("CheckResult")
class SplashViewModel : BaseViewModel() {

    private val configRepository = ServiceLocator.provideRecentTransactionsUseCase()
    private val statusRepository = ServiceLocator.provideOrderDataUseCase()

    /**
     * Returns right away with no value set; observers receive the result once the request
     * completes.
     */
    fun fetchPrimaryStatus(): SingleLiveEvent<Boolean> {
        val result = SingleLiveEvent<Boolean>()
        this.configRepository.fetchFlagStatus()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(getBaseObserver({
                resetState()
                result.value = it.data
            }, {
                result.value = false
                showError(it.message)
            }))

        return result
    }

    fun fetchSecondaryStatus(): SingleLiveEvent<Boolean> {
        val result = SingleLiveEvent<Boolean>()
        // Shows loading before the request; resetState or showError on completion ends that state.
        showLoading()
        this.statusRepository.checkRetailerSession()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(getBaseObserver({
                resetState()
                result.value = it.data
            }, {
                result.value = false
                showError(it.message)
            }))

        return result
    }
}
