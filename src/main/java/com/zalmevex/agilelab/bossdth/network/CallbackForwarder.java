/*
 * Retrofit callback that wraps either the HTTP response or the thrown failure in an ApiResponse
 * and posts it to its CallLiveData; postValue works from any thread and delivers the value to
 * observers on the main thread.
 */
package com.zalmevex.agilelab.bossdth.network;

import com.zalmevex.agilelab.bossdth.repository.ApiResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class CallbackForwarder<T> implements Callback<T> {
    final CallLiveData<T> callLiveData;

    CallbackForwarder(CallLiveData<T> callLiveData) {
        this.callLiveData = callLiveData;
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        callLiveData.postValue(new ApiResponse<T>(response));
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        callLiveData.postValue(new ApiResponse<T>(t));
    }
}
