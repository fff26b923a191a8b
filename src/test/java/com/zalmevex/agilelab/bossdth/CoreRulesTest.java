/*
 * Checks the error paths of the retailer session against the test backend: bad login input, a
 * wrong MPIN, sessions expired on the backend and app versions the backend flags. Field errors are
 * read through error(), and dialog outcomes through their visible texts after await().
 */
package com.zalmevex.agilelab.bossdth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.zalmevex.agilelab.bossdth.resources.ViewIds;
import com.zalmevex.agilelab.bossdth.sdk.view.login.LoginActivity;
import com.zalmevex.agilelab.bossdth.sdk.view.splash.MBossSplashActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Error paths of the retailer session: login input checks, wrong MPIN, expired session, required update. */
public class CoreRulesTest extends AppDriver {

    /**
     * String.valueOf turns a missing error into "null", so a failed check reports the mismatch
     * instead of throwing.
     */
    private String error(int id) {
        return String.valueOf(((TextView) view(id)).getError());
    }

    @Test
    public void loginRejectsABadNumberAndAShortOtp() {
        launch();
        awaitView(ViewIds.til_lapu_number);
        type(ViewIds.til_lapu_number, "1234567890");
        assertEquals("Invalid RTN", error(ViewIds.til_lapu_number));

        // A valid retailer number brings up the OTP field that the next check needs.
        type(ViewIds.til_lapu_number, RETAILER);
        awaitView(ViewIds.et_otp);
        type(ViewIds.et_otp, "12");
        click(ViewIds.b_verify_otp);
        assertEquals("Invalid Entry", error(ViewIds.et_otp));
    }

    @Test
    public void wrongMpinShowsTheBackendsMessage() {
        login();
        click(ViewIds.iv_refresh_lapu_balance);
        type(ViewIds.et_otp, "9999");
        await(() -> dialogTexts().contains("Invalid MPIN"));
        assertTrue(dialogTexts().contains("Invalid MPIN"));
    }

    @Test
    public void expiredSessionOffersToLoginAgain() {
        login();
        // Expiring the backend's sessions makes the next call fail as expired even with the right
        // MPIN.
        backend.expireSessions();
        click(ViewIds.iv_refresh_lapu_balance);
        type(ViewIds.et_otp, MPIN);
        await(() -> dialogTexts().containsAll(List.of("Session Expired", "Login Again")));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitView(ViewIds.til_lapu_number);
        assertEquals(LoginActivity.class, activity.getClass());
    }

    @Test
    public void unsupportedOrOldVersionShowsTheUpdateDialog() {
        try {
            backend.appVersions(34, 35);
            launch();
            await(() -> dialogTexts().contains("Update App"));
            assertTrue(dialogTexts().containsAll(List.of("Update Available", "Update App")));

            backend.appVersions(30, 34);
            launch();
            await(() -> dialogTexts().contains("Update"));
            assertTrue(dialogTexts().contains("Update Available"));
            // With the second pair the app stays on the splash screen behind the dialog.
            assertEquals(MBossSplashActivity.class, activity.getClass());
        } finally {
            // Restores the pair 30, 33 so tests run after this one don't inherit a changed pair,
            // even when an assertion here fails.
            backend.appVersions(30, 33);
        }
    }
}
