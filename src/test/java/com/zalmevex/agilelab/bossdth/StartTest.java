/*
 * Starts the app from its launcher and checks where a fresh install lands (the OTP login) and
 * where a second start with a cached retailer lands (the home).
 */
package com.zalmevex.agilelab.bossdth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalmevex.agilelab.bossdth.sdk.view.login.LoginActivity;
import com.zalmevex.agilelab.bossdth.sdk.view.login.OtpFragment;

import org.junit.Test;

import java.io.File;

/** J01: the app runs from its launcher through the splash's checks to its first screen. Also the README's start. */
public class StartTest extends AppDriver {

    @Test
    public void launcherReachesTheOtpLogin() throws Exception {
        launch();
        // The wait for the LAPU number field makes sure the screenshot shows the login form; the
        // start.png system property can change where the picture is written.
        awaitView(com.zalmevex.agilelab.bossdth.resources.ViewIds.til_lapu_number);
        printScreen(new File(System.getProperty("start.png", "target/start-screen.png")));

        assertEquals(LoginActivity.class, activity.getClass());
        assertTrue(fragments().stream().anyMatch(f -> f instanceof OtpFragment));
    }

    @Test
    public void secondLaunchWithTheCachedRetailerOpensTheHome() {
        // Logging in caches the retailer, so the next launch skips the OTP form and reaches the
        // home's menu.
        login();
        launch();
        awaitView(com.zalmevex.agilelab.bossdth.resources.ViewIds.rv_menu);
        assertTrue(fragments().stream().anyMatch(f -> f instanceof com.zalmevex.agilelab.bossdth.sdk.view.home.HomeFragment));
    }
}
