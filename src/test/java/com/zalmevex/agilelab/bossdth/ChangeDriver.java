package com.zalmevex.agilelab.bossdth;

import static com.zalmevex.agilelab.bossdth.resources.ViewIds.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

/** Screens of the customer-account jobs: the change-order stack, its alerts, the app's delayed steps. */
public abstract class ChangeDriver extends AppDriver {

    /** Looks the customer up and opens "Change Order"; returns the home activity. */
    protected Activity changeOrder(String account) {
        Activity home = lookUp(account);
        clickText("Change Order");
        settle();
        return home;
    }

    /** Goes back to the home screen (the change-order screen has closed) and opens "Change Order" again. */
    protected void reopen(Activity home) {
        activity = home;
        clickText("Change Order");
        settle();
    }

    /** The view with that id on the screen stacked on top of the activity's placeholder, the outermost first. */
    protected View top(int id) {
        ViewGroup stack = activity.findViewById(l_placeholder);
        java.util.ArrayDeque<View> queue = new java.util.ArrayDeque<>(List.of(stack.getChildAt(stack.getChildCount() - 1)));
        while (!queue.isEmpty()) {
            View view = queue.poll();
            if (view.getId() == id) return view;
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) queue.add(((ViewGroup) view).getChildAt(i));
        }
        throw new AssertionError("no " + activity.getResources().getResourceName(id) + " on top");
    }

    protected void tap(int id) {
        top(id).performClick();
        settle();
    }

    protected String text(int id) {
        return ((TextView) top(id)).getText().toString();
    }

    /** Opens the first group of the list on top, as a tap on its header does. */
    protected void expandFirst(int listId) {
        ((ExpandableListView) top(listId)).expandGroup(0);
        settle();
    }

    /** Lets the given time pass on the main looper (the app's delayed steps). */
    protected void pass(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        settle();
    }

    /** Looks the customer up again on the home screen: "Logout customer", then the account id. */
    protected void lookUpAgain(Activity home, String account) {
        activity = home;
        click(b_logout_customer);
        type(et_accountNumber, account);
        click(b_submit);
        settle();
    }

    /** Taps the text on the bottom sheet (or other dialog) shown last. */
    protected void tapOnSheet(String text) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        View found = null;
        for (int i = shown.size() - 1; i >= 0 && found == null; i--)
            if (shown.get(i).isShowing()) found = withText(shown.get(i).getWindow().getDecorView(), text);
        if (found == null) throw new AssertionError("no sheet shows " + text);
        while (!found.hasOnClickListeners()) found = (View) found.getParent();
        found.performClick();
        settle();
    }

    private static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** The alert shown last. */
    protected AlertDialog alert() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--)
            if (shown.get(i) instanceof AlertDialog && shown.get(i).isShowing()) return (AlertDialog) shown.get(i);
        throw new AssertionError("no alert shown");
    }

    protected String alertMessage() {
        return ((TextView) alert().findViewById(android.R.id.message)).getText().toString();
    }

    protected void press(int button) {
        alert().getButton(button).performClick();
        settle();
    }

    /** Picks the pack on the add-packs screen, proceeds through cart, summary and the customer's OTP. */
    protected void addPack(String pack) {
        tap(iv_add_packs);
        expandFirst(exp_packs);
        clickText(pack);
        tap(b_proceed);
        tap(b_proceed);
        tap(b_proceed);
        type(et_otp, backend.code(text(tag_enter_otp).contains("98xxxx5678") ? "9812345678" : "9845012345"));
        tap(b_submit);
    }
}
