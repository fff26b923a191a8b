/*
 * RecyclerView adapter that renders each MenuItemVO as a card with a title and an icon. A card tap
 * resolves the item's featureName through AppFeature.getFeatureFromId and hands the result to the
 * supplied listener.
 */
package com.zalmevex.agilelab.bossdth.sdk.view.home

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.zalmevex.agilelab.bossdth.R
import com.zalmevex.agilelab.bossdth.sdk.domain.AppFeature
import com.zalmevex.agilelab.bossdth.sdk.domain.entity._ui.MenuItemVO
import com.zalmevex.agilelab.bossdth.sdk.view.OnItemClickListener

internal class MenuAdapter(private val itemList: List<MenuItemVO>, private val menuItemClickListener: OnItemClickListener) : RecyclerView.Adapter<MenuAdapter.MenuViewHolder>() {

    override fun getItemCount() = itemList.size

    override fun onBindViewHolder(vh: MenuViewHolder, position: Int) {

        vh.titleView!!.text = itemList[position].title
        vh.iconView!!.setImageResource(itemList[position].drawableId)


    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): MenuViewHolder {


        return MenuViewHolder(LayoutInflater.from(viewGroup.context).inflate(R.layout.mboss_row_recview_home, viewGroup, false))
    }

    inner class MenuViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Both views are looked up once per holder; onBindViewHolder dereferences them with !!, so
         * the row layout has to contain iv_icon and tv_itemName.
         */
        val iconView = itemView.findViewById<ImageView>(R.id.iv_icon)
        val titleView = itemView.findViewById<TextView>(R.id.tv_itemName)

        private val card = itemView.findViewById<CardView>(R.id.cv_item)

        init {

            card?.setOnClickListener {

                // adapterPosition is read at tap time, so the item matches the holder's current
                // position. The feature is passed as the only argument, which HomeFragment's
                // onFeatureSelected requires.
                menuItemClickListener.onItemClick(AppFeature.getFeatureFromId(itemList[adapterPosition].featureName))

            }
        }

    }

}
