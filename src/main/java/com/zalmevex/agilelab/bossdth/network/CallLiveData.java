/*
 * LiveData that runs a Retrofit call once and publishes its outcome as an ApiResponse. The first
 * activation enqueues the call with a CallbackForwarder that posts the response or failure back
 * into this same object, so observers that attach later get the stored result instead of a new
 * request.
 */
package com.zalmevex.agilelab.bossdth.network;

import androidx.lifecycle.MutableLiveData;

import com.zalmevex.agilelab.bossdth.repository.ApiResponse;

import java.util.concurrent.atomic.AtomicBoolean;

import retrofit2.Call;

class CallLiveData<R> extends MutableLiveData<ApiResponse<R>> {
    final Call call;
    AtomicBoolean started = new AtomicBoolean(false);

    CallLiveData(LiveDataCallAdapter liveDataCallAdapter, Call call) {
        this.call = call;
    }

    @Override
    protected void onActive() {
        super.onActive();
        // The call is enqueued only the first time the LiveData becomes active
        if (started.compareAndSet(false, true)) {
            call.enqueue(new CallbackForwarder(this));
        }
    }
}
