/*
 * Shows the time slots of one date as selectable cards and reports a tap through onItemSelected.
 * setSlots replaces the list and can mark a preselected slot. From then on, selection lives both
 * in each Slot's isSelected flag and in selectedSlot, which the click listener uses to unmark the
 * previous choice. clearSelection drops every flag in the current list and redraws.
 */
package com.zalmevex.agilelab.bossdth.sdk.view.order.acq.slots.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.zalmevex.agilelab.bossdth.resources.ColorRes
import com.zalmevex.agilelab.bossdth.resources.DrawableIds
import com.zalmevex.agilelab.bossdth.resources.LayoutRes
import com.zalmevex.agilelab.bossdth.resources.ViewIds
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.slotbooking.Slot
import timber.log.Timber

class SlotTimeAdapter(
    private val context: Context,
    private val onItemSelected: (Slot) -> Unit
) : RecyclerView.Adapter<SlotTimeAdapter.SlotTimeViewHolder>() {

    /**
     * Stays null until setSlots runs, so setSlots must be called before RecyclerView asks for the
     * item count.
     */
    private var slots: List<Slot>? = null

    /**
     * Assigned by a tap, or by setSlots when it marks the preselected slot.
     */
    private var selectedSlot: Slot? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SlotTimeViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            LayoutRes.mboss_row_slot_time,
            parent, false
        )
        return SlotTimeViewHolder(view)
    }


    fun setSlots(list: List<Slot>, selectedTimeSlot: Slot?) {
        // The preselected slot is matched by slotStartTime rather than by identity, so the object
        // marked comes from the new list. Only the first match is marked, and a null slot or a
        // null start time marks nothing.
        selectedTimeSlot?.let { timeslot ->
            timeslot.slotStartTime?.let { startTime ->
                list.find { it.slotStartTime == startTime }?.let { it.isSelected = true; selectedSlot = it }
            }
        }
        this.slots = list
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return slots?.size!!
    }

    fun clearSelection() {
        slots?.forEach { it.isSelected = false }
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(vh: SlotTimeViewHolder, position: Int) {
        try {
            // A slot that cannot be fetched or bound is only logged.
            vh.bind(slots?.get(position)!!)
        } catch (e: Exception) {
            Timber.d(e)
        }
    }

    inner class SlotTimeViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        private val timeText: TextView = v.findViewById(ViewIds.tv_time)
        private val selectedIcon: ImageView = v.findViewById(ViewIds.iv_selected)
        private val container: LinearLayout = v.findViewById(ViewIds.lyt_time_slot)

        fun bind(slotTime: Slot) {
            //set ui
            timeText.text = slotTime.startTimeDisplayName
            // Both branches set the text color, the border and the icon, so a recycled holder
            // never keeps the previous slot's look.
            if (slotTime.isSelected) {
                timeText.setTextColor(ContextCompat.getColor(context, ColorRes.dark_red))
                container.setBackgroundResource(DrawableIds.mboss_background_border_red_round_radious)
                selectedIcon.setImageDrawable(
                    ResourcesCompat.getDrawable(
                        context.resources, DrawableIds.ic_slot_booking_selected, null
                    )
                )
            } else {
                timeText.setTextColor(ContextCompat.getColor(context, ColorRes.black))
                container.setBackgroundResource(DrawableIds.mboss_background_border_grey_round_radius)
                selectedIcon.setImageDrawable(
                    ResourcesCompat.getDrawable(
                        context.resources, DrawableIds.ic_slot_booking_unselected, null
                    )
                )
            }

            //set listener
            container.setOnClickListener {
                // A tap on the slot that is already selected is ignored. Otherwise the new slot is
                // marked, the previous one is cleared, the caller is notified and every row is
                // redrawn. selectedSlot is moved last.
                if (!slotTime.isSelected) {
                    //update current selection
                    slotTime.isSelected = true

                    //remove selection from previous item
                    selectedSlot?.let {
                        it.isSelected = false
                    }

                    //notify
                    onItemSelected(slotTime)
                    notifyDataSetChanged()

                    //update selection
                    selectedSlot = slotTime
                }
            }
        }
    }
}
