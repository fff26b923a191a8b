/*
 * Renders the SI tiles of a grid. Each Item is either a placeholder with an "Add New" hint, or a
 * filled tile labelled with the account id and a two-digit SI number. The constructor fills the
 * list with count placeholders. Callers then replace entries through getItems or updateItem, and a
 * tap on a tile reports its position to onSiClick.
 */
package com.zalmevex.agilelab.bossdth.sdk.view.order.acq.cart

import android.graphics.Typeface
import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.zalmevex.agilelab.bossdth.core.R
import com.zalmevex.agilelab.bossdth.sdk.view.hide
import com.zalmevex.agilelab.bossdth.sdk.view.show

/**
 * Used to render SI list.
 */
internal class SiPlaceholderAdapter(
    private val customerAccountId: String,
    count: Int,
    private val onSiClick: (index: Int) -> Unit
) :
    RecyclerView.Adapter<SiPlaceholderAdapter.PlaceholderViewHolder>() {


    /**
     * Returned as is by getItems, so direct edits there are drawn only after the next notify or
     * bind.
     */
    private var items: ArrayList<Item> = arrayListOf()

    init {
        repeat(count) {

            // Index -1 marks tiles that have no SI yet.
            items.add(Item(-1, true))
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    fun getItems(): ArrayList<Item> {
        return items
    }

    override fun onBindViewHolder(holder: PlaceholderViewHolder, position: Int) {

        val item = items[position]
        when {
            item.isPlaceholder -> holder.showPlaceholder()

            else -> holder.bind(item)
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlaceholderViewHolder {
        // Create a new view, which defines the UI of the list item

        return PlaceholderViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.mboss_row_si_config_placeholder, parent, false)
        )
    }

    /**
     * Replaces the entry at position with a filled tile and redraws the whole list; the position
     * must already exist, or ArrayList throws.
     */
    fun updateItem(position: Int, siIndex: Int) {
        items[position] = Item(siIndex, false)

        notifyDataSetChanged()
    }


    inner class PlaceholderViewHolder(private val v: View) : RecyclerView.ViewHolder(v) {


        init {
            v.findViewById<ConstraintLayout>(R.id.cl_container).setOnClickListener(
                this::onContainerClick

            )
        }

        private fun onContainerClick(it: View) {
            // adapterPosition is RecyclerView.NO_POSITION (-1) when the holder is not bound to an
            // item.
            onSiClick(adapterPosition)
        }


        /**
         * Example: name "ACC" with number 7 gives "ACC\n07", where "ACC" is drawn at 80% size and
         * "\n07" in bold.
         */
        private fun formatSiLabel(name: String, number: Int): SpannableString {
            val num = String.format("%02d", number)

            val str = name + "\n" + num

            val spannable = SpannableString(str)

            spannable.setSpan(RelativeSizeSpan(0.8f), 0, name.length, 0)
            spannable.setSpan(
                StyleSpan(Typeface.BOLD),
                name.length,
                str.length,
                0
            )

            return spannable
        }

        private fun formatAddLabel(name: String): SpannableString {


            val spannable = SpannableString(name)

            // The whole hint is drawn at 80% size.
            spannable.setSpan(RelativeSizeSpan(0.8f), 0, name.length, 0)

            return spannable
        }


        fun bind(item: Item) {
            v.findViewById<View>(R.id.v_underscore).hide()
            v.findViewById<ImageView>(R.id.iv_add).show()

            v.findViewById<TextView>(R.id.tv_title).text =
                formatSiLabel(customerAccountId, item.siIndex)

        }

        fun showPlaceholder() {
            v.findViewById<View>(R.id.v_underscore).show()
            v.findViewById<ImageView>(R.id.iv_add).hide()
            // The text is cleared so the hint below becomes visible.
            v.findViewById<TextView>(R.id.tv_title).text = null

            v.findViewById<TextView>(R.id.tv_title).setHint(
                formatAddLabel(
                    "Add New"
                )
            )
        }
    }


    /**
     * isPlaceholder decides in onBindViewHolder whether a tile shows the hint or the SI label.
     */
    data class Item(val siIndex: Int, var isPlaceholder: Boolean)

}
