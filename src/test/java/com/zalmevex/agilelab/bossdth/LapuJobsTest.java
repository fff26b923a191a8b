package com.zalmevex.agilelab.bossdth;

import static com.zalmevex.agilelab.bossdth.resources.ViewIds.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.zalmevex.agilelab.bossdth.sdk.view.filter.DateFilterFragment;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** J11-J16: the LAPU wallet and retailer jobs, each opened from the home screen as a user opens it. */
public class LapuJobsTest extends AppDriver {

    /** Home: looks the customer up by account id, then taps the "Recharge" tile; returns the home activity. */
    protected Activity openRecharge(String account) {
        Activity home = login();
        type(et_accountNumber, account);
        click(b_submit);
        settle();
        clickText("Recharge");
        settle();
        return home;
    }

    /** Recharges the customer with the amount from the recharge screen; returns the transaction id shown. */
    protected String recharge(String amount) {
        type(et_recharge_amount, amount);
        type(et_alt_number, "9812345678");
        click(b_submit);
        enterMpin(MPIN);
        return ((TextView) view(tv_result)).getText().toString().replace("Transaction ID: ", "");
    }

    /** Opens the drawer of the home screen and taps the row. */
    protected void openFromDrawer(Activity home, String row) {
        if (activity != home) activity.finish();
        activity = home;
        click(ib_drawer);
        View root = activity.getWindow().getDecorView();
        Bitmap frame = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 20; i++) { // the drawer slides in as frames are drawn
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            root.draw(new Canvas(frame));
        }
        clickText(row);
        settle();
    }

    private Fragment shown(Class<?> type) {
        return fragments().stream().filter(type::isInstance).reduce((a, b) -> b).orElseThrow(() -> new AssertionError("no " + type));
    }

    @Test
    public void j11RechargeWithAnROfferLowersTheBalance() throws Exception {
        login();
        click(iv_refresh_lapu_balance);
        enterMpin(MPIN);
        double before = Double.parseDouble(((TextView) view(tv_lapu_balance)).getText().toString().replace("LAPU balance: ", ""));
        type(et_accountNumber, "3000123456");
        click(b_submit);
        settle();
        clickText("Recharge");
        settle();
        clickText("3 months recharge");
        assertTrue(visibleTexts().contains("852"));
        type(et_alt_number, "9812345678");
        click(b_submit);
        enterMpin(MPIN);
        assertEquals(before - 852, Double.parseDouble(((TextView) view(tv_updated_balance)).getText().toString()), 0.001);
    }

    @Test
    public void j12HistoryListsSearchesFiltersByDateAndPages() throws Exception {
        Activity home = openRecharge("3000123456");
        String txn = recharge("100");
        openFromDrawer(home, "LAPU Summary");
        assertTrue(visibleTexts().contains(txn));
        type(et_Search, "3000654321");
        settle();
        assertFalse(visibleTexts().contains(txn));
        click(cl_date_filter);
        settle();
        Fragment dates = shown(DateFilterFragment.class);
        dates.requireView().findViewById(rb_yesterday_btn).performClick();
        dates.requireView().findViewById(tv_okay).performClick();
        settle();
        RecyclerView list = (RecyclerView) view(rv_histories);
        assertEquals(10, list.getAdapter().getItemCount());
        for (int i = 0; i < 2; i++) {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            settle();
        }
        assertEquals(11, list.getAdapter().getItemCount());
    }
}
