package com.zalmevex.agilelab.bossdth.network;

import androidx.lifecycle.LiveData;

import com.zalmevex.agilelab.bossdth.repository.ApiResponse;

import java.util.concurrent.atomic.AtomicBoolean;

import retrofit2.Call;

class CallLiveData<R> extends LiveData<ApiResponse<R>> {
    final Call call;
    AtomicBoolean started = new AtomicBoolean(false);

    CallLiveData(LiveDataCallAdapter liveDataCallAdapter, Call call) {
        this.call = call;
    }

    @Override
    protected void k() {
        super.k();
        // The call is enqueued only the first time the LiveData becomes active
        if (started.compareAndSet(false, true)) {
            call.enqueue(new CallbackForwarder(this));
        }
    }
}
