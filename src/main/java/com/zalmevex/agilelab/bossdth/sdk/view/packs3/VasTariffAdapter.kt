/*
 * Lists value-added tariffs as a single-choice radio list. Selection has two sources:
 * `selectedTariff`, preset through `setSelectedTariff`, and `selectedPosition`, set by a tap.
 * Binding checks a row when its position was tapped, or when its `tarrifID` matches the preset. A
 * tap records the position, clears the preset, reports the tariff and rebinds every row, so only
 * the tapped row stays checked.
 */
package com.zalmevex.agilelab.bossdth.sdk.view.packs3

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zalmevex.agilelab.bossdth.resources.LayoutRes
import com.zalmevex.agilelab.bossdth.resources.ViewIds
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.packs.packsresponse.Tariff

internal class VasTariffAdapter(
    private val tariffs: List<Tariff>?,
    private val onVASelectClick: (Tariff) -> Unit
) :
    RecyclerView.Adapter<VasTariffAdapter.VasTariffViewHolder>() {

    private var selectedTariff: Tariff? = null
    /**
     * -1 means no row has been tapped; it matches no position, so it checks nothing.
     */
    private var selectedPosition: Int = -1
    override fun onCreateViewHolder(
        viewGroup: ViewGroup,
        i: Int
    ): VasTariffViewHolder {

        val view = LayoutInflater.from(viewGroup.context)
            .inflate(LayoutRes.mboss_row_vas_acq, viewGroup, false)

        return VasTariffViewHolder(view)
    }

    fun setSelectedTariff(tariff: Tariff?) {
        selectedTariff = tariff
        notifyDataSetChanged()
    }

    override fun getItemCount() = tariffs?.size ?: 0

    override fun onBindViewHolder(vh: VasTariffViewHolder, position: Int) {
        // When `tariffs` is null the item count is 0, so this is not reached.
        vh.bind(tariffs!![position], position)
    }

    inner class VasTariffViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        private val rowView = v
        fun bind(contentAdd: Tariff, position: Int) {
            rowView.findViewById<TextView>(ViewIds.tv_price).text =
                "₹ ${contentAdd.priceWithTax}"
            rowView.findViewById<RadioButton>(ViewIds.rb_item).isChecked =
                position == selectedPosition
            // `isSelected` is copied before the preset check below, so it reflects only the tapped
            // position.
            contentAdd.isSelected =
                rowView.findViewById<RadioButton>(ViewIds.rb_item).isChecked
            val tariff = selectedTariff
            if (tariff != null) {
                // A row whose tarrifID equals the preset tariff is checked until a row is tapped.
                if (tariffs!![position]
                        .tarrifID == tariff.tarrifID
                ) {
                    getRowView().findViewById<RadioButton>(ViewIds.rb_item).isChecked = true
                }
            }
            rowView.findViewById<RadioButton>(ViewIds.rb_item).text =
                contentAdd.description
            // The listener is replaced on each bind, and the position is read when the tap
            // happens.
            rowView.findViewById<RadioButton>(ViewIds.rb_item).setOnClickListener {
                selectedPosition = this@VasTariffViewHolder.adapterPosition
                selectedTariff = null
                onVASelectClick(contentAdd)
                // Every row is rebound, so the previously checked row is unchecked and the preset
                // no longer applies.
                notifyDataSetChanged()
            }
        }

        fun getRowView(): View {
            return rowView
        }

    }
}
