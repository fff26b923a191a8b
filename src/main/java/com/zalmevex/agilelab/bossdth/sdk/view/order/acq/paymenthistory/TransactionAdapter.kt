/*
 * Binds a list of TransactionDataVO items to rows of the balance summary row layout, one row per
 * transaction. Each row shows the date, the channel and the amount.
 */
package com.zalmevex.agilelab.bossdth.sdk.view.order.acq.paymenthistory

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalmevex.agilelab.bossdth.resources.LayoutRes
import com.zalmevex.agilelab.bossdth.resources.ViewIds
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.ordersummarymodel.TransactionDataVO

class TransactionAdapter(private val transactions: List<TransactionDataVO>?) : RecyclerView.Adapter<TransactionAdapter.TransactionViewHolder>() {

    /**
     * A null list counts as zero rows, so RecyclerView never calls onBindViewHolder and the
     * non-null assertion there is never reached for a null list.
     */
    override fun getItemCount(): Int = transactions?.size ?: 0

    override fun onBindViewHolder(holder: TransactionViewHolder, position: Int) {
        holder.bind(transactions!![position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TransactionViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(LayoutRes.mboss_row_balance_summary, parent, false)
        return TransactionViewHolder(view)
    }

    inner class TransactionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(transaction: TransactionDataVO) {
            itemView.findViewById<TextView>(ViewIds.tv_date).text =transaction.date
            itemView.findViewById<TextView>(ViewIds.tv_description).text =transaction.channel
            // The amount is prefixed with "Rs. ", so an amount of 250 shows as "Rs. 250".
            itemView.findViewById<TextView>(ViewIds.tv_amount).text ="Rs. ${transaction.amount}"
        }
    }
}
