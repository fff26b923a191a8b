/*
 * Shows a scorecard screen: a header of four bold labels above a RecyclerView of KPI rows.
 * setupViews starts observing the LiveData from the ViewModel's fetchScorecard with the view's
 * lifecycle owner. Each response fills the header and installs a fresh ScorecardKpiAdapter. The
 * ViewModel comes from the activity's ViewModelProvider, so fragments of the same activity share
 * one instance.
 */
package com.zalmevex.agilelab.bossdth.sdk.view.scorecard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalmevex.agilelab.bossdth.R
import com.zalmevex.agilelab.bossdth.network.CommonUtils
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.scorecard.ScoreCardKpisModel
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.scorecard.ScorecardResponse
import com.zalmevex.agilelab.bossdth.sdk.view.BaseFragment

internal class ScorecardFragment: BaseFragment<ScorecardViewModel>(){

    /**
     * Holds the KPIs from the latest response and is passed to the adapter, which accepts null as
     * an empty list.
     */
    private var kpiModels: List<ScoreCardKpisModel>? = null

    companion object {
         /**
          * The bundle is attached unchanged as the fragment arguments, and null leaves arguments
          * unset.
          */
         fun newInstance(bundle: Bundle?): ScorecardFragment {
            val scorecardFragment = ScorecardFragment()
            scorecardFragment.arguments = bundle
            return scorecardFragment
        }
    }

    override fun createViewModel(): ScorecardViewModel {
        return ViewModelProvider(requireActivity()).get(ScorecardViewModel::class.java)
    }

    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View {
        return inflater.inflate(R.layout.mboss_fragment_scorecard, container, false)
    }

    override fun setupViews(view: View) {
        observeScorecard()
    }

    private fun observeScorecard() {
        // Each call starts a new request and returns a new LiveData, so every view creation
        // fetches again; observing with viewLifecycleOwner stops delivery once the view is
        // destroyed.
        viewModel!!.fetchScorecard().observe(viewLifecycleOwner) {
            populateScorecard(it)
        }
    }

    private fun populateScorecard(scorecardResponse: ScorecardResponse) {
        with(scorecardResponse.scoreCardCategory) {
            bindLabels(labels)
            kpiModels = scoreCardKpisModel
        }

        // A new layout manager and adapter are set on every response, replacing the earlier rows
        // instead of updating them.
        view?.findViewById<RecyclerView>(R.id.rv_scores)!!.layoutManager = LinearLayoutManager(activity)
        view?.findViewById<RecyclerView>(R.id.rv_scores)!!.adapter =
            ScorecardKpiAdapter(kpiModels, resourceUtil!!)
    }

    /**
     * Expects at least four labels, in order, for tv_1 to tv_4, and a shorter list throws
     * IndexOutOfBoundsException; the fourth gets " %" appended, so "Score" shows as "Score %".
     */
    private fun bindLabels(list: List<String>) {
        view?.findViewById<TextView>(R.id.tv_1)!!.apply {
            CommonUtils.setBoldText(this, list[0])
        }
        view?.findViewById<TextView>(R.id.tv_2)!!.apply {
            CommonUtils.setBoldText(this, list[1])
        }

        view?.findViewById<TextView>(R.id.tv_3)!!.apply {
            CommonUtils.setBoldText(this, list[2])
        }

        view?.findViewById<TextView>(R.id.tv_4)!!.apply {
            CommonUtils.setBoldText(this, list[3] + " %")
        }
    }
}
