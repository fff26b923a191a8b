/*
 * Shows one genre's tariffs as fixed-width cards in a horizontal RecyclerView and lets the user
 * toggle each card's selection. Each card's selection state is read from the matching entry in
 * selectedTariffs, not from the bound tariff itself. An entry marked isFromSource counts as
 * selected and locked: tapping it only shows a toast. Tapping any other card flips its tariff's
 * isSelected, calls onPackSelect or onPackRemove, and rebinds every card. The info icon passes the
 * tariff to onViewInfo.
 */
package com.zalmevex.agilelab.bossdth.sdk.view.tariff.adapter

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
import com.zalmevex.agilelab.bossdth.resources.StringResources
import com.zalmevex.agilelab.bossdth.resources.ViewIds
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.packs.packsresponse.Tariff
import com.zalmevex.agilelab.bossdth.sdk.domain.usecase.OrderUseCase.TariffWrapper
import com.zalmevex.agilelab.bossdth.sdk.view.ViewUtils

import kotlin.math.roundToInt

import timber.log.Timber

class HorizontalTariffAdapter(
    private val context: Context,
    private val displayMetrics: DisplayMetrics,
    private val packs: List<TariffWrapper>,
    private val selectedTariffs: List<Tariff>?,
    private val onPackSelect: (Tariff) -> Unit,
    private val onPackRemove: (Tariff) -> Unit,
    private val onViewInfo: (Tariff) -> Unit
) : RecyclerView.Adapter<HorizontalTariffAdapter.TariffViewHolder>() {

    /**
     * Cards take the screen width divided by 2.3, so about two and a bit fit on screen: 1080 px
     * gives 469.56, rounded to 470.
     */
    private val columnWidth = (displayMetrics.widthPixels / 2.3).roundToInt()


    override fun onBindViewHolder(vh: TariffViewHolder, position: Int) {
        try {
            // A failure while binding is logged, and the card keeps whatever it showed before.
            vh.bind(packs[position])
        } catch (e: Exception) {
            Timber.d(e)
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): TariffViewHolder {
        return TariffViewHolder(
            LayoutInflater.from(viewGroup.context)
                .inflate(
                    LayoutRes.mboss_row_tariff_select_horizontal,
                    viewGroup,
                    false
                )
        )
    }

    override fun getItemCount() = packs.size


    inner class TariffViewHolder(private val rootView: View) : RecyclerView.ViewHolder(rootView) {

        init {
            // The width is set once, when the holder is created, so every card has the same width
            // whatever its content.
            rootView.findViewById<CardView>(ViewIds.l_container).layoutParams.width = columnWidth
        }
        fun bind(data: TariffWrapper) = data.tariff.let { tariff ->

            val previousTariffIdx = selectedTariffs?.indexOf(tariff) ?: -1

            // The flag comes from the list entry that matched, not from the tariff being bound.
            val isPreviousTariff = if (previousTariffIdx >= 0) {
                selectedTariffs?.get(previousTariffIdx)?.isFromSource ?: false
            } else {
                false
            }
            // Previous tariffs always count as selected; other tariffs take the matched entry's
            // isSelected, and tariffs not in the list are unselected.
            val selected = if (previousTariffIdx >= 0) {
                if (isPreviousTariff) {
                    true
                } else {
                    selectedTariffs?.get(previousTariffIdx)?.isSelected ?: false
                }
            } else {
                false
            }

            // Every optional field is hidden first, so a reused card does not keep views shown for
            // an earlier tariff; the lock-in views are shown again below only when there is data
            // for them.
            ViewUtils.hide(rootView.findViewById(ViewIds.tv_dbr))
            ViewUtils.hide(rootView.findViewById(ViewIds.tv_validity))
            ViewUtils.hide(rootView.findViewById(ViewIds.tv_old_cost))
            ViewUtils.hide(rootView.findViewById(ViewIds.iv_info))
            ViewUtils.hide(rootView.findViewById(ViewIds.tv_new_cost))
            ViewUtils.hide(rootView.findViewById(ViewIds.tv_validity))
            // At most one of the two check icons is visible, depending on whether the selection is
            // locked.
            ViewUtils.setVisible(rootView.findViewById(ViewIds.iv_selected), selected && !isPreviousTariff)
            ViewUtils.setVisible(
                rootView.findViewById(ViewIds.iv_selected_previous),
                selected && isPreviousTariff
            )
            ViewUtils.hide(rootView.findViewById(ViewIds.tv_dbr))
            ViewUtils.hide(rootView.findViewById(ViewIds.tv_sd_channel_count))
            ViewUtils.hide(rootView.findViewById(ViewIds.tv_hd_channel_count))
            ViewUtils.hide(rootView.findViewById(ViewIds.tv_lock_in))
            ViewUtils.hide(rootView.findViewById(ViewIds.tv_lock_desc))
            rootView.findViewById<TextView>(ViewIds.tv_name).text = tariff.description
            rootView.findViewById<TextView>(ViewIds.tv_cost).text = "\u20b9${tariff.priceWithTax}"
            tariff.minCommitment?.let { minCommitment ->
                if (minCommitment.isNotEmpty()) {
                    try {
                        // "30" shows the lock-in text and "0" leaves it hidden; a value that is
                        // not a number throws, and the catch below hides the view.
                        if (minCommitment.toInt() > 0) {
                            ViewUtils.show(rootView.findViewById(ViewIds.tv_lock_in))
                            rootView.findViewById<TextView>(ViewIds.tv_lock_in).text =
                                String.format(
                                    context.resources
                                        .getString(StringResources.lock_in_period_in_days),
                                    tariff.minCommitment
                                )
                        }
                    } catch (e: Exception) {
                        ViewUtils.hide(rootView.findViewById(ViewIds.tv_lock_in))
                    }

                }
            }
            tariff.minCommitmentDesc?.let { minCommitmentDesc ->
                if (minCommitmentDesc.isNotEmpty()) {
                    ViewUtils.show(rootView.findViewById(ViewIds.tv_lock_desc))
                    rootView.findViewById<TextView>(ViewIds.tv_lock_desc).text = String.format(
                        context.resources
                            .getString(StringResources.lock_in_period_desc),
                        tariff.minCommitmentDesc
                    )
                }
            }

            // The listener holds the flags computed at bind time; they stay current because each
            // toggle calls notifyDataSetChanged, which rebinds the card.
            rootView.findViewById<CardView>(ViewIds.l_container).setOnClickListener {
                handleSelectClick(
                    isPreviousTariff,
                    selected
                )
            }
            rootView.findViewById<ImageView>(ViewIds.iv_info).setOnClickListener {
                handleInfoClick()
            }
        }

        private fun handleInfoClick() {
            // While the holder is being removed or the data has changed since the last layout,
            // there is no valid position, so the click is ignored.
            val position = adapterPosition

            if (position == RecyclerView.NO_POSITION) {
                return
            }
            val selectedTariff = packs[position]
            onViewInfo(selectedTariff.tariff)
        }

        private fun handleSelectClick(
            isPreviousTariff: Boolean,
            selected: Boolean
        ) {
            // Locked tariffs never reach the callbacks.
            if (isPreviousTariff) {
                Toast.makeText(
                    context,
                    "This Pack was previously selected",
                    Toast.LENGTH_SHORT
                ).show()
                return
            }
            val position = adapterPosition
            if (position == RecyclerView.NO_POSITION) {
                return
            }
            val selectedTariffWrapper = packs[position]
            // On rebind, the selected state is read from selectedTariffs, so the card flips only
            // if the matching entry is this same object or the callback updates that list.
            if (!selected) {
                selectedTariffWrapper.tariff.isSelected = true
                onPackSelect(selectedTariffWrapper.tariff)
            } else {
                selectedTariffWrapper.tariff.isSelected = false
                onPackRemove(selectedTariffWrapper.tariff)
            }
            // Every card is rebound, which refreshes its state and the flags its click listener
            // holds.
            notifyDataSetChanged()

        }
    }
}
