/*
 * Covers three failure paths of the embedded app. The first test tries each look-up mode with an
 * input it refuses, then an unknown account. The second checks that two blocked rows show Not
 * Allowed, and that a session ended on the backend leads to Login Again and the host's
 * onSessionExpired. The third starts the host with a user id the backend rejects.
 */
package com.zalmevex.agilelab.bossdth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.zalmevex.agilelab.bossdth.resources.ViewIds;
import com.zalmevex.agilelab.bossdth.sdk.view.mitrahome.MitraNewFlowBaseActivity;
import com.zalmevex.agilelab.bossdth.stub.host.MitraHost;

import org.junit.Test;

/** J10's error paths: the customer entry's checks per look-up mode, a blocked feature, an expired session, a rejected host login. */
public class MitraRulesTest extends MitraDriver {

    @Test
    public void customerEntryChecksEachModeAndReportsAnUnknownAccount() {
        landing();
        row("New Connection");
        // Each row holds a mode chip label, an input that mode refuses, and the expected error.
        // "Mobile no." is not tapped, so it must be the mode selected on arrival.
        String[][] modes = {{"Mobile no.", "12345", "Invalid RTN"}, {"Account ID", "123", "Invalid Account ID"},
                {"STB ID", "1234", "Invalid STB ID"}, {"VC ID", "99", "Invalid VC ID"}};
        for (String[] mode : modes) {
            if (!mode[0].equals("Mobile no.")) row(mode[0]);
            // The entry field must be empty on arrival and after each mode switch.
            assertEquals("", ((TextView) view(ViewIds.et_accountNumber)).getText().toString());
            type(ViewIds.et_accountNumber, mode[1]);
            click(ViewIds.b_submit);
            assertEquals(mode[2], String.valueOf(((TextView) view(ViewIds.et_accountNumber)).getError()));
        }
        row("Account ID");
        type(ViewIds.et_accountNumber, "3000999999");
        click(ViewIds.b_submit);
        awaitDialog("Customer Account Not Found");
        // An unknown account keeps the user on the entry screen and shows a dialog.
        assertTrue(activity instanceof MitraNewFlowBaseActivity);
        assertTrue(dialogTexts().contains("Customer Account Not Found"));
    }

    @Test
    public void blockedFeaturesAreNotAllowedAndAnExpiredSessionGoesToTheHost() throws Exception {
        landing();
        for (String blocked : java.util.List.of("Heavy Refresh", "Cloud Calling")) {
            row(blocked);
            assertTrue(blocked, dialogTexts().containsAll(java.util.List.of("Not Allowed", "You are not allowed to perform this operation.")));
            // android.R.id.button1 is the positive button of a platform AlertDialog. It closes
            // each Not Allowed dialog before the next row is tapped.
            clickDialogButton(android.R.id.button1);
        }

        // The backend session ends before the look-up, so that look-up is the request that meets
        // the ended session.
        endBackendSessions();
        row("Change Order");
        type(ViewIds.et_accountNumber, "9812345678");
        click(ViewIds.b_submit);
        awaitDialog("Login Again");
        assertTrue(dialogTexts().contains("Login Again"));
        clickDialogButton(android.R.id.button1);
        assertTrue(host.calls.contains("onSessionExpired"));
    }

    @Test
    public void aHostLoginTheBackendRejectsGoesBackToTheHost() {
        // userId is static, so the finally block puts back MITRA1001 even when host() throws.
        // Later tests then start with that id.
        MitraHost.userId = "MITRA9999";
        try {
            host();
        } finally {
            MitraHost.userId = "MITRA1001";
        }
        awaitDialog("Authentication Failed.");
        assertTrue(dialogTexts().contains("Authentication Failed."));
        clickDialogButton(android.R.id.button1);
        // The host must receive only onAuthenticationFailed.
        assertEquals(java.util.List.of("onAuthenticationFailed"), host.calls);
    }
}
