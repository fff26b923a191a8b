package com.zalmevex.agilelab.bossdth;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalmevex.agilelab.bossdth.resources.ViewIds;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import org.junit.Test;

import java.io.File;
import java.time.Duration;

/** Issue 14: service requests, slots, SR history, ZeePlex, training videos, leaflet, cloud calling, banner. */
public class SrJobsTest extends AppDriver {

    @Test @org.junit.Ignore
    public void raiseServiceRequest() throws Exception {
        customer();
        problem("No Signal", "Signal error on screen", "Reset box remotely");
        printScreen(new File("target/sr1.png"));
        type(ViewIds.tiet_number, "9812345678");
        type(ViewIds.tiet_desc, "Box restarts");
        click(ViewIds.bt_submit);
        settle();
        printScreen(new File("target/sr2.png"));
    }

    @Test @org.junit.Ignore
    public void bookTechnicianSlot() throws Exception {
        customer();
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

    @Test @org.junit.Ignore
    public void serviceRequestHistory() throws Exception {
        customer();
        Activity home = activity;
        problem("No Signal", "Signal error on screen", "Reset box remotely");
        type(ViewIds.tiet_number, "9812345678");
        type(ViewIds.tiet_desc, "Box restarts");
        click(ViewIds.bt_submit);
        settle();
        tap("OK");
        activity = home;
        tap("SR History");
        tap("001 - SD ");
        printScreen(new File("target/hist1.png"));
    }

    @Test @org.junit.Ignore
    public void zeeplexOpensMovieFlow() throws Exception {
        customer();
        tap("ZeePlex");
        tap("001 - SD ");
        printScreen(new File("target/zee1.png"));
    }

    @Test @org.junit.Ignore
    public void trainingVideos() throws Exception {
        login();
        System.out.println("FRAGS " + fragments());
        tapIn(dialog(), "Watch Learning Videos");
        frames();
        androidx.drawerlayout.widget.DrawerLayout d = (androidx.drawerlayout.widget.DrawerLayout) view(ViewIds.l_drawer);
        System.out.println("COUNT " + com.zalmevex.agilelab.bossdth.di.ServiceLocator.INSTANCE.provideSharedPreferences().getInt("showDthTrainingVideoPopUp", 0));
        System.out.println("DRAWER " + d.isDrawerOpen(android.view.Gravity.START) + " " + d.isDrawerVisible(android.view.Gravity.START));
        androidx.recyclerview.widget.RecyclerView rv = (androidx.recyclerview.widget.RecyclerView) activity.findViewById(ViewIds.rv_menu_nav);
        System.out.println("RV " + rv.getAdapter() + " " + (rv.getAdapter() == null ? -1 : rv.getAdapter().getItemCount()) + " shown " + rv.isShown() + " children " + rv.getChildCount() + " h " + rv.getHeight());
        tap("Training Videos");
        printScreen(new File("target/tv1.png"));
        tap("LAPU recharge");
        printScreen(new File("target/tv2.png"));
        System.out.println("VIDEO " + ((com.google.android.youtube.player.YouTubePlayerView) view(ViewIds.youtube_view)).getVideoId());
    }

    @Test
    public void leafletViewer() throws Exception {
        login();
        tapIn(dialog(), "Later");
        tap("Channel Leaflet");
        printScreen(new File("target/lf1.png"));
        click(ViewIds.iv_right_icon);
        settle();
        printScreen(new File("target/lf2.png"));
        tap("Share");
        printScreen(new File("target/lf3.png"));
    }

    /** Lets the screen draw its frames (drawer slides and the like run from draw passes). */
    private void frames() {
        android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(1, 1, android.graphics.Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            activity.getWindow().getDecorView().draw(new android.graphics.Canvas(b));
        }
    }

    private View dialog() {
        for (Fragment f : fragments())
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null && ((DialogFragment) f).getDialog().isShowing())
                return ((DialogFragment) f).getDialog().getWindow().getDecorView();
        throw new AssertionError("no dialog shown");
    }

    private void problem(String... levels) {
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
        tapIn(activity.getWindow().getDecorView(), text);
    }

    private void tapIn(View root, String text) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        View v = withText(root, text);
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
