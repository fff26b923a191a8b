/*
 * Lists R-offers in a RecyclerView with at most one ticked row, tracked as selectedPosition, where
 * -1 means none. A row tap updates the selection, which redraws every row, and then passes the
 * offer to the fragment's callback. Replacing the list keeps the selected offer by equality when
 * it is still present.
 */
package com.zalmevex.agilelab.bossdth.sdk.view.lapurecharge

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zalmevex.agilelab.bossdth.R
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.roffer.RofferVO
import com.zalmevex.agilelab.bossdth.sdk.view.ViewUtils
import kotlinx.android.synthetic.main.mboss_row_r_offer.view.*

class RofferAdapter(private val onOfferClick: (RofferVO) -> Unit) : RecyclerView.Adapter<RofferAdapter.OfferViewHolder>() {
    private var offers: List<RofferVO>? = null
    // Any change redraws every row, because the ticks of both the old and the new row must update.
    var selectedPosition = -1
        set(value) {
            field = value
            notifyDataSetChanged()
        }
    // Null when nothing is selected or no list is set.
    val selectedOffer: RofferVO?
        get() = if (selectedPosition >= 0) offers?.get(selectedPosition) else null

    override fun getItemCount(): Int {
        return offers?.size ?: 0
    }

    fun setOffers(list: List<RofferVO>?) {
        val previous = selectedOffer
        offers = list
        // For example, a selected offer that moves from index 2 to 0 in the new list gives 0. If
        // it is absent or the list is null, the result is -1.
        selectedPosition = previous?.let { list?.indexOf(it) } ?: -1
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: OfferViewHolder, position: Int) {
        val model = offers?.get(position)
        if (model != null) holder.bind(model)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OfferViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return OfferViewHolder(inflater.inflate(R.layout.mboss_row_r_offer, parent, false))
    }

    inner class OfferViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {
        fun bind(data: RofferVO) {
            view.tv_name.text = data.roffer
            view.tv_price.text = data.price
            view.tv_desc.text = data.description

            view.l_container.setOnClickListener {
                // Set before the callback so the fragment's text watcher finds a matching selected
                // offer.
                selectedPosition = adapterPosition
                onOfferClick(data)
            }
            ViewUtils.setVisible(view.iv_selected, selectedPosition == adapterPosition)
        }
    }
}
