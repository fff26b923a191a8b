/*
 * Holds pattern checks for text and TextView wrappers around them, with no shared state. Each
 * isValid function is a pure full-string match. Each validate function reads the view's text and
 * runs the matching check. On success it clears the error and drops focus, and the name validators
 * also title-case the text. On failure it sets an error message and requests focus.
 */
package com.zalmevex.agilelab.bossdth.network

import android.annotation.SuppressLint
import android.widget.TextView
import timber.log.Timber
import java.text.ParsePosition
import java.text.SimpleDateFormat

object TextValidator
{

    fun isCollectionEmpty(collection: Collection<*>?): Boolean
    {
        return collection == null || collection.isEmpty()
    }

    fun isValidName(text: String): Boolean
    {
        // [\\S] admits any single non-space character between letter runs. "Anne-Marie" and
        // "O.Neil" pass, while "Anne Marie" fails because a space is whitespace.
        return text.matches(Regex("[a-zA-Z]+([\\S][a-zA-Z]+)*"))
    }

    fun isValidAlphaName(text: String): Boolean
    {
        // Exactly one space, apostrophe or hyphen may sit between letter runs. "Mary Ann" passes,
        // but a doubled space or a leading or trailing separator fails.
        return text.matches(Regex("[a-zA-Z]+([ '-][a-zA-Z]+)*"))
    }


    fun isValidEmail(text: String): Boolean
    {
        return text.matches(
            Regex(
                "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$"
            )
        )
    }

    @SuppressLint("SimpleDateFormat")
    fun isValidDate(dob: String): Boolean
    {

        // Parsing is strict: out-of-range fields such as month 13 are rejected, and the whole
        // text must be consumed, so trailing text returns false.
        val sdf = SimpleDateFormat("yyyy-MM-dd")
        sdf.isLenient = false
        return try {
            val pos = ParsePosition(0)
            sdf.parse(dob, pos) != null && pos.index == dob.length
        } catch (e: Exception) {
            false
        }

    }

    fun isValidAccountId(text: String): Boolean
    {
        // Exactly ten digits.
        return text.matches(Regex("^[0-9]{10}$"))
    }

    fun isValidAddress(text: String): Boolean
    {
        // Inside the brackets, the hyphen is escaped, so only a literal hyphen, underscore and slash
        // are admitted besides letters, digits, comma, dot, apostrophe and space; 's' is a literal
        // letter.
        return text.matches(Regex("^[a-zA-Z0-9,.,\\-_'s /]+$"))
    }

    fun isValidStbId(text: String): Boolean
    {
        // Exactly eleven digits, the same rule isValidVcId uses.
        return text.matches(Regex("^[0-9]{11}$"))
    }

    fun isValidVcId(text: String): Boolean
    {
        return text.matches(Regex("^[0-9]{11}$"))
    }

    fun isValidRtn(text: String): Boolean
    {
        // Ten digits whose first digit is 6 to 9.
        return text.matches(Regex("^[6-9][0-9]{9}$"))
    }

    fun isValidPinCode(text: String): Boolean
    {
        // Six digits whose first digit is not zero.
        return text.matches(Regex("^[1-9][0-9]{5}$"))
    }

    // Replaces the characters between start and end (every occurrence of that part) with "xxxx"
    fun maskString(str: String, start: Int, end: Int): String
    {
        try
        {
            // Indices out of range throw, which is logged and returns "". The mask is always four
            // characters long whatever the span's length. For example, ("1234567890", 2, 6)
            // becomes "12xxxx7890". When start equals end the span is empty, and replace inserts
            // "xxxx" between every character.
            val substring = str.substring(start, end)
            val mask = substring.replaceRange(0, substring.length, "xxxx")
            return str.replace(substring, mask)
        }
        catch (e: Exception)
        {
            e.printStackTrace()
            Timber.log(1, str)
        }
        return ""
    }

    fun TextView.capitalizeText()
    {
        try
        {
            // Any exception leaves the text unchanged.
            text = text.toString().formatTitleCase()
        }
        catch (ignored:Exception){}
    }

    fun String.formatTitleCase(): String
    {
        if (isEmpty()) return this
        val sb = StringBuilder()
        // Pieces are split on single spaces, and the empty pieces from repeated spaces are
        // skipped. Only each first letter changes. For example, "hello  mcDONALD " becomes "Hello
        // McDONALD", because the final trim removes the trailing space.
        val strArr = split(" ")
        for ((i,sw) in strArr.withIndex())
        {
            if (sw.isEmpty()) continue
            val tmp: String = sw.trim()
            sb.append(tmp[0].uppercaseChar())
            sb.append(tmp.subSequence(1, tmp.length))
            if (i < strArr.size - 1)
                sb.append(" ")
        }
        return sb.toString().trim()
    }

    fun validateName(textView: TextView): Boolean {
        // The text is checked after trimming, and capitalizeText then rewrites the view without
        // its outer spaces.
        return if (isValidName(textView.text.toString().trim())) {
            textView.error = null
            textView.capitalizeText()
            textView.clearFocus()
            true
        } else {
            textView.error = "Invalid Name"
            textView.requestFocus()
            false
        }
    }

   fun validateAlphaName(textView: TextView): Boolean
   {
        return if (isValidAlphaName(textView.text.toString().trim()))
        {
            textView.error = null
            textView.capitalizeText()
            textView.clearFocus()
            true
        }
        else
        {
            textView.error = "Invalid Name"
            textView.requestFocus()
            false
        }
    }

    fun validateEmail(textView: TextView): Boolean {
        // The text is not trimmed, so surrounding spaces make it fail. The same holds for the
        // date, ID, pin code and RTN validators.
        return if (isValidEmail(textView.text.toString())) {
            textView.error = null
            textView.clearFocus()
            true
        } else {
            textView.error = "Invalid Email"
            textView.requestFocus()
            false
        }
    }

    fun validateDate(textView: TextView): Boolean {
        return if (isValidDate(textView.text.toString())) {
            textView.error = null
            textView.clearFocus()
            true
        } else {
            textView.error = "Invalid Date"
            textView.requestFocus()
            false
        }
    }

    fun validateAccountId(textView: TextView): Boolean {
        return if (isValidAccountId(textView.text.toString())) {
            textView.error = null
            textView.clearFocus()
            true
        } else {
            textView.error = "Invalid Account ID"
            textView.requestFocus()
            false
        }
    }

    fun validateAddresses(vararg textViews: TextView): Boolean {
        var isValid = true
        // Every view is checked and marked, even after a failure. Because requestFocus runs for
        // each invalid view in turn, focus ends on the last invalid one that can take it. An empty
        // argument list returns true.
        textViews.forEach {
            val isValidTemp = isValidAddress(it.text.toString())
            if (isValidTemp) {
                it.error = null
                it.clearFocus()
            } else {
                it.error = "Invalid Address"
                it.requestFocus()
            }
            // Once false, isValid stays false for the rest of the loop.
            if (!isValid || !isValidTemp) isValid = false
        }
        return isValid
    }

    fun validatePinCode(textView: TextView): Boolean {
        return if (isValidPinCode(textView.text.toString())) {
            textView.error = null
            textView.clearFocus()
            true
        } else {
            textView.error = "Invalid Pin Code"
            textView.requestFocus()
            false
        }
    }

    fun validateStbId(textView: TextView): Boolean {
        return if (isValidStbId(textView.text.toString())) {
            textView.error = null
            textView.clearFocus()
            true
        } else {
            textView.error = "Invalid STB ID"
            textView.requestFocus()
            false
        }
    }

    fun validateVcId(textView: TextView): Boolean
    {
        // Uses the same eleven-digit rule as validateStbId; only the error text differs.
        return if (isValidVcId(textView.text.toString()))
        {
            textView.error = null
            textView.clearFocus()
            true
        }
        else {
            textView.error = "Invalid VC ID"
            textView.requestFocus()
            false
        }
    }

    fun validateRtn(textView: TextView): Boolean
    {
        // Ten digits starting with 6 to 9, with untrimmed input.
        return if (isValidRtn(textView.text.toString()))
        {
            textView.error = null
            textView.clearFocus()
            true
        }
        else {
            textView.error = "Invalid RTN"
            textView.requestFocus()
            false
        }
    }

}
