/*
 * Shows a list of SegmentedOffer items as RecyclerView rows and passes taps back through two
 * callbacks. onBindViewHolder takes the offer at a position and hands it to ViewHolder.bind, which
 * fills the text lines and attaches the click listeners. A tap on the row container goes to
 * onItemSelected, and a tap on the info icon goes to onViewInfoClick. The list is fixed when the
 * adapter is built.
 */
package com.zalmevex.agilelab.bossdth.sdk.view.segmentedoffer

import android.annotation.SuppressLint
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.text.bold
import androidx.recyclerview.widget.RecyclerView
import com.zalmevex.agilelab.bossdth.resources.LayoutRes
import com.zalmevex.agilelab.bossdth.resources.ViewIds
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.segmentedoffer.SegmentedOffer
import com.zalmevex.agilelab.bossdth.sdk.view.hide
import com.zalmevex.agilelab.bossdth.sdk.view.show
import timber.log.Timber

class SegmentedOfferAdapter(
    private val offers: List<SegmentedOffer>?,
    private val onViewInfoClick: (SegmentedOffer) -> Unit,
    private val onItemSelected: (SegmentedOffer) -> Unit
) : RecyclerView.Adapter<SegmentedOfferAdapter.ViewHolder>() {

    /**
     * A null list counts as empty, so the RecyclerView asks for no rows and nothing is bound.
     */
    override fun getItemCount(): Int = offers?.size ?: 0

    override fun onBindViewHolder(vh: SegmentedOfferAdapter.ViewHolder, position: Int) {
        // Any failure while binding one row, including a null list, is caught and handed to
        // Timber.e, so the rest of the list still binds.
        try {
            val item = offers!![position]
            vh.bind(item)
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    override fun onCreateViewHolder(
        viewGroup: ViewGroup,
        viewType: Int
    ): SegmentedOfferAdapter.ViewHolder {
        val view = LayoutInflater.from(viewGroup.context)
            .inflate(LayoutRes.mboss_row_segmented_offer, viewGroup, false)
        return ViewHolder(view)
    }

    inner class ViewHolder(private val rowView: View) : RecyclerView.ViewHolder(rowView) {

        @SuppressLint("SetTextI18n")
        fun bind(offer: SegmentedOffer) {
            // All four lines are hidden first because holders are recycled: a row reused for an
            // offer whose validity is null would otherwise keep showing the previous offer's
            // validity.
            rowView.findViewById<TextView>(ViewIds.tv_box_type).hide()
            rowView.findViewById<TextView>(ViewIds.tv_pack_type).hide()
            rowView.findViewById<TextView>(ViewIds.tv_pack_validity).hide()
            rowView.findViewById<TextView>(ViewIds.tv_total_price).hide()


            // Each line is shown only when its field is non-null, and it reads as a bold label
            // followed by the value; for example, stbType "HD" gives "Box Type: HD" with only the
            // label in bold.
            if (offer.stbType != null) {
                rowView.findViewById<TextView>(ViewIds.tv_box_type).show()
                rowView.findViewById<TextView>(ViewIds.tv_box_type).text =
                    SpannableStringBuilder().bold { append("Box Type: ") }
                        .append(offer.stbType)
            }
            if (offer.tariffDesc != null) {
                rowView.findViewById<TextView>(ViewIds.tv_pack_type).show()
                rowView.findViewById<TextView>(ViewIds.tv_pack_type).text =
                    SpannableStringBuilder().bold { append("Pack Type: ") }
                        .append(offer.tariffDesc)
            }

            if (offer.validity != null) {
                rowView.findViewById<TextView>(ViewIds.tv_pack_validity).show()
                rowView.findViewById<TextView>(ViewIds.tv_pack_validity).text =
                    SpannableStringBuilder().bold { append("Pack Validity: ") }
                        .append(offer.validity)
            }
            if (offer.priceWithTax != null) {
                rowView.findViewById<TextView>(ViewIds.tv_total_price).show()
                rowView.findViewById<TextView>(ViewIds.tv_total_price).text =
                    SpannableStringBuilder().bold { append("Total Price: ") }
                        .append(offer.priceWithTax)
            }

            rowView.findViewById<ConstraintLayout>(ViewIds.segmented_offer_container)
                ?.setOnClickListener {
                    // The offer is looked up by adapterPosition when the tap happens, not captured
                    // in bind, so the callback gets the item at the holder's current position.
                    offers?.get(adapterPosition)?.let { selectedOffer ->
                        onItemSelected(selectedOffer)
                    }
                }

            // The info icon uses the same lookup but reports through onViewInfoClick, so one row
            // can fire either callback depending on where it is tapped.
            rowView.findViewById<ImageView>(ViewIds.iv_offer_info).setOnClickListener {
                offers?.get(adapterPosition)?.let { selectedOffer ->
                    onViewInfoClick(selectedOffer)
                }
            }
        }
    }
}
