/*
 * Backs a RecyclerView of transaction history rows and can add one loading row at the end while
 * another page is fetched. The owner appends pages with addItems, marks a pending page with
 * addLoadingFooter and takes that row out again with removeLoadingFooter. clearItems empties the
 * list. getItemViewType uses the loadingMore flag and the list size to decide what
 * onCreateViewHolder inflates: a history row or the loading layout. Only history rows are bound.
 * Most methods use historyList with !!, so it must be non-null; getItemCount alone returns 0 for
 * null.
 */
package com.zalmevex.agilelab.bossdth.sdk.view.lapuhistory

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zalmevex.agilelab.bossdth.resources.DrawableIds
import com.zalmevex.agilelab.bossdth.resources.LayoutRes
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.lapu.LapuTransactionHistoriesItemVO
import com.zalmevex.agilelab.bossdth.sdk.view.OnItemClickListener
import kotlinx.android.synthetic.main.mboss_item_loading.view.*
import kotlinx.android.synthetic.main.mboss_row_lapu_history.view.*

class LapuHistoryAdapter(
    historyList: ArrayList<LapuTransactionHistoriesItemVO>?,
    val transactionItemClickListener: OnItemClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // Public read and private write. The methods below change the list's contents in place rather
    // than assigning a new list.
    var historyList: ArrayList<LapuTransactionHistoriesItemVO>? = historyList
        private set
    // These view-type codes are returned by getItemViewType and switched on in onCreateViewHolder,
    // where any other code falls back to a history row.
    private val viewTypeItem = 1
    private val viewTypeLoading = 0
    // True from addLoadingFooter until removeLoadingFooter; while it is set, the last list entry
    // is the placeholder footer.
    private var loadingMore = false

    // A negative position yields null instead of an index exception. A position at or past the
    // size still throws.
    private fun getItemAt(position: Int): LapuTransactionHistoriesItemVO? {
        return if (position >= 0) historyList!![position] else null
    }

    fun isLoadingMore() = loadingMore
    // Clears the flag first, then drops the last entry. With no entries, getItemAt gets
    // position -1 and returns null, so nothing is removed.
    fun removeLoadingFooter() {
        loadingMore = false
        // This assumes the footer is the last entry, which holds when addLoadingFooter made the
        // latest append.
        val position = historyList!!.size - 1
        val item = getItemAt(position)
        if (item != null) {
            historyList!!.removeAt(position)
            notifyItemRemoved(position)
        }
    }

    override fun getItemCount(): Int {
        return historyList?.size ?: 0
    }

    override fun getItemViewType(position: Int): Int {
        // The last row is the loading footer while more items are loading
        return if (loadingMore && position == historyList!!.size - 1) {
            viewTypeLoading
        } else {
            viewTypeItem
        }
    }

    inner class LoadingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val progressBar = itemView.progressBar
    }

    inner class HistoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val dateView = itemView.tv_date
        private val balanceView = itemView.tv_balance
        private val transactionIdView = itemView.tv_transactionId
        private val amountView = itemView.tv_amount
        private val typeView = itemView.tv_transactionType
        private val customerIdView = itemView.tv_customer_id
        private val iconView = itemView.icon_pre_post_balance
        private val reverseLabelView = itemView.label_reverse_wrong_recharge
        /**
         * The label text is read once from the inflated layout. A recycled row that showed the
         * "already requested" text can then get the layout's own label back.
         */
        private val defaultReverseLabelText = reverseLabelView.text
        fun bind(position: Int) {
            val transaction = historyList!![position]
            // A null retailerBalanceDeducted counts as a deduction for the icon, but the reversal
            // label below needs an explicit true. So null gives a red icon with the label hidden.
            if (transaction.retailerBalanceDeducted ?: true) {
                iconView.setBackgroundResource(DrawableIds.ic_red_arror)
            } else {
                iconView.setBackgroundResource(DrawableIds.ic_green_arror)
            }
            // A null or "" post balance shows "--"; for example, "150" shows "₹ 150".
            if(transaction.postBalance.isNullOrEmpty()){
                balanceView.text = "--"

            }else{
                balanceView.text = "₹ ${transaction.postBalance}"
            }
            amountView.text = "₹ ${transaction.amount}"
            transactionIdView.text = transaction.transactionId
            dateView.text = transaction.date
            customerIdView.text = transaction.accountId
            typeView.text = transaction.transactionType
            // Holders are recycled, so any click listener from an earlier binding is cleared
            // first. Only deducted rows with no reversal requested get one back below.
            itemView.setOnClickListener(null)
            if (transaction.retailerBalanceDeducted == true){
                reverseLabelView.visibility = View.VISIBLE
                if (transaction.reversalRequested == true){
                    reverseLabelView.text = "Lapu reversal already requested"
                    reverseLabelView.setTextColor(Color.parseColor("#999999"))
                }else{
                    reverseLabelView.text = defaultReverseLabelText
                    reverseLabelView.setTextColor(Color.parseColor("#FF0000"))
                    itemView.setOnClickListener {
                        onReverseClick(transaction, it)
                    }
                }
            }else{
                reverseLabelView.visibility = View.GONE
            }
        }

        private fun onReverseClick(transaction: LapuTransactionHistoriesItemVO, view: View) {
            transactionItemClickListener.onItemClick(transaction)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Loading rows carry no data and are left unbound. The cast matches onCreateViewHolder,
        // which builds a HistoryViewHolder for viewTypeItem.
        if (getItemViewType(position) == viewTypeItem) {
            (holder as HistoryViewHolder).bind(position)
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return when (viewType) {
            viewTypeItem -> {
                val view =
                    LayoutInflater.from(parent.context).inflate(
                        LayoutRes.mboss_row_lapu_history,
                        parent,
                        false
                    )
                HistoryViewHolder(
                    view
                )
            }
            viewTypeLoading -> {
                val view =
                    LayoutInflater.from(parent.context).inflate(
                        LayoutRes.mboss_item_loading,
                        parent,
                        false
                    )
                LoadingViewHolder(
                    view
                )
            }
            else -> {
                val view =
                    LayoutInflater.from(parent.context).inflate(
                        LayoutRes.mboss_row_lapu_history,
                        parent,
                        false
                    )
                HistoryViewHolder(
                    view
                )
            }
        }
    }

    // Appends in place and redraws the whole list; an empty list adds nothing.
    fun addItems(lapuList: ArrayList<LapuTransactionHistoriesItemVO>) {
        historyList!!.addAll(lapuList)
        notifyDataSetChanged()
    }

    // Example: with 20 rows the placeholder lands at index 20 and the size becomes 21. While
    // loadingMore is true, getItemViewType reports position 20 as the loading row.
    fun addLoadingFooter() {
        loadingMore = true
        // An empty item serves as the loading footer
        historyList!!.add(
            LapuTransactionHistoriesItemVO(
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null
            )
        )
        notifyItemInserted(historyList!!.size - 1)
    }
    // Empties the list and redraws it; loadingMore is left as it was.
    fun clearItems(){
        historyList!!.clear()
        notifyDataSetChanged()
    }
}
