/*
 * Bottom sheet for choosing a set-top box type, in one of two flows chosen from its arguments. In
 * the HD upgrade flow it lists the types for the active box through StbSelectionAdapter. A tap
 * there runs a chain of LiveData lookups (customer account, then account STB info, then box
 * upgrade offers) and ends by opening the offer list or showing a no-offer alert. Otherwise it
 * lists types through StbSelectionAdapterV2, and a tap stores the choice in the view model and
 * asks the navigator to show packs. Retailer OTT types are loaded in both flows and kept for that
 * pack call.
 */
package com.zalmevex.agilelab.bossdth.sdk.view.order.acq.stbselection

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalmevex.agilelab.bossdth.di.ServiceLocator
import com.zalmevex.agilelab.bossdth.resources.LayoutRes
import com.zalmevex.agilelab.bossdth.resources.ViewIds
import com.zalmevex.agilelab.bossdth.sdk.domain.AppFeature
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.customeraccount.CustomerAccount
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.customeraccount.CustomerAccountSi
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.stb.BoxUpgradeOffersResponse
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.stb.StbDetail
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.stb.StbTypesResponse
import com.zalmevex.agilelab.bossdth.sdk.domain.enums.NavigationStackAction
import com.zalmevex.agilelab.bossdth.sdk.view.BaseBottomSheetFragment
import com.zalmevex.agilelab.bossdth.sdk.view.home.GridSpacingItemDecoration
import com.zalmevex.agilelab.bossdth.sdk.view.order.acq.AcqOrderNavigator
import com.zalmevex.agilelab.bossdth.sdk.view.order.acq.OrderAcquisitionViewModel

internal class StbSelectionFragment : BaseBottomSheetFragment<OrderAcquisitionViewModel>() {

    /*
    |--------------------------------------------------------------------------
    | fields
    |--------------------------------------------------------------------------
    */

    private lateinit var orderOrchestrator: AcqOrderNavigator
    private var rootView: View? = null
    /**
     * Set only by readArguments. It picks the adapter and the data source in setupView.
     */
    private var isFromHdUpgradeFlow = false
    /**
     * Passed to fetchStbTypesForPin in the HD flow. It is null when the argument is absent.
     */
    private var activeStbType: String? = null
    /**
     * Starts empty and is replaced when the retailer OTT types arrive. The V2 click handler passes
     * the current value, so a tap before that load sends an empty list.
     */
    private var ottStbTypes: List<String> = ArrayList()
    /**
     * Only the adapter for the active flow is created. The other stays null, so its load handler's
     * safe call does nothing.
     */
    private var stbSelectionAdapter: StbSelectionAdapter? = null
    private var stbSelectionAdapterV2: StbSelectionAdapterV2? = null

    /*
    |--------------------------------------------------------------------------
    | view model
    |--------------------------------------------------------------------------
    */

    override fun createViewModel(): OrderAcquisitionViewModel {
        // Assigns the lateinit orderOrchestrator as a side effect. The V2 click handler reads it,
        // so this must run before any row is tapped.
        ServiceLocator.createAcqPresenter(this.activity as AppCompatActivity)
            .also { orderOrchestrator = it }
        // The ViewModel is scoped to the activity, so this sheet shares one
        // OrderAcquisitionViewModel instance with other fragments of the same activity.
        return ViewModelProvider(requireActivity())[OrderAcquisitionViewModel::class.java]
    }

    /*
    |--------------------------------------------------------------------------
    | view creation
    |--------------------------------------------------------------------------
    */

    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View {
        rootView = inflater.inflate(LayoutRes.mboss_fragment_stb_selection, container, false)
        return rootView!!
    }

    /**
     * readArguments runs first because the flags it sets decide which branch below is taken.
     */
    override fun setupView(view: View) {

        // read arguments
        readArguments()

        // layout manager for recycler view
        rootView?.findViewById<RecyclerView>(ViewIds.rv_stb)?.layoutManager =
            GridLayoutManager(activity, 3)

        // grid spacing item decoration - to enable spacing between recycler view
        rootView?.findViewById<RecyclerView>(ViewIds.rv_stb)
            ?.addItemDecoration(GridSpacingItemDecoration(3, 20, true))

        // fetch ott stb type
        getViewModel()?.fetchRetailerStbTypes()
            ?.observe(this, Observer { this.onOttStbTypes(it) })

        if (isFromHdUpgradeFlow) {
            stbSelectionAdapter = StbSelectionAdapter(oncLick = { fetchAccountAndSelect(it) })
            rootView?.findViewById<RecyclerView>(ViewIds.rv_stb)?.adapter = stbSelectionAdapter

            // load hd stb detail list
            getViewModel()?.fetchStbTypesForPin(activeStbType)?.observe(this, Observer {
                this.onHdStbTypesLoaded(it)
            })
        } else {
            stbSelectionAdapterV2 = StbSelectionAdapterV2(context = requireContext()) {
                // Rows without a stbType are ignored: the handler returns before anything is
                // selected or dismissed.
                val stbType = it.stbType ?: return@StbSelectionAdapterV2
                getViewModel()?.selectStbDetail(it)
                // Pack navigation receives the OTT types known at tap time plus the chosen type,
                // and then the sheet closes.
                orderOrchestrator.showPacks(ottStbTypes as MutableList<String>, stbType)
                dismiss()
            }
            rootView?.findViewById<RecyclerView>(ViewIds.rv_stb)?.adapter =
                stbSelectionAdapterV2

            // load stb detail list
            getViewModel()?.fetchStbTypes()?.observe(this, Observer {
                this.onStbTypesLoaded(it)
            })
        }

        // on cross button clicked
        rootView?.findViewById<ImageView>(ViewIds.iv_cross)?.setOnClickListener {
            onCrossClicked(it)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /*
    |--------------------------------------------------------------------------
    | onClick handler
    |--------------------------------------------------------------------------
    */

    private fun onCrossClicked(view: View) {
        // Allowing state loss lets the sheet close even after the activity has saved its state.
        dismissAllowingStateLoss()
    }

    /*
    |--------------------------------------------------------------------------
    | view model event handler
    |--------------------------------------------------------------------------
    */

    private fun onOttStbTypes(ottStbTypes: List<String>?) {
        // A null value is stored as an empty list, so later reads never see null.
        this.ottStbTypes = ottStbTypes ?: ArrayList()
    }

    private fun onStbTypesLoaded(response: StbTypesResponse?) {
        if (response == null) {
            dismissAllowingStateLoss() // dismiss bottom sheet when no response is available
        } else {
            stbSelectionAdapterV2?.setStbDetails(response.stbDetails)
        }
    }

    private fun onHdStbTypesLoaded(response: StbTypesResponse?) {
        if (response == null) {
            dismissAllowingStateLoss() // dismiss bottom sheet when no response is available
        } else {
            stbSelectionAdapter?.setStbDetails(response.stbDetails)
        }
    }

    /*
    |--------------------------------------------------------------------------
    | helper methods
    |--------------------------------------------------------------------------
    */

    private fun fetchAccountAndSelect(stbDetail: StbDetail) {

        // fetch customer account
        getViewModel()?.fetchCustomerAccountDetail()?.observe(this,
            Observer {
                // Each step of this chain observes with the fragment as lifecycle owner, and every
                // tap starts a new chain with its own observers.
                this.onAccountLoaded(stbDetail, it)
            })
    }

    private fun onAccountLoaded(
        stbDetail: StbDetail,
        account: CustomerAccount
    ) {
        // fetch customer stb detail
        getViewModel()?.fetchAccountSi()?.observe(this,
            Observer {
                this.onStbSiLoaded(stbDetail, account, it)
            })
    }

    /**
     * Requests offers from the customer's current box type (stbSi.stbType) to the tapped type.
     * account.pin must be non-null, or the !! throws a NullPointerException.
     */
    private fun onStbSiLoaded(
        stbDetail: StbDetail,
        account: CustomerAccount,
        stbSi: CustomerAccountSi
    ) {
        // fetch box upgrade offers
        getViewModel()?.fetchBoxUpgradeOffers(
            stbSi.stbType,
            stbDetail.stbType,
            account.pin!!
        )
            ?.observe(this, Observer {
                this.onBoxUpgradeOffers(stbDetail, it)
            })
    }

    /**
     * Chooses the next screen from the offer list, then dismisses this sheet in both cases.
     */
    private fun onBoxUpgradeOffers(
        stbDetail: StbDetail,
        response: BoxUpgradeOffersResponse
    ) {
        // A null offer list and an empty one are handled the same way and both show the no-offer
        // alert.
        if (response.boxUpgradeOffers.isNullOrEmpty()) {
            showNoOfferDialog()
        } else {
            navigateToUpgradeOffers(stbDetail)
        }

        // dismiss this dialog
        dismissAllowingStateLoss()
    }

    private fun navigateToUpgradeOffers(stbDetail: StbDetail) {
        val arguments = Bundle().apply {
            // The whole StbDetail is passed, not just its type string, under the key
            // selected_stb_type.
            putSerializable("selected_stb_type", stbDetail)
        }

        getAppHelper()?.navigateFragment(
            AppFeature.BOX_UPGRADE_OFFER_LIST,
            arguments,
            NavigationStackAction.ADD_TO_TOP
        )
    }

    private fun showNoOfferDialog() {
        getDialogHelper()?.showAlertFull(
            "No offer available",
            "No offer available right now for this Upgrade.",
            "Ok",
            null,
            "Cancel",
            null
        )
    }

    private fun readArguments() {
        arguments?.let {

            // Each key is checked before it is read, so an absent key leaves the field at its
            // default of false or null.
            if (it.containsKey("is_from_hd_upgrade_flow"))
                isFromHdUpgradeFlow = it.getBoolean("is_from_hd_upgrade_flow")

            if (it.containsKey("active_stb_type"))
                activeStbType = it.getString("active_stb_type")
        }
    }

    companion object {

        fun newInstance(bundle: Bundle?): StbSelectionFragment {
            return StbSelectionFragment().apply {
                // A null bundle is allowed. readArguments then does nothing, and the sheet opens
                // in the non-HD flow.
                arguments = bundle
            }
        }
    }
}
