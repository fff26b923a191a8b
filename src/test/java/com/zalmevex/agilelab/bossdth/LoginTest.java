/*
 * Logs the retailer in two ways and checks that a HomeFragment opens. The first uses the shared
 * login helper. The second feeds the app a phone-number picker result and then a retrieved-SMS
 * broadcast carrying the code the backend issued.
 */
package com.zalmevex.agilelab.bossdth;

import static org.junit.Assert.assertTrue;

import com.zalmevex.agilelab.bossdth.sdk.view.home.HomeFragment;

import org.junit.Test;

/** J02: the retailer logs in with the LAPU number and the OTP the backend sent, and reaches the home screen. */
public class LoginTest extends AppDriver {

    @Test
    public void lapuNumberAndOtpOpenTheHome() throws Exception {
        login();
        // The home screen is also saved to target/home.png.
        printScreen(new java.io.File("target/home.png"));
        assertTrue(fragments().stream().anyMatch(f -> f instanceof HomeFragment));
    }

    @Test
    public void phoneHintAndSmsFillTheNumberAndTheOtp() {
        launch();
        awaitView(com.zalmevex.agilelab.bossdth.resources.ViewIds.til_lapu_number);
        // The picker's result is a Credential whose id is the retailer number with a +91 prefix.
        // It is delivered to the activity through its shadow as an OK result for the picker
        // intent.
        android.content.Intent picked = new android.content.Intent().putExtra(com.google.android.gms.auth.api.credentials.Credential.EXTRA_KEY,
                new com.google.android.gms.auth.api.credentials.Credential.Builder("+91" + RETAILER).build());
        org.robolectric.Shadows.shadowOf(activity).receiveResult(new android.content.Intent("com.google.android.gms.auth.api.credentials.PICKER")
                .setPackage("com.google.android.gms"), android.app.Activity.RESULT_OK, picked);
        // Waits until the backend has issued a code for the retailer, so the SMS can carry it.
        await(() -> backend.code(RETAILER) != null);
        // the SMS comes from Play services, which holds the permission the receiver asks of its sender
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(com.google.android.gms.auth.api.phone.SmsRetriever.SEND_PERMISSION);
        // A Status of 0 is the success code, and the message text embeds the backend's code for
        // the retailer.
        org.robolectric.RuntimeEnvironment.getApplication().sendBroadcast(new android.content.Intent(com.google.android.gms.auth.api.phone.SmsRetriever.SMS_RETRIEVED_ACTION)
                .putExtra(com.google.android.gms.auth.api.phone.SmsRetriever.EXTRA_STATUS, new com.google.android.gms.common.api.Status(0))
                .putExtra(com.google.android.gms.auth.api.phone.SmsRetriever.EXTRA_SMS_MESSAGE, "[#] Your OTP is " + backend.code(RETAILER) + " abcdefghijk"));
        // The menu list appearing marks the end of the login.
        awaitView(com.zalmevex.agilelab.bossdth.resources.ViewIds.rv_menu);
        assertTrue(fragments().stream().anyMatch(f -> f instanceof HomeFragment));
    }
}
