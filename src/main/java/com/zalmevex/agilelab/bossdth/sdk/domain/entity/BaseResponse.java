/*
 * Generic envelope that Gson fills from a JSON reply, holding a server timestamp, a payload of
 * type T, a message, a free-form metadata map and a numeric status code. Success can be read two
 * ways that are not linked. isSuccessful checks the numeric status, while responseStatus is an
 * enum that is set separately.
 */
package com.zalmevex.agilelab.bossdth.sdk.domain.entity;

import com.zalmevex.agilelab.bossdth.sdk.domain.enums.ApiResponseStatus;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;

public class BaseResponse<T> implements Serializable {

    @SerializedName("currentTime")
    private long currentTime;

    @SerializedName("data")
    private T data;

    @SerializedName("message")
    private String message;

    @SerializedName("metadata")
    private HashMap<String, Object> metadata;

    @SerializedName("status")
    private int status;

    private ApiResponseStatus responseStatus;

    public BaseResponse() {
    }

    /**
     * Returns the same field as getResponseStatus.
     */
    public ApiResponseStatus getBaseResponseStatus() {
        return responseStatus;
    }

    public ApiResponseStatus getResponseStatus() {
        return responseStatus;
    }

    public long getCurrentTime() {
        return currentTime;
    }

    public T getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public HashMap<String, Object> getMetadata() {
        return metadata;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Tests the half-open 2xx range: 200 and 299 give true, 300 gives false, and an unset status
     * of 0 gives false.
     */
    public boolean isSuccessful() {
        return this.status >= 200 && this.status < 300;
    }

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMetadata(HashMap<String, Object> metadata) {
        this.metadata = metadata;
    }

    public void setResponseStatus(ApiResponseStatus responseStatus) {
        this.responseStatus = responseStatus;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public BaseResponse(T data) {
        this.data = data;
        // Only the enum is set here. Status stays 0, so isSuccessful still returns false until
        // setStatus is called.
        setResponseStatus(ApiResponseStatus.SUCCESS);
    }
}
