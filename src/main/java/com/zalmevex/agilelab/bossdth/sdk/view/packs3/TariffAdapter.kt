/*
 * Shows a searchable list of Tariff rows in a RecyclerView, each showing a description and a
 * price, with the other row fields hidden. The adapter keeps the full originalList plus a
 * currentList that getItemCount, onBindViewHolder and the info click all read. TariffFilter
 * matches descriptions against originalList without regard to case, in performFiltering, which
 * Filter runs on a worker thread. publishResults then swaps currentList and calls
 * notifyDataSetChanged on the main thread, and an empty query restores originalList.
 */
package com.zalmevex.agilelab.bossdth.sdk.view.packs3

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
import timber.log.Timber

internal class TariffAdapter(
    val originalList: List<Tariff>,
    private val onViewInfoClick: (Tariff) -> Unit
) : RecyclerView.Adapter<TariffAdapter.TariffViewHolder>(), Filterable{

    /**
     * Starts as the whole list and is replaced by publishResults, so row positions always refer to
     * the last published result rather than to originalList.
     */
    var currentList: List<Tariff>? = originalList
    override fun getItemCount(): Int {
       // A null list counts as zero rows.
       return currentList?.size ?: 0
    }

    override fun onBindViewHolder(holder: TariffViewHolder, position: Int) {
        // Any exception while binding goes to Timber.e instead of crashing the list, and that row
        // keeps whatever it showed before.
        try {
            holder.bind(currentList!!.get(position))
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TariffViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.mboss_row_tariff_view, parent, false)
        return TariffViewHolder(view)
    }

    override fun getFilter(): Filter {
        return TariffFilter()
    }

    internal inner class TariffViewHolder(private val v: View) :
        RecyclerView.ViewHolder(v) {
        fun bind(item: Tariff) {
            v.findViewById<TextView>(R.id.tv_name).text = item.description
            // Prefixes the price with a fixed currency character and applies no number formatting,
            // so priceWithTax appears as its plain string conversion.
            v.findViewById<TextView>(R.id.tv_cost).text = "\u20B9" + item.priceWithTax
            v.findViewById<TextView>(R.id.tv_sd_channel_count).hide()
            v.findViewById<TextView>(R.id.tv_hd_channel_count).hide()
            v.findViewById<TextView>(R.id.tv_dbr).hide()
            v.findViewById<TextView>(R.id.tv_validity).hide()
            v.findViewById<TextView>(R.id.tv_dbr).hide()
            v.findViewById<TextView>(R.id.tv_validity).hide()
            v.findViewById<TextView>(R.id.tv_old_cost).hide()
            v.findViewById<TextView>(R.id.tv_new_cost).hide()
            v.findViewById<ImageView>(R.id.iv_info).hide()

            // The tariff is looked up from currentList by adapterPosition when the click happens,
            // not captured at bind time, so it follows the list as it stands then.
            v.findViewById<ImageView>(R.id.iv_info).setOnClickListener{
                currentList?.get(adapterPosition)?.let { onViewInfoClick(it) }
            }
        }
    }

    inner class TariffFilter : Filter() {
        override fun performFiltering(charSequence: CharSequence?): FilterResults {
            val filterResults = FilterResults()
            // A null or empty query returns results with no values; publishResults tests the query
            // itself, not these results, to restore the full list.
            if (charSequence.isNullOrEmpty()) {
                return filterResults
            }
            val searchText = charSequence.toString()
            // Always searches originalList, so typing more letters does not narrow the previous
            // result; for example, "hd" matches "Gold HD" because ignoreCase is true.
            val filteredList = originalList.filter { it.description.contains(searchText, true) }
            filterResults.values = filteredList
            return filterResults
        }

        override fun publishResults(charSequence: CharSequence?, filterResults: FilterResults?) {
            // An empty query restores the full list
            if (charSequence.isNullOrEmpty()) {
                currentList = originalList
                notifyDataSetChanged()
                return
            }
            // If values is not a List, the cast gives null, currentList keeps its old contents,
            // and the rows are still refreshed.
            val list = filterResults?.values as? List<Tariff>
            if (list != null) {
                currentList = list
            }
            notifyDataSetChanged()
        }
    }
}
