/*
 * RecyclerView adapter that lists each ServiceProblem's description in one row. A click anywhere
 * on a row reports that row's adapter position to the listener, and the caller maps the position
 * back to its own problem list.
 */
package com.zalmevex.agilelab.bossdth.sdk.view.servicerequest.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.zalmevex.agilelab.bossdth.resources.LayoutRes
import com.zalmevex.agilelab.bossdth.resources.ViewIds
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.sr.ServiceProblem
import com.zalmevex.agilelab.bossdth.sdk.view.OnItemClickListener

internal class ServiceProblemAdapter(
    private val problems: List<ServiceProblem>?,
    private val onItemClickListener: OnItemClickListener
) : RecyclerView.Adapter<ServiceProblemAdapter.ProblemViewHolder>() {

    /**
     * A null list shows zero rows, so onBindViewHolder is never reached with a null list and its
     * !! holds.
     */
    override fun getItemCount() = problems?.size ?: 0

    override fun onBindViewHolder(holder: ProblemViewHolder, position: Int) {
        // The position indexes straight into the list, so with three problems the positions are 0,
        // 1 and 2.
        val problem = problems!![position]
        holder.problemText!!.text = problem.description
    }

    /**
     * attachToRoot is false because RecyclerView attaches the row itself.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ProblemViewHolder {
        return ProblemViewHolder(
            LayoutInflater.from(
                viewGroup.context
            ).inflate(LayoutRes.mboss_row_item_sr_problems, viewGroup, false)
        )
    }

    inner class ProblemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val problemText: TextView? = itemView.findViewById(ViewIds.tv_prob)
        private val rb: RadioButton? = itemView.findViewById(ViewIds.rb_prob)
        private val layout: ConstraintLayout? = itemView.findViewById(ViewIds.cl_main)

        init {
            // The listener receives adapterPosition at click time. RecyclerView reports this as
            // NO_POSITION (-1) while the row is not bound.
            itemView.setOnClickListener { onItemClickListener.onItemClick(adapterPosition) }
        }
    }
}
