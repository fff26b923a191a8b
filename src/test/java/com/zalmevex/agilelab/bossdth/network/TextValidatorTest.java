/*
 * Checks TextValidator's rules on a plain EditText and on raw strings: an RTN has ten digits
 * starting with 6 to 9, validateRtn sets or clears the field's error, lookup ids must have their
 * fixed lengths, and masking hides the middle of a number.
 */
package com.zalmevex.agilelab.bossdth.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The input checks of the login (LAPU number) and customer look-up (account, STB, VC ids) forms. */
@RunWith(RobolectricTestRunner.class)
public class TextValidatorTest {

    private final TextValidator validator = TextValidator.INSTANCE;

    @Test
    public void lapuNumberMustBeTenDigitsStartingWithSixToNine() {
        EditText field = new EditText(RuntimeEnvironment.getApplication());
        // It starts with 5, so the check fails and the field shows "Invalid RTN".
        field.setText("5876543210");
        assertFalse(validator.validateRtn(field));
        assertEquals("Invalid RTN", field.getError().toString());

        field.setText("9876543210");
        assertTrue(validator.validateRtn(field));
        // A valid number clears the error left by the previous check.
        assertNull(field.getError());
        // Nine digits fail even with a valid first digit.
        assertFalse(validator.isValidRtn("987654321"));
    }

    @Test
    public void lookupIdsHaveTheirFixedLengths() {
        assertTrue(validator.isValidAccountId("3000123456"));
        assertFalse(validator.isValidAccountId("300012345a"));
        assertTrue(validator.isValidStbId("12345678901"));
        // Ten digits make a valid account id but not a valid VC id; the STB id passes with eleven.
        assertFalse(validator.isValidVcId("1234567890"));
    }

    @Test
    public void maskStringHidesTheMiddleOfTheNumber() {
        // Characters from index 2 up to index 6 become 'x': in 9876543210 the 7654 is replaced,
        // giving 98xxxx3210.
        assertEquals("98xxxx3210", validator.maskString("9876543210", 2, 6));
    }
}
