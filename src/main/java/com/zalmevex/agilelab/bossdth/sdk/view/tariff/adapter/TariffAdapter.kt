/*
 * Lists tariffs in a RecyclerView and narrows them by a search query through Android's Filter.
 * filteredList starts as originalList. TariffFilter builds a new list of matches in
 * performFiltering, and publishResults swaps it in through setFilteredList and then redraws.
 * Binding and info taps both index into filteredList, so positions refer to the subset now shown,
 * and an info tap passes that tariff to onViewInfoClick.
 */
package com.zalmevex.agilelab.bossdth.sdk.view.tariff.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalmevex.agilelab.bossdth.resources.LayoutRes
import com.zalmevex.agilelab.bossdth.resources.StringResources
import com.zalmevex.agilelab.bossdth.resources.ViewIds
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.packs.packsresponse.Tariff
import com.zalmevex.agilelab.bossdth.sdk.view.ViewUtils
import timber.log.Timber

class TariffAdapter(
    private val context: Context,
    val originalList :List<Tariff>,
    private val onViewInfoClick: (Tariff) -> Unit
) :
    RecyclerView.Adapter<TariffAdapter.TariffViewHolder>(), Filterable {
    /**
     * The list currently displayed; it begins as the full originalList and changes only through
     * setFilteredList.
     */
    private var filteredList : List<Tariff> = originalList

    fun getFilteredList(): List<Tariff> {
        return filteredList
    }

    /**
     * Only the reference is replaced; the caller must call notifyDataSetChanged afterwards, as
     * publishResults does.
     */
    fun setFilteredList(list: List<Tariff>) {
        this.filteredList = list
    }

    override fun onBindViewHolder(holder: TariffViewHolder, position: Int) {
        // Any exception while fetching or binding is logged at debug level, and the row keeps
        // whatever it showed before.
        try {
            val tariff = filteredList!![position]
            holder.bind(tariff)
        } catch (e: Exception) {
            Timber.d(e)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TariffViewHolder {
        val rowView =
            LayoutInflater
                .from(parent.context)
                .inflate(LayoutRes.mboss_row_tariff_view, parent, false)
        return TariffViewHolder(rowView)
    }

    override fun getItemCount(): Int {
        return filteredList?.size ?: 0
    }

    inner class TariffViewHolder(private val rowView: View) : RecyclerView.ViewHolder(rowView) {

        private fun onInfoClicked(view: View) {
            // The holder's current adapter position is used, so a tap after refiltering resolves
            // against the list now shown.
            val position = adapterPosition
            val tariff = filteredList?.get(position)
            tariff?.let { onViewInfoClick(it) }
        }

        fun bind(tariff: Tariff) {
            rowView.findViewById<TextView>(ViewIds.tv_name).text = tariff.description
            rowView.findViewById<TextView>(ViewIds.tv_cost).text =
                "₹" + tariff.priceWithTax.toString()

            // Every optional detail view is hidden first so a recycled row shows none of another
            // tariff's values; only the lock-in date is shown again below.
            ViewUtils.hide(rowView.findViewById<View>(ViewIds.tv_sd_channel_count))
            ViewUtils.hide(rowView.findViewById<View>(ViewIds.tv_hd_channel_count))
            ViewUtils.hide(rowView.findViewById<View>(ViewIds.tv_dbr))
            ViewUtils.hide(rowView.findViewById<View>(ViewIds.tv_validity))
            ViewUtils.hide(rowView.findViewById<View>(ViewIds.tv_dbr))
            ViewUtils.hide(rowView.findViewById<View>(ViewIds.tv_validity))
            ViewUtils.hide(rowView.findViewById<View>(ViewIds.tv_old_cost))
            ViewUtils.hide(rowView.findViewById<View>(ViewIds.tv_new_cost))
            ViewUtils.hide(rowView.findViewById<View>(ViewIds.iv_info))
            ViewUtils.hide(rowView.findViewById<View>(ViewIds.tv_locked_in_till_date))

            // The timestamp is passed as is into the locked_in_till_date format string.
            if (tariff.minimumCommitmentTimeStamp != null) {
                ViewUtils.show(rowView.findViewById<View>(ViewIds.tv_locked_in_till_date))
                rowView.findViewById<TextView>(ViewIds.tv_locked_in_till_date).text = String.format(
                    context.resources.getString(StringResources.locked_in_till_date),
                    tariff.minimumCommitmentTimeStamp
                )
            }

            val ivInfo = rowView.findViewById<ImageView>(ViewIds.iv_info)
            ivInfo.setOnClickListener { view -> onInfoClicked(view) }
        }
    }

    override fun getFilter(): Filter {
        return TariffFilter()
    }


    inner class TariffFilter : Filter() {


        /**
         * Per Android's Filter contract this runs off the main thread. A null or empty query
         * returns results with no values, which publishResults treats as a reset. Otherwise the
         * match is a case-insensitive substring test on description, e.g. "hd" keeps "Star HD
         * Pack" but drops "Basic SD".
         */
        override fun performFiltering(query: CharSequence?): FilterResults {
            val results = FilterResults()

            if(query.isNullOrEmpty())
                return results

            val filteredList = arrayListOf<Tariff>()

            for (tariff in originalList) {
                if (tariff.description.contains(query.toString(), ignoreCase = true)) {
                    filteredList.add(tariff)
                }
            }

            results.values = filteredList

            return results
        }

        /**
         * Runs on the main thread. If values is not a List, the current list stays in place, but
         * the view is still refreshed.
         */
        override fun publishResults(query: CharSequence?, results: FilterResults?) {

            if(query.isNullOrEmpty()){
                setFilteredList(originalList)
                notifyDataSetChanged()
                return
            }

            val filteredList = results?.values as? List<Tariff>

            filteredList?.let {
                setFilteredList(it)
            }

            notifyDataSetChanged()
        }
    }
}
