package com.zalmevex.agilelab.bossdth.network;

import androidx.lifecycle.LiveData;

import com.zalmevex.agilelab.bossdth.repository.ApiResponse;

import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.CallAdapter;

/**
 * A Retrofit adapter that converts the Call into a LiveData of ApiResponse.
 *
 * @param <R>
 */
public class LiveDataCallAdapter<R> implements CallAdapter<R, LiveData<ApiResponse<R>>> {
    private final Type javaType;

    public LiveDataCallAdapter(Type javaType) {
        this.javaType = javaType;
    }

    @Override
    public Type responseType() {
        // This is the body type R, not LiveData or ApiResponse. Retrofit uses it to pick the body
        // converter.
        return this.javaType;
    }

    @Override
    public LiveData<ApiResponse<R>> adapt(Call<R> call) {
        // Each call gets its own LiveData, and nothing is sent until it has an active observer.
        return new CallLiveData<>(this, call);
    }
}
