package com.zalmevex.agilelab.bossdth;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.zalmevex.agilelab.bossdth.resources.ViewIds;

import org.robolectric.annotation.Config;

import java.time.Duration;

/** Steps of the service-request, leaflet and drawer jobs: customer look-up, taps on texts (after the screen's short delays), dialogs. */
@Config(qualifiers = "h800dp")
public abstract class SrDriver extends AppDriver {

    /** Logs in and looks up customer 3000123456; ends on its home screen. */
    protected void customer() {
        lookUp("3000123456");
    }

    /** From the customer's home: Service Request, the SI, then the problem at each level; ends on the RTN/description form. */
    protected void problem(String... levels) {
        tap("Service Request");
        tap("001 - SD ");
        for (String level : levels) tap(level);
    }

    protected void tap(String text) {
        tapIn(activity.getWindow().getDecorView(), text);
    }

    /** Taps the shown text under root (on its nearest parent with a click listener), after the screen had time to update. */
    protected void tapIn(View root, String text) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        View v = findText(root, text);
        if (v == null) throw new AssertionError("no shown text " + text + " in " + visibleTexts());
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        settle();
    }

    /** The window of the dialog fragment shown now (intro popup, share sheet). */
    protected View dialog() {
        for (Fragment f : fragments())
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null && ((DialogFragment) f).getDialog().isShowing())
                return ((DialogFragment) f).getDialog().getWindow().getDecorView();
        throw new AssertionError("no dialog shown");
    }

    /** The shown text that starts with the prefix, or null. */
    protected String textStarting(String prefix) {
        return visibleTexts().stream().filter(t -> t.startsWith(prefix)).findFirst().orElse(null);
    }
}
