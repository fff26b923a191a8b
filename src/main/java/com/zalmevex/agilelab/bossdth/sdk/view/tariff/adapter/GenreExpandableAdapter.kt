/*
 * Shows a list of genres as expandable groups, each with one child row that holds a horizontal
 * grid of that genre's tariffs, and narrows the list by matching tariff descriptions against typed
 * text. Every lookup reads currentData, which starts as the unfiltered OVMPacks and is swapped
 * only by TariffFilter.publishResults, followed by notifyDataSetChanged. Filtering always starts
 * again from originalData, so results never build on an earlier filter. Each child binding creates
 * a HorizontalTariffAdapter and passes it the shared tariffs list and the three callbacks, so
 * selection state and click handling live in that inner adapter.
 */
package com.zalmevex.agilelab.bossdth.sdk.view.tariff.adapter

import android.content.Context
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zalmevex.agilelab.bossdth.resources.LayoutRes
import com.zalmevex.agilelab.bossdth.resources.ViewIds
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.packs.packsresponse.Tariff
import com.zalmevex.agilelab.bossdth.sdk.domain.usecase.OrderUseCase.OVMPacks
import com.zalmevex.agilelab.bossdth.sdk.domain.usecase.OrderUseCase.OVMTariffs
import com.zalmevex.agilelab.bossdth.sdk.domain.usecase.OrderUseCase.TariffWrapper

import timber.log.Timber

class GenreExpandableAdapter(
    private val displayMetrics: DisplayMetrics,
    private val context: Context,
    private val originalData: OVMPacks,
    private val tariffs: ArrayList<Tariff>?,
    private val onPackSelect: (Tariff) -> Unit,
    private val onPackRemove: (Tariff) -> Unit,
    private val onViewInfo: (Tariff) -> Unit

) : BaseExpandableListAdapter(), Filterable {

    /**
     * Group count, group titles, channel counts and child grids all come from this value, so they
     * change together when a filter is published.
     */
    private var currentData = originalData

    /**
     * childPosition is ignored because the single child is the whole OVMTariffs of the genre.
     * Throws if the map is null or lacks the genre.
     */
    override fun getChild(groupPosition: Int, childPosition: Int): Any {
        val genre = currentData.genres[groupPosition]
        return currentData.tariffMap[genre]!!
    }

    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        // Only position 0 is ever asked for, because getChildrenCount returns 1, so every group's
        // child id is 0.
        return childPosition.toLong()
    }

    // Complex view will be inflated from Layout XML file
    override fun getChildView(
        groupPosition: Int,
        childPosition: Int,
        isLastChild: Boolean,
        convertView: View?,
        parent: ViewGroup?
    ): View {
        val view = convertView
            ?: LayoutInflater.from(parent?.context)
                .inflate(LayoutRes.mboss_layout_exp_child_recyclerview, parent, false)
        try {
            (getChild(groupPosition, childPosition) as OVMTariffs)
                .let { data ->
                    val spanCount = if (data.tariffs.size <= 2) {
                        1
                    } else {
                        2
                    }
                    view.findViewById<RecyclerView>(ViewIds.rv).layoutManager =
                        GridLayoutManager(context, spanCount, GridLayoutManager.HORIZONTAL, false)

                    // A fresh adapter is built on every bind with this genre's currently filtered
                    // tariffs, so a reused child view never keeps another genre's items.
                    view.findViewById<RecyclerView>(ViewIds.rv).adapter =
                        HorizontalTariffAdapter(
                            context,
                            displayMetrics,
                            data.tariffs,
                            tariffs,
                            onPackSelect,
                            onPackRemove,
                            onViewInfo
                        )
                }
        } catch (e: Exception) {
            // A missing genre in tariffMap or a failed cast lands here, and the view is returned
            // without new data bound to it.
            Timber.d(e)
        }
        return view
    }

    override fun getChildrenCount(groupPosition: Int): Int {
        // The single child is the whole grid, not one row per tariff.
        return 1
    }

    override fun getGroup(groupPosition: Int): Any {
        return currentData.genres[groupPosition]
    }

    override fun getGroupCount(): Int {
        return currentData.genres.size
    }

    override fun getGroupId(groupPosition: Int): Long {
        return groupPosition.toLong()
    }

    override fun getFilter(): Filter {
        return TariffFilter()
    }

    override fun getGroupView(
        groupPosition: Int,
        isExpanded: Boolean,
        convertView: View?,
        parent: ViewGroup?
    ): View {
        var view = convertView
        if (view == null) {
            view = LayoutInflater.from(parent?.context)
                .inflate(
                    LayoutRes.mboss_row_tariff_genre,
                    parent,
                    false
                )
        }
        try {

            val genre = getGroup(groupPosition) as String
            // This counts only the tariffs left after filtering: a genre with 10 tariffs of which
            // 3 match "hd" shows "(3 Channels)".
            val numChannels =
                currentData.tariffMap[genre]!!.tariffs.size
            view?.findViewById<TextView>(ViewIds.tv_genre)?.text = genre
            view?.findViewById<TextView>(ViewIds.tv_count)?.text = "($numChannels Channels)"
        } catch (e: Exception) {
            Timber.d(e)
        }

        return view!!
    }


    override fun hasStableIds(): Boolean {
        return false
    }

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        return true
    }

    /**
     * The filter reads this and not currentData, so each new query searches the full data set.
     */
    fun getOriginalData() = originalData

    inner class TariffFilter : Filter() {
        override fun performFiltering(text: CharSequence?): FilterResults? {
            val filterResults = FilterResults()
            // Empty or null text yields results with no values; publishResults handles that case
            // by restoring the original data.
            if (text == null || text.isEmpty()) {
                return filterResults
            }
            val filterText = text.toString()

            val filteredGenres = mutableListOf<String>()
            val filteredTariffMap = HashMap<String, OVMTariffs>()


            // Genres are added in tariffMap's entry order, which need not match the order of
            // originalData.genres.
            for ((k, v) in getOriginalData().tariffMap.entries) {
                val filteredPacks = mutableListOf<TariffWrapper>()
                var match = false
                for (tariff in v.tariffs) {
                    // The match is a case-insensitive substring test, so "sports" matches "Star
                    // Sports HD".
                    if (tariff.tariff.description.contains(filterText, true)) {
                        filteredPacks.add(tariff)
                        match = true
                    }
                }
                // A genre with no matching tariff is dropped entirely, group included.
                if (match) {
                    filteredTariffMap[k] = OVMTariffs(filteredPacks)
                    filteredGenres.add(k)

                }
            }

            filterResults.values = OVMPacks(filteredGenres, filteredTariffMap)


            return filterResults
        }

        override fun publishResults(text: CharSequence?, filterResults: FilterResults?) {
            if (text == null || text.isEmpty()) {
                // Clearing the text restores the full data set without reading filterResults.
                currentData = getOriginalData()
                notifyDataSetChanged()
                return
            }
            // When values is not an OVMPacks, currentData keeps its previous contents, but the
            // list is still refreshed.
            if (filterResults?.values is OVMPacks) {
                currentData = filterResults.values as OVMPacks
            }
            notifyDataSetChanged()
        }
    }
}
