package com.zalmevex.agilelab.bossdth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.zalmevex.agilelab.bossdth.resources.ViewIds;
import com.zalmevex.agilelab.bossdth.sdk.view.mitrahome.MitraNewFlowBaseActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** J10's error paths: the customer entry's checks per look-up mode, a blocked feature, an expired session. */
public class MitraRulesTest extends MitraDriver {

    @Test
    public void customerEntryChecksEachModeAndReportsAnUnknownAccount() {
        host();
        row("New Connection");
        String[][] modes = {{"Mobile no.", "12345", "Invalid RTN"}, {"Account ID", "123", "Invalid Account ID"},
                {"STB ID", "1234", "Invalid STB ID"}, {"VC ID", "99", "Invalid VC ID"}};
        for (String[] mode : modes) {
            if (!mode[0].equals("Mobile no.")) row(mode[0]);
            assertEquals("", ((TextView) view(ViewIds.et_accountNumber)).getText().toString());
            type(ViewIds.et_accountNumber, mode[1]);
            click(ViewIds.b_submit);
            assertEquals(mode[2], String.valueOf(((TextView) view(ViewIds.et_accountNumber)).getError()));
        }
        row("Account ID");
        type(ViewIds.et_accountNumber, "3000999999");
        click(ViewIds.b_submit);
        settle();
        assertTrue(activity instanceof MitraNewFlowBaseActivity);
        assertTrue(dialogTexts().contains("Customer Account Not Found"));
    }

    @Test
    public void blockedFeatureIsNotAllowedAndAnExpiredSessionGoesToTheHost() throws Exception {
        host();
        row("Heavy Refresh");
        assertTrue(dialogTexts().containsAll(java.util.List.of("Not Allowed", "You are not allowed to perform this operation.")));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        endBackendSessions();
        row("Change Order");
        type(ViewIds.et_accountNumber, "9812345678");
        click(ViewIds.b_submit);
        settle();
        assertTrue(dialogTexts().contains("Login Again"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(host.calls.contains("onSessionExpired"));
    }
}
