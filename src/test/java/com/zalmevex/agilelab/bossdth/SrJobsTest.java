package com.zalmevex.agilelab.bossdth;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalmevex.agilelab.bossdth.resources.ViewIds;

import org.junit.Test;

import java.io.File;
import java.time.Duration;

/** Issue 14: service requests, slots, SR history, ZeePlex, training videos, leaflet, cloud calling, banner. */
public class SrJobsTest extends AppDriver {

    @Test
    public void raiseServiceRequest() throws Exception {
        problem("No Signal", "Signal error on screen", "Reset box remotely");
        printScreen(new File("target/sr1.png"));
        type(ViewIds.tiet_number, "9812345678");
        type(ViewIds.tiet_desc, "Box restarts");
        click(ViewIds.bt_submit);
        settle();
        printScreen(new File("target/sr2.png"));
    }

    @Test
    public void bookTechnicianSlot() throws Exception {
        problem("Remote", "Remote not working", "Replace remote");
        type(ViewIds.tiet_number, "9812345678");
        type(ViewIds.tiet_desc, "Buttons dead");
        click(ViewIds.bt_submit);
        settle();
        printScreen(new File("target/slot1.png"));
        tap("12:00 PM");
        click(ViewIds.b_proceed);
        settle();
        printScreen(new File("target/slot2.png"));
    }

    private void problem(String... levels) {
        customer();
        tap("Service Request");
        tap("001 - SD ");
        for (String level : levels) tap(level);
    }

    private void customer() {
        login();
        type(ViewIds.et_accountNumber, "3000123456");
        click(ViewIds.b_submit);
        settle();
    }

    private void tap(String text) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View v = withText(activity.getWindow().getDecorView(), text);
        if (v == null) throw new AssertionError("no shown text " + text + " in " + visibleTexts());
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        settle();
    }

    private static View withText(View view, String text) {
        if (!view.isShown()) return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }
}
