/*
 * Checks the guards on the same flows. A bad RTN or a blank description keeps the SR form from
 * submitting, and "Book Anyway" drops a slot that was already picked. The training intro stops
 * after two showings, and the share sheet enables its button only for ten digits with a channel
 * chosen.
 */
package com.zalmevex.agilelab.bossdth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.zalmevex.agilelab.bossdth.resources.ViewIds;
import com.zalmevex.agilelab.bossdth.sdk.view.servicerequest.ServiceRequestViewModel;
import com.zalmevex.agilelab.bossdth.sdk.view.trainingvideo.dialog.TrainingIntroDialogFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Rules of the service request and content jobs: the SR form's checks, "book anyway", the intro popup's limit, the share sheet's checks. */
public class SrRulesTest extends SrDriver {

    @Test
    public void srFormNeedsValidRtnAndDescription() {
        customer();
        problem("No Signal", "Signal error on screen", "Reset box remotely");
        // A first digit of 5 breaks the RTN rule (ten digits starting 6 to 9), so the field gets
        // an error and nothing is submitted.
        type(ViewIds.tiet_number, "5812345678");
        type(ViewIds.tiet_desc, "Box restarts");
        click(ViewIds.bt_submit);
        settle();
        assertEquals("Invalid RTN", String.valueOf(((EditText) view(ViewIds.tiet_number)).getError()));
        type(ViewIds.tiet_number, "9812345678");
        // A description of spaces only counts as empty: the toast appears and no confirmation is
        // shown.
        type(ViewIds.tiet_desc, "   ");
        click(ViewIds.bt_submit);
        settle();
        assertEquals("Please write some details about problem to help us to analyse problem in details.", ShadowToast.getTextOfLatestToast());
        assertNull(textStarting(" Your Number :"));
    }

    @Test
    public void bookAnywayDropsThePickedSlot() {
        customer();
        problem("Remote", "Remote not working", "Replace remote");
        type(ViewIds.tiet_number, "9812345678");
        type(ViewIds.tiet_desc, "Buttons dead");
        click(ViewIds.bt_submit);
        settle();
        // A slot is picked first so that Book Anyway has one to drop.
        tap("09:00 AM");
        tap("Book Anyway");
        // The confirmation is a plain dialog, not a dialog fragment, so it is reached through
        // ShadowDialog rather than dialog().
        tapIn(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "OK");
        click(ViewIds.b_proceed);
        settle();
        assertNotNull(visibleTexts().toString(), textStarting(" Your Number :SR"));
        // A ViewModelProvider on the same activity returns the view model the screen filled, so
        // its request can be read after the booking.
        ServiceRequestViewModel vm = new ViewModelProvider((FragmentActivity) activity).get(ServiceRequestViewModel.class);
        assertNull(vm.getServiceRequest().getSlotStartTime());
    }

    @Test
    public void trainingPopupShownTwiceAtMost() {
        login();
        tapIn(dialog(), "Later");
        launch();
        tapIn(dialog(), "Later");
        launch();
        // After two dismissals the third launch goes straight to the home, which shows the
        // retailer's name, with no intro fragment attached.
        assertTrue(visibleTexts().toString(), visibleTexts().contains("Sharma Telecom"));
        assertFalse(fragments().stream().anyMatch(f -> f instanceof TrainingIntroDialogFragment));
    }

    @Test
    public void shareNeedsTenDigitsAndAChannel() {
        login();
        tapIn(dialog(), "Later");
        tap("Channel Leaflet");
        tap("Share");
        View sheet = dialog();
        // With SMS chosen, nine digits leave the button disabled and the tenth digit enables it;
        // the button's state follows the text as it is set.
        sheet.findViewById(ViewIds.rb_sms).performClick();
        ((TextView) sheet.findViewById(ViewIds.et_mobile_number)).setText("981234567");
        assertFalse(sheet.findViewById(ViewIds.btn_share).isEnabled());
        ((TextView) sheet.findViewById(ViewIds.et_mobile_number)).setText("9812345678");
        assertTrue(sheet.findViewById(ViewIds.btn_share).isEnabled());
        sheet.findViewById(ViewIds.btn_share).performClick();
        settle();
        assertEquals("Leaflet sent to 9812345678 by SMS.", ShadowToast.getTextOfLatestToast());
    }
}
