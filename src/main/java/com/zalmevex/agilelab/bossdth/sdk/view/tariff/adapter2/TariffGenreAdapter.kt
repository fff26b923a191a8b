/*
 * Shows tariffs grouped by genre in an expandable list: each genre header shows its name and
 * bundle count, and its single child row holds a horizontal grid of that genre's tariffs. Every
 * getter reads filteredData. The inner filter either swaps filteredData for a reduced copy built
 * from originalData or restores the original, then triggers a redraw. The shared tariffs list goes
 * unchanged to every child grid so the cards can show selection state.
 */
package com.zalmevex.agilelab.bossdth.sdk.view.tariff.adapter2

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

class TariffGenreAdapter(
    private val displayMetrics: DisplayMetrics,
    private val context: Context,
    private val originalData: OVMPacks,
    private var tariffs: ArrayList<Tariff>?,
    private val onPackSelectClick: (Tariff) -> Unit,
    private val onPackRemoveClick: (Tariff) -> Unit,
    private val onViewInfoClick: (Tariff) -> Unit,
) : BaseExpandableListAdapter(), Filterable {

    /**
     * The filter reads the full data from here, so each search starts over rather than narrowing
     * the previous result.
     */
    fun getOriginalData() = originalData

    /**
     * Starts as the same object as originalData; replacing it in publishResults is what changes
     * what the list shows.
     */
    private var filteredData = originalData

    /**
     * childPosition is ignored because each genre has exactly one child, which is the whole
     * OVMTariffs of the genre at groupPosition; a missing genre key or a null map throws here.
     */
    override fun getChild(groupPosition: Int, childPosition: Int): Any
            = filteredData.genres[groupPosition].let { filteredData.tariffMap!![it]!! }


    override fun getChildView(
        groupPosition: Int,
        childPosition: Int,
        isLastChild: Boolean,
        realView: View?,
        parent: ViewGroup?,
    ): View? {
        val view = realView
            ?: LayoutInflater.from(parent?.context).inflate(LayoutRes.mboss_layout_exp_child_recyclerview, parent, false)
        try {
            val tariffs2 = getChild(groupPosition, childPosition) as OVMTariffs
            // The grid runs horizontally, so spans is the number of rows: one or two tariffs sit
            // in one row, and more are split over two rows, e.g. five tariffs fill three columns
            // of two.
            val spans = if (tariffs2.tariffs.size <=2) 1 else 2
            view.findViewById<RecyclerView>(ViewIds.rv).layoutManager = GridLayoutManager(context, spans, RecyclerView.HORIZONTAL, false)
            // A new TariffPackAdapter is built on each call, so card state survives only in the
            // tariff objects and the shared tariffs list.
            view.findViewById<RecyclerView>(ViewIds.rv).adapter = TariffPackAdapter(context, displayMetrics, tariffs2.tariffs,this.tariffs, onPackSelectClick,onPackRemoveClick,onViewInfoClick
            )
        } catch (e: Exception) {
            // Failures are only logged, and the inflated or recycled row is still returned.
            Timber.d(e)
        }
        return view
    }

    override fun getFilter(): Filter = TariffFilter()

    override fun getGroup(groupPosition: Int): Any = filteredData.genres[groupPosition]

    override fun getGroupCount() = filteredData.genres.size

    override fun getGroupView(
        groupPosition: Int,
        isExpanded: Boolean,
        realView: View?,
        parent: ViewGroup?,
    ): View? {
        val view = realView
            ?: LayoutInflater.from(parent?.context).inflate(LayoutRes.mboss_row_tariff_genre, parent, false)
        try {
            val genre = getGroup(groupPosition) as String
            val tariffs2 = filteredData.tariffMap!![genre]!!
            view.findViewById<TextView>(ViewIds.tv_genre).text = genre
            // Counts the genre's tariffs after filtering, so during a search only matches are
            // counted.
            view.findViewById<TextView>(ViewIds.tv_count).text = "(${tariffs2.tariffs.size}) Bundles"
        } catch (e: Exception) {
            Timber.d(e)
        }
        return view
    }

    /**
     * With one child per genre this is always 0; hasStableIds is false, so the list does not rely
     * on it.
     */
    override fun getChildId(groupPosition: Int, childPosition: Int) = childPosition.toLong()

    override fun getChildrenCount(groupPosition: Int) = 1

    override fun getGroupId(groupPosition: Int) = groupPosition.toLong()

    override fun hasStableIds() = false

    override fun isChildSelectable(groupPosition: Int, childPosition: Int) = true

    inner class TariffFilter : Filter() {


        override fun performFiltering(constraint: CharSequence?): FilterResults {
            val results = FilterResults()

            // An empty or null query leaves values unset; publishResults then restores the
            // original data.
            if (constraint == null || constraint.isEmpty())
                return results

            val search = constraint.toString()
            val keyList = ArrayList<String>()
            val map = HashMap<String, OVMTariffs>()
            // Genres are added in tariffMap's iteration order, not the order of
            // originalData.genres.
            getOriginalData().tariffMap!!.forEach { (key, tariffs2) ->
                var match = false
                val tariffs22 = ArrayList<TariffWrapper>()
                tariffs2.tariffs.forEach { tariff2 ->
                    val tariff = tariff2.tariff
                    // A case-insensitive substring test, so "hd" matches "Sports HD Pack".
                    if (tariff.getDescription().contains(search, true) ) {
                        tariffs22.add(tariff2)
                        match = true
                    }
                }
                // Only genres with at least one match are kept, each holding only its matching
                // tariffs.
                if (match) {
                    map[key] = OVMTariffs(tariffs22)
                    keyList.add(key)
                }
            }
            val filteredData = OVMPacks(keyList, map)
            results.values = filteredData

            return results
        }

        /**
         * If results carry no OVMPacks, the previous filtered data stays in place.
         */
        override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
            if (constraint == null || constraint.isEmpty()) {
                filteredData = getOriginalData()
                notifyDataSetChanged()
                return
            }
            (results?.values as? OVMPacks)?.let {
                filteredData = it
            }
            notifyDataSetChanged()
        }

    }


}
