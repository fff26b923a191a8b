/*
 * Shows the selected tariff's channels grouped by genre in an expandable list, with a collapse
 * icon that appears once a group is opened. It observes fetchChannelsForTariff on the
 * activity-scoped OrderAcquisitionViewModel. On each emission it builds a new ChannelGenreAdapter
 * from the first tariff's channelsByGenre map and the screen size. The genre count from the latest
 * emission is kept in a local variable, which the collapse icon's click handler reads to close
 * each group.
 */
package com.zalmevex.agilelab.bossdth.sdk.view.channels

import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ExpandableListView
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.zalmevex.agilelab.bossdth.resources.LayoutRes
import com.zalmevex.agilelab.bossdth.resources.ViewIds
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.channelresponse.ChannelTariff
import com.zalmevex.agilelab.bossdth.sdk.view.BaseFragment
import com.zalmevex.agilelab.bossdth.sdk.view.ViewUtils
import com.zalmevex.agilelab.bossdth.sdk.view.order.acq.OrderAcquisitionViewModel

@Suppress("UNUSED_VARIABLE")
class ChannelsFragment : BaseFragment<OrderAcquisitionViewModel>() {

    companion object {
        /**
         * The bundle, which may be null, becomes the fragment's arguments as given.
         */
        fun newInstance(bundle: Bundle?) = ChannelsFragment().apply { arguments = bundle }
    }

    /**
     * Activity-scoped, so this fragment sees the same channels as other fragments of the
     * activity.
     */
    override fun createViewModel(): OrderAcquisitionViewModel =
        ViewModelProvider(requireActivity()).get(OrderAcquisitionViewModel::class.java)

    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View =
        inflater.inflate(LayoutRes.mboss_fragment_channels, container, false)

    override fun setupViews(view: View) {
        val collapse = view.findViewById<ImageView>(ViewIds.iv_collapse)
        // The icon starts hidden and is shown by the group-expand listener registered below.
        ViewUtils.hide(collapse)
        // Shared by the observer and the click handler; until the first response arrives it is 0,
        // and the collapse loop does nothing.
        var groupCount = 0
        viewModel.fetchChannelsForTariff().observe(viewLifecycleOwner) { response ->
            view.findViewById<TextView>(ViewIds.tv_name).text = "Channels"
            // Only the first tariff in channelTariffList is used, and the genre names follow the
            // map's own iteration order.
            val groups = response!!.channelTariffList[0]
                    .channelsByGenre.map { (genre, _) -> genre }
            groupCount = groups.size
            val metrics = DisplayMetrics()
            // The display size is passed to the adapters, where the width sets each channel card
            // to a quarter of it.
            activity?.windowManager?.defaultDisplay?.getMetrics(metrics)
            view.findViewById<ExpandableListView>(ViewIds.exp_channels)
                    .setAdapter(
                            ChannelGenreAdapter(
                                    activity!!,
                                    metrics.widthPixels,
                                    metrics.heightPixels,
                                    groups,
                                    response.channelTariffList[0]
                                            .channelsByGenre
                            )
                    )
            // Registered again on each emission; opening any genre reveals the collapse icon.
            view.findViewById<ExpandableListView>(ViewIds.exp_channels)
                    .setOnGroupExpandListener {
                        ViewUtils.show(view.findViewById(ViewIds.iv_collapse))
                    }
        }
        view.findViewById<ImageView>(ViewIds.iv_collapse)
                .setOnClickListener {
                    // Collapses every group index from the last response, for example 0 to 4 for
                    // five genres, then hides the icon again.
                    for (i in 0 until groupCount) {
                        view.findViewById<ExpandableListView>(ViewIds.exp_channels)
                                .collapseGroup(i)
                    }
                    ViewUtils.hide(collapse)
                }
    }
}
