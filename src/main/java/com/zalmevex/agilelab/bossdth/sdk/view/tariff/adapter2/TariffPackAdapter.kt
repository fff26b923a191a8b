/*
 * Shows one genre's tariffs as fixed-width cards and turns taps into select, remove or info
 * callbacks. In bind, each card's state comes from looking the tariff up in the shared tariffs
 * list: the entry found there decides whether the card is selected, previously selected or a
 * locked default. A card tap goes through handleSelectClick, which flips the tariff's flag, calls
 * the matching callback and redraws every card so the marks are recomputed.
 */
package com.zalmevex.agilelab.bossdth.sdk.view.tariff.adapter2

import android.content.Context
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.zalmevex.agilelab.bossdth.resources.LayoutRes
import com.zalmevex.agilelab.bossdth.resources.ViewIds
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.packs.packsresponse.Tariff
import com.zalmevex.agilelab.bossdth.sdk.domain.usecase.OrderUseCase.TariffWrapper
import com.zalmevex.agilelab.bossdth.sdk.view.hide
import com.zalmevex.agilelab.bossdth.sdk.view.setVisible
import timber.log.Timber
import kotlin.math.roundToInt

class TariffPackAdapter(
    private val context: Context,
    private val displayMetrics: DisplayMetrics,
    private val list: List<TariffWrapper>,
    private val tariffs: List<Tariff>?,
    private val onPackSelectClick: (Tariff) -> Unit,
    private val onPackRemoveClick: (Tariff) -> Unit,
    private val onViewInfoClick: (Tariff) -> Unit,
) : RecyclerView.Adapter<TariffPackAdapter.PackViewHolder>() {

    // Cards are sized so that a little more than two fit across the screen
    private val cardWidth = (displayMetrics.widthPixels / 2.3).roundToInt()

    /**
     * A card that fails to bind is only logged and keeps whatever the view already held.
     */
    override fun onBindViewHolder(vh: PackViewHolder, position: Int) {
        try {
            vh.bind(list[position])
        } catch (e: Exception) {
            Timber.d(e)
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int)
            = PackViewHolder(LayoutInflater.from(viewGroup.context).inflate(LayoutRes.mboss_row_tariff_select_horizontal, viewGroup, false))

    override fun getItemCount() = list.size

    /**
     * The checks run in order: a previously selected pack and a forced default pack both stop with
     * a toast before any state changes, and only then is the selection toggled.
     */
    private fun handleSelectClick(
        holder:RecyclerView.ViewHolder,
        fromSource: Boolean,
        adapter: TariffPackAdapter,
        forcedDefault: Boolean,
        tariff: Tariff,
        selected: Boolean,
        view: View,
    ) {
        // The position is read at tap time, but fromSource, forcedDefault and selected were
        // captured when the card was bound.
        val position = holder.adapterPosition

            if (fromSource) {
                Toast.makeText(adapter.context, "This Pack was previously selected", Toast.LENGTH_SHORT).show()
                return
            }
            if (forcedDefault || tariff.isForcedDefault()) {
                Toast.makeText(adapter.context, "Can't select this default Pack", Toast.LENGTH_SHORT).show()
                return
            }
            // The flag changed here is on the wrapper's tariff in list, but after
            // notifyDataSetChanged the marks are recomputed from the matching entry in tariffs.
            if (!selected) {
                adapter.list[position].tariff.setSelected(true)
                adapter.onPackSelectClick(adapter.list[position].tariff)
                adapter.notifyDataSetChanged()
            } else {
                adapter.list[position].tariff.setSelected(false)
                adapter.onPackRemoveClick(adapter.list[position].tariff)
                adapter.notifyDataSetChanged()
            }

    }

    private fun handleInfoClick(
        adapter: TariffPackAdapter,  holder:RecyclerView.ViewHolder,view: View,
    ) {
        // Passes the wrapper's tariff from list, not the tariffs entry that bind may have
        // displayed.
        val position = holder.adapterPosition
                adapter.onViewInfoClick(adapter.list[position].tariff)
    }
    inner class PackViewHolder(private val rootView: View) : RecyclerView.ViewHolder(rootView) {

        init {
            // Sets each card's width once per holder, e.g. a 1080 px screen gives 1080 / 2.3 =
            // 469.56, rounded to 470 px.
            val layoutParams = rootView.findViewById<CardView>(ViewIds.l_container).layoutParams
            layoutParams.width = cardWidth
        }
        fun bind(data: TariffWrapper) {
            // Prefer the matching entry from the source tariff list when present
            val sourceTariff = tariffs?.indexOf(data.tariff) ?: -1
            val tariff = (if (sourceTariff >= 0) tariffs?.get(sourceTariff) else null) ?: data.tariff
            // A from-source entry counts as selected even if its own flag is false.
            val fromSource = sourceTariff >= 0 && tariffs?.get(sourceTariff)?.isFromSource() == true
            val selected =
                sourceTariff >= 0 && (fromSource || tariffs?.get(sourceTariff)?.isSelected() == true)
            val forcedDefault = tariff.isForcedDefault()
            rootView.findViewById<TextView>(ViewIds.tv_dbr).hide()
            rootView.findViewById<TextView>(ViewIds.tv_validity).hide()
            rootView.findViewById<TextView>(ViewIds.tv_old_cost).hide()
            rootView.findViewById<TextView>(ViewIds.tv_new_cost).hide()
            rootView.findViewById<TextView>(ViewIds.tv_validity).hide()
            rootView.findViewById<TextView>(ViewIds.tv_dbr).hide()
                // A selected card shows exactly one of the two marks: the tick for a new choice,
                // or the previous mark for a from-source or forced-default pack. Unselected cards
                // show neither.
                rootView.findViewById<ImageView>(ViewIds.iv_selected).setVisible(!forcedDefault && selected && !fromSource)
                rootView.findViewById<ImageView>(ViewIds.iv_selected_previous).setVisible(selected && fromSource || forcedDefault && selected )
            rootView.findViewById<TextView>(ViewIds.tv_name).text = tariff.getDescription()
            rootView.findViewById<TextView>(ViewIds.tv_cost).text = "₹" + tariff.getPriceWithTax()
            try {
            rootView.findViewById<TextView>(ViewIds.tv_hd_channel_count).text = "HD Channel(s): " + tariff.getHdChannelCount()
                // The SD count is the total minus HD, e.g. 120 channels with 20 HD gives 100; if
                // either value fails to convert, both lines show a dash.
                rootView.findViewById<TextView>(ViewIds.tv_sd_channel_count).text = "SD Channel(s): " + (tariff.getChannelCount().toInt()-tariff.getHdChannelCount().toInt())
            } catch (e: Exception) {
                rootView.findViewById<TextView>(ViewIds.tv_hd_channel_count).text = "HD Channel(s): -"
                rootView.findViewById<TextView>(ViewIds.tv_sd_channel_count).text = "SD Channel(s): -"
            }

            val container = rootView.findViewById<CardView>(ViewIds.l_container)
            // The listener keeps this bind's flags, so a change in tariffs applies to taps only
            // after the next rebind.
            container.setOnClickListener {
                   handleSelectClick(this,fromSource,this@TariffPackAdapter,forcedDefault,tariff,selected,it)
            }
            val infoButton = rootView.findViewById<ImageView>(ViewIds.iv_info)
            infoButton.setOnClickListener {
                handleInfoClick(this@TariffPackAdapter,this,it)
            }
        }
    }

}
