/*
 * Shows the customer login modes as a list in which one mode is highlighted at a time. The
 * selection lives in each item's isSelected flag plus selectedMode, which points at the last
 * chosen item. bind paints a row red or black from the flag, and a click moves the flag, rebinds
 * every row and reports the new mode to the listener.
 */
package com.zalmevex.agilelab.bossdth.sdk.view.mitrahome.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.zalmevex.agilelab.bossdth.resources.ColorRes
import com.zalmevex.agilelab.bossdth.resources.DrawableIds
import com.zalmevex.agilelab.bossdth.resources.LayoutRes
import com.zalmevex.agilelab.bossdth.resources.ViewIds
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.mitrahome.CustomerLoginMode
import com.zalmevex.agilelab.bossdth.sdk.view.OnItemClickListener

class CustomerLoginModeAdapter(
    private val context: Context,
    private val loginModeList: List<CustomerLoginMode>,
    private val onLoginModeClickListener: OnItemClickListener
) : RecyclerView.Adapter<CustomerLoginModeAdapter.LoginModeViewHolder>() {

    /**
     * Reading index 0 needs a non-empty list; it starts as the first item whatever that item's
     * flag says, so the first click on another row clears the first item's flag.
     */
    private var selectedMode: CustomerLoginMode = loginModeList[0]

    @SuppressLint("ResourceType")
    override fun onBindViewHolder(vh: LoginModeViewHolder, position: Int) {
        val item = loginModeList[position]
        vh.bind(item)
    }

    override fun getItemCount(): Int {
        return loginModeList.size
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewtype: Int): LoginModeViewHolder {
        val view = LayoutInflater.from(viewGroup.context).inflate(
            LayoutRes.mitra_customer_login_mode_row, viewGroup, false
        )
        return LoginModeViewHolder(view)
    }

    inner class LoginModeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val parentLayout : ConstraintLayout? = itemView.findViewById(ViewIds._l_parent)
        private val modeText : TextView? = itemView.findViewById(ViewIds.customer_login_mode)
        private val modeContainer : RelativeLayout? = itemView.findViewById(ViewIds.rl_customer_login_mode)

        fun bind(item: CustomerLoginMode) {
            modeText?.text = item.loginMode?.displayName
            if (item.isSelected) {
                modeText?.setTextColor(context.resources.getColor(ColorRes.dark_red))
                modeContainer?.setBackgroundResource(DrawableIds.mitra_customer_login_mode_red_corner_rectangle)
            }
            else {
                modeText?.setTextColor(context.resources.getColor(ColorRes.mitra_black))
                modeContainer?.setBackgroundResource(DrawableIds.mitra_customer_login_mode_black_corner_rectangle)
            }

            // The listener is set again on every bind and captures the item bound at that time.
            parentLayout?.setOnClickListener {
                onModeClicked(item, it)
            }
        }

        private fun onModeClicked(item: CustomerLoginMode, view: View) {
            // A click on the row that is already selected changes nothing and does not notify the
            // listener.
            if (item.isSelected.not()) {
                // Flags are changed on the objects the caller passed in, before the refresh, so
                // the rebinding reads the new selection; e.g. moving from mode 0 to mode 2 leaves
                // only mode 2 red.
                selectedMode.isSelected = false
                item.isSelected = true
                notifyDataSetChanged()
                selectedMode = item
                onLoginModeClickListener.onItemClick(item)
            }
        }
    }
}
