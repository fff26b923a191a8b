/*
 * Shows a list of TopUpDetailVO entries in a RecyclerView, one row per list element.
 * onCreateViewHolder inflates the row layout, and PackViewHolder looks up its three text views
 * once. onBindViewHolder passes the element at each position to bind, which fills the name and
 * price and shows or hides the minimum-commitment line.
 */
package com.zalmevex.agilelab.bossdth.sdk.view.order.acq.confirm

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalmevex.agilelab.bossdth.resources.LayoutRes
import com.zalmevex.agilelab.bossdth.resources.ViewIds
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.ordersummarymodel.TopUpDetailVO
import com.zalmevex.agilelab.bossdth.sdk.view.ViewUtils

class PackDetailAdapter(private var child: List<TopUpDetailVO>) :
    RecyclerView.Adapter<PackDetailAdapter.PackViewHolder>() {

  override fun getItemCount(): Int {
    return child.size
  }

  override fun onBindViewHolder(holder: PackViewHolder, position: Int) {
    holder.bind(child[position])
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PackViewHolder {
    val layoutIdResource: Int = LayoutRes.mboss_layout_pack_detail
    // attachToRoot is false because RecyclerView adds the row to its parent itself; passing parent
    // still lets the row's layout params resolve.
    val view: View = LayoutInflater
        .from(parent.context).inflate(layoutIdResource, parent, false)
    return PackViewHolder(view)
  }

  inner class PackViewHolder(private val rowView: View) : RecyclerView.ViewHolder(rowView) {

    private val packNameView: TextView = rowView.findViewById(ViewIds.txt_pack_name)
    private val priceView: TextView = rowView.findViewById(ViewIds.txt_price)
    private val minCommView: TextView = rowView.findViewById(ViewIds.tv_min_comm_info)

    fun bind(toplist: TopUpDetailVO) {
      packNameView.text = toplist.productName
      priceView.text = toplist.priceWithTax
      // Both branches set visibility because holders are recycled, so a row reused from an item
      // that had a message would otherwise keep showing it.
      if (toplist.minCommitmentDisplayMessage != null) {
        ViewUtils.show(minCommView)
        minCommView.text = toplist.minCommitmentDisplayMessage
      } else {
        ViewUtils.hide(minCommView)
      }
    }
  }
}
