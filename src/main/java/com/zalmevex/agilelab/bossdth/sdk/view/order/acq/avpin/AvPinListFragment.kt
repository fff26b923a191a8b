/*
 * Lists the shared view model's available AV pins in a RecyclerView and lets the user pick one.
 * setupViews observes avPinListLiveData and builds the list once it has entries. Picking a pin
 * stores it in avPinLiveData, which AvPinFragment reads to fill in its field, and then goes back.
 * Paging is driven by an EndlessScrollListener: loadMore bumps currentPage and calls fetchAvPins.
 * fetchAvPins adds the new pins and handles the adapter's loading row. The loadingMore and
 * hasError flags tell the listener whether to wait or to stop.
 */
package com.zalmevex.agilelab.bossdth.sdk.view.order.acq.avpin

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalmevex.agilelab.bossdth.network.EndlessScrollListener
import com.zalmevex.agilelab.bossdth.resources.LayoutRes
import com.zalmevex.agilelab.bossdth.resources.ViewIds
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.avpin.AvailableAvPin
import com.zalmevex.agilelab.bossdth.sdk.domain.enums.ApiResponseStatus
import com.zalmevex.agilelab.bossdth.sdk.view.BaseFragment
import com.zalmevex.agilelab.bossdth.sdk.view.order.acq.OrderAcquisitionViewModel

/**
 * A simple [Fragment] subclass.
 * Use the [AvPinListFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class AvPinListFragment : BaseFragment<OrderAcquisitionViewModel>() {
    companion object Factory {
        fun newInstance(bundle: Bundle?): AvPinListFragment {
            val fragment = AvPinListFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun createViewModel(): OrderAcquisitionViewModel {
        return ViewModelProvider(this.requireActivity()).get(
            OrderAcquisitionViewModel::class.java
        )
    }

    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View {
        return inflater.inflate(
            LayoutRes.fragment_avpin_list_fragment,
            container, false
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    override fun setupViews(view: View) {
        // Each non-empty emission calls setupRecyclerView again, which replaces the adapter and
        // adds one more scroll listener.
        viewModel.avPinListLiveData.observe(this, {
            if (it != null && it.size > 0) {
                setupRecyclerView(view, it)
            }
        })
    }


    private lateinit var availableAvPinsAdapter: AvailablePinAdapter
    /**
     * Page counter for the scroll listener; it starts at 0 because the first page comes from
     * avPinListLiveData.
     */
    private var currentPage = 0
    /**
     * The listener treats an error as the last page, so no further pages are requested after a
     * failure.
     */
    private var hasError = false
    /**
     * True from loadMore until a successful page arrives, so the listener does not ask again while
     * a request is in flight.
     */
    private var loadingMore = false

    /**
     * When refresh is true, a loading row is added after the new pins. A SUCCESS with a null list
     * changes nothing, so loadingMore stays true.
     */
    private fun fetchAvPins(page: Int, refresh: Boolean) {
        viewModel.fetchAvailableAvPins(page).observe(this, {
            if (it.status == ApiResponseStatus.SUCCESS) {
                it.availableAvPinList?.let { availablePins ->
                    if (availableAvPinsAdapter.loading) {
                        availableAvPinsAdapter.removeLoadingItem()
                    }

                    availableAvPinsAdapter.addPins(availablePins)
                    if (refresh) {
                        availableAvPinsAdapter.addLoadingItem()
                    }
                    loadingMore = false
                    hasError = false
                }

            } else if (it.status == ApiResponseStatus.ERROR) {
                if (availableAvPinsAdapter.loading) {
                    availableAvPinsAdapter.removeLoadingItem()
                }
                hasError = true
                // An error resets the page to 0 and, through hasError, stops further paging.
                currentPage = 0
            }
        })
    }

    private fun setupRecyclerView(view: View, avKitList: ArrayList<AvailableAvPin>) {
        view.findViewById<RecyclerView>(ViewIds.rv_avkits).setHasFixedSize(true)
        val layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        view.findViewById<RecyclerView>(ViewIds.rv_avkits).layoutManager = layoutManager
        // Tapping a pin stores it in the shared avPinLiveData and leaves this screen.
        availableAvPinsAdapter = AvailablePinAdapter(avKitList) {
            viewModel.avPinLiveData.value = it
            activity?.onBackPressed()
        }
        view.findViewById<RecyclerView>(ViewIds.rv_avkits).adapter = availableAvPinsAdapter
        view.findViewById<RecyclerView>(ViewIds.rv_avkits).addOnScrollListener(object : EndlessScrollListener(layoutManager) {
            override fun isLoading(): Boolean {
                return loadingMore
            }

            override fun isLastPage(): Boolean {
                return hasError
            }

            // For example, the first scroll to the end moves currentPage from 0 to 1 and requests
            // page 1 with a trailing loading row.
            override fun loadMore() {
                loadingMore = true
                currentPage += 1
                fetchAvPins(currentPage, true)

            }

        })
    }
}
