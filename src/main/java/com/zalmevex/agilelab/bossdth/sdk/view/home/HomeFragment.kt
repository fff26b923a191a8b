/*
 * Home screen fragment that shows a three-column feature menu and a customer login panel, and
 * switches between a logged-out state (panel visible, session reset) and a logged-in state (panel
 * hidden, customer name and masked number shown). A submitted lookup goes from the login view
 * through lookupCustomer to the shared MenuViewModel and comes back through LiveData into
 * handleLookupResult. That result either starts a new-customer order, shows an error or switches
 * to the logged-in state. Menu taps come through the adapter's listener into routeToFeature, which
 * checks AppState blocking flags before delegating to HomeRouter. isActive, set in onResume and
 * cleared in onPause, gates menu updates pushed to MainFragment.
 */
package com.zalmevex.agilelab.bossdth.sdk.view.home

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.view.animation.LayoutAnimationController
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalmevex.agilelab.bossdth.R
import com.zalmevex.agilelab.bossdth.di.ServiceLocator
import com.zalmevex.agilelab.bossdth.network.TextValidator
import com.zalmevex.agilelab.bossdth.resources.AppState
import com.zalmevex.agilelab.bossdth.sdk.domain.AppFeature
import com.zalmevex.agilelab.bossdth.sdk.domain.entity._ui.MenuItemVO
import com.zalmevex.agilelab.bossdth.sdk.domain.enums.NavigationStackAction
import com.zalmevex.agilelab.bossdth.sdk.view.BaseFragment
import com.zalmevex.agilelab.bossdth.sdk.view.OnItemClickListener
import com.zalmevex.agilelab.bossdth.sdk.view.customeraccount.login.CustomerLoginView
import com.zalmevex.agilelab.bossdth.sdk.view.home2.MainFragment
import com.zalmevex.agilelab.bossdth.sdk.view.order.acq.OrderActivity
import com.zalmevex.agilelab.bossdth.sdk.view.single.SingleActivity

class HomeFragment: BaseFragment<MenuViewModel>() {

    companion object {
        fun newInstance(bundle: Bundle?) = HomeFragment().apply {
            arguments = bundle
        }
    }

    /**
     * Assigned in createViewModel; routeToFeature navigates through it, so it has to be set before
     * any menu tap reaches that method.
     */
    private lateinit var homeRouter: HomeRouter


    private var firstName: String? = null
    private var lastName:String? = null
    /**
     * Holds the account type of the last lookup, not the number. NEW_ORDER passes it to
     * openNewOrder and does nothing while it is still null, as when no lookup has been submitted
     * yet.
     */
    private var searchValue: String? = null

    private var layoutAnimation: LayoutAnimationController? = null

    /**
     * True only between onResume and onPause; the latest-menu observer checks it, so menu pushes
     * and toasts are skipped while paused.
     */
    private var isActive = false

    /**
     * Updated from checkAccountFlag; lookupCustomer takes the offer-aware search only when this is
     * true and the lookup is a mobile one.
     */
    private  var isLeafletEnabled : Boolean = false

    override fun createViewModel(): MenuViewModel {

        // The provider is scoped to the activity, so this MenuViewModel instance is shared with
        // other fragments of the same activity.
        homeRouter = ServiceLocator.createRechargeView(activity as AppCompatActivity)
        return ViewModelProvider(requireActivity()).get(MenuViewModel::class.java)

    }

    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View {

        val view = inflater.inflate(R.layout.mboss_fragment_home, container, false)

        return view
    }

    override fun setupViews(view: View) {

        // Logging out resets the session here and again inside showLoggedOutState(false), then
        // clears the customer labels.
        this.view?.findViewById<AppCompatButton>(R.id.b_logout_customer)?.setOnClickListener {

            viewModel.resetSession()
            showLoggedOutState(false)

        }

        setupMenu()

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        view?.isFocusableInTouchMode = true
        view?.requestFocus()
    }

    override fun onResume() {
        super.onResume()

        isActive = true
        // The menu refresh is registered only when the app name is MBOSS.
        if(AppState.appName=="MBOSS") {
        viewModel.getLatestMenu().observe(this, {


            val menu = it.component1()
            val message = it.component2()
            if(isActive) {
                try {
                    var fragment: Fragment? = null
                    val manager: FragmentManager? = activity?.supportFragmentManager
                    val fragment_list = manager?.fragments
                    // The fragment second from the top of the activity's list receives the menu if
                    // it is a MainFragment. For example, with [MainFragment, HomeFragment] the
                    // index is size 2 - 2 = 0, which picks MainFragment; with fewer than two
                    // fragments nothing is updated.
                    if (fragment_list!= null && fragment_list!!.size >= 2) {
                        fragment = fragment_list!!.get(fragment_list!!.size - 2)
                        if (fragment is MainFragment) {
                            fragment.updateMenuItems(menu)
                        }
                        // The toast shows only when two or more fragments exist and the message is
                        // non-empty.
                        if (message != null && message.length > 0) {
                            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();


                        }
                    }
                } catch (e: java.lang.Exception) {

                }
            }
        })
        }
    }

    override fun onPause() {
        super.onPause()
        isActive = false
    }

    /**
     * Forwards the adapter's click arguments to onFeatureSelected.
     */
    private val menuItemClickListener = OnItemClickListener { onFeatureSelected(it) }

    private fun setupMenu() {

        // Three columns; the same count is passed to the spacing decoration.
        view?.findViewById<RecyclerView>(R.id.rv_menu)?.layoutManager = GridLayoutManager(activity, 3)

        view?.findViewById<RecyclerView>(R.id.rv_menu)?.apply {
            addItemDecoration(GridSpacingItemDecoration(3, 20, true));
        }

        viewModel.getMenuItems()?.observe(this){

            // A new adapter is built for each emitted list and replaces the previous one.
            view?.findViewById<RecyclerView>(R.id.rv_menu)?.adapter = MenuAdapter(it as List<MenuItemVO>, menuItemClickListener)

        }



        // Loaded here but attached to the menu only when showLoggedOutState(true) runs.
        layoutAnimation = AnimationUtils.loadLayoutAnimation(activity, R.anim.mboss_layout_animation_pop)

        viewModel.checkNoInFlightSi().observe(this) {


            // The login view is configured with the checkNoInFlightSi value. A submit starts a
            // lookup, and the leaflet action opens SingleActivity for AppFeature.LEAFLET.
            view?.findViewById<CustomerLoginView>(R.id.l_login)?.configure(it,object :
                CustomerLoginView.SubmitListener {
                override fun onSubmit(accountType: String, accountNumber: String, isMobile: Boolean) {

                    lookupCustomer(accountType, accountNumber, isMobile)

                }

                override fun onLeafletClicked() {
                    val leaflet_integrate = Intent(activity, SingleActivity::class.java)
                    leaflet_integrate.putExtra(SingleActivity.getFeatureKey(), AppFeature.LEAFLET)
                    activity?.startActivity(leaflet_integrate)
                }

            })

        }
        // Every setup starts in the logged-out state, which also resets the view model's session.
        showLoggedOutState(false)
        viewModel.checkAccountFlag().observe(this){
            isLeafletEnabled = it
        }
    }

    private fun onFeatureSelected(params: Array<out Any?>) {

        // Only a single argument is treated as a feature; any other count is ignored.
        if (params.size == 1) {
            routeToFeature(params[0] as AppFeature?)
        }

    }

    /**
     * Login Customer Account
     */

    private fun lookupCustomer(type: String, value: String, isMobile: Boolean) {

        searchValue = type

       // Mobile lookups with leaflet enabled use the offer search: a non-null error opens the
       // segmented offer flow, otherwise checkAccountStatus supplies the result. All other lookups
       // use the plain search.
       if(isMobile && isLeafletEnabled) {
           viewModel.searchAccountWithOffer(type, value).observe(this) {

               val error = it.component2()

               if (error != null) {

                   openSegmentedOfferFlow()

               } else {

                   viewModel.checkAccountStatus()?.observe(this, {

                       handleLookupResult(it, isMobile)

                   })
               }
           }
       }
        else{
           viewModel.searchAccount(type, value).observe(this) {

               handleLookupResult(it, isMobile)


           }
       }


    }

    private fun handleLookupResult(noAccountFound: Boolean, isMobile: Boolean) {

        // True means no account matched. Mobile searches then open OrderActivity as a new
        // customer, and other searches show an error; a match switches to the logged-in state.
        if (noAccountFound) {

            if (isMobile) {

                val intent = Intent(activity, OrderActivity::class.java)
                intent.putExtra("isNewCustomer", true)
                startActivity(intent)

            } else {

                showError("Customer Account Not Found", "No Customer Account found for searched value.")

            }

        } else {

            showLoggedOutState(isResetRequired = true)


        }

    }

    private fun openSegmentedOfferFlow(){

        // Clears the typed number before adding the offer flow on top of the placeholder
        // container.
        view?.findViewById<CustomerLoginView>(R.id.l_login)?.clearAccountNumber()
        appRouter.navigateFragmentInContainer(AppFeature.SEGMENTED_OFFER_FLOW, R.id.l_placeholder, Bundle.EMPTY, NavigationStackAction.ADD_TO_TOP)
    }


    fun showLoggedOutState(isResetRequired: Boolean) {

        // The keyboard is hidden in both branches before the panel changes.
        themeColors.hideKeyboard(activity, view?.findViewById<CustomerLoginView>(R.id.l_login))

        // True shows the logged-in view: the login panel is hidden and the name and number labels
        // are filled from the view model's customer data.
        if (isResetRequired) {



                if (view?.findViewById<CustomerLoginView>(R.id.l_login)?.visibility != View.GONE) {
                    view?.findViewById<CustomerLoginView>(R.id.l_login)?.visibility = View.GONE
                }


            view?.findViewById<RecyclerView>(R.id.rv_menu)?.layoutAnimation = layoutAnimation

            // Removing earlier observers first keeps repeated logins from stacking observers on
            // the same LiveData.
            viewModel.getCustomerAccountLiveData().removeObservers(this)
            viewModel.getCustomerAccountLiveData().observe(this) {
                try {
                    // Null or empty names become empty strings, so a customer with only a first
                    // name shows that name followed by a space.
                    firstName = if (!TextUtils.isEmpty(it.firstName)) it.firstName else ""
                    lastName = if (!TextUtils.isEmpty(it.lastName)) it.lastName else ""
                    view?.findViewById<TextView>(R.id.tv_name)?.text = firstName + " " + lastName
                    if(it.rtn!=null) {
                        // When rtn is null, the number label keeps whatever text it had before.
                        view?.findViewById<TextView>(R.id.tv_number)?.text = TextValidator.maskString(it.rtn!!, 2, 6)
                    }
                } catch (e: Exception) {

                }

            }


        } else {
                // False is the logged-out state: the session is reset, the login panel is shown,
                // and the name, number and typed account number are cleared.
                viewModel.resetSession()

            if (view?.findViewById<CustomerLoginView>(R.id.l_login)?.visibility != View.VISIBLE) {
                    view?.findViewById<CustomerLoginView>(R.id.l_login)?.visibility = View.VISIBLE

            }

                view?.findViewById<TextView>(R.id.tv_name)?.text = null

                view?.findViewById<TextView>(R.id.tv_number)?.text = null

                view?.findViewById<CustomerLoginView>(R.id.l_login)?.clearAccountNumber()

        }

    }

    private fun routeToFeature(feature: AppFeature?) {

        // A null feature shows an update prompt instead of navigating.
        if (feature == null) {

            val message = "Feature not available. Please update the app to the latest version."
            Toast.makeText(context!!, message, Toast.LENGTH_SHORT).show()

            return
        }

        when (feature) {
            AppFeature.NEW_ORDER ->
            {
                // Blocking applies only to the MBOSS_MITRA app with a valid session. New orders
                // are gated by isAcqBlocked, change orders by isRechargeBlocked, and every other
                // feature by isFeatureBlocked with its featureId.
                if(AppState.appName == "MBOSS_MITRA" && AppState.isSessionValid && AppState.isAcqBlocked){
                    showNotAllowedDialog()
                }
                else{searchValue?.let { homeRouter.openNewOrder(it) }}
            }
            AppFeature.CHANGE_ORDER ->
            {
                if(AppState.appName == "MBOSS_MITRA" && AppState.isSessionValid && AppState.isRechargeBlocked){
                    showNotAllowedDialog()
                }
                else{viewModel.checkAccountActive().observe(this) {


                    // Change order opens only when checkAccountActive emits true; false does
                    // nothing visible.
                    if (it) {

                        homeRouter.openChangeOrder()
                    }

                }
                }

            }
            AppFeature.SR_HISTORY ->{
                if(AppState.appName == "MBOSS_MITRA" && AppState.isSessionValid && AppState.isFeatureBlocked(AppFeature.SR_HISTORY.featureId)){
                    showNotAllowedDialog()
                }
                else {
                    homeRouter.openSrHistory()
                }
            }

            AppFeature.SERVICE_REQUEST ->
            {
                if(AppState.appName == "MBOSS_MITRA" && AppState.isSessionValid && AppState.isFeatureBlocked(AppFeature.SERVICE_REQUEST.featureId)){
                    showNotAllowedDialog()
                }
                else {
                    homeRouter.openServiceRequest()
                }
            }
            AppFeature.ZEEPLEX_ON_AIRTEL ->
            {
                if(AppState.appName == "MBOSS_MITRA" && AppState.isSessionValid && AppState.isFeatureBlocked(AppFeature.ZEEPLEX_ON_AIRTEL.featureId)){
                    showNotAllowedDialog()
                }
                else {
                    homeRouter.openZeeplex()
                }
            }
            else -> {
                if(AppState.appName == "MBOSS_MITRA" && AppState.isSessionValid && AppState.isFeatureBlocked(feature.featureId)){
                    showNotAllowedDialog()
                }
                else {
                    // Features without a dedicated router method go to the generic
                    // onFeatureSelected handler that HomeRouter inherits from FeatureCallback.
                    homeRouter.onFeatureSelected(feature)
                }
            }
        }


    }

    private fun showNotAllowedDialog(){

        // No actions are attached to the Ok or Cancel buttons.
        dialogUtils.showAlertFull("Not Allowed", "You are not allowed to perform this operation.", "Ok", null,"Cancel", null)

    }

}
