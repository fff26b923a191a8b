/*
 * Binds a list of MDU details to card rows showing name, city and a three-line address. A tapped
 * row's detail is reported through the OnItemClickListener given at construction. updateMdus
 * replaces the whole list and triggers a full rebind, and each view holder reads that same list
 * when its card is clicked.
 */
package com.zalmevex.agilelab.bossdth.sdk.view.order.acq.mdu

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.zalmevex.agilelab.bossdth.resources.LayoutRes
import com.zalmevex.agilelab.bossdth.resources.ViewIds
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.mdu.MduDetail
import com.zalmevex.agilelab.bossdth.sdk.view.OnItemClickListener

class MduAdapter(private val clickListener: OnItemClickListener) :
    RecyclerView.Adapter<MduAdapter.MduViewHolder>() {

    private var mdus: List<MduDetail>? = null

    override fun getItemCount(): Int = mdus?.size ?: 0

    override fun onBindViewHolder(vh: MduViewHolder, position: Int) {
        val mdu: MduDetail = mdus!![position] ?: return

        // When a field is null, the view is cleared so no text from a previous binding remains.
        vh.nameView!!.text = mdu.mduName ?: ""
        vh.cityView!!.text = mdu.mduCity ?: ""
        // The address is shown only when all three lines are present. trimIndent drops the blank
        // first and last lines and the shared indent, leaving three lines.
        if (mdu.mduAddress1 != null && mdu.mduAddress2 != null && mdu.mduAddress3 != null) {
            vh.addressView!!.text =
                "\n     ${mdu.mduAddress1}\n     ${mdu.mduAddress2}\n     ${mdu.mduAddress3}\n     ".trimIndent()
        } else {
            vh.addressView!!.text = ""
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): MduViewHolder {
        val view = LayoutInflater.from(viewGroup.context)
            .inflate(LayoutRes.mboss_row_mdu, viewGroup, false)
        return MduViewHolder(view)
    }

    /**
     * A null list acts as empty, since getItemCount then returns 0.
     */
    fun updateMdus(mdus: List<MduDetail>?) {
        this.mdus = mdus
        notifyDataSetChanged()
    }

    inner class MduViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var nameView: TextView? = itemView.findViewById(ViewIds.tv_name)
            private set
        var cityView: TextView? = itemView.findViewById(ViewIds.tv_city)
            private set
        var addressView: TextView? = itemView.findViewById(ViewIds.tv_address)
            private set
        /**
         * The click listener is attached once per holder and resolves its row at click time
         * through adapterPosition, so it still reports the right item after the holder is rebound
         * to another position.
         */
        private var containerView: CardView? = itemView.findViewById(ViewIds.container)

        init {
            containerView?.setOnClickListener {
                val pos = adapterPosition
                // After notifyDataSetChanged, adapterPosition can be NO_POSITION until the next
                // layout pass, and a click in that window is ignored.
                if (pos != RecyclerView.NO_POSITION) clickListener.onItemClick(mdus!![pos])
            }
        }
    }
}
