/*
 * Dialog for picking one day, either through Today and Yesterday radio buttons or through a
 * calendar, and handing it back to a FilterListener. Every path that changes the day ends in
 * updateSelectedDate. That method stores two strings, a dd-MM-yyyy value and a display label that
 * becomes "Today" or "Yesterday" when the day matches, and keeps the radio buttons and weekday
 * labels in step. onViewCreated first preselects a day from the "PreviousSelect" argument, then
 * wires the listeners. OK passes both strings on only when a day is set, and nothing is delivered
 * unless setFilterListener was called first.
 */
package com.zalmevex.agilelab.bossdth.sdk.view.filter

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CalendarView
import android.widget.RadioButton
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import com.zalmevex.agilelab.bossdth.network.CommonUtils
import com.zalmevex.agilelab.bossdth.resources.LayoutRes
import com.zalmevex.agilelab.bossdth.resources.ViewIds
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class DateFilterFragment : DialogFragment() {
    /**
     * Day handed to the listener, in dd-MM-yyyy form; it stays empty until updateSelectedDate
     * runs, which is what the OK handler checks.
     */
    private var selectedDate: String = ""
    /**
     * Label returned with selectedDate: "Today", "Yesterday", or the dd MMM yyyy text in the
     * default locale.
     */
    private var selectedLabel: String = ""
    private var filterListener: FilterListener? = null

    companion object {
        /**
         * A null bundle means onViewCreated skips preselection, so the user must pick a day before
         * OK succeeds.
         */
        fun newInstance(bundle: Bundle?): DateFilterFragment {
            val lapuMainFragment = DateFilterFragment()
            lapuMainFragment.arguments = bundle
            return lapuMainFragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(LayoutRes.mboss_date_filter_dialog, null, false)

        return view
    }

    @SuppressLint("SimpleDateFormat", "SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Preselection only runs when arguments exist; without them selectedDate stays empty and
        // OK shows the toast until a radio button or calendar day is picked.
        if(arguments != null) {
            val previousSelect = arguments?.getString("PreviousSelect")
            if (previousSelect != null && previousSelect != "") {
                // "today" and "yesterday" match case-insensitively; any other non-empty text is
                // treated as a formatted day.
                if (previousSelect.equals("today", true)) {
                    requireView().findViewById<CalendarView>(ViewIds.calendarView).date = System.currentTimeMillis()
                    updateSelectedDate(
                        Date(requireView().findViewById<CalendarView>(ViewIds.calendarView).date)
                    )
                } else if (previousSelect.equals("yesterday", true)) {
                    // one day in milliseconds
                    requireView().findViewById<CalendarView>(ViewIds.calendarView).date = System.currentTimeMillis() - 86400000L
                    updateSelectedDate(
                        Date(requireView().findViewById<CalendarView>(ViewIds.calendarView).date)
                    )
                } else {
                    // Same pattern and locale as the label written by updateSelectedDate, so a
                    // custom label returned through onFilterApplied parses back to its day.
                    val sdf = SimpleDateFormat("dd MMM yyyy", Locale.getDefault())
                    var previousDate: Date? = null
                    try {
                        previousDate = sdf.parse(previousSelect)
                    } catch (e: ParseException) {
                    }
                    // Text that doesn't parse leaves previousDate null, so the calendar opens on
                    // the current moment instead.
                    requireView().findViewById<CalendarView>(ViewIds.calendarView).date = previousDate?.time ?: System.currentTimeMillis()
                    updateSelectedDate(
                        Date(requireView().findViewById<CalendarView>(ViewIds.calendarView).date)
                    )
                }
            } else {
                // An empty PreviousSelect behaves like "today".
                requireView().findViewById<CalendarView>(ViewIds.calendarView).date = System.currentTimeMillis()
                updateSelectedDate(
                    Date(requireView().findViewById<CalendarView>(ViewIds.calendarView).date)
                )
            }
        }

        // These listeners keep the three radio buttons mutually exclusive, each clearing the other
        // two when it becomes checked.
        requireView().findViewById<RadioButton>(ViewIds.rb_today_btn).setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                requireView().findViewById<RadioButton>(ViewIds.rb_custom_btn).isChecked = false
                requireView().findViewById<RadioButton>(ViewIds.rb_yesterday_btn).isChecked = false
                requireView().findViewById<CalendarView>(ViewIds.calendarView).date = System.currentTimeMillis()
                updateSelectedDate(
                    Date(requireView().findViewById<CalendarView>(ViewIds.calendarView).date)
                )
            }
        }

        // Custom only clears the other buttons; the calendar and selectedDate keep their current
        // day until a calendar day is tapped.
        requireView().findViewById<RadioButton>(ViewIds.rb_custom_btn).setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                requireView().findViewById<RadioButton>(ViewIds.rb_today_btn).isChecked = false
                requireView().findViewById<RadioButton>(ViewIds.rb_yesterday_btn).isChecked = false
            }
        }

        requireView().findViewById<RadioButton>(ViewIds.rb_yesterday_btn).setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                requireView().findViewById<RadioButton>(ViewIds.rb_today_btn).isChecked = false
                requireView().findViewById<RadioButton>(ViewIds.rb_custom_btn).isChecked = false
                // One day before the current moment, keeping the current time of day.
                requireView().findViewById<CalendarView>(ViewIds.calendarView).date =
                    System.currentTimeMillis() - 86400000L
                updateSelectedDate(
                    Date(requireView().findViewById<CalendarView>(ViewIds.calendarView).date)
                )
            }
        }

        requireView().findViewById<CalendarView>(ViewIds.calendarView).setOnDateChangeListener { _, year, month, dayOfMonth ->
            val cal = Calendar.getInstance()
            // Sets year, zero-based month and day of month on a calendar holding the current time,
            // so the chosen day keeps the current time of day.
            cal[year, month] = dayOfMonth
            val date: Date = cal.time
            updateSelectedDate(date)
        }

        requireView().findViewById<TextView>(ViewIds.tv_cancel).setOnClickListener {
            dismiss()
        }

        requireView().findViewById<Button>(ViewIds.tv_okay).setOnClickListener {
            // Reached when no day was ever set, e.g. a dialog opened without arguments.
            if (selectedDate.isEmpty()) {
                Toast.makeText(context, "Please select date", Toast.LENGTH_SHORT).show()
            } else {
                filterListener?.onFilterApplied(selectedDate, selectedLabel)
                dismiss()
            }
        }
    }

    fun setFilterListener(listener: FilterListener?) {
        filterListener = listener
    }

    @SuppressLint("SetTextI18n")
    private fun updateSelectedDate(date: Date) {
        // Numeric day-month-year value for the listener, independent of month names.
        selectedDate = SimpleDateFormat("dd-MM-yyyy", Locale("")).format(date)
        val isToday = DateUtils.isToday(date.time)
        val isYesterday = CommonUtils.isYesterday(date.time)
        val sdf = SimpleDateFormat("dd MMM yyyy", Locale.getDefault())
        selectedLabel = sdf.format(date)
        requireView().findViewById<TextView>(ViewIds.tv_select_date_value).text = selectedLabel
        val dayOfWeek = SimpleDateFormat("EE",Locale.getDefault()).format(date) // the day of the week abbreviated
        // Setting a radio button fires its listener only if it wasn't already checked. For Today,
        // that listener resets the calendar to now and calls this method once more; the nested
        // call sets an already-checked button, so nothing fires again.
        if (isToday) {
            requireView().findViewById<RadioButton>(ViewIds.rb_today_btn).isChecked = isToday
            requireView().findViewById<TextView>(ViewIds.tvTodayDay).text = dayOfWeek
            requireView().findViewById<TextView>(ViewIds.tvYesterdayDay).text = "-"
            // The TextView was filled before this overwrite, so the dialog still shows the full
            // day text while the listener receives "Today".
            selectedLabel = "Today"
        } else if (isYesterday) {
            requireView().findViewById<RadioButton>(ViewIds.rb_yesterday_btn).isChecked = isYesterday
            requireView().findViewById<TextView>(ViewIds.tvYesterdayDay).text = dayOfWeek
            requireView().findViewById<TextView>(ViewIds.tvTodayDay).text = "-"
            selectedLabel = "Yesterday"
        } else {
            // For any other day Custom becomes checked, and its listener unchecks Today and
            // Yesterday.
            requireView().findViewById<RadioButton>(ViewIds.rb_custom_btn).isChecked = true
            requireView().findViewById<TextView>(ViewIds.tvTodayDay).text = "-"
            requireView().findViewById<TextView>(ViewIds.tvYesterdayDay).text = "-"
        }
    }

    /**
     * Called from OK with selectedDate and selectedLabel, only when a day is set.
     */
    interface FilterListener{
        fun onFilterApplied(selectedDate: String, selectedLabel: String)
    }
}
