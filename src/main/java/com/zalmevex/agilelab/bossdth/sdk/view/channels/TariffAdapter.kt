/*
 * Lists tariffs in a RecyclerView, one row per tariff with its name, price and channel counts.
 * onBindViewHolder passes each tariff to the holder's bindTariff. bindTariff hides the old-cost,
 * new-cost, info, validity and dbr views of the row layout and fills in the rest. The SD and HD
 * counts are filled in separate try blocks, so a failure in one does not stop the other. Any other
 * failure in a row is logged by onBindViewHolder.
 */
package com.zalmevex.agilelab.bossdth.sdk.view.channels

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalmevex.agilelab.bossdth.resources.LayoutRes
import com.zalmevex.agilelab.bossdth.resources.ViewIds
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.packs.packsresponse.Tariff
import com.zalmevex.agilelab.bossdth.sdk.view.ViewUtils
import timber.log.Timber

@Suppress("MemberVisibilityCanBePrivate", "unused")
internal class TariffAdapter(
        private val tariffs: List<Tariff>
) : RecyclerView.Adapter<TariffAdapter.TariffViewHolder>() {

    internal inner class TariffViewHolder(private val rowView: View) : RecyclerView.ViewHolder(rowView) {

        fun bindTariff(tariff: Tariff) {
            with(rowView) {
                ViewUtils.hide(findViewById(ViewIds.tv_old_cost))
                ViewUtils.hide(findViewById(ViewIds.tv_new_cost))
                ViewUtils.hide(findViewById(ViewIds.iv_info))
                findViewById<TextView>(ViewIds.tv_name).text = tariff.description
                // The price string is shown as given after a fixed currency sign, with no
                // formatting.
                findViewById<TextView>(ViewIds.tv_cost).text = "\u20B9" + tariff.priceWithTax
                try {
                    // The SD view is visible unless both counts are empty.
                    ViewUtils.showIf(findViewById(ViewIds.tv_sd_channel_count),
                            !(tariff.channelCount.isNullOrEmpty() && tariff.hdChannelCount.isNullOrEmpty()))
                    // SD is the total minus HD: channelCount "120" and hdChannelCount "20" show
                    // "SD Channel(s): 100", and an empty HD count counts as 0. A non-numeric total
                    // throws and is logged, leaving whatever text the row had before.
                    findViewById<TextView>(ViewIds.tv_sd_channel_count).text =
                            "SD Channel(s): ${tariff.channelCount.toInt() -
                                    (if (tariff.hdChannelCount.isNullOrEmpty()) 0 else tariff.hdChannelCount.toInt())}"
                } catch (exp: Exception) {
                    Timber.d(exp)
                }
                try {
                    // The HD view is shown only when an HD count is present, and its text is the
                    // raw string.
                    ViewUtils.showIf(findViewById(ViewIds.tv_hd_channel_count),
                            !tariff.hdChannelCount.isNullOrEmpty())
                    findViewById<TextView>(ViewIds.tv_hd_channel_count).text =
                            "HD Channel(s): ${tariff.hdChannelCount}"
                } catch (exp: Exception) {
                    Timber.d(exp)
                }
                ViewUtils.hide(findViewById(ViewIds.tv_validity))
                ViewUtils.hide(findViewById(ViewIds.tv_dbr))
            }
        }
    }

    override fun getItemCount(): Int = tariffs.size

    override fun onBindViewHolder(holder: TariffViewHolder, position: Int) {
        try {
            // Failures from missing views or bad data in this row are logged instead of
            // propagating out of the bind.
            holder.bindTariff(tariffs[position])
        } catch (exp: Exception) {
            Timber.d(exp)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TariffViewHolder =
            TariffViewHolder(
                    LayoutInflater.from(parent.context)
                            .inflate(LayoutRes.mboss_row_tariff_view, parent, false)
            )
}
