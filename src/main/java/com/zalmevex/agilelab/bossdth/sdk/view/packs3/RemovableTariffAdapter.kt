/*
 * Lists tariffs with their name and tax-inclusive price, in one of two modes fixed at
 * construction. The list is handed in by `setTariffs` and held by reference, so `removeTariff`
 * also changes the caller's list. In remove mode, tapping the whole card reports the tariff, and a
 * check icon marks tariffs flagged `isRemoved`. Otherwise a remove icon is shown and only it
 * reports the tariff. The click handlers look up the tariff by adapter position at click time, so
 * they follow the list as it is after any removals.
 */
package com.zalmevex.agilelab.bossdth.sdk.view.packs3

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.zalmevex.agilelab.bossdth.resources.LayoutRes
import com.zalmevex.agilelab.bossdth.resources.ViewIds
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.packs.packsresponse.Tariff
import com.zalmevex.agilelab.bossdth.sdk.view.hide
import com.zalmevex.agilelab.bossdth.sdk.view.showIf

import timber.log.Timber

internal class RemovableTariffAdapter(
    private val removeMode: Boolean,
    private val onRemoveClick: (Tariff) -> Unit,
    private val onViewInfoClick: (Tariff) -> Unit
) :
    RecyclerView.Adapter<RemovableTariffAdapter.RemovableTariffViewHolder>() {

    /**
     * Null until `setTariffs` is called. While it is null, the item count is 0 and `removeTariff`
     * does nothing.
     */
    private var tariffs: ArrayList<Tariff>? = null

    fun removeTariff(tariff: Tariff) {
        if (tariffs != null) {
            // Removal uses `equals`, so nothing changes if no equal tariff is present. The full
            // refresh still runs.
            tariffs!!.remove(tariff)
            notifyDataSetChanged()
        }
    }

    fun setTariffs(tariffs: ArrayList<Tariff>?) {
        this.tariffs = tariffs
        notifyDataSetChanged()
    }

    override fun getItemCount() = tariffs?.size ?: 0

    fun getTariffs() = tariffs

    override fun onBindViewHolder(vh: RemovableTariffViewHolder, position: Int) {
        // A bind failure is logged, and the recycled row keeps whatever it showed before.
        try {
            val tariff = tariffs!![position]
            vh.bind(tariff)
        } catch (e: Exception) {
            Timber.d(e)
        }
    }

    override fun onCreateViewHolder(
        viewGroup: ViewGroup,
        i: Int
    ): RemovableTariffAdapter.RemovableTariffViewHolder {

        val view = LayoutInflater.from(viewGroup.context)
            .inflate(LayoutRes.mboss_row_traiff_remove, viewGroup, false)

        return RemovableTariffViewHolder(view)
    }

    inner class RemovableTariffViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        private val rowView = v

        fun bind(tariff: Tariff) {

            rowView.findViewById<TextView>(ViewIds.tv_name).text = tariff.description
            // The price is prefixed with the rupee sign by string concatenation, e.g.
            // `priceWithTax` 150 shows "₹150".
            rowView.findViewById<TextView>(ViewIds.tv_cost).text = "₹" + tariff.priceWithTax

            // These fields belong to the shared row layout and are hidden for every tariff here.
            rowView.findViewById<TextView>(ViewIds.tv_sd_channel_count).hide()
            rowView.findViewById<TextView>(ViewIds.tv_hd_channel_count).hide()
            rowView.findViewById<TextView>(ViewIds.tv_dbr).hide()
            rowView.findViewById<TextView>(ViewIds.tv_validity).hide()
            rowView.findViewById<TextView>(ViewIds.tv_dbr).hide()
            rowView.findViewById<TextView>(ViewIds.tv_validity).hide()
            rowView.findViewById<TextView>(ViewIds.tv_old_cost).hide()
            rowView.findViewById<TextView>(ViewIds.tv_new_cost).hide()
            rowView.findViewById<ImageView>(ViewIds.iv_info).hide()

            // The remove icon appears only outside remove mode. The check icon appears only in
            // remove mode, and only for tariffs with `isRemoved` set.
            rowView.findViewById<ImageView>(ViewIds.iv_remove).showIf(!removeMode)
            rowView.findViewById<ImageView>(ViewIds.iv_selected).showIf(removeMode && tariff.isRemoved)

            // Only one of the two targets gets a remove listener, chosen by the adapter's fixed
            // mode.
            if (removeMode)
                rowView.findViewById<CardView>(ViewIds.l_container).setOnClickListener{
                    getTariffs()?.get(adapterPosition)?.let { it1 -> onRemoveClick(it1) }
                }
            else
                rowView.findViewById<ImageView>(ViewIds.iv_remove).setOnClickListener{
                    getTariffs()?.get(adapterPosition)?.let { it1 -> onRemoveClick(it1) }
                }

            rowView.findViewById<ImageView>(ViewIds.iv_info).setOnClickListener{
                getTariffs()?.get(adapterPosition)?.let { it1 -> onViewInfoClick(it1) }
            }

        }
    }

}
