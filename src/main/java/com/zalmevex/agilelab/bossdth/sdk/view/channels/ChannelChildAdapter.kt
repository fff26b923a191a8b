/*
 * Binds one genre's channels into card rows for a RecyclerView, each row showing a bold channel
 * name and a styled channel-number label. ChannelGenreAdapter creates one instance for each
 * expanded genre and passes the screen width in as columnWidth. The view holder uses that width to
 * size every card. onBindViewHolder hands each position to bindChannel, which builds two
 * SpannableStrings and writes them to the holder's name and number views.
 */
package com.zalmevex.agilelab.bossdth.sdk.view.channels

import android.graphics.Color
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.zalmevex.agilelab.bossdth.resources.LayoutRes
import com.zalmevex.agilelab.bossdth.resources.ViewIds
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.channelresponse.Channel
import timber.log.Timber

/**
 * A null channels list is allowed and gives zero rows.
 */
@Suppress("MemberVisibilityCanBePrivate")
internal class ChannelChildAdapter(
    private val columnWidth: Int,
    @Suppress("UNUSED_PARAMETER") screenHeight: Int,
    private val channels: List<Channel>?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    internal inner class ChannelViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val container = itemView.findViewById<CardView>(ViewIds.l_container)
        val nameView = itemView.findViewById<TextView>(ViewIds.tv_channel_name)
        val numberView = itemView.findViewById<TextView>(ViewIds.tv_channel_no)

        init {
            // Each card takes a quarter of columnWidth, so a 1080 px screen width gives 270 px
            // cards.
            container.layoutParams.width = columnWidth / 4
        }
    }

    override fun getItemCount() = channels?.size ?: 0

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // channels is non-null here, since getItemCount returns 0 for a null list and no row is
        // then bound.
        if (channels!![position] == null) return
        bindChannel(holder as ChannelViewHolder, channels[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        ChannelViewHolder(
            LayoutInflater.from(parent.context)
                    .inflate(LayoutRes.mboss_row_channel_item, parent, false)
        )

    private fun bindChannel(holder: ChannelViewHolder, channel: Channel) {
        // If the name or number is empty, the row's text is cleared.
        if (TextUtils.isEmpty(channel.channelName) || TextUtils.isEmpty(channel.channelNo)) {
            holder.nameView.text = ""
            holder.numberView.text = ""
            // Returning early leaves both views blank, which also clears text left in a recycled
            // holder.
            return
        }
        // Any exception while building the spans is logged at debug level, and both views are left
        // as they were.
        try {
            val cn = SpannableString(channel.channelName)
            cn.setSpan(
                StyleSpan(Typeface.BOLD),
                0,
                channel.channelName.length,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )
            val channelNoTag = "\n\n    C.No : ${channel.channelNo}\n    "
            val cn_ = SpannableString(channelNoTag.trimIndent())
            // after trimIndent the label "\nC.No : " takes the first 8 chars
            val noEnd = channel.channelNo.length + 8
            // For channelNo "101" the text is 11 chars long and noEnd is 11. The number then
            // covers indices 8 to 11 and the label 0 to 8, which this span colours.
            cn_.setSpan(
                ForegroundColorSpan(Color.parseColor("#666666")),
                0,
                8,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )
            // The number range gets two spans over the same 8 to noEnd range: bold here, and its
            // own colour in the next span.
            cn_.setSpan(
                StyleSpan(Typeface.BOLD),
                8,
                noEnd,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )
            cn_.setSpan(
                ForegroundColorSpan(Color.parseColor("#ff3d00")),
                8,
                noEnd,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )
            // Both views are set only after every span is applied, so a failure above never
            // updates one view and not the other.
            holder.nameView.text = cn
            holder.numberView.text = cn_
        } catch (exp: Exception) {
            Timber.tag("ChannelChildAdapter").d(exp)
        }
    }
}
