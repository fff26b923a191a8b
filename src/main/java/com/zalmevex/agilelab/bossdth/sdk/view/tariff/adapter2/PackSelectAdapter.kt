/*
 * Shows pay-per-view events as fixed-width horizontal cards and turns taps into select, remove or
 * info callbacks. Each row binds one EventsWrapper from list, and the separate events list marks
 * entries that were booked before, which can't be toggled. The adapter only reports taps. The
 * callbacks are expected to change the selection state of the Events objects, and
 * notifyDataSetChanged then rebinds every row so the check marks follow.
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

import com.zalmevex.agilelab.bossdth.R
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.ppv.Events
import com.zalmevex.agilelab.bossdth.sdk.domain.usecase.OrderUseCase.EventsWrapper
import com.zalmevex.agilelab.bossdth.sdk.view.hide
import com.zalmevex.agilelab.bossdth.sdk.view.showIf

import kotlin.math.roundToInt

import timber.log.Timber

internal class PackSelectAdapter(
  private val context: Context,
  private val displayMetrics: DisplayMetrics,
  private val list: List<EventsWrapper>,
  private val events: List<Events>?,
  private val onPackSelectClick: (Events) -> Unit,
  private val onPackRemoveClick: (Events) -> Unit,
  private val onViewInfoClick: (Events) -> Unit
) : RecyclerView.Adapter<PackSelectAdapter.PackSelectViewHolder>() {

  /**
   * Cards are sized so that about two and a third fit across the screen: a 1080-pixel-wide display
   * gives 1080 / 2.3 = 469.57, which rounds to 470.
   */
  private val cardWidth: Int = (displayMetrics.widthPixels / 2.3).roundToInt()

  /**
   * Any exception while binding is logged and swallowed, so a bad item leaves its row partly
   * filled instead of stopping the list.
   */
  override fun onBindViewHolder(holder: PackSelectViewHolder, position: Int) {
    try {
      holder.bind(list[position])
    } catch (e: Exception) {
      Timber.d(e)
    }
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PackSelectViewHolder {
    val view = LayoutInflater.from(parent.context).inflate(R.layout.mboss_row_tariff_select_horizontal, parent, false)
    return PackSelectViewHolder(view)
  }

  override fun getItemCount(): Int {
    return list.size
  }

  internal inner class PackSelectViewHolder(private val rowView: View) : RecyclerView.ViewHolder(rowView) {

    init {
      // Set once per holder, because a recycled holder keeps its width.
      rowView.findViewById<CardView>(R.id.l_container).layoutParams.width = cardWidth
    }

    fun bind(eventsWrapper: EventsWrapper) {
      val packs = eventsWrapper.events
      // Matches by equality against events. A null events list counts as nothing booked.
      val previouslySelected = (events?.indexOf(packs) ?: -1) >= 0
      val checkedFromSource = packs.isFromSource()
      val selected = packs.isSelected()
      val forcedDefault = packs.isForcedDefault()
      rowView.findViewById<TextView>(R.id.tv_dbr).hide()
      rowView.findViewById<TextView>(R.id.tv_validity).hide()

      rowView.findViewById<TextView>(R.id.tv_old_cost).hide()
      rowView.findViewById<TextView>(R.id.tv_new_cost).hide()


      rowView.findViewById<TextView>(R.id.tv_validity).hide()

      rowView.findViewById<ImageView>(R.id.iv_info).hide()

      // The tick shows only for a selection made here, not for forced defaults or items whose
      // isFromSource is true.
      rowView.findViewById<ImageView>(R.id.iv_selected).showIf(!forcedDefault && selected && !checkedFromSource)
      rowView.findViewById<ImageView>(R.id.iv_selected_previous).showIf(previouslySelected)

      rowView.findViewById<TextView>(R.id.tv_name).text = packs.getSlot()
      val price = packs.getPrice()
      rowView.findViewById<TextView>(R.id.tv_cost).text = "\u20b9$price"

      // If reading the channel id or the category throws, both lines fall back to "-" together.
      try {
        rowView.findViewById<TextView>(R.id.tv_hd_channel_count).text =
          "Channel No: ${packs.getChannelId()}"
        rowView.findViewById<TextView>(R.id.tv_sd_channel_count).text =
          "Movie Type: ${packs.getEventCategory()}"
      } catch (e: java.lang.Exception) {
        rowView.findViewById<TextView>(R.id.tv_hd_channel_count).text = "Channel No: -"
        rowView.findViewById<TextView>(R.id.tv_sd_channel_count).text =
          "Movie Type: -"
      }

      rowView.findViewById<CardView>(R.id.l_container).setOnClickListener {
        val index = adapterPosition
        // Booked entries and forced defaults only show a toast and never reach the callbacks.
        if (previouslySelected) {
          Toast.makeText(context, "This movie was previously booked.", Toast.LENGTH_SHORT).show()
          return@setOnClickListener
        }

        if (forcedDefault || packs.isForcedDefault()) {
          Toast.makeText(context, "Can't select this default Pack", Toast.LENGTH_SHORT).show()
          return@setOnClickListener
        } else
          if (!selected)
            list[index]?.let {
              onPackSelectClick(it.events)
              notifyDataSetChanged()
            }
          else
            list[index]?.let {
              onPackRemoveClick(it.events)
              notifyDataSetChanged()
            }
      }

      rowView.findViewById<ImageView>(R.id.iv_info).setOnClickListener {
        list[adapterPosition]?.let {
          onViewInfoClick(it.events)
        }
      }
    }
  }
}
