/*
 * Shows a mini statement. It reads an mpin from the fragment arguments and asks the
 * activity-scoped view model for the statement. When the statement arrives, its transactions go
 * into a vertical RecyclerView through a new MiniStatementAdapter. newInstance attaches the
 * Bundle, which must carry the "mpin" key for setupViews to use.
 */
package com.zalmevex.agilelab.bossdth.sdk.view.ministatement

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalmevex.agilelab.bossdth.R
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.ministatement.MiniStatementResponseVO
import com.zalmevex.agilelab.bossdth.sdk.view.BaseFragment

class MiniStatementFragment : BaseFragment<MiniStatementViewModel>() {

    override fun createViewModel(): MiniStatementViewModel {
        // Because the view model is scoped to the activity, other fragments of that activity share
        // the same instance.
        return ViewModelProvider(requireActivity()).get(
            MiniStatementViewModel::class.java
        )
    }

    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View {
        return inflater.inflate(R.layout.mboss_fragment_ministatement, container, false)
    }

    override fun setupViews(view: View) {
        // Without arguments, setup stops here: no layout manager is set and nothing is fetched.
        val bundle = arguments ?: return
        val mPin = bundle.getString("mpin", null)
        val recyclerView: RecyclerView = view.findViewById(R.id.rv_miniStatement)
        recyclerView.layoutManager = LinearLayoutManager(this.activity, RecyclerView.VERTICAL, false)
        observeTransactions(mPin)
    }

    private fun observeTransactions(mPin: String) {
        viewModel.fetchMiniStatement(mPin).observe(this) { responseVO: MiniStatementResponseVO ->
            val recyclerView: RecyclerView = view!!.findViewById(R.id.rv_miniStatement)
            // Each emission replaces the adapter with one built from the newly received
            // transaction list.
            val adapter = MiniStatementAdapter(responseVO.transactions)
            recyclerView.adapter = adapter
        }
    }

    companion object {
        fun newInstance(bundle: Bundle): MiniStatementFragment {
            val fragment = MiniStatementFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
