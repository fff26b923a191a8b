package com.zalmevex.agilelab.bossdth.sdk.view.tariff.adapter2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zalmevex.agilelab.bossdth.R
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.packs.packsresponse.Tariff
import com.zalmevex.agilelab.bossdth.sdk.view.hide
import com.zalmevex.agilelab.bossdth.sdk.view.showIf

import timber.log.Timber

class TariffListAdapter constructor(
  val originalList: List<Tariff>,
  private val onViewInfoClick: (Tariff) -> Unit
) : RecyclerView.Adapter<TariffListAdapter.TariffListViewHolder>(), Filterable {

  /**
   * Starts as the same list object as originalList, so the full set shows until a filter runs.
   */
  var filteredList: List<Tariff> = originalList
  
  override fun getItemCount(): Int {
    return filteredList.size
  }

  override fun getFilter(): Filter {
    return TariffFilter()
  }

  override fun onBindViewHolder(holder: TariffListViewHolder, position: Int) {
    // Exceptions while binding are logged and swallowed, leaving that row partly bound.
    try {
      holder.bind(filteredList[position])
    } catch (e: Exception) {
      Timber.d(e)
    }
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TariffListViewHolder {
    val view = LayoutInflater.from(parent.context).inflate(R.layout.mboss_row_tariff_view, parent, false)
    return TariffListViewHolder(view)
  }

  inner class TariffListViewHolder(private val rowView: View) : RecyclerView.ViewHolder(rowView) {
    fun bind(tariff: Tariff) {
      rowView.findViewById<TextView>(R.id.tv_name).text = tariff.description
      rowView.findViewById<TextView>(R.id.tv_cost).text = "\u20b9${tariff.getPriceWithTax()}"

      rowView.findViewById<TextView>(R.id.tv_dbr).hide()
      rowView.findViewById<TextView>(R.id.tv_validity).hide()

      rowView.findViewById<TextView>(R.id.tv_dbr).hide()
      rowView.findViewById<TextView>(R.id.tv_validity).hide()

      rowView.findViewById<TextView>(R.id.tv_old_cost).hide()
      rowView.findViewById<TextView>(R.id.tv_new_cost).hide()

      try {
        rowView.findViewById<TextView>(R.id.tv_sd_channel_count)
          .showIf(!tariff.channelCount.isNullOrEmpty() || !tariff.hdChannelCount.isNullOrEmpty())
        rowView.findViewById<TextView>(R.id.tv_hd_channel_count).showIf(!tariff.hdChannelCount.isNullOrEmpty())
        // The SD count is the total minus HD, so "150" and "30" give 120. If either count is empty
        // or not a number, toInt throws and the catch hides both lines.
        rowView.findViewById<TextView>(R.id.tv_sd_channel_count).text =
          "SD Channel(s): ${tariff.channelCount.toInt() - tariff.hdChannelCount.toInt()}"
        rowView.findViewById<TextView>(R.id.tv_hd_channel_count).text =
          "HD Channel(s): ${tariff.hdChannelCount}"
      } catch (e: Exception) {
        rowView.findViewById<TextView>(R.id.tv_sd_channel_count).hide()
        rowView.findViewById<TextView>(R.id.tv_hd_channel_count).hide()
      }

      rowView.findViewById<ImageView>(R.id.iv_info).setOnClickListener {
        // Reads from filteredList so that the info callback gets the tariff visible at that row,
        // even after filtering.
        filteredList[adapterPosition]?.let { it1 -> onViewInfoClick(it1) }
      }
    }
  }

  inner class TariffFilter : Filter() {

    override fun performFiltering(constraint: CharSequence?): FilterResults {
      val result = FilterResults()
      // With no text nothing is computed and values stays null, and publishResults handles that
      // case by restoring the full list.
      if (!constraint.isNullOrEmpty()) {
        val constraintStr = constraint.toString()
        var filteredList = arrayListOf<Tariff>()
        originalList.forEach {
          // Case-insensitive substring match on description, so "gold" matches "Super Gold HD".
          if (it.description.contains(constraintStr, true))
            filteredList.add(it)
        }

        result.values = filteredList
      }
      return result
    }

    override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
      if (constraint.isNullOrEmpty()) {
        filteredList = originalList
        notifyDataSetChanged()
      } else {
        // Keeps the current list if the results are missing or are not a list.
        filteredList = results?.values as? List<Tariff> ?: filteredList
        notifyDataSetChanged()
      }
    }
  }
}
