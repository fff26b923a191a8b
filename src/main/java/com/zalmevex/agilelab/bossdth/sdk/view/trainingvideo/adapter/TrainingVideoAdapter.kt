/*
 * Lists training videos. Each row shows the title, a short-format publish date when one is
 * present, and a thumbnail loaded with Glide; a click on the row passes the video to
 * onViewVideoClick. Errors while binding a row or loading its thumbnail are logged with Timber
 * instead of being thrown. Glide runs from the Context given to the constructor, not from the
 * row's own view.
 */
package com.zalmevex.agilelab.bossdth.sdk.view.trainingvideo.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zalmevex.agilelab.bossdth.R
import com.zalmevex.agilelab.bossdth.network.CommonUtils
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.dthtrainingvideos.DTHTrainingVideo
import com.zalmevex.agilelab.bossdth.sdk.view.hideView
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.request.RequestOptions
import timber.log.Timber

class TrainingVideoAdapter(private val context:Context, private val mVideos: List<DTHTrainingVideo>?, private val onViewVideoClick: (DTHTrainingVideo) -> Unit) : RecyclerView.Adapter<TrainingVideoAdapter.VideoViewHolder>() {
    /**
     * The row count comes straight from mVideos through !!, so unlike the binding in
     * onBindViewHolder it is not wrapped in a try.
     */
    override fun getItemCount(): Int = mVideos!!.size

    override fun onBindViewHolder(holder: VideoViewHolder, position: Int) {
        // A failure while binding one row is logged through Timber, so the other rows still bind.
        try {
            holder.bind(mVideos!![position])
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): VideoViewHolder {
        val v = LayoutInflater.from(viewGroup.context).inflate(R.layout.mboss_row_dth_training_video, viewGroup, false)
        return VideoViewHolder(v)
    }

    inner class VideoViewHolder(private val v: View) : RecyclerView.ViewHolder(v) {

        fun bind(video: DTHTrainingVideo) {
            v.findViewById<TextView>(R.id.tv_video_title).text = video.title
            // Visibility is set back to VISIBLE because a recycled row may have had its time
            // hidden by an earlier bind. The publish time is converted to a Long before
            // CommonUtils.formatShortDate formats it.
            if (video.publishTime != null) {
                v.findViewById<TextView>(R.id.tv_video_time).visibility = View.VISIBLE
                v.findViewById<TextView>(R.id.tv_video_time).text = CommonUtils.formatShortDate(video.publishTime!!.toLong())
            } else v.findViewById<TextView>(R.id.tv_video_time).hideView()

            try {
                val thumbnailRequest = Glide.with(context)
                        .load(video.thumbnailUrl)
                // The same drawable is shown while loading and on error. The image is
                // center-cropped and requested at high priority.
                thumbnailRequest.apply(RequestOptions.centerCropTransform()
                        .placeholder(R.drawable.mboss_youtube_thumb)
                        .error(R.drawable.mboss_youtube_thumb)
                        .priority(Priority.HIGH))
                thumbnailRequest.into(v.findViewById<ImageView>(R.id.iv_video_thumbnail))
            } catch (e: Exception) {
                Timber.e(e)
            }


            // The click handler is attached only when the row layout contains video_main_layout;
            // if it does not, the row cannot be clicked.
            val root = v.findViewById<RelativeLayout>(R.id.video_main_layout)
            if (root != null) {
                root.setOnClickListener { onViewVideoClick(video) }
            }
        }
    }
}
