/*
 * A second STB selection list that takes a Context for Glide image loading and fills fuller rows:
 * a title, an optional second description and an optional icon. Data arrives through
 * setStbDetails, which swaps the whole list and redraws. Each visible row hands its StbDetail to
 * the click callback. Each holder looks up its child views once, when it is created, and reuses
 * them on every bind.
 */
package com.zalmevex.agilelab.bossdth.sdk.view.order.acq.stbselection

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.zalmevex.agilelab.bossdth.resources.LayoutRes
import com.zalmevex.agilelab.bossdth.resources.ViewIds
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.stb.StbDetail
import com.zalmevex.agilelab.bossdth.sdk.view.ViewUtils
import com.bumptech.glide.Glide

class StbSelectionAdapterV2(
    private val context: Context,
    private val oncLick: (stbDetail: StbDetail) -> Unit
) : RecyclerView.Adapter<StbSelectionAdapterV2.ViewHolderV2>() {

    private var stbDetails: List<StbDetail?>? = null

    override fun getItemCount(): Int {
        return if (stbDetails == null) 0 else stbDetails!!.size
    }

    override fun onBindViewHolder(vh: ViewHolderV2, i: Int) {
        // Null entries still count as rows but are left blank, so their holder is not bound.
        val stbDetail = stbDetails?.get(i)
        // INVISIBLE rather than GONE keeps the blank cell's space, so the other rows keep their
        // grid positions. Visibility is set again on every bind because holders are recycled.
        vh.itemView.visibility = if (stbDetail != null) View.VISIBLE else View.INVISIBLE
        stbDetail?.let { vh.bind(it) }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): ViewHolderV2 {
        val view = LayoutInflater.from(viewGroup.context)
            .inflate(LayoutRes.mboss_row_stb_selection_v2, viewGroup, false)
        return ViewHolderV2(view)
    }

    fun setStbDetails(stbDetails: List<StbDetail?>?) {
        this.stbDetails = stbDetails
        notifyDataSetChanged()
    }

    inner class ViewHolderV2(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val iconView: ImageView = itemView.findViewById(ViewIds.iv_stb_icon)
        private val nameView: TextView = itemView.findViewById(ViewIds.tv_stb_name)
        private val descriptionView: TextView = itemView.findViewById(ViewIds.tv_stb_descv2)

        fun bind(stbDetail: StbDetail) {

            // set click listener
            itemView.findViewById<CardView>(ViewIds.cv_container)
                .setOnClickListener {
                    oncLick(stbDetail)
                }

            // update ui
            stbDetail.stbType?.let {

                /**
                 * show `stbType` if `description` is null
                 */
                // name
                if (stbDetail.description != null) {
                    // The title prefers description. For example, description "HD Box" with
                    // stbType "HD" shows "HD Box". stbType is used only when description is null.
                    nameView.text = stbDetail.description
                } else {
                    nameView.text = it
                }

                // description
                stbDetail.descriptionV2?.let { description ->
                    descriptionView.text = description
                    // Set to visible here because a recycled holder may have had this view hidden
                    // by an earlier row that had no descriptionV2.
                    descriptionView.visibility = View.VISIBLE
                } ?: ViewUtils.hide(descriptionView)

                // image
                stbDetail.imageUrl?.let { url ->
                    try {
                        iconView.visibility = View.VISIBLE
                        // If Glide throws while the load is being set up, the icon is hidden. A
                        // null imageUrl also hides it.
                        Glide.with(context).load(url).into(iconView)
                    } catch (e: Exception) {
                        ViewUtils.hide(iconView)
                    }
                } ?: ViewUtils.hide(iconView)
            }
        }
    }
}
