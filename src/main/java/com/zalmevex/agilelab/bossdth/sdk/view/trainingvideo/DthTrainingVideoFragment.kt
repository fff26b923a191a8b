package com.zalmevex.agilelab.bossdth.sdk.view.trainingvideo

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalmevex.agilelab.bossdth.resources.LayoutRes
import com.zalmevex.agilelab.bossdth.resources.StringResources
import com.zalmevex.agilelab.bossdth.resources.ViewIds
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.dthtrainingvideos.DTHTrainingVideosResponse
import com.zalmevex.agilelab.bossdth.sdk.view.BaseFragment
import com.zalmevex.agilelab.bossdth.sdk.view.dthtrainingvideos.youtube.MBossYoutubeActivity
import com.zalmevex.agilelab.bossdth.sdk.view.home.MenuViewModel
import com.zalmevex.agilelab.bossdth.sdk.view.single.SingleActivity
import com.zalmevex.agilelab.bossdth.sdk.view.trainingvideo.adapter.TrainingVideoAdapter

class DthTrainingVideoFragment : BaseFragment<MenuViewModel>() {
    private var videosResponse: DTHTrainingVideosResponse? = null

    companion object {
        fun newInstance(bundle: Bundle?): DthTrainingVideoFragment {
            val fragment = DthTrainingVideoFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun createViewModel(): MenuViewModel {
        // Scoped to the activity, so fragments in the same activity get this same MenuViewModel.
        return ViewModelProvider(requireActivity())[MenuViewModel::class.java]
    }

    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View {
        return inflater.inflate(LayoutRes.mboss_fragment_dth_training_video, container, false)
    }

    override fun setupViews(view: View) {
        // The video list travels in the arguments under SingleActivity's feature data key. When it
        // is absent, no adapter is set and a dialog is shown instead.
        videosResponse = arguments?.getParcelable(SingleActivity.getFeatureDataKey())
        if(videosResponse!=null) {
            val adapter = TrainingVideoAdapter(requireContext(), videosResponse!!.dthTrainingVideos){dthTrainingVideo ->
                val intent=Intent(activity,MBossYoutubeActivity::class.java)
                // Each tap opens MBossYoutubeActivity with the tapped video's id under the
                // "video_id" extra.
                intent.putExtra("video_id", dthTrainingVideo.videoId)
                startActivity(intent)
            }
            view.findViewById<RecyclerView>(ViewIds.rv_dth_training_videos)
                ?.apply {
                    layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
                }
            view.findViewById<RecyclerView>(ViewIds.rv_dth_training_videos)?.adapter = adapter
        }
        else{
            showNotFoundDialog(context?.resources?.getString(StringResources.no_training_data_received)!!)
        }
        // The back button is wired in both branches, so it still works when no data arrived.
        view.findViewById<ImageView>(ViewIds.b_back)?.setOnClickListener {
            activity?.onBackPressed()
        }

    }

    private fun showNotFoundDialog(reason: String) {
        dialogUtils.showDialog(
            "Not Found",
            reason,
            "Ok",
            null,
            "Cancel",
            null
        )
    }

}
