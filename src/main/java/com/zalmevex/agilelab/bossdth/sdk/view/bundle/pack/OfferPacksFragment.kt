/*
 * Lists the offer packs of the bundle flow in a two-column grid. setupViews observes
 * fetchPackGenres; a successful ABResponse leads to observing the current SI draft, and each draft
 * emission builds a fresh TariffSelectAdapter over the response data with the draft's bundle. A
 * failed response hides the progress bar and shows the API message in the loading area. The host
 * OrderActivity's search query, when available, is passed to the adapter's filter.
 */
package com.zalmevex.agilelab.bossdth.sdk.view.bundle.pack

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalmevex.agilelab.bossdth.resources.ViewIds
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.packs.packsresponse.Tariff
import com.zalmevex.agilelab.bossdth.sdk.domain.enums.ApiResponseStatus
import com.zalmevex.agilelab.bossdth.sdk.domain.usecase.SiDraftManager
import com.zalmevex.agilelab.bossdth.sdk.view.ViewUtils
import com.zalmevex.agilelab.bossdth.sdk.view.bundle.pack.adapter.TariffSelectAdapter
import com.zalmevex.agilelab.bossdth.sdk.view.order.acq.OrderActivity
import com.zalmevex.agilelab.bossdth.sdk.view.order.acq.OrderAcquisitionViewModel

internal class OfferPacksFragment internal constructor() :
    AbViewFragment() {
    /**
     * fragment is always this instance, passed in explicitly by setupViews.
     */
    private fun bindOfferState(view: View, fragment: OfferPacksFragment, result: OrderAcquisitionViewModel.ABResponse) {
        if (result.apiResponseStatus == ApiResponseStatus.SUCCESS) {
            // The info text is only shown, never hidden, on success, so it keeps its prior state
            // when the message is null.
            if (result.minCommInfoMessage != null) {
                val textView = view.findViewById<TextView?>(ViewIds.tv_min_comm_info_message)
                textView?.let { ViewUtils.show(it) }
                textView?.text = result.minCommInfoMessage
            }
            // Each successful ABResponse adds another draft observer, and each draft emission
            // replaces fragment.adapter with a new one.
            fragment.viewModel.fetchCurrentSi().observe(
                fragment.viewLifecycleOwner
            ) { siContainer: SiDraftManager.SiContainer? ->
                bindOfferPacks(
                    fragment, result, view, siContainer!!
                )
            }
        } else {
            // Error path: turns the loading layout into a message panel by hiding its progress bar
            // and putting apiMessage into the status text.
            val textView = view.findViewById<TextView?>(ViewIds.tv_min_comm_info_message)
            textView?.let { ViewUtils.hide(it) }
            ViewUtils.show(view.findViewById<ConstraintLayout>(ViewIds.l_loading))
            ViewUtils.hide(view.findViewById<ProgressBar>(ViewIds.pb))
            ViewUtils.show(view.findViewById<TextView>((ViewIds.tv_loading_status)))
            view.findViewById<TextView>(ViewIds.tv_loading_status).text = result.apiMessage
        }
    }

    private fun bindOfferPacks(
        fragment: OfferPacksFragment,
        result: OrderAcquisitionViewModel.ABResponse,
        view: View,
        siContainer: SiDraftManager.SiContainer
    ) {
        // Callbacks in order: open the tariff detail dialog for a pack, add a tariff to the cart
        // and mark it selected, observe the selected-tariff LiveData to clear the adapter
        // selection on each change, and store the chosen offer pack then start navigation through
        // packsRouter.
        fragment.adapter = TariffSelectAdapter(
            fragment.activity!!, result.data, siContainer.airtelBundle, { offerPack ->
                val tariffDetailFragment = TariffDetailFragment()
                // The pack is handed over before show so the dialog has it when it builds its
                // view.
                tariffDetailFragment.setOfferPack(offerPack)
                // Marks the tariff picked in the detail dialog as selected in the adapter
                tariffDetailFragment.tariffSelectionListener = object : TariffDetailFragment.TariffSelectionListener {
                    override fun onTariffSelected(tariff: Tariff) {
                        fragment.adapter!!.setSelectedTariff(tariff)
                        // Redraws every item so both the old and the new selected tariff update.
                        fragment.adapter!!.notifyDataSetChanged()
                    }
                }
                tariffDetailFragment.show(
                    fragment.childFragmentManager,
                    TariffDetailFragment::class.java.name
                )
            },
            { tariff ->
                fragment.viewModel.addTariffToCart(tariff)
                fragment.adapter!!.setSelectedTariff(tariff)
            }, { fragment.viewModel.getSelectedTariffLiveData().observe(fragment) { fragment.adapter?.setSelectedTariff(null) } },
            { offerPack ->
                (fragment.viewModel).setSelectedOfferPack(offerPack)
                (fragment.packsRouter).onStart()
            }
        )
        // Replacing the adapter drops any search filter applied to the previous one until the
        // query emits again.
        view.findViewById<RecyclerView>(ViewIds.rv_packs).adapter = fragment.adapter
        // Data is now bound, so the loading panel and its status text are hidden.
        ViewUtils.hide(view.findViewById<ConstraintLayout>(ViewIds.l_loading))
    }

    /**
     * Filtering is a no-op while no adapter has been built yet.
     */
    private fun applyOfferFilter(fragment: OfferPacksFragment, s: String) {
        fragment.adapter?.filter?.filter(s)
    }

    override fun setupViews(view: View) {
        super.setupViews(view)
        // Two-column grid for the pack cards.
        view.findViewById<RecyclerView>(ViewIds.rv_packs).layoutManager = GridLayoutManager(activity, 2)
        ViewUtils.show(view.findViewById<ConstraintLayout>(ViewIds.l_loading))
        // The result is dereferenced with !!, so a null emission throws.
        viewModel.fetchPackGenres().observe(viewLifecycleOwner) { result ->
            bindOfferState(view, this, result!!)
        }
        // If the host is not an OrderActivity the cast throws and is swallowed, and search
        // filtering is simply never wired.
        try {
            (activity as OrderActivity).searchQuery.observe(
                this@OfferPacksFragment
            ) { s: String -> applyOfferFilter(this, s) }
        } catch (ex: Exception) {
        }
    }
}
