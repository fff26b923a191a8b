package com.zalmevex.agilelab.bossdth;

import static org.junit.Assert.assertTrue;

import com.zalmevex.agilelab.bossdth.sdk.view.home.HomeFragment;

import org.junit.Test;

/** J02: the retailer logs in with the LAPU number and the OTP the backend sent, and reaches the home screen. */
public class LoginTest extends AppDriver {

    @Test
    public void lapuNumberAndOtpOpenTheHome() throws Exception {
        login();
        printScreen(new java.io.File("target/home.png"));
        assertTrue(fragments().stream().anyMatch(f -> f instanceof HomeFragment));
    }
}
