/*
 * Adapts a genre list to an ExpandableListView. Each genre header shows its name and channel count
 * and has exactly one child, a horizontal grid of that genre's channels. The child view looks up
 * the genre's list in channelMap through getGroup and getChild. It then installs a fresh
 * ChannelChildAdapter on the nested RecyclerView every time it is bound. A genre missing from
 * channelMap, or a null map, throws inside a try block and is only logged, so that view is left
 * unfilled.
 */
package com.zalmevex.agilelab.bossdth.sdk.view.channels

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalmevex.agilelab.bossdth.resources.LayoutRes
import com.zalmevex.agilelab.bossdth.resources.ViewIds
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.channelresponse.Channel
import timber.log.Timber

@Suppress("MemberVisibilityCanBePrivate", "UNUSED_PARAMETER")
internal class ChannelGenreAdapter(
    private val context: Context,
    private val columnWidth: Int,
    private val screenHeight: Int,
    private val genres: List<String>,
    private val channelMap: HashMap<String, List<Channel>>?
) : BaseExpandableListAdapter() {

    /**
     * Wraps the channel list so that getChild returns one object standing for the whole grid
     * rather than one child per channel.
     */
    data class ChannelListWrapper(val channels: List<Channel>)

    override fun hasStableIds(): Boolean = false

    override fun getChild(groupPosition: Int, childPosition: Int): Any =
        ChannelListWrapper(channelMap!![getGroup(groupPosition)]!!)

    /**
     * Always one child per genre, because the whole grid is a single row of the expandable list.
     */
    override fun getChildrenCount(groupPosition: Int): Int = 1

    override fun getChildView(
        groupPosition: Int,
        childPosition: Int,
        isLastChild: Boolean,
        _convertView: View?,
        parent: ViewGroup?
    ): View = with(_convertView ?: LayoutInflater.from(parent?.context).inflate(
        LayoutRes.mboss_layout_exp_child_recyclerview, parent, false)) {
        try {
            val grp = getChild(groupPosition, childPosition) as ChannelListWrapper
            // With a horizontal GridLayoutManager the span count is the number of rows: 3 channels
            // give one row, and 4 or more give two.
            val size = if (grp.channels.size >= 4) 2 else 1
            findViewById<RecyclerView>(ViewIds.rv).layoutManager =
                GridLayoutManager(this@ChannelGenreAdapter.context, size, RecyclerView.HORIZONTAL, false)
            // A new ChannelChildAdapter is attached on every bind, so a reused convertView never
            // keeps another genre's channels.
            findViewById<RecyclerView>(ViewIds.rv).adapter =
                ChannelChildAdapter(columnWidth, screenHeight, grp.channels)
        } catch (e: Exception) {
            Timber.d(e)
        }
        this
    }

    override fun getChildId(groupPosition: Int, childPosition: Int): Long = childPosition.toLong()

    override fun getGroup(groupPosition: Int): Any = genres[groupPosition]

    override fun getGroupCount(): Int = genres.size

    override fun getGroupView(
        groupPosition: Int,
        isExpanded: Boolean,
        _convertView: View?,
        parent: ViewGroup?
    ): View = with(_convertView ?: LayoutInflater.from(parent?.context).inflate(
        LayoutRes.mboss_row_channels_parent, parent, false)) {
        try {
            val grp = getGroup(groupPosition) as String
            // Both the map and the genre's entry are asserted non-null; a failure is caught below
            // and the header keeps its earlier text.
            val list = channelMap!![grp]!!
            findViewById<TextView>(ViewIds.tv_genre).text = grp
            // A genre with 12 channels shows "(12)".
            findViewById<TextView>(ViewIds.tv_count).text = "(${list.size})"
        } catch (e: Exception) {
            Timber.d(e)
        }
        this
    }

    override fun getGroupId(groupPosition: Int): Long = groupPosition.toLong()

    /**
     * Children are not selectable, so the list does not report taps on the grid row as child
     * clicks.
     */
    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean = false
}
