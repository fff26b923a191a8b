/*
 * Shows deal offers from the DealsViewModel in a vertical list. setupViews subscribes showDeals to
 * viewModel.getDeals(). Each emitted response builds a fresh layout manager and a fresh adapter
 * over that response's offers. The fragment is its own click listener, and a chosen offer's
 * topUpId is only logged. The ViewModel is scoped to the activity, so fragments of the same
 * activity share the same deals data.
 */
package com.zalmevex.agilelab.bossdth.sdk.view.deal

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalmevex.agilelab.bossdth.R
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.deal.DealOfferData
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.deal.DealOfferResponce
import com.zalmevex.agilelab.bossdth.sdk.view.BaseFragment
import timber.log.Timber

class DealOfferFragment : BaseFragment<DealsViewModel>(), DealOfferAdapter.OnDealOfferClickListener {


    private var dealOffers: List<DealOfferData>? = ArrayList()


    override fun createViewModel(): DealsViewModel {
        return ViewModelProvider(requireActivity()).get(DealsViewModel::class.java)
    }

    /**
     * Needs the fragment's view to exist and the fragment to be attached, and the response's offer
     * list must be non-null, because each of these is dereferenced with !!.
     */
    fun showDeals(dealOfferData: DealOfferResponce) {
        dealOffers = dealOfferData.dealOfferData
        val layoutManager = LinearLayoutManager(activity)
        val recyclerView = view?.findViewById<RecyclerView>(R.id.recycler_dealOffer)
        recyclerView!!.setLayoutManager(layoutManager)
        val adapter = DealOfferAdapter(dealOffers!!, activity!!, this)
        val recyclerView1 = view?.findViewById<RecyclerView>(R.id.recycler_dealOffer)
        recyclerView1!!.setAdapter(adapter)
    }

    override fun onOfferSelected(topUpId: String?) {
        Timber.d("id" + topUpId)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View {
        return inflater.inflate(R.layout.mboss_fragment_dealoffer, container, false)
    }

    override fun setupViews(view: View) {
        // The fragment itself is the lifecycle owner here, so showDeals runs for every response
        // emitted while the fragment is at least started.
        viewModel.getDeals().observe(this,::showDeals)
    }

    companion object {
        /**
         * The bundle may be null and is stored unchanged as the fragment's arguments.
         */
        fun newInstance(bundle: Bundle?): DealOfferFragment {
            val dealOfferFragment = DealOfferFragment()
            dealOfferFragment.setArguments(bundle)
            return dealOfferFragment
        }
    }
}
