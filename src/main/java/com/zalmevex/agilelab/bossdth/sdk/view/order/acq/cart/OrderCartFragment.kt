/*
 * Shows the order cart: it links the OrderFlowView placeholder clicks to the MainView router,
 * builds the SI index grid once the customer account loads, and pushes the loaded STB, tariff,
 * slot and AV pin data into the flow view. The view model belongs to the activity, so its LiveData
 * results drive each step. Account load builds the adapter and, after a short delay, asks for the
 * SI count. Order readiness is observed when the AV pin turns valid, or when the user returns to
 * the order fragment on the back stack. Each draft container update refreshes the packs summary
 * and then either routes onward or enables proceed. The click handlers and onOrderStateChanged
 * share shouldAdvance, stb and selectedIds.
 */
package com.zalmevex.agilelab.bossdth.sdk.view.order.acq.cart

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalmevex.agilelab.bossdth.core.R
import com.zalmevex.agilelab.bossdth.di.ServiceLocator
import com.zalmevex.agilelab.bossdth.navigation.MainView
import com.zalmevex.agilelab.bossdth.sdk.domain.AppFeature
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.avpin.AvPinValidateResponse
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.avpin.AvailableAvPin
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.customeraccount.CustomerAccount
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.packs.packsresponse.Tariff
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.slotbooking.Slot
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.stb.StbDetail
import com.zalmevex.agilelab.bossdth.sdk.domain.usecase.SiDraftManager
import com.zalmevex.agilelab.bossdth.sdk.view.BaseFragment
import com.zalmevex.agilelab.bossdth.sdk.view.enable
import com.zalmevex.agilelab.bossdth.sdk.view.hide
import com.zalmevex.agilelab.bossdth.sdk.view.show
import com.zalmevex.agilelab.bossdth.sdk.view.order.acq.OrderAcquisitionViewModel
import com.zalmevex.agilelab.bossdth.sdk.view.order.acq.OrderActivity
import timber.log.Timber

internal class OrderCartFragment : BaseFragment<OrderAcquisitionViewModel>() {

    /**
     * Assigned in createViewModel; every placeholder click, order-state callback and proceed click
     * goes through it.
     */
    lateinit var orderRouter: MainView
    /**
     * STB type taken from the last StbDetail. Every read checks isInitialized first, so packs
     * clicks and order-state updates do nothing until an STB has loaded.
     */
    private lateinit var stb: String
    private lateinit var siPlaceholderAdapter: SiPlaceholderAdapter
    /**
     * Replaced by the retailer STB types result and may become null; the packs click then passes
     * an empty list.
     */
    private var selectedIds: List<String>? = mutableListOf()
    /**
     * Each placeholder click sets this, and so does the VAS routing in onOrderStateChanged. The
     * no-slot branch clears it, so that branch routes only once per click.
     */
    private var shouldAdvance: Boolean = true
    private var isFromMultiOrderJourney: Boolean = false
    /**
     * Kept so onDestroyView can unregister it, because the listener sits on the activity's
     * fragment manager rather than on this view.
     */
    private var backStackListener: FragmentManager.OnBackStackChangedListener? = null


    companion object {

        fun newInstance(bundle: Bundle?) =
            OrderCartFragment().apply {
                arguments = bundle
            }
    }


    /**
     * Scoping the view model to the activity shares the order state with other screens of
     * OrderActivity; the router is created here as a side step.
     */
    override fun createViewModel(): OrderAcquisitionViewModel {

        orderRouter = ServiceLocator.createCartPresenter(activity as AppCompatActivity)

        return ViewModelProvider(requireActivity()).get(OrderAcquisitionViewModel::class.java)

    }

    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View {
        return inflater.inflate(R.layout.mboss_fragment_order, container, false)
    }

    override fun setupViews(view: View) {


        if (arguments != null) {
            isFromMultiOrderJourney = arguments?.getBoolean("isFromMultiOrderJourney", false)!!
        }

        // These three observers use the fragment as lifecycle owner; the ones in observeViewModel
        // use the view lifecycle.
        viewModel.fetchRetailerStbTypes().observe(this, Observer(this::onSelectedIdsChanged))
        viewModel.clearSiContainersResult().observe(this, Observer(this::popToRoot))
        viewModel.avPinValidLiveData.observe(this, Observer(this::onProceedEnabled))

        (activity as OrderActivity).closeIcon.show()


        view.findViewById<AppCompatButton>(R.id.b_proceed).show()

        val test = viewModel.isMduFlag
        val mobile = viewModel.selectedTariff
        // True only when the MDU flag is set and a tariff is already selected; for example, flag
        // true with a null tariff gives false.
        val hasExisting: Boolean = (test &&  mobile != null)

        view.findViewById<OrderFlowView>(R.id.v_si_config).setup(resourceUtil, hasExisting  )

        view.findViewById<OrderFlowView>(R.id.v_si_config).avpinPlaceholderClick = (
            {
                shouldAdvance = true
                orderRouter.setProgressVisible(true)
            }
        )

        view.findViewById<OrderFlowView>(R.id.v_si_config).stbPlaceholderClick = (
            {
                shouldAdvance = true
                orderRouter.dismissDialog()
            }
        )

        view.findViewById<OrderFlowView>(R.id.v_si_config).packsPlaceholderClick = (
            {
                shouldAdvance = true
                // Opening the packs options needs an STB type, so clicks before any STB loads are
                // ignored.
                if (this::stb.isInitialized) orderRouter.showOptions(selectedIds ?: listOf(), stb)
            }
        )


        view.findViewById<AppCompatButton>(R.id.b_proceed).setOnClickListener {
            onProceedClicked(
                it
            )
        }


        view.findViewById<OrderFlowView>(R.id.v_si_config).vasPlaceholderClick = (
            {
                shouldAdvance = true
                orderRouter.resetForm()
            }
        )

        view.findViewById<OrderFlowView>(R.id.v_si_config).slotBookingPlaceholderClick = {
            orderRouter.hideKeyboard()
        }


        val rvSiIndex = view.findViewById<RecyclerView>(R.id.rv_si_index)

        // Four SI tiles per row.
        rvSiIndex.layoutManager = GridLayoutManager(activity!!, 4)

        observeViewModel()


        // Counts back-stack changes that have a top entry. The first change only moves the count
        // from 1 to 2. A later change whose top entry is ORDER_FRAGMENT starts observing order
        // readiness again.
        var visitCount = 1

        activity?.supportFragmentManager?.apply {
            val listener = FragmentManager.OnBackStackChangedListener {
                backStackEntryCount.takeIf { it > 0 }
                    ?.let { getBackStackEntryAt(it - 1) }
                    ?.run {
                        if (name == AppFeature.ORDER_FRAGMENT.featureId && visitCount > 1) {
                            observeOrderReady()
                        }

                        visitCount++
                    }
            }
            addOnBackStackChangedListener(listener)
            backStackListener = listener
        }




    }

    override fun onDestroyView() {
        backStackListener?.let { activity?.supportFragmentManager?.removeOnBackStackChangedListener(it) }
        backStackListener = null
        super.onDestroyView()
    }

    private fun observeViewModel() {

        viewModel.fetchCustomerAccountDetail().observe(viewLifecycleOwner, Observer { this.onAccountLoaded(it) })
        viewModel.countLiveData.observe(viewLifecycleOwner, Observer { this.handleSiIndex(it) })
        viewModel.avPinLiveData.observe(viewLifecycleOwner, Observer { this.onAvailablePinChanged(it) })
        viewModel.avPinValidateLiveData.observe(viewLifecycleOwner, Observer { this.onAvPinValidated(it) })
        viewModel.stbDetailLiveData.observe(viewLifecycleOwner, Observer { this.onStbDetailLoaded(it) })
        viewModel.tariffLiveData.observe(viewLifecycleOwner, Observer { this.onTariffLoaded(it) })
        viewModel.slotLiveData.observe(viewLifecycleOwner, Observer { this.onSlotLoaded(it) })

    }


    private fun handleSiIndex(it: Int) {
        // Needs onAccountLoaded to have created the adapter first; until then the tile update
        // is skipped.
        if (this::siPlaceholderAdapter.isInitialized) siPlaceholderAdapter.updateItem(0, it)

        // Each count update asks again for the available AV pins of index 0; that result only
        // shows the empty state.
        viewModel.fetchAvailableAvPins(0).observe(this, Observer { this.onIndexSelected(it) })

    }


    private fun onIndexSelected(it: OrderAcquisitionViewModel.AvailableAvPinListResult) {
        orderRouter.showEmptyState()
    }

    private fun onAvailablePinChanged(pin: AvailableAvPin?) {
        if (pin != null) {
            orderRouter.showEmptyState()
        }
    }

        private fun onAvPinValidated(it: AvPinValidateResponse) {
            view?.findViewById<OrderFlowView>(R.id.v_si_config)?.setAvPin(it.avpin)

        }




    private fun onStbDetailLoaded(it: StbDetail) {


        // stbType must be non-null here; it becomes the type used by the packs click and the packs
        // summary.
        this.stb = it.stbType!!

        view?.findViewById<OrderFlowView>(R.id.v_si_config)?.setSTB(it)


        // Every STB load resets the VAS bundle selection to none.
        viewModel.selectVasBundle(null)

    }

    private fun onTariffLoaded(it: Tariff?) {
        view?.findViewById<OrderFlowView>(R.id.v_si_config)?.setVas(it)

    }



    private fun onSlotLoaded(it: Slot?) {
        view?.findViewById<OrderFlowView>(R.id.v_si_config)?.setSlotBooking(it)
    }

    private fun onAccountLoaded(it: CustomerAccount) {
        // Uses "New Account" as the label when the account has no id. The adapter starts with one
        // tile, and taps on any position above 0 show a toast.
        siPlaceholderAdapter = SiPlaceholderAdapter(it.getAccountId() ?: "New Account", 1) {
            if (it > 0) showMessage("Feature not available.")
        }
        // Turns tile 0 into SI 1 straight away, so a numbered tile appears before the count
        // arrives.
        siPlaceholderAdapter.getItems()[0] = SiPlaceholderAdapter.Item(1, false)


        view?.findViewById<RecyclerView>(R.id.rv_si_index)?.adapter = siPlaceholderAdapter




        // Asks for the SI count 280 ms after the adapter is attached; this runs on a Handler bound
        // to the current thread's looper.
        Handler().postDelayed({
            onSiSetupDone()
        }, 280)
    }

    private fun showMessage(message: String) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    private fun onSiSetupDone() {
        viewModel.fetchSiCount()
    }

    private fun observeOrderReady() {
        // If starting the observation throws, the error is logged and the proceed button is
        // hidden.
        try {
            viewModel.fetchCurrentSi().observe(viewLifecycleOwner, Observer(::onOrderStateChanged))
        } catch (e: Exception) {
            Timber.d(e)
            view?.findViewById<AppCompatButton>(R.id.b_proceed)?.hide()
        }
    }

    private fun onOrderStateChanged(container: SiDraftManager.SiContainer) {


         if (this::stb.isInitialized) {

             view?.findViewById<OrderFlowView>(R.id.v_si_config)
                 ?.updatePacksSummary(container.airtelBundle, container.broadcasterBundles, container.aLaCartaBudles, stb, selectedIds, container.vasBundle,
                     container.slot)

            // Counts the chosen packs, adding 1 when an airtel bundle is present; for example, 2
            // broadcaster bundles, null a-la-carte and an airtel bundle give 3.
            val itemCount = (container.broadcasterBundles?.size ?: 0) + (container.aLaCartaBudles?.size ?: 0) + if (container.airtelBundle != null) 1 else 0


            // When the STB type is in selectedIds and packs exist but no VAS bundle is chosen, the
            // VAS route runs first and the rest is skipped.
            if (selectedIds?.contains(stb) == true && container.vasBundle == null && itemCount > 0) {

                shouldAdvance = true
                orderRouter.resetForm()
                return
            }


            // With packs but no slot, routes once and clears shouldAdvance, so later updates fall
            // through to the button state.
            if (container.slot == null && itemCount > 0 && shouldAdvance) {

                shouldAdvance = false
                orderRouter.hideKeyboard()
                return
            }


            // Proceed is enabled only with at least one pack and a booked slot.
            view?.findViewById<AppCompatButton>(R.id.b_proceed)
                ?.enable(itemCount > 0 && (container.slot != null))


        }
    }

    private fun onSelectedIdsChanged(it: List<String>?) {
        this.selectedIds = it
    }

    private fun onProceedEnabled(it: Boolean?) {
        // Only an explicit true starts observing the current SI.
        if (it != null && it) {
            observeOrderReady()
        }
    }

    /**
     * Resets the activity's cart count to zero, whatever the emitted value.
     */
    private fun popToRoot(it: Boolean?) {
        (activity as OrderActivity).setCartCount(0)
    }

    private fun onProceedClicked(v: View) {
        // The flag read from the arguments is passed to the router when proceed is clicked.
        orderRouter.setRefreshing(isFromMultiOrderJourney)
    }

}
