/*
 * Lists pay-per-view Events in a RecyclerView and filters them by pack name. originalList is never
 * changed, while displayedTariffs points either at it or at the latest filter result; item count,
 * binding and info clicks all read displayedTariffs. TariffFilter collects matches from
 * originalList in performFiltering, swaps them in through publishResults and then redraws the
 * whole list. Each row shows name and price, optional lines for channel, language/genre and start
 * time, and an info button that reports the tapped event through onViewInfoClick.
 */
package com.zalmevex.agilelab.bossdth.sdk.view.tariff.adapter2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalmevex.agilelab.bossdth.resources.LayoutRes
import com.zalmevex.agilelab.bossdth.resources.ViewIds
import com.zalmevex.agilelab.bossdth.network.CommonUtils
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.ppv.Events
import com.zalmevex.agilelab.bossdth.sdk.view.gone
import com.zalmevex.agilelab.bossdth.sdk.view.visible
import timber.log.Timber

internal class TariffListAdapter2(
        val originalList: List<Events>,
        private val onViewInfoClick: (Events) -> Unit) : RecyclerView.Adapter<TariffListAdapter2.TariffViewHolder>(), Filterable {

    /**
     * Starts as the same list object as originalList and is only ever replaced by filtering, never
     * changed in place.
     */
    var displayedTariffs = originalList

    override fun getItemCount(): Int {
        return displayedTariffs?.size ?: 0
    }

    override fun getFilter(): Filter {
        return TariffFilter()
    }

    override fun onBindViewHolder(vh: TariffViewHolder, position: Int) {
        try {
            // Any failure while binding a row is passed to Timber.e, so the row is left as it is
            // instead of the list crashing.
            vh.bindTariff(displayedTariffs!![position])
        }
        catch (ex: Exception) {
            Timber.e(ex)
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): TariffViewHolder {
        val rowView = LayoutInflater.from(viewGroup.context).inflate(LayoutRes.mboss_row_tariff_view, viewGroup, false)
        return TariffViewHolder(rowView)
    }

    inner class TariffFilter : Filter() {
        /**
         * Matching is a case-insensitive substring test on packName against the full originalList,
         * so a new query never narrows an earlier result. For example, the query "hd" keeps "HD
         * Movies" and "Kids HD" and drops "Sports". A null or empty query returns results with no
         * values.
         */
        override fun performFiltering(constraint: CharSequence?): FilterResults {
            val filterResults = FilterResults()
            if (constraint == null || constraint.isEmpty()) {
                return filterResults
            }
            val constraintString = constraint.toString()
            val matchingTariffList = ArrayList<Events>()
            for (tariff in originalList) {
                val packName = tariff.packName
                if (packName.contains(
                                constraintString,
                                true))
                {
                    matchingTariffList.add(tariff)
                }
            }
            filterResults.values = matchingTariffList
            return filterResults
        }

        override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
            // An empty query restores the full list here, because performFiltering gave no values
            // for it.
            if(constraint == null || constraint.isEmpty()) {
                displayedTariffs = originalList
                notifyDataSetChanged()
                return
            }
            // The safe cast checks only for a List, since the element type is erased at runtime.
            // If values are missing, the previous list stays shown, but the view is still
            // refreshed.
            val tariffList = results?.values as? List<Events>
            tariffList?.let {
                displayedTariffs = tariffList
            }
            notifyDataSetChanged()
        }
    }

    inner class TariffViewHolder(private val rowView: View) : RecyclerView.ViewHolder(rowView) {
        fun bindTariff(tariff: Events) {

            rowView.findViewById<TextView>(ViewIds.tv_name).text = tariff.packName
            // The price follows a rupee sign, so a price of 99 reads ₹99.
            rowView.findViewById<TextView>(ViewIds.tv_cost).text = "₹${tariff.price}"

            // Every optional view is hidden first because row views are recycled; without this, a
            // channel or start time from an earlier event would stay on a row whose event lacks
            // it.
            rowView.findViewById<TextView>(ViewIds.tv_dbr).gone()
            rowView.findViewById<TextView>(ViewIds.tv_dbr).gone()
            rowView.findViewById<TextView>(ViewIds.tv_old_cost).gone()
            rowView.findViewById<TextView>(ViewIds.tv_new_cost).gone()
            rowView.findViewById<ImageView>(ViewIds.iv_info).gone()
            rowView.findViewById<TextView>(ViewIds.tv_validity).gone()
            rowView.findViewById<TextView>(ViewIds.tv_sd_channel_count).gone()
            rowView.findViewById<TextView>(ViewIds.tv_hd_channel_count).gone()


            //Channel No
            tariff.channelId?.let {
                rowView.findViewById<TextView>(ViewIds.tv_validity).visible()
                rowView.findViewById<TextView>(ViewIds.tv_validity).text = "Channel No: $it"
            }

            // Language/Genre
            CommonUtils.letIfNotNull(tariff.eventLanguage, tariff.eventGenre) { lang, genre ->
                rowView.findViewById<TextView>(ViewIds.tv_sd_channel_count).visible()
                // Language and genre share one line, so Hindi and Drama read Hindi/Drama.
                rowView.findViewById<TextView>(ViewIds.tv_sd_channel_count).text = "$lang/$genre"
            }

            // Start Time
            tariff.startTime?.let {
                rowView.findViewById<TextView>(ViewIds.tv_hd_channel_count).visible()
                rowView.findViewById<TextView>(ViewIds.tv_hd_channel_count).text = it
            }

            // info
            rowView.findViewById<ImageView>(ViewIds.iv_info).visible()
            // The tapped event is read from displayedTariffs at the holder's current adapter
            // position when the button is tapped, not from the tariff bound earlier, so it follows
            // the list on screen at that moment.
            rowView.findViewById<ImageView>(ViewIds.iv_info).setOnClickListener { _ ->
                displayedTariffs?.let {
                    val tariff = it[adapterPosition] ?: return@let
                    onViewInfoClick(tariff)
                }
            }

        }
    }
}
