/*
 * Shows the VAS bundles selected for the service item at the view model's selectedIndex as a
 * two-column grid, and lets the host activity's search query filter them. setupViews observes
 * fetchSi for the fragment's view lifecycle, and each emission rebuilds the adapter in
 * renderOrderPacks and binds the search query to that new adapter. A tapped tariff is stored on
 * the shared view model before packsRouter.onRetry() is called, so the selection is already set
 * when the router acts.
 */
package com.zalmevex.agilelab.bossdth.sdk.view.pack.fragment

import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import com.zalmevex.agilelab.bossdth.sdk.domain.usecase.SiDraftManager.SiContainer
import com.zalmevex.agilelab.bossdth.sdk.view.hide
import com.zalmevex.agilelab.bossdth.sdk.view.order.acq.OrderActivity
import com.zalmevex.agilelab.bossdth.sdk.view.order.change.ChangeOrderActivity
import com.zalmevex.agilelab.bossdth.sdk.view.packs3.TariffAdapter
import com.zalmevex.agilelab.bossdth.sdk.view.setVisible
import kotlinx.android.synthetic.main.mboss_fragment_vas.view.*

class OrderPacksFragment : PacksBaseFragment() {

    override fun setupViews(view: View) {
        super.setupViews(view)

        view.pb.hide()

        viewModel.fetchSi(viewModel.selectedIndex).observe(viewLifecycleOwner, Observer {
            renderOrderPacks(view, this, it)
        })
    }

    private fun renderOrderPacks(
        rootView: View,
        fragment: OrderPacksFragment,
        container: SiContainer?
    ) {
        // A null container or null selectedVASBundles skips rendering, so the placeholder stays
        // hidden as the base setupViews left it.
        container?.selectedVASBundles?.also { tariffs ->
            run {
                rootView.tv_placeholder.setVisible(
                    tariffs.isEmpty()
                )

                val adapter = TariffAdapter(tariffs) {
                    fragment.viewModel.selectedTariff = it
                    fragment.packsRouter.onRetry()
                }

                with(rootView.rv_packs) {
                    layoutManager = GridLayoutManager(fragment.activity, 2)
                    this.adapter = adapter
                }

                // Each cast throws ClassCastException when the host is another type, and the catch
                // swallows it, so only the block matching the host subscribes. Removing this
                // fragment's earlier observers first leaves one observer per query, bound to the
                // newest adapter, however often the container re-emits.
                try {
                    (activity as OrderActivity)
                        .searchQuery
                        .also { it.removeObservers(this) }
                        .observe(this, Observer { filter(adapter, it) })
                } catch (ex: Exception) {
                    // the host is not an OrderActivity
                }
                try {
                    (activity as ChangeOrderActivity)
                        .searchQuery
                        .also { it.removeObservers(this) }
                        .observe(this, Observer { filterChangeOrder(adapter, it) })
                } catch (ex: Exception) {
                    // the host is not a ChangeOrderActivity
                }
            }
        }
    }

    // When the adapter has no filter, the query is ignored.
    private fun filter(adapter: TariffAdapter, text: String?) {
        adapter.filter?.filter(text)
    }

    private fun filterChangeOrder(adapter: TariffAdapter, text: String?) {
        adapter.filter?.filter(text)
    }


}
