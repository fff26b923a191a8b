/*
 * Tests the two-step OTP login of RetailerAccountUseCase with fakes. getRetailerToken answers
 * TOKEN1, loginRetailer records the request it gets in sent and answers a session, and the refresh
 * and config calls echo their first argument. One test runs verifyLapuNumber and then
 * submitOtpLogin, and checks what reached loginRetailer. The other submits without the first step
 * and checks that nothing reached it.
 */
package com.zalmevex.agilelab.bossdth.sdk.domain.usecase;

import static com.zalmevex.agilelab.bossdth.sdk.domain.usecase.Fakes.fake;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.zalmevex.agilelab.bossdth.sdk.domain.entity.BaseResponse;
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.loginretailer.RetailerLoginResponseVO;
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.loginretailer.RetailerOtpLoginRequestVO;
import com.zalmevex.agilelab.bossdth.sdk.domain.repository.AvPinLapuService;
import com.zalmevex.agilelab.bossdth.sdk.domain.repository.DthApi;
import com.zalmevex.agilelab.bossdth.sdk.domain.repository.RetailerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.Function;

import io.reactivex.Observable;

/** Login by OTP: the second step sends the number and token of the first. */
@RunWith(RobolectricTestRunner.class)
public class RetailerLoginTest {

    /**
     * Holds the request loginRetailer last received. JUnit 4 makes a new test instance for each
     * method, so this field starts null in each test.
     */
    private RetailerOtpLoginRequestVO sent;

    private RetailerAccountUseCase retailerAccount() {
        RetailerLoginResponseVO session = new RetailerLoginResponseVO("token", "DL", "9876543210", "Retailer");
        Function<Object[], Object> otpToken = args -> Observable.just(new BaseResponse<>("TOKEN1"));
        Function<Object[], Object> login = args -> {
            // Recording the request here is how the tests see what submitOtpLogin filled in.
            sent = (RetailerOtpLoginRequestVO) args[0];
            return Observable.just(new BaseResponse<>(session));
        };
        Function<Object[], Object> keep = args -> Observable.just(new BaseResponse<>(args[0]));
        Function<Object[], Object> none = args -> null;
        return new RetailerAccountUseCase(
                fake(RetailerService.class, "getRetailerToken", otpToken, "loginRetailer", login, "refreshRetailerLogin", keep),
                fake(DthApi.class, "updateConfig", keep), fake(AvPinLapuService.class, "cancelAvPin", none));
    }

    @Test
    public void otpLoginCarriesTheNumberAndTokenOfTheOtpRequest() {
        RetailerAccountUseCase retailerAccount = retailerAccount();
        retailerAccount.verifyLapuNumber("9876543210", "appHash1234").blockingFirst();

        // The request carries the OTP but no number or token; the use case must add those from the
        // first step.
        retailerAccount.submitOtpLogin(new RetailerOtpLoginRequestVO("pkg", "MBOSS", "33", "35", "4321")).blockingFirst();

        assertEquals("9876543210", sent.getLapuNumber());
        assertEquals("TOKEN1", sent.getOtpToken());
        assertEquals("4321", sent.getOtp());
    }

    @Test
    public void otpLoginWithoutAnOtpRequestFailsWithoutCallingTheServer() {
        retailerAccount().submitOtpLogin(new RetailerOtpLoginRequestVO("pkg", "MBOSS", "33", "35", "4321")).test()
                .assertErrorMessage("Error handling LAPU number.\n\nPlease try logging in again.");
        // Still null, so the failure came before loginRetailer was called.
        assertNull(sent);
    }
}
