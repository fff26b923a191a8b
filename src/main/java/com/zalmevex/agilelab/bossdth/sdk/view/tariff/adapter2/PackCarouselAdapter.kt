/*
 * Shows a list of pay-per-view events as fixed-width cards, each about 1/2.3 of the screen width,
 * so two whole cards and part of a third fit across. The list is given at construction and never
 * changes. Each new row view gets the card width once, when its holder is created. Each bind then
 * hides the unused widgets of the shared row layout and fills in the name, price, start time,
 * channel and category.
 */
package com.zalmevex.agilelab.bossdth.sdk.view.tariff.adapter2

import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zalmevex.agilelab.bossdth.R
import com.zalmevex.agilelab.bossdth.network.CommonUtils
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.ppv.Events
import com.zalmevex.agilelab.bossdth.sdk.view.hide
import kotlinx.android.synthetic.main.mboss_row_tariff_view.view.*
import timber.log.Timber
import kotlin.math.roundToInt

class PackCarouselAdapter(displayMetrics: DisplayMetrics, private val tariffs: List<Events>) : RecyclerView.Adapter<PackCarouselAdapter.PackViewHolder>() {
    /**
     * Computed once from the screen width and shared by every holder, e.g. 1080 px / 2.3 = 469.56,
     * which rounds to 470 px.
     */
    private val cardWidth: Int = (displayMetrics.widthPixels / 2.3).roundToInt()

    override fun getItemCount(): Int {
        return tariffs.size
    }

    /**
     * Any failure while binding is logged and swallowed, so the row keeps whatever it showed
     * before.
     */
    override fun onBindViewHolder(holder: PackViewHolder, position: Int) {
        try {
            val model = tariffs[position]
            holder.bind(model)
        } catch (e: Exception) {
            Timber.d(e)
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): PackViewHolder {
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.mboss_row_tariff_view, viewGroup, false)
        return PackViewHolder(view)
    }

    inner class PackViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        private val rootView = v

        fun bind(data: Events) {
            rootView.tv_validity.hide()
            rootView.tv_old_cost.hide()
            rootView.tv_new_cost.hide()
            rootView.tv_validity.hide()
            rootView.iv_info.hide()
            rootView.tv_name.text = data.packName
            rootView.tv_cost.text = "\u20B9${data.price}"
            // Reformats the start time from a 24-hour input pattern into day, short month, year
            // and 12-hour time with an AM/PM marker.
            rootView.tv_dbr.text = CommonUtils.convertDateFormat(data.startTime, "yyyy-MM-dd HH:mm:ss", "dd MMM yyyy hh:mm aa")
            // If building either label throws, both fall back to "-" placeholders.
            try {
                rootView.tv_hd_channel_count.text = "Channel No: ${data.channelId}"
                rootView.tv_sd_channel_count.text = "Movie Type: ${data.eventCategory}"

            } catch (e: Exception) {
                rootView.tv_hd_channel_count.text = "Channel No: -"
                rootView.tv_sd_channel_count.text = "Movie Type: -"
            }

        }

        /**
         * Runs once per inflated view, before any bind, so recycled holders keep this width. The
         * width is written into the container's existing layout params object.
         */
        init {
            //set width to card view
            val p = rootView.l_container.layoutParams
            p.width = cardWidth
        }
    }

}
