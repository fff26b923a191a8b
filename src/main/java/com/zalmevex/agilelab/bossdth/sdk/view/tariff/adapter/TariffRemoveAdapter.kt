/*
 * Shows tariffs chosen for removal, in one of two modes set by the removable flag. setTariffs
 * keeps the given ArrayList itself rather than a copy, so removeTariff also changes the caller's
 * list. In removable mode, tapping a card calls onRemoveClick, and a check view marks tariffs
 * whose isRemoved is set. Otherwise a remove icon is shown, and only that icon calls
 * onRemoveClick. Each row also shows the price, optional lock-in details and an info icon wired to
 * onViewInfoClick.
 */
package com.zalmevex.agilelab.bossdth.sdk.view.tariff.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.zalmevex.agilelab.bossdth.resources.LayoutRes
import com.zalmevex.agilelab.bossdth.resources.StringResources
import com.zalmevex.agilelab.bossdth.resources.ViewIds
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.packs.packsresponse.Tariff
import com.zalmevex.agilelab.bossdth.sdk.view.ViewUtils
import timber.log.Timber

class TariffRemoveAdapter(
    private val context: Context,
    private val removable: Boolean,
    private val onRemoveClick: (Tariff) -> Unit,
    private val onViewInfoClick: (Tariff) -> Unit
) :
    RecyclerView.Adapter<TariffRemoveAdapter.RemoveViewHolder>() {
    /**
     * Null until setTariffs is called; the item count is then zero, and every click handler does
     * nothing.
     */
    private var tariffs: ArrayList<Tariff>? = null

    fun setTariffs(tariffs: ArrayList<Tariff>?) {
        this.tariffs = tariffs
        notifyDataSetChanged()
    }

    fun getTariffs(): ArrayList<Tariff>? {
        return tariffs
    }

    override fun onBindViewHolder(holder: RemoveViewHolder, position: Int) {
        // Any exception from the lookup or from binding is caught and only logged, which leaves
        // the row showing its earlier content.
        try {
            val tariff = tariffs!![position]
            holder.bind(tariff)
        } catch (e: Exception) {
            Timber.d(e)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RemoveViewHolder {
        val rowView =
            LayoutInflater
                .from(parent.context)
                .inflate(LayoutRes.mboss_row_traiff_remove, parent, false)
        return RemoveViewHolder(rowView)
    }

    override fun getItemCount(): Int {
        return if (tariffs != null) tariffs!!.size else 0
    }

    /**
     * ArrayList.remove drops the first element equal to the argument, so matching depends on
     * Tariff's equals. With a null list nothing happens and no redraw is triggered.
     */
    fun removeTariff(tariff: Tariff) {
        if (tariffs != null) {
            tariffs!!.remove(tariff)
            notifyDataSetChanged()
        }
    }

    inner class RemoveViewHolder(private val rowView: View) : RecyclerView.ViewHolder(rowView) {

        private fun onCardClicked(view: View) {
            if (tariffs != null) {
                val tariff = tariffs!![adapterPosition]
                onRemoveClick(tariff)
            }
        }

        private fun onRemoveIconClicked(view: View) {
            // NO_POSITION is skipped; it is reported when the holder no longer maps to a current
            // item, such as during an update.
            if (tariffs != null && adapterPosition != RecyclerView.NO_POSITION) {
                val tariff = tariffs!![adapterPosition]
                onRemoveClick(tariff)
            }
        }

        private fun onInfoClicked(view: View) {
            if (tariffs != null) {
                val tariff = tariffs!![adapterPosition]
                onViewInfoClick(tariff)
            }
        }

        fun bind(tariff: Tariff) {
            rowView.findViewById<TextView>(ViewIds.tv_name).text = tariff.description
            rowView.findViewById<TextView>(ViewIds.tv_cost).text =
                "₹" + tariff.priceWithTax.toString()

            ViewUtils.hide(rowView.findViewById<View>(ViewIds.tv_sd_channel_count))
            ViewUtils.hide(rowView.findViewById<View>(ViewIds.tv_hd_channel_count))
            ViewUtils.hide(rowView.findViewById<View>(ViewIds.tv_dbr))
            ViewUtils.hide(rowView.findViewById<View>(ViewIds.tv_validity))
            ViewUtils.hide(rowView.findViewById<View>(ViewIds.tv_dbr))
            ViewUtils.hide(rowView.findViewById<View>(ViewIds.tv_validity))
            ViewUtils.hide(rowView.findViewById<View>(ViewIds.tv_old_cost))
            ViewUtils.hide(rowView.findViewById<View>(ViewIds.tv_new_cost))
            ViewUtils.hide(rowView.findViewById<View>(ViewIds.iv_info))
            // A recycled row may carry another tariff's lock-in lines; they are shown again below.
            ViewUtils.hide(rowView.findViewById<View>(ViewIds.tv_lock_in))
            ViewUtils.hide(rowView.findViewById<View>(ViewIds.tv_lock_desc))
            ViewUtils.hide(rowView.findViewById<View>(ViewIds.tv_locked_in_till_date))

            // The two icons are opposites. With removable=false, iv_remove shows and iv_selected
            // never does; with removable=true, iv_remove hides and iv_selected shows only when
            // isRemoved is set.
            ViewUtils.setVisible(rowView.findViewById<View>(ViewIds.iv_remove), !removable)
            ViewUtils.setVisible(
                rowView.findViewById<View>(ViewIds.iv_selected),
                removable && tariff.isRemoved
            )

            // minCommitment is a string. "30" shows the lock-in line, while "0" or "-5" leave it
            // hidden. A non-number such as "abc" throws NumberFormatException, which is caught, so
            // the line stays hidden.
            if (tariff.minCommitment != null && !tariff.minCommitment!!.isEmpty()) {
                try {
                    if (tariff.minCommitment!!.toInt() > 0) {
                        ViewUtils.show(rowView.findViewById<View>(ViewIds.tv_lock_in))
                        rowView.findViewById<TextView>(ViewIds.tv_lock_in).text = String.format(
                            context.resources.getString(StringResources.lock_in_period_in_days),
                            tariff.minCommitment
                        )
                    }
                } catch (e: Exception) {
                    ViewUtils.hide(rowView.findViewById<View>(ViewIds.tv_lock_in))
                }
            }

            // Any non-empty description shows this line, and the text is passed unchanged into the
            // lock_in_period_desc format string.
            if (tariff.minCommitmentDesc != null && !tariff.minCommitmentDesc!!.isEmpty()) {
                ViewUtils.show(rowView.findViewById<View>(ViewIds.tv_lock_desc))
                rowView.findViewById<TextView>(ViewIds.tv_lock_desc).text = String.format(
                    context.resources.getString(StringResources.lock_in_period_desc),
                    tariff.minCommitmentDesc
                )
            }

            // Shown only when a timestamp exists; the value goes into the format string as is.
            if (tariff.minimumCommitmentTimeStamp != null) {
                ViewUtils.show(rowView.findViewById<View>(ViewIds.tv_locked_in_till_date))
                rowView.findViewById<TextView>(ViewIds.tv_locked_in_till_date).text = String.format(
                    context.resources.getString(StringResources.locked_in_till_date),
                    tariff.minimumCommitmentTimeStamp
                )
            }

            // In removable mode the whole card triggers the remove callback, otherwise only the remove icon does
            if (removable) {
                // Listeners are set again on every bind, and each replaces the previous listener
                // on that view, so recycled rows do not stack callbacks.
                val cardView = rowView.findViewById<CardView>(ViewIds.l_container)
                cardView.setOnClickListener { view -> onCardClicked(view) }
            } else {
                val ivRemove = rowView.findViewById<ImageView>(ViewIds.iv_remove)
                ivRemove.setOnClickListener { view -> onRemoveIconClicked(view) }
            }

            val ivInfo = rowView.findViewById<ImageView>(ViewIds.iv_info)
            // The info tap reads the tariff at the current adapter position, so it follows
            // removals made since the row was bound.
            ivInfo.setOnClickListener { view -> onInfoClicked(view) }
        }
    }
}
