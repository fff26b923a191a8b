/*
 * Feeds hand-built Retrofit responses to ApiResponseMapper and checks the status the screens see.
 * A successful body with data maps to SUCCESS and one without data maps to ERROR, except for
 * status 4056. An HTTP error maps to ERROR carrying the JSON body's message, a fixed text for 404,
 * or the HTTP reason when the body has no message.
 */
package com.zalmevex.agilelab.bossdth.network;

import static org.junit.Assert.assertEquals;

import com.zalmevex.agilelab.bossdth.sdk.domain.entity.BaseResponse;
import com.zalmevex.agilelab.bossdth.sdk.domain.enums.ApiResponseStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.ResponseBody;
import retrofit2.Response;

/** How a Retrofit response becomes the SUCCESS or ERROR that every screen branches on. */
@RunWith(RobolectricTestRunner.class)
public class ApiResponseMapperTest {

    private final ApiResponseMapper mapper = new ApiResponseMapper();

    /**
     * A successful Retrofit response whose body carries the given status and data.
     */
    private static Response<BaseResponse<String>> ok(int status, String data) {
        BaseResponse<String> body = new BaseResponse<>();
        body.setStatus(status);
        body.setData(data);
        return Response.success(body);
    }

    /**
     * A failed Retrofit response with the given HTTP code, reason and raw body; Response.error
     * takes a raw response that is not successful.
     */
    private static Response<BaseResponse<String>> httpError(int code, String message, String json) {
        return Response.error(ResponseBody.create(json, MediaType.get("application/json")),
                new okhttp3.Response.Builder().code(code).message(message).protocol(Protocol.HTTP_1_1)
                        .request(new Request.Builder().url("http://localhost/api/").build()).build());
    }

    @Test
    public void bodiesWithoutDataAreErrorsExceptForTheStatusesThatCarryNone() {
        assertEquals(ApiResponseStatus.SUCCESS, mapper.fromResponse(ok(200, "x")).getBaseResponseStatus());
        // A body with status 4012 and no data is an error.
        assertEquals(ApiResponseStatus.ERROR, mapper.fromResponse(ok(4012, null)).getBaseResponseStatus());
        // 4056 (version mismatch) must reach the screens as SUCCESS so that they show the update dialog.
        assertEquals(ApiResponseStatus.SUCCESS, mapper.fromResponse(ok(4056, null)).getBaseResponseStatus());
    }

    @Test
    public void httpErrorsCarryTheServerMessageOrAFixedOneFor404() {
        // The JSON message takes precedence over the HTTP reason "Server Error", and the HTTP code
        // becomes the status.
        BaseResponse failed = mapper.fromResponse(httpError(500, "Server Error", "{\"message\":\"Database down\"}"));
        assertEquals(ApiResponseStatus.ERROR, failed.getBaseResponseStatus());
        assertEquals(500, failed.getStatus());
        assertEquals("Database down", failed.getMessage());

        assertEquals("Server is facing issues.\n\nPlease try again later.",
                mapper.fromResponse(httpError(404, "Not Found", "{}")).getMessage());
        // An HTML body has no message field, so the HTTP reason phrase is used.
        assertEquals("Bad Gateway", mapper.fromResponse(httpError(502, "Bad Gateway", "<html/>")).getMessage());
    }
}
