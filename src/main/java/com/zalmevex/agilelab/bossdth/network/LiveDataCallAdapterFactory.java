package com.zalmevex.agilelab.bossdth.network;

import androidx.lifecycle.LiveData;

import com.zalmevex.agilelab.bossdth.repository.ApiResponse;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import retrofit2.CallAdapter;
import retrofit2.Retrofit;

/**
 * A Retrofit adapter factory that converts the Call into a LiveData of ApiResponse.
 */
public class LiveDataCallAdapterFactory extends CallAdapter.Factory {
    @Override
    public CallAdapter<?, ?> get(Type type, Annotation[] annotations, Retrofit retrofit) {
        // get the raw type of generic return type
        // i.e. if the return type is LiveData<Repo>,
        // rawType is LiveData
        Class<?> rawReturnType = getRawType(type);
        // Returning null lets Retrofit try the next adapter factory for return types that aren't
        // LiveData.
        if (rawReturnType != LiveData.class) {
            return null;
        }

        // Use this to get the actual Repo class
        Type callReturnType = getParameterUpperBound(0, (ParameterizedType) type);
        Class<?> rawCallType = getRawType(callReturnType);
        if (rawCallType != ApiResponse.class) {
            // Only LiveData<ApiResponse<T>> is accepted. For example, LiveData<User> fails with
            // this exception.
            throw new IllegalArgumentException("type must be a resource");
        }
        if (!(callReturnType instanceof ParameterizedType)) {
            throw new IllegalArgumentException("resource must be parameterized");
        }
        // For LiveData<ApiResponse<User>>, bodyType is User.
        Type bodyType = getParameterUpperBound(0, (ParameterizedType) callReturnType);
        return new LiveDataCallAdapter<>(bodyType);
    }
}
