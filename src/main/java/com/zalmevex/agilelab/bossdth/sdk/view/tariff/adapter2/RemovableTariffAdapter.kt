/*
 * Lists pay-per-view events that can be removed, in one of two modes fixed at construction. In
 * remove mode, tapping anywhere on a row reports that event, and a check mark shows events flagged
 * isRemoved. Otherwise a remove icon on each row reports the event. Callers supply the list
 * through setTariffs. removeTariff deletes one entry and redraws every row. Click handlers look up
 * the event at the holder's current position when the click happens.
 */
package com.zalmevex.agilelab.bossdth.sdk.view.tariff.adapter2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zalmevex.agilelab.bossdth.R
import com.zalmevex.agilelab.bossdth.network.CommonUtils
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.ppv.Events
import com.zalmevex.agilelab.bossdth.sdk.view.hide
import com.zalmevex.agilelab.bossdth.sdk.view.setVisible
import kotlinx.android.synthetic.main.mboss_row_traiff_remove.view.*
import timber.log.Timber

class RemovableTariffAdapter(
    private val removeMode: Boolean,
    private val onRemoveClick: ((Events) -> Unit),
    private val onViewInfoClick: ((Events) -> Unit)
) : RecyclerView.Adapter<RemovableTariffAdapter.RemovableTariffViewHolder>() {
    /**
     * Stores the caller's list by reference, so removeTariff also changes the list the caller
     * holds. While it is null, the list shows zero rows.
     */
    private var tariffs: ArrayList<Events>? = null

    override fun getItemCount(): Int {
        return tariffs?.size ?: 0
    }

    /**
     * ArrayList.remove drops the first element equal to the argument, and does nothing if there is
     * none. The whole list is refreshed either way, as long as a list is set.
     */
    fun removeTariff(tariff: Events) {
        if (tariffs != null) {
            tariffs?.remove(tariff)
            notifyDataSetChanged()
        }
    }

    fun setTariffs(tariffs: ArrayList<Events>?) {
        this.tariffs = tariffs
        notifyDataSetChanged()
    }

    /**
     * Returns the same instance the adapter uses, not a copy.
     */
    fun getTariffs(): ArrayList<Events>? {
        return tariffs
    }

    override fun onBindViewHolder(holder: RemovableTariffViewHolder, position: Int) {
        try {
            val model = tariffs!![position]
            holder.bind(model)
        } catch (e: Exception) {
            Timber.d(e)
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RemovableTariffViewHolder {
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.mboss_row_traiff_remove, viewGroup, false)
        return RemovableTariffViewHolder(view)
    }

    inner class RemovableTariffViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        private val rootView = v

        /**
         * If a text field fails, the outer catch only logs it. Visibility and click listeners
         * below are still applied.
         */
        fun bind(events: Events) {
            try {
                rootView.tv_name.text = events.packName
                rootView.tv_cost.text = "\u20B9" + events.price
                rootView.tv_dbr.text = CommonUtils.convertDateFormat(events.startTime, "yyyy-MM-dd HH:mm:ss", "dd MMM yyyy hh:mm aa")
                try {
                    rootView.tv_hd_channel_count.text = "Channel No: ${events.channelId}"
                    rootView.tv_sd_channel_count.text = "Movie Type: ${events.eventCategory}"

                } catch (e: Exception) {
                    rootView.tv_hd_channel_count.text = "Channel No: -"
                    rootView.tv_sd_channel_count.text = "Movie Type: -"
                }
            } catch (e: Exception) {
                Timber.d(e)
            }
            rootView.tv_validity.hide()
            rootView.tv_validity.hide()
            rootView.tv_old_cost.hide()
            rootView.tv_new_cost.hide()
            rootView.iv_info.hide()
            // In remove mode the remove icon is hidden and the whole row becomes the tap target.
            // The check mark appears only in that mode, and only for events already flagged as
            // removed.
            rootView.iv_remove.setVisible(!removeMode)
            rootView.iv_selected.setVisible(removeMode && events.isRemoved)

            //set click listeners
            if (removeMode) {
                //select for remove
                rootView.l_container.setOnClickListener {
                    // Reads the event at adapterPosition when the click happens, not the event
                    // bound earlier, so removals since binding are taken into account.
                    tariffs?.get(adapterPosition)?.let {
                        onRemoveClick(it)
                    }
                }
            } else {
                // removeMode never changes for an adapter, so a recycled holder never carries the
                // row-level listener from the other mode.
                rootView.iv_remove.setOnClickListener {
                    tariffs?.get(adapterPosition)?.let {
                        onRemoveClick(it)
                    }
                }
            }
            // Registered in both modes and routed to the info callback with the event at the
            // current position.
            rootView.iv_info.setOnClickListener {
                tariffs?.get(adapterPosition)?.let {
                    onViewInfoClick(it)
                }
            }
        }

    }

}
