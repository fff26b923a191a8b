/*
 * Drives six retailer jobs end to end through the helpers inherited from LapuDriver; each test
 * starts from a login or a fresh recharge and then checks what the screens show. Balances are read
 * by stripping the "LAPU balance: " prefix off the label and parsing the rest as a double, so
 * amounts are compared with a 0.001 tolerance. The tests share the constant MPIN. j15 changes the
 * PIN twice and then changes it back to MPIN at its end.
 */
package com.zalmevex.agilelab.bossdth;

import static com.zalmevex.agilelab.bossdth.resources.ViewIds.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalmevex.agilelab.bossdth.sdk.view.success.SuccessFragment;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** J11-J16: the LAPU wallet and retailer jobs, each opened from the home screen as a user opens it. */
public class LapuJobsTest extends LapuDriver {

    @Test
    public void j11RechargeWithAnROfferLowersTheBalance() throws Exception {
        Activity home = login();
        click(iv_refresh_lapu_balance);
        // The refresh is followed by an MPIN entry before the label is read, so "before" holds the
        // refreshed figure.
        enterMpin(MPIN);
        // For example, "LAPU balance: 5000.0" parses to 5000.0, and the later checks then expect
        // 4148.0 after the 852 offer.
        double before = Double.parseDouble(((TextView) view(tv_lapu_balance)).getText().toString().replace("LAPU balance: ", ""));
        type(et_accountNumber, "3000123456");
        click(b_submit);
        settle();
        clickText("Recharge");
        settle();
        clickText("3 months recharge");
        // The picked offer must put its amount, 852, on screen. The same 852 is what both balance
        // checks expect the balance to drop by.
        assertTrue(visibleTexts().contains("852"));
        type(et_alt_number, "9812345678");
        click(b_submit);
        enterMpin(MPIN);
        assertEquals(before - 852, Double.parseDouble(((TextView) view(tv_updated_balance)).getText().toString()), 0.001);
        // back on the home screen, it shows the lowered balance too
        ActivityController<?> homeScreen = ReflectionHelpers.getField(shadowOf(home), "controller");
        // The home activity's controller is read from its shadow by reflection so it can be paused
        // and resumed, as leaving and returning would do. The label is then read from home, not
        // from the current activity.
        homeScreen.pause().resume();
        settle();
        assertEquals(before - 852, Double.parseDouble(((TextView) home.findViewById(tv_lapu_balance)).getText().toString().replace("LAPU balance: ", "")), 0.001);
    }

    @Test
    public void j12HistoryListsSearchesFiltersByDateAndPages() throws Exception {
        Activity home = openRecharge("3000123456");
        // The recharge returns the transaction text that the history list must then show.
        String txn = recharge("100");
        openFromDrawer(home, "LAPU Summary");
        assertTrue(visibleTexts().contains(txn));
        type(et_Search, "3000654321");
        settle();
        // Searching for another customer's number must hide this recharge's row, so the search
        // filters the rows.
        assertFalse(visibleTexts().contains(txn));
        filterDate(rb_yesterday_btn);
        RecyclerView list = (RecyclerView) view(rv_histories);
        // Yesterday's filter must give exactly one first page of 10 rows.
        assertEquals(10, list.getAdapter().getItemCount());
        list.scrollToPosition(9);
        settle();
        filterDate(rb_yesterday_btn); // a new filter pages again from the first page
        assertEquals(10, list.getAdapter().getItemCount());
        // The list is scrolled to its last item twice. The count is then expected to be 11, one
        // more than the first page.
        for (int i = 0; i < 2; i++) {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            settle();
        }
        assertEquals(11, list.getAdapter().getItemCount());
    }
    @Test
    public void j13ReversesAWrongRechargeToTheRightCustomer() throws Exception {
        Activity home = openRecharge("3000123456");
        String txn = recharge("100");
        openFromDrawer(home, "LAPU Summary");
        // Tapping the transaction's row opens the form where the correct customer number is
        // entered.
        clickText(txn);
        settle();
        type(et_correct_customer_number, "3000654321");
        click(b_submit);
        settle();
        // The visible texts are the failure message, so a failing run shows what was on screen.
        assertTrue(visibleTexts().toString(), visibleTexts().contains("Request Taken Successfully"));
    }

    @Test
    public void j14MiniStatementListsTheLedgerAfterTheMpin() throws Exception {
        Activity home = login();
        openFromDrawer(home, "Mini Statement");
        // The statement's list is read only after the MPIN is entered.
        enterMpin(MPIN);
        RecyclerView list = (RecyclerView) view(rv_miniStatement);
        assertEquals(10, list.getAdapter().getItemCount());
        assertTrue(visibleTexts().toString(), visibleTexts().contains("RECHARGE"));
    }

    @Test
    public void j15ChangeThenResetMpinByOtpAndTheNewOneWorks() throws Exception {
        Activity home = login();
        // The PIN goes from MPIN to 4321 here. The OTP reset then sets 5678, and the final change
        // needs 5678 as the old PIN to get back to MPIN.
        changeMpin(home, MPIN, "4321");
        assertTrue(shown(SuccessFragment.class).requireView().isShown());
        openFromDrawer(home, "Forgot MPIN");
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        type(et_mpin_temp, backend.code("mpin-" + RETAILER));
        type(et_mpin_new, "5678");
        click(b_submit);
        settle();
        assertTrue(shown(SuccessFragment.class).requireView().isShown());
        changeMpin(home, "5678", MPIN);
        assertTrue(shown(SuccessFragment.class).requireView().isShown());
    }

    @Test
    public void j16ScorecardShowsTheKpis() throws Exception {
        Activity home = login();
        openFromDrawer(home, "My Scorecard");
        // The figure 20000 must appear alongside both KPI labels.
        assertTrue(visibleTexts().toString(), visibleTexts().containsAll(java.util.Arrays.asList("Achievement %", "LAPU Recharges", "20000")));
    }
}
