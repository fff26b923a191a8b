/*
 * Shows box upgrade offers as a single-choice list of radio rows. The adapter remembers the index
 * of the chosen row. A click stores that index, passes the offer to the callback, then redraws
 * every row so that only the chosen row's button is checked. A null offer list is shown as an
 * empty list.
 */
package com.zalmevex.agilelab.bossdth.sdk.view.boxupgrade

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton

import androidx.recyclerview.widget.RecyclerView

import com.zalmevex.agilelab.bossdth.R
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.stb.BoxUpgradeOffer

class BoxUpgradeOfferAdapter(private val offers: List<BoxUpgradeOffer>?,
                             private val onOfferSelected: (BoxUpgradeOffer) -> Unit) : RecyclerView.Adapter<BoxUpgradeOfferAdapter.OfferViewHolder>() {

    /**
     * -1 means no row is chosen yet, so on first display every button is unchecked.
     */
    private var selectedPosition = -1
    private var selectedOffer: BoxUpgradeOffer? = null

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): OfferViewHolder {
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.mboss_row_box_upgrade_offer, viewGroup, false)
        return OfferViewHolder(view)
    }

    /**
     * A null list gives zero rows, so onBindViewHolder is never called and its !! on offers is not
     * reached.
     */
    override fun getItemCount() = offers?.size ?: 0

    override fun onBindViewHolder(vh: OfferViewHolder, position: Int) {
        vh.bind(offers!![position], position)
    }

    inner class OfferViewHolder(private val v: View) : RecyclerView.ViewHolder(v) {
        fun bind(offer: BoxUpgradeOffer, position: Int) {
            with(v) {
                // Rows are recycled, so each bind sets the checked state again from
                // selectedPosition instead of keeping the state left by the row's previous offer.
                findViewById<RadioButton>(R.id.rb_item).isChecked = (position == selectedPosition)
                // Copies the row's checked state into the offer, so the entity's isSelected
                // matches what the row shows.
                offer.isSelected = findViewById<RadioButton>(R.id.rb_item).isChecked

                if (selectedOffer != null && offers!![position].tariffId == selectedOffer!!.tariffId) {
                    getRowView().findViewById<RadioButton>(R.id.rb_item).isChecked = true
                }

                findViewById<RadioButton>(R.id.rb_item).text = offer.offerDescription
                findViewById<RadioButton>(R.id.rb_item).setOnClickListener {
                    // adapterPosition is read when the click happens, because the position passed
                    // to bind can be out of date by then.
                    selectedPosition = adapterPosition
                    onOfferSelected(offer)
                    // Redrawing every row unchecks the row that was chosen before; updating only
                    // the clicked row would leave the old row checked too.
                    notifyDataSetChanged()
                }
            }
        }

        fun getRowView(): View {
            return v
        }
    }
}
