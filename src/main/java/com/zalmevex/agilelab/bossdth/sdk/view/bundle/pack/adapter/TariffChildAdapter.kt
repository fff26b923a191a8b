/*
 * Shows a flat list of tariffs, one row each. A row's text is the tariff description, a blank
 * line, the tax-inclusive price in rupees and the validity in days, with the description enlarged
 * and tinted. Tapping a row's card passes the tariff at that row's current adapter position to the
 * onPackSelected callback.
 */
package com.zalmevex.agilelab.bossdth.sdk.view.bundle.pack.adapter

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.zalmevex.agilelab.bossdth.resources.LayoutRes
import com.zalmevex.agilelab.bossdth.resources.ViewIds
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.packs.packsresponse.Tariff
import timber.log.Timber

class TariffChildAdapter(
    private val tariffs: List<Tariff>?,
    private val onPackSelected: (Tariff) -> Unit
) :
    RecyclerView.Adapter<TariffChildAdapter.ChildViewHolder>() {

    /**
     * A null tariff list counts as empty, so no rows are bound.
     */
    override fun getItemCount() = tariffs?.size ?: 0

    override fun onBindViewHolder(holder: ChildViewHolder, position: Int) {
        try {
            // Any exception thrown while binding one row is logged with Timber, and the row keeps
            // whatever the recycled view last showed.
            holder.bind(tariffs!![position])
        } catch (e: Exception) {
            Timber.d(e)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChildViewHolder {
        return ChildViewHolder(
            LayoutInflater.from(
                parent.context
            ).inflate(LayoutRes.mboss_row_tariff_child, parent, false)
        )
    }


    inner class ChildViewHolder(private val root: View) : RecyclerView.ViewHolder(root) {
        fun bind(data: Tariff) {
            val desc = data.description
            val price = data.priceWithTax
            val validity = data.validity
            // trimIndent strips the shared indentation and the leading and trailing blank lines,
            // so the text starts exactly with the description. A description "Gold" priced 99 with
            // validity 30 gives "Gold", an empty line, "₹99" and "30 day(s)".
            var text = """
                $desc
                
                ₹$price
                ${validity.toInt()} day(s)
            """.trimIndent()
            val spannableString = SpannableString(text)
            // Both spans cover offsets 0 to the description length. This lines up only because the
            // text begins with the description: for "Gold" that is characters 0 to 4.
            spannableString.setSpan(
                RelativeSizeSpan(1.2f),
                0,
                data.description.length,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
            ) // set size
            spannableString.setSpan(
                ForegroundColorSpan(Color.parseColor("#7c4d9e")),
                0,
                data.description.length,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )// set color
            root.findViewById<TextView>(ViewIds.tv_desc).text = spannableString
            root.findViewById<CardView>(ViewIds.l_container).setOnClickListener {
                // The position is read when the click happens, not captured at bind time, so the
                // callback gets the tariff at the row's current place in the list.
                val position = adapterPosition
                tariffs?.get(position)?.let {
                    onPackSelected.invoke(it)
                }
            }
        }
    }


}
