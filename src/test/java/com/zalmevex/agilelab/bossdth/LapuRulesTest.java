/*
 * Checks the validation of the recharge, reversal and MPIN-change forms by submitting wrong input
 * one field at a time. Each check reads either the field's error, through the error helper, or the
 * texts of the last dialog. Each step fixes the field reported last before submitting again, so
 * the order of the assertions follows the order in which each form runs its checks.
 */
package com.zalmevex.agilelab.bossdth;

import static com.zalmevex.agilelab.bossdth.resources.ViewIds.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalmevex.agilelab.bossdth.sdk.view.status.TransactionDetailFragment;

import org.junit.Test;

/** The checks the LAPU jobs rest on: recharge amount, number and MPIN; reversal's correct number; MPIN change. */
public class LapuRulesTest extends LapuDriver {

    /**
     * Returns the error set on the view with that id as a String, or null when none is set.
     */
    private String error(int id) {
        CharSequence error = ((TextView) view(id)).getError();
        return error == null ? null : error.toString();
    }

    @Test
    public void rechargeRefusesEmptyOrSmallAmountsBadNumbersAndAWrongMpin() {
        openRecharge("3000123456");
        // An empty amount is reported first, before the number is looked at.
        click(b_submit);
        assertEquals("Please enter a valid recharge amount", error(et_recharge_amount));
        type(et_recharge_amount, "40");
        type(et_alt_number, "12345");
        click(b_submit);
        // With 40 as the amount, the five-digit number is what gets reported. The minimum of 50
        // shows up only once the number is valid, and as a dialog after settle rather than as a
        // field error.
        assertEquals("Invalid RTN", error(et_alt_number));
        type(et_alt_number, "9812345678");
        click(b_submit);
        settle();
        assertTrue(dialogTexts().toString(), dialogTexts().contains("Minimum recharge amount should be 50"));
        type(et_recharge_amount, "100");
        click(b_submit);
        enterMpin("9999");
        assertTrue(dialogTexts().toString(), dialogTexts().contains("Invalid MPIN"));
        // A wrong MPIN must not open a TransactionDetailFragment.
        assertFalse(fragments().stream().anyMatch(f -> f instanceof TransactionDetailFragment));
    }

    @Test
    public void reversalNeedsADifferentTenDigitCustomer() {
        Activity home = login();
        openFromDrawer(home, "LAPU Summary");
        filterDate(rb_yesterday_btn);
        // Yesterday's list holds a row for 3000654321, which is opened for reversal.
        clickText("3000654321");
        settle();
        click(b_submit);
        // The three messages come from string resources. An empty field, then an eight-digit
        // number, then the same number as the tapped row each get their own error.
        assertEquals(activity.getString(R.string.lapuCustomernull), error(et_correct_customer_number));
        type(et_correct_customer_number, "30001234");
        click(b_submit);
        assertEquals(activity.getString(R.string.lapuCustomerid), error(et_correct_customer_number));
        type(et_correct_customer_number, "3000654321");
        click(b_submit);
        assertEquals(activity.getString(R.string.duplicateCustomerid), error(et_correct_customer_number));
    }

    @Test
    public void mpinChangeNeedsBothPinsAndTheRightOldOne() {
        Activity home = login();
        openFromDrawer(home, "Reset MPIN");
        click(b_submit);
        // An empty old PIN is reported on et_mpin_temp, then an empty new PIN on et_mpin_new, both
        // as "Invalid PIN".
        assertEquals("Invalid PIN", error(et_mpin_temp));
        type(et_mpin_temp, "9999");
        click(b_submit);
        assertEquals("Invalid PIN", error(et_mpin_new));
        type(et_mpin_new, "4321");
        click(b_submit);
        settle();
        assertTrue(dialogTexts().toString(), dialogTexts().contains("Invalid MPIN"));
        openFromDrawer(home, "Mini Statement");
        enterMpin("4321");
        // The refused change leaves 4321 unusable, so the mini statement rejects it too.
        assertTrue(dialogTexts().toString(), dialogTexts().contains("Invalid MPIN"));
        // The rejected statement leaves its list with no adapter.
        assertNull(((RecyclerView) view(rv_miniStatement)).getAdapter());
    }
}
