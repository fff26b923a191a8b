/*
 * Checks the guards of the customer-account jobs with the same ChangeDriver steps as the job
 * tests, each test stopping where a rule blocks the flow. The outcome is read from the alert
 * message, the latest toast or which fragments are present. The heavy-refresh test keeps the home
 * activity so it can run the same job twice in a row.
 */
package com.zalmevex.agilelab.bossdth;

import static com.zalmevex.agilelab.bossdth.resources.ViewIds.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;

import com.zalmevex.agilelab.bossdth.sdk.view.lapurecharge.LapuRechargeFragment;
import com.zalmevex.agilelab.bossdth.sdk.view.order.change.ChangeOrderActivity;
import com.zalmevex.agilelab.bossdth.sdk.view.success.SuccessFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The checks the customer-account jobs rest on: balance, no-change, OTP, PPV selection, repeated refresh. */
public class ChangeRulesTest extends ChangeDriver {

    @Test
    public void anUpgradeBeyondTheBalanceAsksToRechargeFirstAndOpensTheRechargeWithTheShortfall() {
        changeOrder("3000123456");
        double balance = Double.parseDouble(text(tv_balance).replace("Balance: ", ""));
        tap(tv_package_upgrade);
        expandFirst(exp_packs);
        clickText("Kannada Family Pack");
        tap(b_proceed);
        tap(b_proceed);
        tap(b_proceed);
        type(et_otp, backend.code("9812345678"));
        tap(b_submit);
        // The shortfall is 249 minus the balance, rounded up to a whole rupee and printed without
        // decimals: a balance of 100.5 gives ceil(148.5) = 149, shown as "₹149".
        String shortfall = String.valueOf((int) Math.ceil(249 - balance));
        assertTrue(alertMessage(), alertMessage().contains("\u20b9" + shortfall + " less than required!\n\nPlease recharge first."));

        press(DialogInterface.BUTTON_POSITIVE);
        // Accepting the alert opens the recharge with the shortfall passed as the recharge_amount
        // extra, the same string the alert showed.
        assertEquals(shortfall, activity.getIntent().getStringExtra("recharge_amount"));
        assertTrue(fragments().stream().anyMatch(f -> f instanceof LapuRechargeFragment));
    }

    @Test
    public void removingNothingCannotProceed() {
        changeOrder("3000123456");
        tap(iv_remove_packs);
        tap(b_proceed);
        assertEquals("No change has been made.", alertMessage());
    }

    @Test
    public void theChangeOrderOtpMustHaveFourDigitsAndBeRight() {
        changeOrder("3000123456");
        tap(iv_add_packs);
        expandFirst(exp_packs);
        clickText("Sports Bouquet");
        tap(b_proceed);
        tap(b_proceed);
        tap(b_proceed);
        type(et_otp, "12");
        tap(b_submit);
        assertEquals("Please enter 4 digit correct OTP.", ShadowToast.getTextOfLatestToast());
        String code = backend.code("9812345678");
        // Picks a code that cannot match the real one, so the wrong-OTP path is taken whatever
        // code the backend issued.
        type(et_otp, code.equals("0000") ? "1111" : "0000");
        tap(b_submit);
        // A wrong code keeps the OTP screen up with its resend button and reaches no success
        // screen.
        assertTrue(top(b_resend_otp).isShown());
        assertTrue(fragments().stream().noneMatch(f -> f instanceof SuccessFragment));
    }

    @Test
    public void aMovieCartNeedsAnEvent() {
        changeOrder("3000123456");
        tap(tv_airtel_box_office_btn);
        tap(b_proceed);
        assertEquals("Please select at least one event.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSecondHeavyRefreshWithinTheHourIsNotCaptured() {
        Activity home = lookUp("3000654321");
        clickText("Heavy Refresh");
        click(ll_container);
        settle();
        assertTrue(fragments().stream().anyMatch(f -> f instanceof SuccessFragment));
        tap(b_ok);
        activity = home;
        clickText("Heavy Refresh");
        click(ll_container);
        settle();
        // Run again straight after the first capture, the same job yields no success screen.
        assertFalse(fragments().stream().anyMatch(f -> f instanceof SuccessFragment));
    }
}
