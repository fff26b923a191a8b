/*
 * Turns either an ApiResponse wrapper or a raw Retrofit Response into a BaseResponse whose
 * responseStatus tells callers SUCCESS or ERROR. fromResource relies on the wrapper's status and
 * then checks the body's own success flag and data. fromResponse checks HTTP success and body
 * presence, and for failures takes the message from a JSON error body when it can.
 */
package com.zalmevex.agilelab.bossdth.network;

import com.zalmevex.agilelab.bossdth.repository.ApiResponse;
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.BaseResponse;
import com.zalmevex.agilelab.bossdth.sdk.domain.enums.ApiResponseStatus;

import timber.log.Timber;

import org.json.JSONObject;

import retrofit2.Response;

/**
 * This class is responsible for mapping retrofit response
 */

public class ApiResponseMapper {


    public BaseResponse fromResource(ApiResponse response) {
        // Stays null, and null is returned, when the wrapper status is neither SUCCESS nor ERROR.
        BaseResponse mappedResponse = null;
        if (response.getStatus() == ApiResponseStatus.SUCCESS) {
            mappedResponse = (BaseResponse) response.getData();
            // SUCCESS needs both the body's isSuccessful and non-null data; otherwise the same
            // body object is marked ERROR and returned, so the status is written onto the response
            // data itself.
            if (((BaseResponse) response.getData()).isSuccessful() && mappedResponse.getData() != null) {
                mappedResponse.setResponseStatus(ApiResponseStatus.SUCCESS);
            } else {
                mappedResponse.setResponseStatus(ApiResponseStatus.ERROR);
            }
        } else if (response.getStatus() == ApiResponseStatus.ERROR) {
            mappedResponse = new BaseResponse();
            mappedResponse.setResponseStatus(ApiResponseStatus.ERROR);
            mappedResponse.setStatus(response.getCode());
            mappedResponse.setMessage(response.getMessage());
        }
        return mappedResponse;
    }

    public BaseResponse fromResponse(Response response) {
        BaseResponse mappedResponse;
        if (!response.isSuccessful() || response.body() == null) {
            mappedResponse = new BaseResponse();
            mappedResponse.setResponseStatus(ApiResponseStatus.ERROR);
            mappedResponse.setStatus(response.code());
            // A reason phrase of exactly "Not Found" becomes a fixed user message. Otherwise the
            // reason phrase is a fallback that the JSON "message" field of the error body
            // overrides; a missing error body, non-JSON text or no such field throws inside the
            // try and keeps the fallback.
            if (response.message().equals("Not Found")) {
                mappedResponse.setMessage("Server is facing issues.\n\nPlease try again later.");
            } else {
                String message = response.message();
                try {
                    message = new JSONObject(response.errorBody().string()).getString("message");
                } catch (Exception e) {
                    Timber.e(e);
                }
                mappedResponse.setMessage(message);
            }
        } else {
            mappedResponse = (BaseResponse) response.body();
            // With data the body is SUCCESS; without data it is SUCCESS only if its status is in
            // the listed set. For example, null data with status 5003 is SUCCESS, while null data
            // with 5004 is ERROR.
            if (mappedResponse.getData() != null || isTerminalErrorCode(mappedResponse.getStatus())) {
                mappedResponse.setResponseStatus(ApiResponseStatus.SUCCESS);
            } else {
                mappedResponse.setResponseStatus(ApiResponseStatus.ERROR);

            }
        }

        return mappedResponse;
    }

    // Status codes that count as success even without data
    private boolean isTerminalErrorCode(int code) {
        return code == 4056 || code == 4084 || code == 5003
            || code == 5066
            || code == 5162
            || code == 5150 || code == 5151;

    }
}
