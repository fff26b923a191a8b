/*
 * Shows genres as groups of an expandable list, with exactly one child per genre. The child holds
 * a tab strip of slot values and a horizontal card grid for the selected slot. The grid's adapter
 * receives the shared events list and the select, remove and info callbacks. Filtering swaps the
 * displayed data between initialData and a subset whose genre names contain the query, ignoring
 * case. Tab selection re-reads the current data, so a child still reflects whatever set is
 * displayed.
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
import androidx.recyclerview.widget.GridLayoutManager
import com.zalmevex.agilelab.bossdth.R
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.ppv.Events
import com.zalmevex.agilelab.bossdth.sdk.domain.usecase.OrderUseCase
import com.google.android.material.tabs.TabLayout
import kotlinx.android.synthetic.main.mboss_layout_exp_child_tab_recyclerview.view.rv
import kotlinx.android.synthetic.main.mboss_layout_exp_child_tab_recyclerview.view.tabSlots
import kotlinx.android.synthetic.main.mboss_row_tariff_genre.view.tv_count
import kotlinx.android.synthetic.main.mboss_row_tariff_genre.view.tv_genre
import timber.log.Timber

class SlotGroupAdapter(
    private val displayMetrics: DisplayMetrics,
    private val context: Context,
    private val initialData: OrderUseCase.MoviePacks?,
    private var events: ArrayList<Events>?,
    private val onPackSelectClick: (Events) -> Unit,
    private val onPackRemoveClick: (Events) -> Unit,
    private val onViewInfoClick: (Events) -> Unit
) : BaseExpandableListAdapter(), Filterable {
    /**
     * The set the list currently shows. initialData is kept as the unfiltered source and is
     * restored when the query becomes empty.
     */
    private var data: OrderUseCase.MoviePacks? = initialData

    inner class SlotFilter : Filter() {
        /**
         * A null or empty query returns empty results. publishResults then restores initialData
         * itself rather than reading these results.
         */
        override fun performFiltering(constraint: CharSequence?): FilterResults {
            val filterResults = FilterResults()
            if (constraint.isNullOrEmpty()) {
                return filterResults
            }
            val query = constraint.toString()
            val genres = ArrayList<String>()
            val movieMap = HashMap<String, OrderUseCase.MovieEvents>()

            // First filter genres only
            initialData!!.genres.forEach {
                // Substring match ignoring case, e.g. query "com" keeps "Comedy". A matching genre
                // is kept in the list even when slotMap has no entry for it. The original genre
                // order is preserved.
                if (it.contains(query, true)) {
                    initialData.slotMap[it]?.let { date -> movieMap[it] = date }
                    genres.add(it)
                }
            }
            filterResults.values = OrderUseCase.MoviePacks(genres, movieMap)
            return filterResults
        }

        override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
            if (constraint == null || constraint.isEmpty()) {
                data = initialData
                notifyDataSetChanged()
                return
            }

            // The cast is safe, so results of another type leave data unchanged, but the list is
            // still refreshed.
            val moviePacks = results?.values as? OrderUseCase.MoviePacks
            moviePacks?.let { data = it }
            notifyDataSetChanged()
        }

    }

    override fun getFilter(): Filter {
        return SlotFilter()
    }

    fun getInitialData(): OrderUseCase.MoviePacks? {
        return initialData
    }

    /**
     * childPosition is ignored because each genre has a single child: the MovieEvents mapped to
     * that genre.
     */
    override fun getChild(groupPosition: Int, childPosition: Int): Any {
        val genre = data!!.genres[groupPosition]
        return data!!.slotMap[genre]!!
    }

    private fun bindGenreSlots(
        data: OrderUseCase.MovieEvents,
        tabIndex: Int,
        container: View
    ) {
        // The tab index picks a slot key, and that key selects the packs in eventList.
        val slotKey = data.slotKey[tabIndex]
        val packs = data.eventList[slotKey]!!
        // In a horizontal GridLayoutManager, the span count is the number of rows. For example, 3
        // packs give 2 rows and 2 packs give 1 row.
        val spanCount = if (packs.size > 2) {
            //two rows of cards
            2
        } else {
            //single row of cards
            1
        }
        container.rv.layoutManager = GridLayoutManager(context, spanCount, GridLayoutManager.HORIZONTAL, false)
        // A new card adapter is built on every tab change, carrying the same shared events list
        // and callbacks.
        container.rv.adapter = PackSelectAdapter(
            context,
            displayMetrics,
            packs,
            events,
            onPackSelectClick,
            onPackRemoveClick,
            onViewInfoClick
        )
    }

    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup?): View {
        // Reuses convertView when the list offers one, so tabs and grids from another group must
        // be rebuilt below.
        val view: View = convertView ?: LayoutInflater.from(parent?.context).inflate(R.layout.mboss_layout_exp_child_tab_recyclerview, parent, false)
        try {
            val slots = getChild(groupPosition, childPosition) as OrderUseCase.MovieEvents
            val tabs = view.tabSlots
            // Tabs are rebuilt only when slot values exist and are not empty. Otherwise the view
            // is returned as is.
            slots.slotValue?.takeIf {
                it.isNotEmpty()
            }?.let { slotValue ->
                // A recycled view still holds listeners for its previous group; clearing them
                // before the tabs change stops stale positions from rebinding it.
                tabs.clearOnTabSelectedListeners()
                tabs.removeAllTabs()
                slotValue.forEach { slot ->
                    val tab = tabs.newTab()
                    tab.setText(slot)
                    tabs.addTab(tab)
                }
                // The first tab is bound directly. Listeners were cleared before the tabs were
                // added, so selecting the first tab during addTab triggers no binding.
                bindGenreSlots(slots, 0, view)
                tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                    override fun onTabReselected(tab: TabLayout.Tab?) {}

                    override fun onTabUnselected(tab: TabLayout.Tab?) {}

                    // Looks up the child again when the tab is selected, so it uses the data set
                    // in place at that moment rather than the one present when the view was built.
                    override fun onTabSelected(tab: TabLayout.Tab?) {
                        val movieSlots = getChild(groupPosition, childPosition) as OrderUseCase.MovieEvents
                        bindGenreSlots(movieSlots, tab!!.position, view)
                    }
                })
            }
        } catch (e: Exception) {
            Timber.d(e)
        }
        return view
    }

    /**
     * Ids are plain positions. hasStableIds returns false, so the list does not rely on them
     * surviving data changes.
     */
    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        return childPosition.toLong()
    }

    override fun getChildrenCount(groupPosition: Int): Int {
        return 1
    }

    override fun getGroup(groupPosition: Int): Any {
        return data!!.genres[groupPosition]
    }

    override fun getGroupCount(): Int {
        return data!!.genres.size
    }

    override fun getGroupId(groupPosition: Int): Long {
        return groupPosition.toLong()
    }

    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup?): View {
        val view: View = convertView ?: LayoutInflater.from(parent?.context).inflate(R.layout.mboss_row_tariff_genre, parent, false)
        try {
            val genre = getGroup(groupPosition) as String
            val data = data!!.slotMap[genre]!!
            view.tv_genre.text = genre
            // Counts the slot values of the genre, e.g. three slots shows "(3) Slots". Missing
            // data is logged and leaves the old text in place.
            view.tv_count.text = "(${data.slotValue.size}) Slots"
        } catch (e: Exception) {
            Timber.d(e)
        }
        return view
    }

    override fun hasStableIds(): Boolean {
        return false
    }

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        return true
    }

}
