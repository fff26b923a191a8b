package com.zalmevex.agilelab.bossdth;

import static com.zalmevex.agilelab.bossdth.resources.ViewIds.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/** The order screens' ways: sheets (dialog windows) looked into through their fragments, the screens' delayed steps. */
abstract class OrderDriver extends AppDriver {

    /** From the home screen to the AV-PIN sheet of a new customer's order: look-up of the number, the customer form. */
    void newCustomerForm(String rtn) {
        login();
        click(sw_newUser);
        type(et_accountNumber, rtn);
        click(b_submit);
        settle();
        fillForm();
    }

    void fillForm() {
        type(et_first_name, "Asha");
        type(et_last_name, "Verma");
        type(et_dob, "1990-05-01");
        type(et_primary_address, "12 Park Road");
        type(et_secondary_address, "Sector 5");
        type(et_landmark, "Near School");
        type(et_pin_code, "560001");
        settle();
        click(b_submit);
        later();
    }

    /** Lets a second pass on the main looper's clock (the screens' delayed steps), then settles. */
    void later() {
        settle();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        settle();
    }

    /** The shown view with that id, looked for in the topmost fragment (a sheet's dialog) first. */
    View shown(int id) {
        List<Fragment> all = fragments();
        for (int i = all.size() - 1; i >= 0; i--) {
            View v = all.get(i).getView() == null ? null : all.get(i).getView().findViewById(id);
            if (v != null && v.isShown()) return v;
        }
        throw new AssertionError("no shown view " + activity.getResources().getResourceName(id));
    }

    void put(int id, String text) {
        ((TextView) shown(id)).setText(text);
        shadowOf(Looper.getMainLooper()).idle();
    }

    void tap(int id) {
        shown(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the shown text of the topmost fragment that has it, on its nearest clickable parent. */
    void tapText(String text) {
        List<Fragment> all = fragments();
        for (int i = all.size() - 1; i >= 0; i--) {
            View v = findText(all.get(i).getView(), text);
            if (v == null) continue;
            while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
            v.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            return;
        }
        throw new AssertionError("no shown text " + text);
    }

    /** The texts of the topmost fragment's shown views. */
    List<String> sheetTexts() {
        List<String> texts = new ArrayList<>();
        collectTexts(fragments().get(fragments().size() - 1).getView(), texts);
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view == null || !view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collectTexts(((ViewGroup) view).getChildAt(i), texts);
    }
}
