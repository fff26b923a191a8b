/*
 * Shows pack tariffs as an expandable list with one group per genre name in `data.genres`. Each
 * group has exactly one child row, which holds a horizontal grid of that genre's tariffs looked up
 * in `data.tariffMap`. The filter rebuilds an `OVMPacks` from `originalData`, keeping only tariffs
 * whose description contains the query. `publishResults` swaps that result into `data` and
 * refreshes the list. Because every query starts from `originalData`, typing further does not
 * narrow an earlier result cumulatively.
 */
package com.zalmevex.agilelab.bossdth.sdk.view.packs3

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
import com.zalmevex.agilelab.bossdth.sdk.view.tariff.adapter.HorizontalTariffAdapter

import timber.log.Timber

internal class GenreTariffAdapter(
    private val displayMetrics: DisplayMetrics,
    private val context: Context,
    private val originalData: OVMPacks,
    private val tariffs: ArrayList<Tariff>?,
    private val onPackSelectClick: (Tariff) -> Unit,
    private val onPackRemoveClick: (Tariff) -> Unit,
    private val onViewInfoClick: (Tariff) -> Unit
) : BaseExpandableListAdapter(), Filterable {

    /**
     * The set the list actually shows. It starts as `originalData` and is replaced only in
     * `publishResults`.
     */
    private var data: OVMPacks = originalData

    fun getOriginalData() = originalData

    override fun getGroupCount(): Int {
        return data.genres.size
    }

    /**
     * Each genre gets a single child, because the whole tariff grid for a genre sits in one row.
     */
    override fun getChildrenCount(groupPosition: Int): Int {
        return 1
    }

    override fun getGroup(groupPosition: Int): Any {
        return data.genres[groupPosition]
    }

    /**
     * `childPosition` is ignored. This throws if `tariffMap` is null or has no entry for the genre
     * name.
     */
    override fun getChild(groupPosition: Int, childPosition: Int): Any {
        val genre = data.genres[groupPosition]
        return data.tariffMap!![genre]!!
    }

    override fun getGroupId(groupPosition: Int): Long {
        return groupPosition.toLong()
    }

    /**
     * Ids are positions, which shift when filtering drops genres, so `hasStableIds` reports false.
     */
    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        return childPosition.toLong()
    }

    override fun hasStableIds(): Boolean {
        return false
    }

    override fun getGroupView(
        groupPosition: Int,
        isExpanded: Boolean,
        convertView: View?,
        parent: ViewGroup?
    ): View {
        var convertView1 = convertView

        // A recycled row is reused as is, and only its two texts are overwritten below.
        if (convertView1 == null) {
            convertView1 = LayoutInflater.from(parent?.context)
                .inflate(LayoutRes.mboss_row_tariff_genre, parent, false)
        }

        // If the lookup fails, the exception is logged and the row is returned without new text,
        // so a recycled row keeps its previous genre's text.
        try {
            val genre = getGroup(groupPosition) as String
            val ovmTariff = data.tariffMap!![genre]!!

            convertView1!!.findViewById<TextView>(ViewIds.tv_genre).text = genre
            // A genre whose `OVMTariffs` holds 3 tariffs shows "(3 Channels)".
            convertView1.findViewById<TextView>(ViewIds.tv_count).text =
                "(${ovmTariff.tariffs.size} Channels)"
        } catch (e: Exception) {
            Timber.d(e)
        }

        return convertView1!!
    }

    override fun getChildView(
        groupPosition: Int,
        childPosition: Int,
        isLastChild: Boolean,
        convertView: View?,
        parent: ViewGroup?
    ): View {

        var convertView1 = convertView

        if (convertView1 == null) {
            convertView1 = LayoutInflater.from(parent?.context).inflate(
                LayoutRes.mboss_layout_exp_child_recyclerview,
                parent, false
            )
        }
        try {
            val ovmTariffs = getChild(groupPosition, childPosition) as OVMTariffs
            // Size 0 to 2 gives 1 row, and 3 or more gives 2. With a horizontal grid the span
            // count is the row count, so 5 tariffs lay out as 2 rows by 3 columns.
            val numRows = if (ovmTariffs.tariffs.size <= 2) 1 else 2

            // The layout manager and adapter are set on every bind, because a recycled child may
            // still hold another genre's grid. The constructor's `tariffs` list is passed through
            // as the adapter's second list.
            convertView1!!.findViewById<RecyclerView>(ViewIds.rv).layoutManager =
                GridLayoutManager(context, numRows, GridLayoutManager.HORIZONTAL, false)
            convertView1.findViewById<RecyclerView>(ViewIds.rv).adapter =
                HorizontalTariffAdapter(
                    context,
                    displayMetrics,
                    ovmTariffs.tariffs,
                    tariffs,
                    onPackSelectClick,
                    onPackRemoveClick,
                    onViewInfoClick
                )
        } catch (e: Exception) {
            Timber.d(e)
        }
        return convertView1!!
    }

    override fun getFilter(): Filter {
        return GenreTariffFilter()
    }

    /**
     * Child Items need to be selectable
     */
    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        return true
    }

    inner class GenreTariffFilter : Filter() {
        override fun performFiltering(charSequence: CharSequence?): FilterResults {
            val filterResults = FilterResults()
            // A null query leaves `values` null. An empty query returns early with null `values`
            // too. In both cases `publishResults` restores `originalData`.
            charSequence?.let { queryText ->
                if (queryText.isEmpty())
                    return filterResults
                val query = queryText.toString()
                val orderedGenres= arrayListOf<String>()
                val tariffMapFiltered = hashMapOf<String, OVMTariffs>()
                // Genres are appended in the iteration order of `originalData.tariffMap`, not in
                // the order of `originalData.genres`.
                originalData.tariffMap!!.forEach { (genre, ovmTariffs) ->
                    val tariffsFiltered = arrayListOf<TariffWrapper>()
                    var genreExists = false
                    ovmTariffs.tariffs.forEach { tariff ->
                        val description = tariff.tariff.description
                        // The match is a case-insensitive substring test. For example, query "hd"
                        // matches descriptions "Star HD" and "hd pack".
                        if (description.contains(query, ignoreCase = true)) {
                            tariffsFiltered.add(tariff)
                            genreExists = true
                        }
                    }
                    // Genres with no matching tariff are left out, so the group count shrinks
                    // accordingly.
                    if (genreExists) {
                        tariffMapFiltered[genre] = OVMTariffs(tariffsFiltered)
                        orderedGenres.add(genre)
                    }
                }
                val filteredData = OVMPacks(orderedGenres, tariffMapFiltered)
                filterResults.values = filteredData
            }
            return filterResults
        }

        override fun publishResults(charSequence: CharSequence?, filterResults: FilterResults?) {

            // Results that are not OVMPacks leave the current data unchanged.
            if (charSequence == null || charSequence.isEmpty()) data = getOriginalData()
            else if (filterResults?.values is OVMPacks) data = filterResults.values as OVMPacks
            // A full refresh is needed because groups can disappear and ids are positional.
            notifyDataSetChanged()
        }

    }

}
