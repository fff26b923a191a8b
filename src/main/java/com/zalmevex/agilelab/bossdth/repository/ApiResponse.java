/*
 * Wraps the outcome of a Retrofit call as a status, an HTTP code, a message and an optional body.
 * The Throwable constructor sets ERROR and replaces the text of connection failures with a fixed
 * message about connectivity. The Response constructor sets SUCCESS only when the code is 2xx and
 * the body is non-null; otherwise it sets ERROR.
 */
package com.zalmevex.agilelab.bossdth.repository;

import com.zalmevex.agilelab.bossdth.sdk.domain.enums.ApiResponseStatus;

import timber.log.Timber;

import retrofit2.Response;

public class ApiResponse<T> {
    private  int code;
    private String message;
    private T data;
    private ApiResponseStatus status;

    public ApiResponse(Throwable error){
        Timber.tag("ApiResponse").d(error);
        this.status = ApiResponseStatus.ERROR;
        String errorMessage = error.getMessage();
        // Matching is done on substrings of the message: "Failed to connect to host" gets the
        // fixed text, and any other message is kept as it is; on this path code stays 0 and data
        // stays null.
        if(errorMessage != null && (errorMessage.contains("Failed to connect to")
                || errorMessage.contains("SocketTimeOut"))){
            this.message = "Could not reach MBoss.\n\nPlease make sure you're connected to the internet.";
        }else{
            this.message = errorMessage;
        }
    }

    public ApiResponse(Response<T> response){
        this.code = response.code();
        this.message = response.message();
        if(isSuccessful() && response.body()!=null){
            this.data = response.body();
            this.status = ApiResponseStatus.SUCCESS;
        }else{
            this.status = ApiResponseStatus.ERROR;
        }
    }


    private boolean isSuccessful() {
        // For example, 204 with a null body still counts as ERROR, because the constructor also
        // requires a body.
        return (this.code >= 200 && this.code < 300);
    }

    public T getData() {
        return data;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public ApiResponseStatus getStatus() {
        return status;
    }
}
