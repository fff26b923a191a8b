/*
 * Lists the current service item's VAS bundles that are not from source, and lets each one be
 * removed or selected. setupViews observes fetchCurrentSi, and renderTariffs filters the bundles
 * and builds a RemovableTariffAdapter. The placeholder is kept in step as items are removed.
 */
package com.zalmevex.agilelab.bossdth.sdk.view.pack.fragment

import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.packs.packsresponse.Tariff
import com.zalmevex.agilelab.bossdth.sdk.domain.usecase.SiDraftManager.SiContainer
import com.zalmevex.agilelab.bossdth.sdk.view.hide
import com.zalmevex.agilelab.bossdth.sdk.view.packs3.RemovableTariffAdapter
import com.zalmevex.agilelab.bossdth.sdk.view.setVisible
import kotlinx.android.synthetic.main.mboss_fragment_vas.view.*

class PacksFragment : PacksBaseFragment() {

    override fun setupViews(view: View) {
        super.setupViews(view)

        view.rv_packs.setVisible(true)
        view.exp_packs.setVisible(false)
        view.pb.hide()

        viewModel.fetchCurrentSi().observe(viewLifecycleOwner, Observer {
            // A null container throws NullPointerException here.
            renderTariffs(view, this, it!!)
        })
    }


    private fun renderTariffs(
        rootView: View,
        fragment: PacksFragment,
        container: SiContainer
    ) {
        // Shown when no bundle is outside the source or when vasBundles is null. With three
        // bundles, two of them from source, it stays hidden and one item is listed.
        rootView.tv_placeholder.setVisible(
            container.vasBundles?.none { !it.isFromSource() } ?: true
        )

        // Declared before the adapter is built so the removal callback can reach it; the callback
        // reads it only when it runs, which is after assignment.
        var adapter: RemovableTariffAdapter? = null

        container.vasBundles?.also { tariffs ->

            // only tariffs that did not come from the source are listed
            val list: ArrayList<Tariff> = arrayListOf<Tariff>()

            for(tariff in tariffs)
                if(!tariff.isFromSource()) list.add(tariff)

            adapter = RemovableTariffAdapter(
                false,
                { tariff ->
                    fragment.viewModel.toggleVasBundle(tariff, false)
                        .observe(fragment, Observer {
                            // Runs on each emission of the toggle result, which is observed for
                            // the fragment's lifecycle, and then re-checks whether the list is now
                            // empty.
                            adapter?.removeTariff(tariff)
                            rootView.tv_placeholder.setVisible(
                                adapter?.getTariffs()?.isEmpty() ?: true
                            )
                        })

                }, {
                    fragment.viewModel.selectedTariff = it
                    fragment.packsRouter.onRetry()
                })

            with(rootView.rv_packs) {
                layoutManager = GridLayoutManager(fragment.activity, 2)
                this.adapter = adapter

            }

            adapter?.setTariffs(list)
        }
    }

}
