/*
 * Builds a RecyclerView list of customer account SI entries, optionally followed by a single "add
 * new" placeholder row. updateSis replaces the backing list of wrappers and triggers a full
 * refresh. getItemViewType then sorts each wrapper into one of three row kinds, onCreateViewHolder
 * inflates the matching layout, and onBindViewHolder fills in the text. Taps go back through the
 * constructor callbacks: SI rows report their SI, and the placeholder row reports a bare tap.
 */
package com.zalmevex.agilelab.bossdth.sdk.view.customeraccountselection

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalmevex.agilelab.bossdth.resources.LayoutRes
import com.zalmevex.agilelab.bossdth.resources.ViewIds
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.customeraccount.CustomerAccountSi

class SiListAdapter(
    private val showSuspended: Boolean,
    private val onSiClick: (CustomerAccountSi) -> Unit,
    private val onPlaceholderClick: () -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Wrapped rows in display order. Only updateSis fills this list, and binding and SI row clicks
     * read it by position.
     */
    private val items = arrayListOf<SiWrapper>()

    // Part of the SI id after the '-' separator
    private fun siSuffix(si: CustomerAccountSi): String =
        si.siId.substring(si.siId.indexOf('-') + 1)

    private fun stbTypeOf(si: CustomerAccountSi): String? = si.stbType

    override fun getItemCount(): Int = items.size

    // 0 = placeholder row, 1 = card row, 2 = plain row
    override fun getItemViewType(position: Int): Int {
        val item = items[position] ?: return 0
        return when {
            item.isPlaceholder                                      -> 0
            item.si?.status == "ACTIVE"                            -> 1
            // A suspended SI gets the card row only when showSuspended is set. Any other status,
            // or a suspended SI without the flag, falls through to the plain row.
            item.si?.status == "SUSPENDED" && showSuspended        -> 1
            else                                                   -> 2
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The holder is cast according to the view type, so this switch must agree with
        // onCreateViewHolder: type 0 gets a PlaceholderViewHolder, and types 1 and 2 both get an
        // SiViewHolder.
        when (getItemViewType(position)) {
            0 -> {
                with(holder as PlaceholderViewHolder) {
                    imageView.visibility = View.VISIBLE
                    titleView.text = "ADD NEW SI"
                }
            }
            else -> {
                val si = items[position].si ?: return
                // When the id has no '-', indexOf gives -1 and substring starts at 0, so the whole
                // id is kept; "AB-12" gives "12".
                val siSuffix = siSuffix(si)
                val stbType  = stbTypeOf(si)
                // For example, status "SUSPENDED" gives "(Si is SUSPENDED)", while an active SI
                // gets an empty tag.
                val statusTag = if (si.status != "ACTIVE") "(Si is ${si.status})" else ""
                with(holder as SiViewHolder) {
                    // With suffix "12", an active status and stbType "HD", the text is "12 - HD ",
                    // because the empty tag leaves only the separator.
                    textView?.text = if (stbType != null)
                        "$siSuffix $statusTag- $stbType "
                    else
                        "$siSuffix $statusTag"
                }
            }
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
        // i is the view type returned by getItemViewType, so 0, 1 and anything else pick the
        // placeholder, card and plain layouts.
        return when (i) {
            0 -> {
                val view = LayoutInflater.from(viewGroup.context)
                    .inflate(LayoutRes.mboss_row_stringitem_placeholder, viewGroup, false)
                PlaceholderViewHolder(view)
            }
            1 -> {
                val view = LayoutInflater.from(viewGroup.context)
                    .inflate(LayoutRes.mboss_row_string_card_item, viewGroup, false)
                SiViewHolder(view)
            }
            else -> {
                val view = LayoutInflater.from(viewGroup.context)
                    .inflate(LayoutRes.mboss_row_string_item, viewGroup, false)
                SiViewHolder(view)
            }
        }
    }

    /**
     * Each SI is added in the given order, followed by at most one placeholder at the end.
     * notifyDataSetChanged redraws every row because no per-row difference is computed.
     */
    fun updateSis(sis: List<CustomerAccountSi>, showPlaceholder: Boolean) {
        items.clear()
        sis.forEach { items.add(SiWrapper(it, false)) }
        if (showPlaceholder) items.add(SiWrapper(null, true))
        notifyDataSetChanged()
    }

    inner class PlaceholderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imageView: ImageView       = itemView.findViewById(ViewIds.iv_img)
        val titleView: TextView        = itemView.findViewById(ViewIds.tv)
        private val placeholderContainer: LinearLayout =
            itemView.findViewById(ViewIds.container_customer_account_placeholder)

        init {
            // The placeholder row carries no per-row data, so the listener is attached once, when
            // the holder is created.
            placeholderContainer.setOnClickListener { onPlaceholderClick() }
        }
    }

    inner class SiViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val textView: TextView? = itemView.findViewById(ViewIds.tv)
        private val containerView: View? = itemView.findViewById(ViewIds.ll_container)

        init {
            containerView?.setOnClickListener {
                // The row is looked up at click time by adapterPosition, so the reported SI comes
                // from the current contents of items rather than from the last bind.
                val si = this@SiListAdapter.items[this.adapterPosition].si ?: return@setOnClickListener
                this@SiListAdapter.onSiClick(si)
            }
        }
    }

    /**
     * si is null only for the placeholder wrapper that updateSis appends.
     */
    data class SiWrapper(val si: CustomerAccountSi?, val isPlaceholder: Boolean)
}
