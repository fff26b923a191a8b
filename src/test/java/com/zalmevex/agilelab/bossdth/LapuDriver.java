package com.zalmevex.agilelab.bossdth;

import static com.zalmevex.agilelab.bossdth.resources.ViewIds.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The steps of the LAPU jobs that their tests share. */
abstract class LapuDriver extends AppDriver {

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

    /** Drawer "Reset MPIN": the old MPIN and the new one. */
    protected void changeMpin(Activity home, String old, String fresh) {
        openFromDrawer(home, "Reset MPIN");
        type(et_mpin_temp, old);
        type(et_mpin_new, fresh);
        click(b_submit);
        settle();
    }

    /** LAPU Summary: picks a day in the date filter (rb_today_btn, rb_yesterday_btn) and applies it. */
    protected void filterDate(int day) {
        click(cl_date_filter);
        settle();
        Fragment dates = shown(com.zalmevex.agilelab.bossdth.sdk.view.filter.DateFilterFragment.class);
        dates.requireView().findViewById(day).performClick();
        dates.requireView().findViewById(tv_okay).performClick();
        settle();
    }

    protected Fragment shown(Class<?> type) {
        return fragments().stream().filter(type::isInstance).reduce((a, b) -> b).orElseThrow(() -> new AssertionError("no " + type));
    }

    /** The texts of the dialog shown last (alerts, errors). */
    protected List<String> dialogTexts() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<String> texts = new ArrayList<>();
        if (dialog != null && dialog.isShowing()) collect(dialog.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
    }
}
