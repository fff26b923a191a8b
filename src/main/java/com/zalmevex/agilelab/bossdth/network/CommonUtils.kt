/*
 * Helpers for formatting date and time strings, rounding numbers up, hiding the keyboard, bolding
 * text and toggling view visibility. The object holds no state: each date helper builds its own
 * SimpleDateFormat on every call. The date helpers chain together. formatIsoToDate and
 * splitDateFormats produce dd-MM-yyyy text, and getDayOfWeek and getMonthName take that same shape
 * as input. Most parse failures come back as null, convertDateFormat returns an empty string, and
 * getTimeDifferenceHours throws.
 */
package com.zalmevex.agilelab.bossdth.network

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.format.DateUtils
import android.text.style.StyleSpan
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import timber.log.Timber
import java.math.BigDecimal
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object CommonUtils {


    fun currentTime(): String {
        // The formatter is built on each call and uses the device locale, so the digits follow
        // that locale.
        val sdf = SimpleDateFormat("HH:mm:ss", Locale.getDefault())
        return sdf.format(Date())
    }


    fun convertDateFormat(
        dateStr: String,
        inFormat: String,
        outFormat: String
    ): String {

        // No locale is given, so the device locale applies. A parse failure is logged and turns
        // into an empty string rather than null. For example, inFormat "dd-MM-yyyy" with outFormat
        // "MMM" returns only the abbreviated month name.
        val inputFormat = SimpleDateFormat(inFormat)
        inputFormat.timeZone = TimeZone.getDefault()
        return try {
            val date: Date? = inputFormat.parse(dateStr)
            val newFormat = SimpleDateFormat(outFormat)
            newFormat.format(date)
        } catch (e: ParseException) {
            Timber.d(e)
            ""
        }
    }

    fun formatShortDate(millis: Long): String? {
        // The doubled single quote prints a literal apostrophe, so the output is the day, the
        // short month name, an apostrophe and the two-digit year.
        val sdf = SimpleDateFormat("d MMM''yy")
        return sdf.format(Date(millis))
    }

    fun firstPartBeforeDash(input: String?): String? {
        return try {
            // split always returns at least one element, so input with no dash comes back whole.
            // Null input short-circuits to null before reaching the catch.
            input?.split("-")?.get(0)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    fun splitDateFormats(input: String?): Pair<String, String>? {
        // Both parses of the same 'T'-separated text must succeed, or the pair is null. The first
        // gives day-month-year and the second gives a 12-hour clock hour with its AM/PM marker.
        val format1 = parseAndFormat(input, "yyyy-MM-dd'T'hh:mm:ss", "dd-MM-yyyy")
        val format2 = parseAndFormat(input, "yyyy-MM-dd'T'HH:mm:ss", "hh a")

        return if (format1 != null && format2 != null) {
            Pair(format1, format2)
        } else {
            null
        }
    }

    private fun parseAndFormat(
        input: String?,
        inputFormat: String,
        outputFormat: String
    ): String? {
        // Locale.US fixes the digits and the AM/PM text. A ParseException makes the whole function
        // return null through the early return in the catch.
        val inputSdf = SimpleDateFormat(inputFormat, Locale.US)
        val date = try {
            inputSdf.parse(input)
        } catch (e: ParseException) {
            return null
        }

        val outputSdf = SimpleDateFormat(outputFormat, Locale.US)
        return outputSdf.format(date)
    }


    fun formatIsoToDate(input: String?): String? {
        // Gives the same result as the first half of splitDateFormats, without needing the hour
        // part to parse.
        val inputSdf = SimpleDateFormat("yyyy-MM-dd'T'hh:mm:ss", Locale.US)
        val date = try {
            inputSdf.parse(input)
        } catch (e: ParseException) {
            return null
        }

        val outputSdf = SimpleDateFormat("dd-MM-yyyy", Locale.US)
        return outputSdf.format(date)
    }

    fun getDayOfWeek(inputDate: String?): String? {
        return try {
            // Expects the dd-MM-yyyy text that formatIsoToDate produces. EEE yields the
            // abbreviated weekday in the device locale, and any exception yields null.
            val inputFormat = SimpleDateFormat("dd-MM-yyyy")
            val date = inputFormat.parse(inputDate)
            val outputFormat = SimpleDateFormat("EEE")
            outputFormat.format(date)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    fun getMonthName(inputDate: String?): String? {
        return try {
            // The input is parsed with Locale.ENGLISH, but the month name is written in the device
            // locale.
            val inputFormat = SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH)
            val date = inputFormat.parse(inputDate)
            val calendar = Calendar.getInstance()
            calendar.time = date
            val monthFormat = SimpleDateFormat("MMM")
            monthFormat.format(calendar.time)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }


    fun hideKeyboard(context: Context?, view: View?)
    {
        if(context!=null && view!=null)
        {
            // Does nothing unless both arguments are non-null. A flags value of 0 requests no
            // special hide behaviour.
            val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    /**
     * The block runs only when both values are non-null and receives them smart-cast to non-null
     * types. Its result is discarded, so the function returns Unit.
     */
    inline fun <A, B, R> letIfNotNull(a: A?, b: B?, code: (A, B) -> R)
    {
        if (a != null && b != null) code(a, b)
    }


    fun isCollectionEmpty(collection: Collection<*>?): Boolean
    {
        return collection == null || collection.isEmpty()
    }

    fun isYesterday(dateInMillis: Long): Boolean {
        // 86,400,000 ms fits in an Int. Shifting forward one day and testing isToday is true when
        // the time falls on yesterday's date.
        val oneDayInMillis = 24 * 60 * 60 * 1000
        return DateUtils.isToday(dateInMillis + oneDayInMillis)

    }

    fun roundUpDouble(value: Double, decimalPlaces: Int): Int {
        // Going through value.toString() keeps the decimal as printed rather than its binary
        // expansion. The value is rounded half-up to decimalPlaces and then ceiled to a whole
        // number. For example, 2.341 with 2 places becomes 2.34 and then 3, and -2.7 with 0 places
        // becomes -3.
        val bigDecimal = BigDecimal(value.toString()).setScale(decimalPlaces, BigDecimal.ROUND_HALF_UP)
        val roundedValue = kotlin.math.ceil(bigDecimal.toFloat()).toInt()
        return roundedValue
    }


    fun roundUpFloat(value: Float, decimalPlaces: Int): Int {
        // Float version of roundUpDouble, with the same rounding steps.
        val bigDecimal = BigDecimal(value.toString()).setScale(decimalPlaces, BigDecimal.ROUND_HALF_UP)
        val roundedValue = kotlin.math.ceil(bigDecimal.toFloat()).toInt()
        return roundedValue
    }

    fun setBoldText(tv: TextView, text: String) {
        // Bolds the whole text.
        setBoldSpan(tv, text, 0, text.length)
    }


    fun setBoldSpan(tv: TextView, text: String, start: Int, end:Int) {
        val spannableString = SpannableString(text)
        // start and end must lie within text, or setSpan throws. The inclusive flags mean text
        // inserted at either edge later would take the bold style too.
        spannableString.setSpan(
            StyleSpan(Typeface.BOLD), start, end,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        tv.text = spannableString
    }

    // Absolute difference in whole hours between two HH:mm:ss times
    @Throws(ParseException::class)
    fun getTimeDifferenceHours(time1: String?, time2: String?): Int {
        // The pattern has no date fields, so both times land on the same day, and integer division
        // truncates before the sign is dropped. For example, 10:30:00 and 08:45:00 differ by
        // 6,300,000 ms, which gives 1. A parse failure propagates as ParseException.
        val sdf = SimpleDateFormat("HH:mm:ss")
        val date1 = sdf.parse(time1)
        val date2 = sdf.parse(time2)
        val differenceInMillis = date1.time - date2.time
        val hours = (differenceInMillis / (1000 * 60 * 60)).toInt()
        val minutes = differenceInMillis / (1000 * 60) % 60
        return Math.abs(hours)
    }

    fun setVisibleOrGone(v: View, visible: Boolean) {
        // Visibility is written only when it actually changes, so calling this repeatedly with the
        // same flag has no effect.
        if (visible && v.visibility != View.VISIBLE) {
            v.visibility = View.VISIBLE
        } else if (!visible && v.visibility != View.GONE) {
            v.visibility = View.GONE
        }
    }



}
