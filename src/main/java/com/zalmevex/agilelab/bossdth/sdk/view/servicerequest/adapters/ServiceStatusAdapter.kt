/*
 * RecyclerView adapter that draws a list of ServiceRequestState entries as a vertical status
 * timeline. Each row shows the primary and secondary text and a divider line, plus either a status
 * icon or a spinner. The icon is coloured from isExpanded and isVisible. Each row's edit icon
 * sends the row's title text, not its position, to the listener.
 */
package com.zalmevex.agilelab.bossdth.sdk.view.servicerequest.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalmevex.agilelab.bossdth.resources.DrawableIds
import com.zalmevex.agilelab.bossdth.resources.LayoutRes
import com.zalmevex.agilelab.bossdth.resources.ViewIds
import com.zalmevex.agilelab.bossdth.network.ResourceProvider
import com.zalmevex.agilelab.bossdth.sdk.view.OnItemClickListener
import com.zalmevex.agilelab.bossdth.sdk.view.servicerequest.ServiceRequestState
import timber.log.Timber

internal class ServiceStatusAdapter(
    private val statuses: List<ServiceRequestState>?,
    private val resourceUtil: ResourceProvider,
    private val onItemClickListener: OnItemClickListener
) : RecyclerView.Adapter<ServiceStatusAdapter.StatusViewHolder>() {

    /**
     * A null list yields zero rows, which keeps the !! in onBindViewHolder from being reached with
     * a null list.
     */
    override fun getItemCount() = statuses?.size ?: 0

    override fun onBindViewHolder(vh: StatusViewHolder, position: Int) {
        val serviceRequestState = statuses!![position] ?: return Timber.d("No data in position")

        vh.titleView!!.text = serviceRequestState.primary
        vh.descriptionView!!.text = serviceRequestState.secondary
        // The last row drops the connecting line: with an itemCount of 3, position 2 is GONE and
        // positions 0 and 1 are VISIBLE.
        vh.divider!!.visibility = if (position == itemCount - 1) View.GONE else View.VISIBLE

        // An in-progress step shows the spinner instead of the status icon
        if (serviceRequestState.isVisible) {
            vh.statusIcon!!.visibility = View.INVISIBLE
            vh.progressBar!!.visibility = View.VISIBLE
        } else {
            vh.statusIcon!!.visibility = View.VISIBLE
            vh.progressBar!!.visibility = View.INVISIBLE
        }

        // isExpanded gives green. Otherwise a row that is not in progress gives grey. A row that
        // is in progress but not expanded keeps whatever drawable the recycled holder last had,
        // which stays hidden behind the spinner.
        if (serviceRequestState.isExpanded) {
            vh.statusIcon!!.setImageDrawable(resourceUtil.getDrawable(DrawableIds.mboss_shape_circle_green))
        } else if (!serviceRequestState.isVisible) {
            vh.statusIcon!!.setImageDrawable(resourceUtil.getDrawable(DrawableIds.mboss_shape_circle_grey))
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): StatusViewHolder {
        return StatusViewHolder(
            LayoutInflater.from(
                viewGroup.context
            ).inflate(LayoutRes.mboss_row_service_request_status, viewGroup, false)
        )
    }

    inner class StatusViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val titleView: TextView? = itemView.findViewById(ViewIds.tv_title)
        val descriptionView: TextView? = itemView.findViewById(ViewIds.tv_description)
        val statusIcon: ImageView? = itemView.findViewById(ViewIds.iv_status)
        val divider: View? = itemView.findViewById(ViewIds.v_line)
        val progressBar: ProgressBar? = itemView.findViewById(ViewIds.progress_bar)
        private val editIcon: ImageView? = itemView.findViewById(ViewIds.edt_sr)
        private val idView: TextView? = itemView.findViewById(ViewIds.tv_ID)

        init {
            // The row layout must contain the edt_sr and tv_title views, or this throws when the
            // holder is created. The text is read at click time, so it is the primary of the state
            // most recently bound to this holder.
            editIcon!!.setOnClickListener { onItemClickListener.onItemClick(titleView!!.text.toString()) }
        }
    }
}
