/*
 * Lists tariffs for removal in one of two modes fixed at construction. In removable mode a tap
 * anywhere on the card reports the tariff, and a tick marks tariffs flagged isRemoved. Otherwise a
 * remove icon is shown and is the only removal trigger. The caller replaces the tariffs list
 * through its setter or shrinks it through removeTariff, and each change refreshes the whole list.
 */
package com.zalmevex.agilelab.bossdth.sdk.view.tariff.adapter2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.zalmevex.agilelab.bossdth.R
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.packs.packsresponse.Tariff
import com.zalmevex.agilelab.bossdth.sdk.view.hide
import com.zalmevex.agilelab.bossdth.sdk.view.showIf

import timber.log.Timber

class TariffRemoveAdapter(
  private val removable: Boolean,
  private val onRemoveClick: (Tariff) -> Unit,
  private val onViewInfoClick: (Tariff) -> Unit
) : RecyclerView.Adapter<TariffRemoveAdapter.TariffRemoveViewHolder>() {

  /**
   * Empty until set, and getItemCount treats null as zero rows.
   */
  var tariffs: ArrayList<Tariff>? = null
    set(value) {
      field = value
      notifyDataSetChanged()
    }

  /**
   * Removes the first element equal to tariff from the assigned list object itself, so a caller
   * holding that same ArrayList sees it shrink too. Does nothing when no list is set.
   */
  fun removeTariff(tariff: Tariff) {
    tariffs?.let {
      it.remove(tariff)
      notifyDataSetChanged()
    }
  }

  override fun getItemCount(): Int {
    return tariffs?.size ?: 0
  }

  override fun onBindViewHolder(holder: TariffRemoveViewHolder, position: Int) {
    try {
      // Any error while binding is logged and swallowed, leaving the row partly bound.
      holder.bind(tariffs!![position])
    } catch (e: Exception) {
      Timber.d(e)
    }
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TariffRemoveViewHolder {
    val view = LayoutInflater.from(parent.context).inflate(R.layout.mboss_row_traiff_remove, parent, false)
    return TariffRemoveViewHolder(view)
  }

  inner class TariffRemoveViewHolder(private val rowView: View) : RecyclerView.ViewHolder(rowView) {

    fun bind(tariff: Tariff) {
      try {
        rowView.findViewById<TextView>(R.id.tv_name).text = tariff.description
        rowView.findViewById<TextView>(R.id.tv_cost).text = "\u20b9${tariff.getPriceWithTax()}"

        // Shown when either count is present, even if the text below then fails to parse.
        rowView.findViewById<TextView>(R.id.tv_sd_channel_count)
          .showIf(!tariff.channelCount.isNullOrEmpty() || !tariff.hdChannelCount.isNullOrEmpty())
        rowView.findViewById<TextView>(R.id.tv_hd_channel_count).showIf(!tariff.hdChannelCount.isNullOrEmpty())
        // SD is total minus HD, e.g. "120" and "20" give 100. An empty HD count counts as none. An
        // empty total or a non-numeric count throws here, so the visibility set above stays but the
        // old text remains.
        rowView.findViewById<TextView>(R.id.tv_sd_channel_count).text =
          "SD Channel(s): ${tariff.channelCount.toInt() - tariff.hdChannelCount.ifEmpty { "0" }.toInt()}"
        rowView.findViewById<TextView>(R.id.tv_hd_channel_count).text =
          "HD Channel(s): ${tariff.hdChannelCount}"
      } catch (e: Exception) {
        Timber.d(e)
      }
      rowView.findViewById<TextView>(R.id.tv_dbr).hide()
      rowView.findViewById<TextView>(R.id.tv_validity).hide()

      rowView.findViewById<TextView>(R.id.tv_dbr).hide()
      rowView.findViewById<TextView>(R.id.tv_validity).hide()

      rowView.findViewById<TextView>(R.id.tv_old_cost).hide()
      rowView.findViewById<TextView>(R.id.tv_new_cost).hide()

      // The remove icon is the trigger in non-removable mode, and in removable mode the tick takes
      // its place.
      rowView.findViewById<ImageView>(R.id.iv_remove).showIf(!removable)
      rowView.findViewById<ImageView>(R.id.iv_selected).showIf(removable && tariff.isRemoved)

      // In removable mode the whole card triggers removal; otherwise only the remove icon does.
      if (removable)
        rowView.findViewById<CardView>(R.id.l_container).setOnClickListener {
          tariffs?.let {
            // Looks up the tariff by the adapter position at tap time, not the bound value, so it
            // follows removals made since the last rebind.
            it[adapterPosition]?.let { it1 -> onRemoveClick(it1) }
          }
        }
      else {
        rowView.findViewById<ImageView>(R.id.iv_remove).setOnClickListener {
          tariffs?.let {
            it[adapterPosition]?.let { it1 -> onRemoveClick(it1) }
          }
        }
      }

      rowView.findViewById<ImageView>(R.id.iv_info).setOnClickListener {
        tariffs?.let {
          it[adapterPosition]?.let { it1 -> onViewInfoClick(it1) }
        }
      }
    }
  }
}
