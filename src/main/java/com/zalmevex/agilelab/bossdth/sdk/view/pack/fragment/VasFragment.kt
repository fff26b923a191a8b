/*
 * Lists all of the current service item's VAS bundles, source ones included, in a two-column grid.
 * Tapping an item selects it, while asking to remove one only opens an alert. setupViews observes
 * fetchCurrentSi, and renderVas rebuilds the adapter on each emission.
 */
package com.zalmevex.agilelab.bossdth.sdk.view.pack.fragment

import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import com.zalmevex.agilelab.bossdth.R
import com.zalmevex.agilelab.bossdth.sdk.domain.usecase.SiDraftManager.SiContainer
import com.zalmevex.agilelab.bossdth.sdk.view.hide
import com.zalmevex.agilelab.bossdth.sdk.view.packs3.RemovableTariffAdapter
import com.zalmevex.agilelab.bossdth.sdk.view.setVisible
import kotlinx.android.synthetic.main.mboss_fragment_vas.view.*

class VasFragment: PacksBaseFragment() {
    override fun setupViews(view: View) {
        super.setupViews(view)

        view.rv_packs.setVisible(true)
        view.exp_packs.setVisible(false)
        view.pb.hide()

        viewModel.fetchCurrentSi().observe(viewLifecycleOwner, Observer {
            // A null container throws NullPointerException here.
            renderVas(view, this, it!!)
        })
    }

    private fun renderVas(
        rootView: View,
        fragment: VasFragment,
        container: SiContainer
    ) {

        // When vasBundles is null nothing is rendered and the placeholder stays hidden.
        container.vasBundles?.also { tariffs ->
            run {
                rootView.tv_placeholder.setVisible(
                    tariffs.isEmpty()
                )

                // The text is set whether or not the placeholder is visible.
                rootView.tv_placeholder.text = "No VAS found"

                val adapter = RemovableTariffAdapter(
                    true,
                    {
                        // removing a VAS is not allowed here
                        fragment.showRemovalDialog()
                    },
                    {
                        fragment.viewModel.selectedTariff = it
                        fragment.packsRouter.onRetry()
                    })

                with(rootView.rv_packs) {
                    layoutManager = GridLayoutManager(fragment.activity, 2)
                    this.adapter = adapter
                }

                adapter.setTariffs(tariffs)

            }
        }
    }

    // Passes a title, the vas_removal string as the message, and Ok and Cancel labels, each with a
    // null action.
    private fun showRemovalDialog() {
        dialogUtils.showAlertFull(
            "Not Allowed",
            getString(R.string.vas_removal),
            "Ok",
            null,
            "Cancel",
            null
        )
    }

}
