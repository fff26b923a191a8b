/*
 * Shows a list of dates as tappable cards and tracks one selected date. Selection lives both in
 * each DateWrapper's isSelected flag and in selectedDate, which points at the wrapper to unmark
 * when another card is tapped. preselectDate is meant to run after construction: it marks either
 * the first date or the one matching initialSlot's start day, and reports that match through
 * onIndexSelected. Taps go through the holder's click listener, which passes the date string to
 * onItemSelected and redraws every row.
 */
package com.zalmevex.agilelab.bossdth.sdk.view.order.acq.slots.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.zalmevex.agilelab.bossdth.resources.ColorRes
import com.zalmevex.agilelab.bossdth.resources.DrawableIds
import com.zalmevex.agilelab.bossdth.resources.LayoutRes
import com.zalmevex.agilelab.bossdth.resources.ViewIds
import com.zalmevex.agilelab.bossdth.network.CommonUtils
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.slotbooking.DateWrapper
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.slotbooking.Slot
import com.zalmevex.agilelab.bossdth.sdk.view.ViewUtils
import timber.log.Timber

/*
*
*  Adapter to show available slot dates
*
*/
class SlotDateAdapter(
    private val context: Context,
    private val dates: List<DateWrapper>?,
    private val initialSlot: Slot?,
    private val onItemSelected: (stringDate: String) -> Unit,
    private val onIndexSelected: ((index: Int) -> Unit)?
) : RecyclerView.Adapter<SlotDateAdapter.DateViewHolder>() {

    /**
     * Must be the same object whose flag was set, since a tap on another card clears the flag
     * through this reference.
     */
    private var selectedDate: DateWrapper? = null

    /**
     * Without an initial slot the first date is marked and no index is reported; with one, the
     * slot start time is reduced to a date string by CommonUtils.formatIsoToDate and compared by
     * equality with each wrapper's date.
     */
    fun preselectDate() {
        if (initialSlot == null) {
            dates?.firstOrNull()?.let { dateWrapper ->
                selectedDate = dateWrapper
                dateWrapper.isSelected = true
            }
            notifyDataSetChanged()
        } else {
            var isSelected = false
            // 1-based position of the matching date
            var position = 0
            val selectedDateString =
                initialSlot.slotStartTime?.let { CommonUtils.formatIsoToDate(it) }
            if (selectedDateString != null) {
                dates?.let { list ->
                    for (dateWrapper in list) {
                        // Incremented before the comparison, so a match at the third date reports
                        // 3; with no match the counter ends at the list size, but isSelected stays
                        // false and no index is sent.
                        position++
                        if (selectedDateString == dateWrapper.date) {
                            selectedDate = dateWrapper
                            dateWrapper.isSelected = true
                            isSelected = true
                            break
                        }
                    }
                }
            }
            notifyDataSetChanged()
            if (isSelected) {
                onIndexSelected?.invoke(position)
            }
        }
    }

    override fun getItemCount(): Int {
        // dates must be non-null whenever RecyclerView asks for the count, because the !! throws
        // on a null list.
        return dates?.size!!
    }

    override fun onBindViewHolder(vh: DateViewHolder, position: Int) {
        try {
            // A failure to fetch or bind a row is only logged, and that row keeps whatever it last
            // showed.
            vh.bind(dates?.get(position)!!)
        } catch (e: Exception) {
            Timber.d(e)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DateViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            LayoutRes.mboss_row_slot_date,
            parent, false
        )
        return DateViewHolder(view)
    }

    inner class DateViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        private val dateText: TextView = v.findViewById(ViewIds.tv_date)
        private val monthText: TextView = v.findViewById(ViewIds.tv_month)
        private val dayNameText: TextView = v.findViewById(ViewIds.tv_day)
        private val container: LinearLayout = v.findViewById(ViewIds.lyt_date)

        fun bind(data: DateWrapper) {
            try {
                // A wrapper with no date hides the whole card and returns early, so no click
                // listener is set on it.
                data.date?.let { dateString ->
                    //set view
                    container.visibility = View.VISIBLE
                    // Each CommonUtils helper may return null, and the raw date string is shown in
                    // its place.
                    dateText.text = CommonUtils.firstPartBeforeDash(dateString) ?: dateString
                    monthText.text = CommonUtils.getMonthName(dateString) ?: dateString
                    dayNameText.text = CommonUtils.getDayOfWeek(dateString) ?: dateString

                    // Both branches set the color and border, so a recycled holder never keeps the
                    // previous date's look.
                    if (data.isSelected) {
                        dayNameText.setTextColor(
                            ContextCompat.getColor(
                                context,
                                ColorRes.dark_red
                            )
                        )
                        container.setBackgroundResource(DrawableIds.mboss_background_border_red_round_radious)
                    } else {
                        dayNameText.setTextColor(
                            ContextCompat.getColor(
                                context,
                                ColorRes.black
                            )
                        )
                        container.setBackgroundResource(DrawableIds.mboss_background_border_grey_round_radius)

                    }


                    //set listener
                    container.setOnClickListener {
                        // A tap on the card that is already selected does nothing. Otherwise the
                        // new wrapper is marked before the old one is cleared, the caller gets the
                        // date string, and all rows are redrawn. selectedDate moves to the new
                        // wrapper only after that.
                        if (!data.isSelected) {
                            //update current selection
                            data.isSelected = true

                            //remove selection from previous item
                            selectedDate?.let {
                                it.isSelected = false
                            }

                            //notify
                            data.date?.let { onItemSelected(it) }
                            notifyDataSetChanged()

                            //update selection
                            selectedDate = data
                        }
                    }
                } ?: run {
                    ViewUtils.setGone(container)
                    return
                }
            } catch (e: Exception) {
                // Any exception while formatting or styling hides the card rather than leaving it
                // half filled.
                ViewUtils.setGone(container)
            }
        }

    }
}
