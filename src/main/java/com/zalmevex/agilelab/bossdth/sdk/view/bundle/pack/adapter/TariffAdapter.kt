/*
 * Shows a list of Tariff rows in a RecyclerView and narrows it with a text filter. The full list
 * is fixed at construction, and displayedTariffs is the subset that is actually bound.
 * TariffFilter replaces that subset each time it publishes, and then every row is refreshed. Each
 * row shows the description and the price with tax, hides the other fields, and passes the Tariff
 * of the tapped row to onViewInfoClick.
 */
package com.zalmevex.agilelab.bossdth.sdk.view.bundle.pack.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalmevex.agilelab.bossdth.R
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.packs.packsresponse.Tariff
import com.zalmevex.agilelab.bossdth.sdk.view.hide
import com.zalmevex.agilelab.bossdth.sdk.view.show
import timber.log.Timber

class TariffAdapter(originalList: List<Tariff>, private val onViewInfoClick: (Tariff) -> Unit) : RecyclerView.Adapter<TariffAdapter.TariffViewHolder>(), Filterable {

    /**
     * allTariffs is the source that every filter pass searches. displayedTariffs starts as the
     * same list, and the filter later reassigns it rather than changing its contents.
     */
    val allTariffs: List<Tariff> = originalList
    var displayedTariffs: List<Tariff> = originalList

    override fun getItemCount(): Int {
        return displayedTariffs.size
    }

    override fun getFilter(): Filter {
        return TariffFilter()
    }

    /**
     * If binding a row throws, the exception is logged at debug level and the row keeps whatever
     * content it had when it was recycled.
     */
    override fun onBindViewHolder(vh: TariffViewHolder, position: Int) {
        try {
            vh.bindTariff(displayedTariffs[position])
        } catch (e: Exception) {
            Timber.d(e)
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): TariffViewHolder {
        val v = LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.mboss_row_tariff_view, viewGroup, false)
        return TariffViewHolder(v)
    }

    inner class TariffViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        private val rowView: View = v

        /**
         * Every row gets the same visibility settings, so a recycled row never keeps a field that
         * was shown for another item.
         */
        fun bindTariff(tariff: Tariff) {
            rowView.findViewById<TextView>(R.id.tv_name).text = tariff.description
            rowView.findViewById<TextView>(R.id.tv_cost).text = "\u20B9" + tariff.priceWithTax
            rowView.findViewById<TextView>(R.id.tv_dbr).hide()
            rowView.findViewById<TextView>(R.id.tv_validity).hide()
            rowView.findViewById<TextView>(R.id.tv_sd_channel_count).hide()
            rowView.findViewById<TextView>(R.id.tv_hd_channel_count).hide()
            rowView.findViewById<ImageView>(R.id.iv_info).show()
            rowView.findViewById<TextView>(R.id.tv_old_cost).hide()
            rowView.findViewById<TextView>(R.id.tv_new_cost).hide()
            rowView.findViewById<TextView>(R.id.tv_validity).hide()

            val infoIcon = rowView.findViewById<ImageView>(R.id.iv_info)
            // The tariff is looked up by the adapter position at tap time rather than captured at
            // bind time. The reported item therefore follows displayedTariffs as it stands after
            // any filtering.
            infoIcon.setOnClickListener {
                val info: Tariff? = displayedTariffs[adapterPosition]
                if (info != null) onViewInfoClick(info)
            }
        }
    }

    inner class TariffFilter : Filter() {
        override fun performFiltering(constraint: CharSequence?): FilterResults {
            val filterResults = FilterResults()
            // For a null or empty constraint, values is left unset and publishResults restores the
            // full list. For example, the keyword "hd" matches the description "Sports HD Pack"
            // because the match ignores case.
            if (constraint != null && constraint.isNotEmpty()) {
                val keyword = constraint.toString()
                val filteredList: MutableList<Tariff> = ArrayList()
                for (tariff in allTariffs) {
                    if (tariff.description.contains(keyword, ignoreCase = true)) filteredList.add(tariff)
                }
                filterResults.values = filteredList
            }
            return filterResults
        }

        override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
            if (constraint == null || constraint.isEmpty()) displayedTariffs = allTariffs
            else displayedTariffs = results?.values as? List<Tariff> ?: displayedTariffs

            notifyDataSetChanged()
        }
    }
}
