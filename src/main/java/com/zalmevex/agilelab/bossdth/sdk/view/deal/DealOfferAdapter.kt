/*
 * Shows a list of deal offers as cards, each with the offer name, its long description, a banner
 * image loaded by Glide and a recharge button. onCreateViewHolder inflates one card and the holder
 * looks up its child views once. onBindViewHolder then fills those views from the offer at the
 * given position. Pressing the button passes that offer's topUpId to the listener given at
 * construction. The offer list is also fixed at construction, and no method here replaces it.
 */
package com.zalmevex.agilelab.bossdth.sdk.view.deal

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalmevex.agilelab.bossdth.R
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.deal.DealOfferData
import com.bumptech.glide.Glide

class DealOfferAdapter(
    private var dealOfferData1: List<DealOfferData>,
    private var context: Context,
    private var collectDealOfferData: OnDealOfferClickListener
) : RecyclerView.Adapter<DealOfferAdapter.DealOfferViewHolder>() {

    override fun getItemCount(): Int {
        return dealOfferData1.size
    }

    override fun onBindViewHolder(holder: DealOfferViewHolder, position: Int) {
        holder.dealNameView!!.text = dealOfferData1[position].dealName
        holder.descriptionView!!.text = dealOfferData1[position].longDescription
        try {
            val url = dealOfferData1[position].bannerLink
            Glide.with(context).load(url).into(holder.bannerImage!!)
        } catch (e: Exception) {
            // a banner that cannot be loaded is left empty
        }
        // The lambda keeps the position from this bind, so the listener receives the topUpId of
        // the offer shown in this card, and that id may be null.
        holder.rechargeButton!!.setOnClickListener { collectDealOfferData.onOfferSelected(dealOfferData1[position].topUpId) }
    }

    interface OnDealOfferClickListener {
        fun onOfferSelected(topUpId: String?)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DealOfferViewHolder {
        val layoutInflater: LayoutInflater = LayoutInflater.from(parent.getContext())
        val dealOfferCardView: View =
            layoutInflater.inflate(R.layout.mboss_layout_deal_offer, parent, false)
        return DealOfferViewHolder(dealOfferCardView)
    }

    inner class DealOfferViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Each view is nullable because findViewById returns null when the layout lacks the id.
         * onBindViewHolder dereferences all four views with !!, so every one of these ids must
         * exist in the card layout.
         */
        val bannerImage: ImageView? = itemView.findViewById(R.id.ib_offerImage)
        val dealNameView: TextView? = itemView.findViewById(R.id.tv_top_name)
        val descriptionView: TextView? = itemView.findViewById(R.id.tv_topup_info)
        val rechargeButton: Button? = itemView.findViewById(R.id.bt_recharge)
    }

}
