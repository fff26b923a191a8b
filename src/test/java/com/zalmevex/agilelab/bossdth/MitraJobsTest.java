/*
 * Starts the host and waits for the Mitra landing rows. It then checks the shown rows and that
 * feature_heavy_refresh is blocked, and answers the landing dialog. Finally it follows Change
 * Order through a customer look-up until ChangeOrderActivity is the current activity.
 */
package com.zalmevex.agilelab.bossdth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalmevex.agilelab.bossdth.resources.AppState;
import com.zalmevex.agilelab.bossdth.resources.ViewIds;
import com.zalmevex.agilelab.bossdth.sdk.view.mitrahome.MitraNewFlowBaseActivity;
import com.zalmevex.agilelab.bossdth.sdk.view.mitrahome.customerlogin.MitraHomeFragment;
import com.zalmevex.agilelab.bossdth.sdk.view.order.change.ChangeOrderActivity;

import org.junit.Test;

/** J10: the host opens the Mitra landing page; the app logs in with the host's token, and a row's customer entry finds the customer. */
public class MitraJobsTest extends MitraDriver {

    @Test
    public void hostTokenLoginLandingPageAndCustomerEntry() {
        landing();
        assertTrue(fragments().stream().anyMatch(f -> f instanceof MitraHomeFragment));
        assertTrue(visibleTexts().containsAll(java.util.Arrays.asList("Recharge", "New Connection", "Change Order", "SR History")));
        assertTrue(AppState.Companion.isFeatureBlocked("feature_heavy_refresh"));

        // Pressing the landing dialog's positive button must record exactly one host call,
        // openTrainingVideo.
        clickDialogButton(ViewIds.btn_positive);
        assertEquals(java.util.List.of("openTrainingVideo"), host.calls);

        row("Change Order");
        // Change Order first opens the customer entry in MitraNewFlowBaseActivity. The order
        // activity follows the submitted look-up, and the test waits for it.
        assertTrue(activity instanceof MitraNewFlowBaseActivity);
        type(ViewIds.et_accountNumber, "9812345678");
        click(ViewIds.b_submit);
        await(() -> activity instanceof ChangeOrderActivity);
        assertTrue(activity instanceof ChangeOrderActivity);
    }
}
