/*
 * Shows a pageable list of available pins in a RecyclerView, with an optional trailing loading
 * row. The caller appends pages with addPins and brackets each fetch with addLoadingItem and
 * removeLoadingItem. The loading row is a placeholder pin with all-null fields, kept in the same
 * list. getItemViewType renders the last position as loading only while the loading flag is set,
 * and tapping a pin row reports that pin through onItemClick.
 */
package com.zalmevex.agilelab.bossdth.sdk.view.order.acq.avpin

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.zalmevex.agilelab.bossdth.resources.LayoutRes
import com.zalmevex.agilelab.bossdth.resources.ViewIds
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.avpin.AvailableAvPin

class AvailablePinAdapter(
    pins: ArrayList<AvailableAvPin>?,
    val onItemClick: (AvailableAvPin) -> Unit
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val loadingViewType = 0
    private val pinViewType = 1

    var pins = pins
        private set

    var loading = false
        private set

    fun removeLoadingItem() {
        loading = false
        val lastIndex = pins!!.size - 1
        // getPinAt returns null for index 0, so the last entry is removed only when the list holds
        // at least two entries.
        if (getPinAt(lastIndex) != null) {
            pins!!.removeAt(lastIndex)
            notifyItemRemoved(lastIndex)
        }

    }

    private fun getPinAt(index: Int): AvailableAvPin? {
        return when (index > 0) {
            true -> pins!![index]
            else -> null
        }
    }

    override fun getItemCount(): Int {
        return pins?.size ?: 0
    }

    override fun getItemViewType(position: Int): Int {
        return when (loading) {
            // Example: while loading with 10 pins plus the placeholder, position 10 gets
            // loadingViewType and positions 0 to 9 get pinViewType.
            true -> when (position) {
                pins!!.size - 1 -> loadingViewType
                else -> pinViewType
            }
            false -> pinViewType
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        when (getItemViewType(position)) {
            // Nothing is bound for the loading row.
            pinViewType -> (holder as PinViewHolder).bind(position)
            else -> {
                // this is loading view holder
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {

        return when (viewType) {

            pinViewType -> PinViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(LayoutRes.row_available_avpin, parent, false)
            )

            loadingViewType -> LoadingViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(LayoutRes.mboss_item_loading, parent, false)
            )
            else -> PinViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(LayoutRes.row_available_avpin, parent, false)
            )
        }

    }

    inner class PinViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        fun bind(position: Int) {

            val pin = pins!![position]
            itemView.findViewById<TextView>(ViewIds.tv_avpin).text = pin!!.voucherPin

            itemView.findViewById<TextView>(ViewIds.tv_price).text = "Price: ${pin.price}"

            val group: ConstraintLayout = itemView.findViewById(ViewIds.avpinContainer)

            // A tap anywhere in the row marks the radio button selected before reporting the pin,
            // while a tap on the radio itself only reports it.
            group.setOnClickListener {
                itemView.findViewById<AppCompatRadioButton>(ViewIds.rb).isSelected = true
                onItemClick(pin)

            }

            val button: RadioButton = itemView.findViewById(ViewIds.rb)
            button.setOnClickListener {
                onItemClick(pin)
            }
        }

    }

    inner class LoadingViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        init {
            itemView.findViewById<ProgressBar>(ViewIds.progressBar)

        }
    }

    /**
     * Appends to the current list and rebinds every row. Only the last position is treated as
     * loading, so removeLoadingItem should run first, or the placeholder ends up mid-list.
     */
    fun addPins(availableAvPinList: ArrayList<AvailableAvPin>) {

        pins?.addAll(availableAvPinList)
        notifyDataSetChanged()
    }

    fun addLoadingItem() {
        loading = true
        // Only its position and the loading flag mark this entry as the loading row. Example: with
        // 10 pins it lands at index 10, and notifyItemInserted(10) is sent.
        pins!!.add(AvailableAvPin(null, null, null, null, null))
        notifyItemInserted(pins!!.size - 1)
    }


}
