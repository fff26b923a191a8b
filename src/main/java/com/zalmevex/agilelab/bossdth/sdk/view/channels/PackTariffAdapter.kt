/*
 * Adapts PackTariffInfo entries to RecyclerView rows, wrapping each in a PackTariffInfoWrapper and
 * optionally adding one trailing placeholder row. Each row shows either a data layout with the
 * name and ₹ price, or a placeholder layout. Rows whose itemType is "stb" also use the placeholder
 * layout, labelled "STB " plus the pack name. Taps are routed to three callbacks: pack selection,
 * STB detail for stb rows, and view-all for the trailing placeholder.
 */
package com.zalmevex.agilelab.bossdth.sdk.view.channels

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.zalmevex.agilelab.bossdth.resources.LayoutRes
import com.zalmevex.agilelab.bossdth.resources.ViewIds
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.customeraccount.PackTariffInfo
import com.zalmevex.agilelab.bossdth.sdk.view.hide
import com.zalmevex.agilelab.bossdth.sdk.view.order.acq.OrderAcquisitionViewModel.PackTariffInfoWrapper
import com.zalmevex.agilelab.bossdth.sdk.view.setVisible
import timber.log.Timber

internal class PackTariffAdapter(
    packList: List<PackTariffInfo>?,
    private val showPlaceholder: Boolean,
    private val onPackSelected: (PackTariffInfo) -> Unit,
    private val onViewStbDetailClick: (PackTariffInfo) -> Unit,
    private val onViewAllClick: () -> Unit
) : RecyclerView.Adapter<PackTariffAdapter.PackTariffViewHolder>() {

    /**
     * This is set only when packList is non-null. With a null packList it stays uninitialized, and
     * getItemCount throws on first use.
     */
    private lateinit var list: ArrayList<PackTariffInfoWrapper>

    init {
        // Example: three packs with showPlaceholder true give four rows; the last one has a null
        // tariffInfo and isPlaceholder true.
        if (packList != null) {
            list = ArrayList()
            for (item in packList) {
                list.add(PackTariffInfoWrapper(item, false))
            }
            // Extra placeholder row appended after the packs
            if (showPlaceholder)
                list.add(PackTariffInfoWrapper(null, true))
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(vh: PackTariffViewHolder, i: Int) {
        // Binding errors are logged through Timber at debug level instead of crashing, which may
        // leave the row partly bound.
        try {
            vh.bind(list[i])
        } catch (e: java.lang.Exception) {
            Timber.d(e)
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): PackTariffViewHolder {
        val view = LayoutInflater.from(viewGroup.context).inflate(LayoutRes.mboss_row_si_detail, viewGroup, false)
        return PackTariffViewHolder(view)
    }

    inner class PackTariffViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        fun bind(wrappedData: PackTariffInfoWrapper) {
            val bundle = wrappedData.tariffInfo
            // The two layouts are exclusive: l_data is for ordinary packs, and l_placeholder is
            // for the trailing placeholder or any stb item.
            itemView.findViewById<ConstraintLayout>(ViewIds.l_data).setVisible(
                !wrappedData.isPlaceholder && bundle?.itemType != "stb"
            )
            itemView.findViewById<ConstraintLayout>(ViewIds.l_placeholder).setVisible(
                wrappedData.isPlaceholder || bundle?.itemType == "stb"
            )
            bundle?.let {
                itemView.findViewById<ImageView>(ViewIds.iv_info).hide()
                itemView.findViewById<ImageView>(ViewIds.iv_info).hide()
                // The price view is hidden when price is empty, even though the "₹" text is still
                // set below.
                itemView.findViewById<TextView>(ViewIds.tv_cost).setVisible(bundle.price.isNotEmpty())
                itemView.findViewById<TextView>(ViewIds.tv_name).text = bundle.packName
                itemView.findViewById<TextView>(ViewIds.tv_cost).text = "₹" + bundle.price
                itemView.findViewById<CardView>(ViewIds.l_container).setOnClickListener {
                    if (list[adapterPosition] != null)
                    onPackSelected(bundle)
                }
            }
            // This listener replaces the one set in the bundle block above, so what a container
            // tap does is decided here by which layout is visible.
            if (itemView.findViewById<ConstraintLayout>(ViewIds.l_placeholder).visibility == View.VISIBLE) {
                itemView.findViewById<CardView>(ViewIds.l_container).setOnClickListener {
                        bundle?.let { bundle ->
                            if (list[adapterPosition] != null)
                                onPackSelected(bundle)
                        }

                }
            } else {
                itemView.findViewById<CardView>(ViewIds.l_container).setOnClickListener { }
            }

            bundle?.let {
                if (bundle.itemType == "stb")
                    // The label is only rewritten for stb rows; the trailing placeholder keeps
                    // whatever tv_view_all text the layout provides.
                    itemView.findViewById<TextView>(ViewIds.tv_view_all).text = "STB ${bundle.packName}"
            }

            // For stb rows the bundle is non-null and is passed to onViewStbDetailClick. The
            // trailing placeholder has a null bundle and falls through to onViewAllClick.
            itemView.findViewById<ConstraintLayout>(ViewIds.l_placeholder).setOnClickListener {
                if (bundle?.itemType == "stb")
                    onViewStbDetailClick(bundle)
                else
                    onViewAllClick()
            }
        }

    }


}
