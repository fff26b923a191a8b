/*
 * Loads the scorecard through ScorecardApi, obtained from ServiceLocator.provideLoginSession, and
 * hands the result to the UI as a SingleLiveEvent. fetchScorecard shows loading, runs the request
 * on the io scheduler, observes it on the main thread and posts the response payload on success.
 */
package com.zalmevex.agilelab.bossdth.sdk.view.scorecard

import android.annotation.SuppressLint
import com.zalmevex.agilelab.bossdth.repository.ScorecardApi
import com.zalmevex.agilelab.bossdth.di.ServiceLocator
import com.zalmevex.agilelab.bossdth.network.SingleLiveEvent
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.BaseResponse
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.scorecard.ScorecardResponse
import com.zalmevex.agilelab.bossdth.sdk.view.BaseViewModel

internal class ScorecardViewModel : BaseViewModel() {
    private var scorecardApi: ScorecardApi = ServiceLocator.provideLoginSession()

    @SuppressLint("CheckResult")
    fun fetchScorecard(): SingleLiveEvent<ScorecardResponse> {
        // A new event is created for each call, so each caller observes only the result of its own
        // request.
        val scorecardLiveData = SingleLiveEvent<ScorecardResponse>()
        showLoading()
        this.scorecardApi.fetchScorecard().subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(getBaseObserver<ScorecardResponse>({
                resetState()
                // Posts the data payload carried inside the response, not the whole response
                // object.
                scorecardLiveData.postValue(it.data)
            }) {
                // Failures are shown under the "Scorecard" title; the progress is reset only in the
                // success callback.
                showErrorWithTitle(it.message, "Scorecard")
            })
        return scorecardLiveData
    }
}
