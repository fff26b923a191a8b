/*
 * Lists the box upgrade offers for a set-top box passed in the arguments, and turns a picked offer
 * into an order summary. setupViews reads the argument first and then observes the offers in the
 * activity-scoped view model. Each emission builds a new adapter, and that adapter's click
 * callback fetches the account details and then the summary for the clicked offer. A summary with
 * no box price opens an error dialog. Otherwise, after a short delay, the order summary screen
 * replaces this one and receives the selected box and the summary.
 */
package com.zalmevex.agilelab.bossdth.sdk.view.boxupgrade

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zalmevex.agilelab.bossdth.R
import com.zalmevex.agilelab.bossdth.sdk.domain.AppFeature
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.stb.BoxUpgradeOffer
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.stb.BoxUpgradeOrderSummary
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.stb.StbDetail
import com.zalmevex.agilelab.bossdth.sdk.domain.enums.NavigationStackAction
import com.zalmevex.agilelab.bossdth.sdk.view.BaseFragment
import com.zalmevex.agilelab.bossdth.sdk.view.order.acq.OrderAcquisitionViewModel

class BoxUpgradeOffersFragment : BaseFragment<OrderAcquisitionViewModel>() {

    private lateinit var boxUpgradeOfferAdapter: BoxUpgradeOfferAdapter
    /**
     * Stays null when the arguments lack "selected_stb_type"; the null is then passed to the
     * summary request as the target box type and to the next screen.
     */
    private var selectedStbDetail: StbDetail? = null
    /**
     * These two fields are kept so that the next click can detach the observers of the request
     * that came before.
     */
    private var accountSiLiveData: LiveData<*>? = null
    private var orderSummaryLiveData: LiveData<*>? = null

    /**
     * The view model comes from requireActivity(), so this fragment shares its instance and data
     * with other fragments of the same activity.
     */
    override fun createViewModel(): OrderAcquisitionViewModel =
        ViewModelProvider(requireActivity()).get(OrderAcquisitionViewModel::class.java)

    override fun createView(layoutInflater: LayoutInflater, viewGroup: ViewGroup?): View =
        layoutInflater.inflate(R.layout.mboss_box_upgrade_offer_list_fragment, viewGroup, false)


    override fun setupViews(view: View) {
        readArguments()
        observeOffers()
    }

    private fun readArguments() {
        val args = arguments
        if (args != null && args.containsKey("selected_stb_type")) {
            // The non-null cast throws if the stored value is null or is not a StbDetail.
            selectedStbDetail = args.getSerializable("selected_stb_type") as StbDetail
        }
    }

    /**
     * Each offer click replaces the previous pair of observers.
     */
    private fun observeCustomerAccount(selectedStb: StbDetail?, boxUpgradeOffer: BoxUpgradeOffer) {
        // Detaching both earlier observers first stops a late reply to an earlier click from
        // navigating away or showing the error dialog.
        accountSiLiveData?.removeObservers(this)
        orderSummaryLiveData?.removeObservers(this)
        val accountSi = viewModel.fetchAccountSi()
        accountSiLiveData = accountSi
        accountSi.observe(this) {
            // Every account emission starts a new summary request, so the summary observer from
            // the previous emission is dropped first.
            orderSummaryLiveData?.removeObservers(this)
            // The request uses the account's current box type, the selected box's type, the
            // account's customer class and the tariffId of the clicked offer.
            val orderSummary = viewModel.fetchBoxUpgradeOrderSummary(it.stbType, selectedStb?.stbType, it.customerClass, boxUpgradeOffer.tariffId)
            orderSummaryLiveData = orderSummary
            orderSummary.observe(this) { boxOrderSummary ->
                if (boxOrderSummary?.boxPrice == null)
                    showPriceError()
                else
                    showOrderSummaryDelayed(selectedStb, boxOrderSummary)
            }
        }
    }

    private fun showOrderSummaryDelayed(selectedStb: StbDetail?, boxOrderSummary: BoxUpgradeOrderSummary) {
        // Navigation runs 200 ms after the summary arrives. The bundle reuses the incoming
        // "selected_stb_type" key, and REPLACE_CURRENT swaps this screen for the summary screen.
        Handler().postDelayed({
            val bundle = Bundle()
            bundle.putSerializable("selected_stb_type", selectedStb)
            bundle.putSerializable("box_upgrade_order_summary", boxOrderSummary)
            appRouter.navigateFragment(AppFeature.BOX_UPGRADE_ORDER_SUMMARY, bundle, NavigationStackAction.REPLACE_CURRENT)
        }, 200)
    }

    private fun observeOffers() {
        viewModel.getBoxUpgradeOffersLiveData().observe(viewLifecycleOwner) {
            // Each emission gets a new adapter, so any row chosen earlier is cleared whenever the
            // offers change.
            boxUpgradeOfferAdapter = BoxUpgradeOfferAdapter(it?.boxUpgradeOffers) { offer ->
                observeCustomerAccount(selectedStbDetail, offer)
            }
            // The list is looked up through the fragment's view and given a vertical
            // LinearLayoutManager before the new adapter is attached.
            view?.findViewById<RecyclerView>(R.id.rv_box_upgrade_offers)?.apply {
                layoutManager = LinearLayoutManager(this@BoxUpgradeOffersFragment.context)
                adapter = boxUpgradeOfferAdapter
            }
        }
    }

    private fun showPriceError() {
        // Shows a fixed title, message and two button labels; both buttons are given null actions.
        dialogUtils.showAlertFull(
            "Error",
            "Price could not be found for this Upgrade.",
            "Ok", null,
            "Cancel", null
        )
    }

    companion object {
        /**
         * The bundle becomes the arguments that readArguments checks for "selected_stb_type"; a
         * null bundle leaves the selected box unset.
         */
        fun newInstance(intent: Bundle?): BoxUpgradeOffersFragment {
            val fragment = BoxUpgradeOffersFragment()
            fragment.arguments = intent
            return fragment
        }
    }
}
