/*
 * Shows set-top box options as RecyclerView rows from a nullable list passed to setStbDetails,
 * which replaces the whole list and redraws every row. Each bound row writes its type name into
 * the row layout and sends a tap on its card to the constructor callback with that row's
 * StbDetail.
 */
package com.zalmevex.agilelab.bossdth.sdk.view.order.acq.stbselection

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.zalmevex.agilelab.bossdth.resources.LayoutRes
import com.zalmevex.agilelab.bossdth.resources.ViewIds
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.stb.StbDetail
import com.zalmevex.agilelab.bossdth.sdk.view.ViewUtils

class StbSelectionAdapter(
    private val oncLick: (stbDetail: StbDetail) -> Unit
) : RecyclerView.Adapter<StbSelectionAdapter.ViewHolder>() {

    private var stbDetails: List<StbDetail?>? = null

    override fun getItemCount(): Int {
        // A null list counts as zero rows, so the adapter can be attached before setStbDetails is
        // first called.
        return if (stbDetails == null) 0 else stbDetails!!.size
    }

    override fun onBindViewHolder(vh: ViewHolder, i: Int) {
        // Null entries still take a row position, but bind is skipped for them.
        stbDetails?.get(i)?.let { vh.bind(it) }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): ViewHolder {
        val view = LayoutInflater.from(viewGroup.context)
            .inflate(LayoutRes.mboss_row_stb_selection, viewGroup, false)
        return ViewHolder(view)
    }

    fun setStbDetails(stbDetails: List<StbDetail?>?) {
        this.stbDetails = stbDetails
        notifyDataSetChanged()
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(stbDetail: StbDetail) {

            // set click listener
            itemView.findViewById<CardView>(ViewIds.cv_container)
                .setOnClickListener {
                    oncLick(stbDetail)
                }

            // update ui
            stbDetail.stbType?.let {
                // Name and price are written only when stbType is non-null.
                itemView.findViewById<TextView>(ViewIds.tv_name).text = it

                // hide `price` textview view
                ViewUtils.hide(itemView.findViewById<TextView>(ViewIds.tv_price))
                itemView.findViewById<TextView>(ViewIds.tv_price).text = "₹" + stbDetail.stbPrice
            }
        }
    }
}
