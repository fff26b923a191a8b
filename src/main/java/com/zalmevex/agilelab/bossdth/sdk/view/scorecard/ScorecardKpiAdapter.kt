/*
 * Binds ScoreCardKpisModel entries to table-like rows made of a title and four value cells, with
 * backgrounds alternating between two colours read through the ResourceProvider. Each holder looks
 * up its views once when created, and onBindViewHolder fills them for the entry at that position.
 */
package com.zalmevex.agilelab.bossdth.sdk.view.scorecard

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalmevex.agilelab.bossdth.R
import com.zalmevex.agilelab.bossdth.network.ResourceProvider
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.scorecard.ScoreCardKpisModel

internal class ScorecardKpiAdapter(private val kpis: List<ScoreCardKpisModel?>?, private val resourceUtil: ResourceProvider) :
    RecyclerView.Adapter<ScorecardKpiAdapter.KpiViewHolder>() {

    override fun getItemCount() = kpis?.size ?: 0

    override fun onBindViewHolder(holder: KpiViewHolder, i: Int) {
        // A null entry returns early, so the recycled row keeps whatever it showed before.
        val scoreCardKpisModel = kpis!![i] ?: return
        // Alternate row backgrounds
        (if (i % 2 == 0) {
           holder.container!!.setBackgroundColor(resourceUtil.getColor2(R.color.light_grey))
        } else {
           holder.container!!.setBackgroundColor(resourceUtil.getColor2(R.color.white))
        })

        holder.title!!.text = scoreCardKpisModel.name

        scoreCardKpisModel.value.apply{
            // Only the first four values are shown; with fewer than four, no cell is set and a
            // recycled row keeps its old values.
            if (size >= 4) {
                holder.value1!!.text = get(0)
                holder.value2!!.text = get(1)
                holder.value3!!.text = get(2)
                holder.value4!!.text = get(3)
            }
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): KpiViewHolder {
        val view =
            LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.mboss_row_scorecard, viewGroup, false)

        return KpiViewHolder(view)
    }

    internal inner class KpiViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        var container = itemView.findViewById<LinearLayout>(R.id.ll_container)
        var title = itemView.findViewById<TextView>(R.id.tv_title)
        var value1 = itemView.findViewById<TextView>(R.id.tv_1)
        var value2 = itemView.findViewById<TextView>(R.id.tv_2)
        var value3 = itemView.findViewById<TextView>(R.id.tv_3)
        var value4 = itemView.findViewById<TextView>(R.id.tv_4)
    }
}
