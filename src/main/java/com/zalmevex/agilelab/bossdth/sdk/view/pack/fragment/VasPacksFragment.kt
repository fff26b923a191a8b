/*
 * Lists VAS packs for selection and shows a proceed button that asks the order router to refresh
 * data. Each successful fetch of VAS packs rebuilds the VasTariffAdapter. Picking a pack shows
 * proceed, records the pack through selectVasBundle and resets the adapter's selected tariff. The
 * current SI is observed once, and a VAS bundle already on it is passed to the adapter as the
 * selected tariff and makes proceed visible.
 */
package com.zalmevex.agilelab.bossdth.sdk.view.pack.fragment

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalmevex.agilelab.bossdth.resources.ViewIds
import com.zalmevex.agilelab.bossdth.sdk.domain.enums.ApiResponseStatus
import com.zalmevex.agilelab.bossdth.sdk.view.hide
import com.zalmevex.agilelab.bossdth.sdk.view.packs3.VasTariffAdapter
import com.zalmevex.agilelab.bossdth.sdk.view.show
import com.google.android.material.button.MaterialButton

internal class VasPacksFragment : PacksBaseFragment() {
    /**
     * This map is emptied in clearViews, which onDestroyView calls after the base class teardown.
     */
    val viewCache: MutableMap<Int, View?> = mutableMapOf()
    /**
     * This is reassigned on every successful emission. The click lambda and the current-SI
     * observer read the property, so they act on the newest adapter.
     */
    private lateinit var vasAdapter: VasTariffAdapter

    override fun setupViews(view: View) {
        super.setupViews(view)

        view.findViewById<MaterialButton>(ViewIds.b_proceed).setOnClickListener { orderRouter.refreshData() }
        // This flag stops a second fetchCurrentSi observer from being registered when
        // fetchVasPacks emits more than once during this view's lifetime.
        var currentSiObserved = false
        viewModel.fetchVasPacks().observe(viewLifecycleOwner, Observer {
            // A null emission throws at the !!.
            if (it!!.apiResponseStatus == ApiResponseStatus.SUCCESS) {
                it.minCommInfoMessage?.let {
                    view.findViewById<TextView>(ViewIds.tv_min_comm_info_message)?.show()
                    view.findViewById<TextView>(ViewIds.tv_min_comm_info_message)?.text = it
                }
                view.findViewById<RecyclerView>(ViewIds.rv_packs).visibility = View.VISIBLE
                view.findViewById<TextView>(ViewIds.tv_placeholder).visibility = View.GONE
                // After selectVasBundle, the adapter's selected tariff is reset to null.
                vasAdapter = VasTariffAdapter(it.data) {
                    view.findViewById<MaterialButton>(ViewIds.b_proceed).visibility = View.VISIBLE
                    viewModel.selectVasBundle(it)
                    vasAdapter.setSelectedTariff(null)
                }
                view.findViewById<RecyclerView>(ViewIds.rv_packs).apply {
                    layoutManager = LinearLayoutManager(activity)
                    adapter = vasAdapter
                }
                if (!currentSiObserved) {
                    currentSiObserved = true
                    // The observer is registered only after vasAdapter is assigned, so
                    // setSelectedTariff here never reads an uninitialized property.
                    viewModel.fetchCurrentSi().observe(viewLifecycleOwner, Observer {
                        it?.vasBundle?.let {
                            view.findViewById<MaterialButton>(ViewIds.b_proceed).visibility = View.VISIBLE
                            vasAdapter.setSelectedTariff(it)
                        }
                    })
                }
                view.findViewById<TextView>(ViewIds.tv_placeholder).visibility = View.GONE
                view.findViewById<ProgressBar>(ViewIds.pb).hide()
            } else {
                // On failure the info message, spinner, proceed button and list are all hidden,
                // and the placeholder shows apiMessage.
                view.findViewById<TextView>(ViewIds.tv_min_comm_info_message)?.hide()
                view.findViewById<ProgressBar>(ViewIds.pb).hide()
                view.findViewById<MaterialButton>(ViewIds.b_proceed).visibility = View.GONE
                view.findViewById<RecyclerView>(ViewIds.rv_packs).visibility = View.GONE
                view.findViewById<TextView>(ViewIds.tv_placeholder).visibility = View.VISIBLE
                view.findViewById<TextView>(ViewIds.tv_placeholder).text = it.apiMessage
            }
        })

    }

    override fun onDestroyView() {

        super.onDestroyView()
        clearViews()

    }

    override fun clearViews() {

        viewCache.clear()

    }
}
