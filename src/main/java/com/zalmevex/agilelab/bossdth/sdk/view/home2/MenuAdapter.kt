/*
 * Shows menu entries as rows, each with an icon and a title, and reports row taps as app features.
 * onCreateViewHolder inflates one row layout per holder, and onBindViewHolder fills that row's
 * icon and text by position. Each holder attaches its click listener once, in init. On a tap it
 * reads the entry at the holder's current position and maps its featureName through
 * AppFeature.getFeatureFromId before passing it to the listener.
 */
package com.zalmevex.agilelab.bossdth.sdk.view.home2

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.zalmevex.agilelab.bossdth.resources.DrawableIds
import com.zalmevex.agilelab.bossdth.resources.LayoutRes
import com.zalmevex.agilelab.bossdth.resources.ViewIds
import com.zalmevex.agilelab.bossdth.sdk.domain.AppFeature
import com.zalmevex.agilelab.bossdth.sdk.domain.entity._ui.MenuItemVO
import com.zalmevex.agilelab.bossdth.sdk.view.OnItemClickListener

class MenuAdapter(
    private val listData: List<MenuItemVO>?, private val menuItemClickListener: OnItemClickListener
) :
    RecyclerView.Adapter<MenuAdapter.MenuViewHolder>() {

    override fun getItemCount(): Int {
        // A null list counts as empty, so no rows are created or bound.
        return listData?.size ?: 0
    }

    @SuppressLint("ResourceType")
    override fun onBindViewHolder(holder: MenuViewHolder, position: Int) {
        val item = listData!![position]
        // A drawableId of 0 means the entry has no icon of its own, so the ic_lapu_summary
        // drawable is shown instead.
        if (item.drawableId != 0) {
            holder.iconView!!.setImageResource(item.drawableId)
        } else {
            holder.iconView!!.setImageResource(DrawableIds.ic_lapu_summary)
        }
        holder.titleView!!.text = item.title
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, position: Int): MenuViewHolder {
        val view: View = LayoutInflater.from(viewGroup.context).inflate(
            LayoutRes.mboss_row_recview_home_drawer, viewGroup, false
        )
        return MenuViewHolder(view)
    }

    inner class MenuViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * This layout is used only to receive row clicks.
         */
        private val parentLayout: ConstraintLayout? = itemView.findViewById(ViewIds._l_parent)
        val iconView: ImageView? = itemView.findViewById(ViewIds.iv_item)
        val titleView: TextView? = itemView.findViewById(ViewIds.tv_item)

        init {
            parentLayout?.setOnClickListener {
                // The position is read at click time rather than bind time, so the reported
                // feature follows the row currently shown in this holder.
                menuItemClickListener.onItemClick(AppFeature.getFeatureFromId(listData!![adapterPosition].featureName))
            }
        }
    }
}
