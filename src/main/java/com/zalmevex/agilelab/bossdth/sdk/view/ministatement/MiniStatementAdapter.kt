/*
 * Binds a nullable list of transaction records to RecyclerView rows, each showing amount,
 * transaction id, type and timestamp in four TextViews. A null list reports zero items, so
 * RecyclerView never asks onBindViewHolder for a row in that case.
 */
package com.zalmevex.agilelab.bossdth.sdk.view.ministatement

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalmevex.agilelab.bossdth.R
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.ministatement.TransactionsVO

class MiniStatementAdapter(private val transactions: List<TransactionsVO>?) :
    RecyclerView.Adapter<MiniStatementAdapter.TransactionViewHolder>() {

    override fun onBindViewHolder(holder: TransactionViewHolder, position: Int) {
        val item = transactions!![position]
        // The amount is prefixed with the rupee sign and a space, so an amount of 250 shows as "₹
        // 250".
        holder.amountView.setText("\u20B9 " + item.amount)
        holder.transactionIdView.setText(item.transactionId)
        holder.transactionTypeView.setText(item.transactionType)
        holder.timestampView.setText(item.timestamp)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TransactionViewHolder {
        val view: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.mboss_layout_mini_statement_header, parent, false)
        return TransactionViewHolder(view)
    }

    override fun getItemCount(): Int {
        return transactions?.size ?: 0
    }

    /**
     * The four TextViews are looked up once when the holder is created, so binding does no view
     * searches.
     */
    class TransactionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val amountView: TextView = itemView.findViewById(R.id.tv_mini_statetment_amount)
        val transactionIdView: TextView = itemView.findViewById(R.id.tv_transactionId)
        val timestampView: TextView = itemView.findViewById(R.id.tv_timestamp)
        val transactionTypeView: TextView = itemView.findViewById(R.id.tv_transactionType)
    }
}
