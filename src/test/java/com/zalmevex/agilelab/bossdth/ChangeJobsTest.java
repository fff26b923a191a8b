/*
 * Drives the customer-account jobs end to end through ChangeDriver: each test looks a customer up,
 * opens a job from the home screen, taps through its screens and asserts on texts, alerts and
 * fragments. Views come from top(), which searches only the screen stacked last in l_placeholder,
 * so each step reads the job's current screen. The app's delayed steps are run by settle() and
 * pass(). Two tests keep the home activity that changeOrder() returns, so they can come back and
 * check what the first pass changed.
 */
package com.zalmevex.agilelab.bossdth;

import static com.zalmevex.agilelab.bossdth.resources.ViewIds.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.zalmevex.agilelab.bossdth.sdk.view.channels.PackInfoFragment2;
import com.zalmevex.agilelab.bossdth.sdk.view.deal.DealOfferFragment;

import org.junit.Test;

import java.util.List;

/** J20-J26: the customer-account jobs, each opened from the home screen after a customer look-up. */
public class ChangeJobsTest extends ChangeDriver {

    @Test
    public void j20ChangeOrderAddsAPackOnceTheCustomersOtpIsVerified() {
        Activity home = changeOrder("3000123456");
        // The balance is read before the order so the later check can compare against it;
        // stripping the label prefix leaves a number Double.parseDouble accepts.
        double balance = Double.parseDouble(text(tv_balance).replace("Balance: ", ""));
        addPack("Sports Bouquet");
        assertEquals("Order request has been captured successfully", text(tv_message));
        assertTrue(text(tv_result).startsWith("ORD"));
        tap(b_ok);
        lookUpAgain(home, "3000123456");
        clickText("Change Order");
        settle();
        // Concatenation prints the double, so a starting balance of 500.0 must now read "Balance:
        // 441.0".
        assertEquals("Balance: " + (balance - 59), text(tv_balance));
        RecyclerView packs = (RecyclerView) top(rv_si_details);
        // The newest row sits last in the list; its l_placeholder child takes the click, after
        // which the added pack's name has to be visible.
        packs.getChildAt(packs.getChildCount() - 1).findViewById(l_placeholder).performClick();
        settle();
        assertTrue(visibleTexts().toString(), visibleTexts().contains("Sports Bouquet"));
    }

    @Test
    public void j21BoxOfficeBooksAMovieFromTheLapuWithTheMpin() {
        changeOrder("3000123456");
        tap(tv_airtel_box_office_btn);
        expandFirst(exp_packs);
        clickText("\u20b999");
        tap(b_proceed);
        assertEquals("Total Recharge Required: \u20b9 99.0", text(tv_total_price_amount));
        tap(b_proceed);
        enterMpin(MPIN);
        // Passing the result text as the assertion message shows the real text when the expected
        // account and amount are missing.
        assertTrue(text(tv_result), text(tv_result).contains("Customer Account Id: 3000123456\nTotal Amount: \u20b9 99"));
    }

    @Test
    public void j22PackInfoShowsTheTariffAndItsChannels() {
        changeOrder("3000123456");
        tap(iv_add_packs);
        expandFirst(exp_packs);
        tap(iv_info);
        assertEquals("\u20b959.0", text(tv_cost));
        // the screen is rebuilt from its saved state, as on rotation
        Fragment info = fragments().stream().filter(f -> f instanceof PackInfoFragment2).findFirst().get();
        // A fresh instance is built from the same arguments and given the old one's saved state
        // before it replaces the old one in the same container; commitNow finishes the swap before
        // settle() runs.
        Fragment restored = PackInfoFragment2.Companion.newInstance(info.getArguments());
        restored.setInitialSavedState(info.getParentFragmentManager().saveFragmentInstanceState(info));
        info.getParentFragmentManager().beginTransaction().replace(info.getId(), restored).commitNow();
        settle();
        // The price has to survive the rebuild, not only the first binding.
        assertEquals("\u20b959.0", text(tv_cost));
        clickText("Channels");
        expandFirst(exp_channels);
        assertTrue(visibleTexts().toString(), visibleTexts().contains("Star Sports 1"));
    }

    @Test
    public void j23BoxUpgradePricesTheOfferAndAsksForTheShortBalance() {
        lookUp("3000123456");
        clickText("HD Upgrade");
        click(ll_container);
        press(DialogInterface.BUTTON_POSITIVE);
        // pass(200) runs the app's delayed steps so the sheet exists before tapOnSheet looks for
        // it.
        pass(200);
        tapOnSheet("HD");
        click(rb_item);
        pass(200);
        assertEquals("\u20b9 1400.0", text(tv_total_price));
        tap(b_proceed);
        // Proceeding with too little balance raises an alert rather than a result screen.
        assertTrue(alertMessage(), alertMessage().startsWith("Customer Account balance is \u20b9"));
    }

    @Test
    public void j24HeavyRefreshOfAnSiIsCaptured() {
        lookUp("3000123456");
        clickText("Heavy Refresh");
        click(ll_container);
        settle();
        assertEquals("Heavy Refresh", text(tv_title));
        assertEquals("Your request has been captured.", text(tv_message));
    }

    @Test
    public void j25HistoryListsTheChargeOfAChangeOrder() {
        Activity home = changeOrder("3000654321");
        addPack("Sports Bouquet");
        tap(b_ok);
        reopen(home);
        tap(b_recharge_history);
        assertTrue(visibleTexts().toString(), visibleTexts().contains("CHANGE ORDER"));
    }

    @Test
    public void j26DealsListTheOffersAndTheirRechargeButtonStays() {
        lookUp("3000123456");
        clickText("Deals & Offers");
        settle();
        assertTrue(visibleTexts().toString(), visibleTexts().containsAll(List.of("Sports Bonanza", "Sports Bouquet at Rs 59 for a month")));
        clickText("Recharge");
        assertTrue(fragments().stream().anyMatch(f -> f instanceof DealOfferFragment));
    }
}
