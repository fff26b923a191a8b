/*
 * Shows the landing menu entries as rows of icon, title and separator. onBindViewHolder fills each
 * row from a MenuItemVO and falls back to a default icon, and to the AppFeature name, when the
 * item lacks them. Each holder forwards clicks as the AppFeature resolved from the item's
 * featureName. A null item list is shown as zero rows.
 */
package com.zalmevex.agilelab.bossdth.sdk.view.mitrahome.adapter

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

class LandingLobAdapter(private val items: List<MenuItemVO>?, private val menuItemClickListener: OnItemClickListener) :
    RecyclerView.Adapter<LandingLobAdapter.LobViewHolder>() {

    @SuppressLint("ResourceType")
    override fun onBindViewHolder(vh: LobViewHolder, position: Int) {
        // getItemCount returns 0 for a null list, so binding only runs when items is present.
        val item = items!![position]
        // An id of 0 means no icon was set; an id that setImageResource rejects with an exception
        // also falls back to the default icon.
        try {
            if (item.drawableId != 0) {
                vh.getIconView()?.setImageResource(item.drawableId)
            } else {
                vh.getIconView()?.setImageResource(DrawableIds.ic_lapu_summary_black)
            }
        } catch (ex: Exception) {
            vh.getIconView()?.setImageResource(DrawableIds.ic_lapu_summary_black)
        }
        // When title is null, featureName must be non-null; the shown text is then the name of the
        // matching AppFeature, or nothing if no feature has that id.
        vh.getTitleView()!!.text = item.title
            ?: run {
                AppFeature.getFeatureFromId(item.featureName!!)?.featureName
            }

        //hiding the separator of the last item since it is not required
        if (position == items!!.size - 1) {
            vh.getSeparatorView()!!.visibility = View.INVISIBLE
        } else {
            vh.getSeparatorView()!!.visibility = View.VISIBLE
        }
    }

    override fun getItemCount(): Int {
        return items?.size ?: 0
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewtype: Int): LobViewHolder {
        val view = LayoutInflater.from(viewGroup.context).inflate(
            LayoutRes.mboss_row_mitra_landing_page_lob, viewGroup, false
        )
        return LobViewHolder(view)
    }

    inner class LobViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val parentLayout: ConstraintLayout? = itemView.findViewById(ViewIds._l_parent)
        private val iconView: ImageView? = itemView.findViewById(ViewIds.iv_item)
        private val titleView: TextView? = itemView.findViewById(ViewIds.tv_item)
        private val separatorView: View? = itemView.findViewById(ViewIds.separator)

        /**
         * The listener is set once per holder, and the item is looked up through adapterPosition when clicked,
         * not captured at bind time.
         */
        init {
            parentLayout?.setOnClickListener {
                onItemClicked(it)
            }
        }

        private fun onItemClicked(view: View) {
            // The listener may receive null when featureName matches no feature.
            menuItemClickListener.onItemClick(AppFeature.getFeatureFromId(items!![adapterPosition].featureName))
        }

        fun getIconView(): ImageView? {
            return iconView
        }

        fun getTitleView(): TextView? {
            return titleView
        }

        fun getSeparatorView(): View? {
            return separatorView
        }
    }
}
