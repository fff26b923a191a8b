/*
 * Checks the customer look-up's error for each kind of number, its dialog for an unknown account,
 * and the new-customer form's field errors. The form is submitted after each fix, so each message
 * belongs to the first field that is still wrong.
 */
package com.zalmevex.agilelab.bossdth;

import static com.zalmevex.agilelab.bossdth.resources.ViewIds.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;

/** The checks the customer look-up and the new-customer form rest on. */
public class OrderRulesTest extends OrderDriver {

    @Test
    public void lookupChecksEachNumberKindAndReportsAnUnknownAccount() {
        login();
        // Each row holds a radio id name, a value that mode refuses, and the expected error. The
        // id is resolved by name with getIdentifier in the app's package.
        String[][] cases = {{"radioaccount", "30001234", "Invalid Account ID"}, {"radioRtn", "5812345678", "Invalid RTN"},
                {"radioStb", "1000000100", "Invalid STB ID"}, {"radioVc", "2000000100A", "Invalid VC ID"}};
        for (String[] c : cases) {
            click(activity.getResources().getIdentifier(c[0], "id", activity.getPackageName()));
            type(et_accountNumber, c[1]);
            click(b_submit);
            settle();
            assertEquals(c[2], String.valueOf(((TextView) view(et_accountNumber)).getError()));
        }
        click(radioaccount);
        type(et_accountNumber, "3999999999");
        click(b_submit);
        settle();
        // An account id of valid form that the backend has no customer for gets a dialog rather
        // than a field error.
        assertTrue(dialogTexts().toString(), dialogTexts().contains("No Customer Account found for searched value."));
    }

    @Test
    public void customerFormStopsAtTheFirstWrongField() {
        login();
        click(sw_newUser);
        type(et_accountNumber, "9000000003");
        click(b_submit);
        settle();
        // A name with a digit and a trailing space is refused as "Invalid Name".
        type(et_first_name, "Asha1 ");
        click(b_submit);
        assertEquals("Invalid Name", String.valueOf(((TextView) view(et_first_name)).getError()));
        type(et_first_name, "Asha");
        type(et_last_name, "Verma");
        type(et_dob, "1990-05-01");
        type(et_primary_address, "12 Park Road");
        click(b_submit);
        // The secondary address is left empty, so its error is reported once the earlier fields
        // pass.
        assertEquals("Invalid Address", String.valueOf(((TextView) view(et_secondary_address)).getError()));
        type(et_secondary_address, "Sector 5");
        type(et_landmark, "Near School");
        // A pin code starting with 0 is refused.
        type(et_pin_code, "056000");
        click(b_submit);
        assertEquals("Invalid Pin Code", String.valueOf(((TextView) view(et_pin_code)).getError()));
        type(et_pin_code, "560001");
        settle();
        // An email with nothing after the @ is refused.
        type(et_email, "asha@");
        click(b_submit);
        assertEquals("Invalid Email", String.valueOf(((TextView) view(et_email)).getError()));
        // None of the refused submits may reach the OrderCartFragment.
        assertTrue(fragments().stream().noneMatch(f -> f.getClass().getSimpleName().equals("OrderCartFragment")));
    }
}
