/*
 * Runs the customer look-up and new-connection jobs through OrderDriver. OrderDriver looks into
 * the topmost fragment's views, so sheets shown as dialogs can be filled and tapped. Steps that
 * the screens run after a delay are followed by later(), which advances the main looper's clock by
 * a second. j17 and j27 both start from newCustomerForm, and j27's pin check is written to pass
 * whether or not j17 has used a pin.
 */
package com.zalmevex.agilelab.bossdth;

import static com.zalmevex.agilelab.bossdth.resources.ViewIds.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.zalmevex.agilelab.bossdth.sdk.domain.entity.avpin.AvailableAvPin;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/** The customer look-up on the home screen and the new-connection orders it leads to. */
public class OrderJobsTest extends OrderDriver {

    @Test
    public void j09LookupByVcShowsTheCustomer() {
        login();
        click(radioVc);
        type(et_accountNumber, "20000001001");
        click(b_submit);
        settle();
        // The VC look-up must show the customer's name, the masked mobile and the Change Order
        // action.
        assertTrue(visibleTexts().toString(), visibleTexts().containsAll(Arrays.asList("Ravi Kumar", "98xxxx5678", "Change Order")));
    }

    @Test
    public void j17NewCustomerOrderIsPlaced() {
        newCustomerForm("9000000001");
        // put sets the text on the shown view of the topmost fragment and then idles the main
        // looper.
        put(et_avpin, "1111222233334444");
        tap(b_validate_avpin);
        later();
        tapText("Xstream Box");
        later();
        tapText("Hindi Value Pack");
        later();
        tapText("ALA-CARTE");
        ((android.widget.ExpandableListView) shown(exp_packs)).expandGroup(1);
        settle();
        tapText("Udaya TV");
        tap(b_proceed);
        later();
        tapText("Cricket Alerts");
        tap(b_proceed);
        later();
        tapText("09:00 AM");
        tap(b_proceed);
        later();
        tap(b_proceed); // cart
        later();
        tap(b_proceed); // cart tabs
        later();
        tap(b_proceed); // summary
        later();
        // The balance is read from the backend just before the OTP field completes the order, so
        // the comparison covers only this order. The expected drop is 2500 + 300 + 299 + 12 + 10 -
        // 1500 = 1621.
        double balance = Double.parseDouble(backend.retailer(RETAILER, "balance"));
        // The MPIN is what goes into the et_otp field.
        put(et_otp, MPIN);
        later();
        assertTrue(sheetTexts().toString(), sheetTexts().contains("Order request has been captured successfully"));
        // The order number shown must be ORD followed by digits.
        assertTrue(sheetTexts().toString(), sheetTexts().stream().anyMatch(t -> t.matches("ORD\\d+")));
        // charged for box, installation, the bundle, Udaya TV and Cricket Alerts, less the AV-PIN's price
        assertEquals(balance - (2500 + 300 + 299 + 12 + 10 - 1500), Double.parseDouble(backend.retailer(RETAILER, "balance")), 0.01);
    }

    @Test
    public void j27AvailableAvPinIsPicked() {
        newCustomerForm("9000000002");
        tap(tvUseAvailableAVPin);
        later();
        // Using an available AV-PIN lists 5555666677778888 at a price of 1800.
        assertTrue(sheetTexts().toString(), sheetTexts().containsAll(Arrays.asList("5555666677778888", "Price: 1800")));
        RecyclerView list = (RecyclerView) shown(rv_avkits);
        for (int i = 0; i < 2; i++) { // page 1 holds the last pins, page 2 ends the list
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            later();
        }
        // The adapter's pins field is read by reflection, so every loaded pin is checked, not only
        // those laid out on screen.
        List<AvailableAvPin> pins = ReflectionHelpers.getField(list.getAdapter(), "pins");
        List<String> listed = pins.stream().map(AvailableAvPin::getVoucherPin).collect(Collectors.toList());
        // the last pin of page 0 stays, whether or not j17 has used a pin before
        assertTrue(listed.toString(), listed.containsAll(Arrays.asList("7000000000000010", "7000000000000011", "7000000000000012")));
        tapText("5555666677778888");
        later();
        // Two later() passes are given before the box screen's text is checked.
        later();
        assertTrue(sheetTexts().toString(), sheetTexts().contains("Xstream Box"));
    }

    @Test
    public void j18SegmentedOfferStartsTheOrderWithItsTariff() {
        login();
        click(sw_newUser);
        type(et_accountNumber, "9000000777");
        click(b_submit);
        settle();
        // Tapping the offer's row starts the order on its tariff before the form is filled.
        tapText("Pack Type: Hindi Value Pack");
        settle();
        fillForm();
        // For this number the backend issues a code, which is awaited and then typed into the OTP
        // field.
        await(() -> backend.code("9000000777") != null);
        put(et_otp, backend.code("9000000777"));
        tap(b_submit);
        later();
        put(et_avpin, "2222333344445555");
        tap(b_validate_avpin);
        later();
        later();
        tapText("09:00 AM");
        tap(b_proceed);
        later();
        tap(b_proceed);
        later();
        // The last screen must show the typed AV-PIN and the offer's pack, which was never picked
        // by hand.
        assertTrue(visibleTexts().toString(), visibleTexts().containsAll(Arrays.asList("Avpin: 2222333344445555", "Hindi Value Pack")));
    }

    @Test
    public void j19ExtraConnectionForAnExistingCustomer() {
        login();
        type(et_accountNumber, "3000654321");
        click(b_submit);
        settle();
        tapText("New Connection");
        settle();
        // An existing customer's New Connection, then ADD NEW SI, must reach the AV-PIN step with
        // the masked mobile shown.
        tapText("ADD NEW SI");
        later();
        tap(b_submit);
        later();
        assertTrue(visibleTexts().toString(), visibleTexts().containsAll(Arrays.asList("98xxxx2345", "Set AvPin")));
        // The fragment is matched by its simple class name.
        assertTrue(fragments().stream().anyMatch(f -> f.getClass().getSimpleName().equals("AvPinFragment")));
    }
}
