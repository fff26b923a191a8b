/*
 * Runs the main screen: a navigation drawer with a feature menu, the retailer's name, LAPU number
 * and balance, and the home page placed in a container. setupViews binds clicks and observes the
 * menu and retailer data. For the MBOSS tenant it then opens any feature requested by the
 * launching intent and shows home. For MBOSS_MITRA, setUserVisibleHint starts an OTP login, and
 * onRetailerLoginResponse builds the menu from the server response with blocked features removed.
 * Menu taps, intent extras and buttons all go through openFeature, which chooses a dialog, an
 * activity or the router; a shared-preference counter and popupShownCount decide which popups
 * still appear.
 */
package com.zalmevex.agilelab.bossdth.sdk.view.home2

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalmevex.agilelab.bossdth.resources.AppState
import com.zalmevex.agilelab.bossdth.resources.ColorRes
import com.zalmevex.agilelab.bossdth.resources.LayoutRes
import com.zalmevex.agilelab.bossdth.resources.StringResources
import com.zalmevex.agilelab.bossdth.resources.ViewIds
import com.zalmevex.agilelab.bossdth.di.ServiceLocator
import com.zalmevex.agilelab.bossdth.network.CommonUtils
import com.zalmevex.agilelab.bossdth.sdk.domain.AppFeature
import com.zalmevex.agilelab.bossdth.sdk.domain.entity._ui.MenuItemVO
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.dthtrainingvideos.DTHTrainingVideosResponse
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.loginretailer.RetailerLoginResponseVO
import com.zalmevex.agilelab.bossdth.sdk.domain.enums.NavigationStackAction
import com.zalmevex.agilelab.bossdth.sdk.view.BaseFragment
import com.zalmevex.agilelab.bossdth.sdk.view.FeatureFlags
import com.zalmevex.agilelab.bossdth.sdk.view.OnItemClickListener
import com.zalmevex.agilelab.bossdth.sdk.view.ViewUtils
import com.zalmevex.agilelab.bossdth.sdk.view.banner.BannerDialog
import com.zalmevex.agilelab.bossdth.sdk.view.cloudcalling.DTHCloudCallingActivity
import com.zalmevex.agilelab.bossdth.sdk.view.home.HomeFragment
import com.zalmevex.agilelab.bossdth.sdk.view.mpin.OtpBottomSheetFragment
import com.zalmevex.agilelab.bossdth.sdk.view.mpin.OtpListener
import com.zalmevex.agilelab.bossdth.sdk.view.single.SingleActivity
import com.zalmevex.agilelab.bossdth.sdk.view.splash.MBossSplashActivity
import com.zalmevex.agilelab.bossdth.sdk.view.trainingvideo.dialog.TrainingIntroDialogFragment
import com.google.android.material.navigation.NavigationView
import timber.log.Timber
import java.util.ArrayList
import java.util.UUID

class MainFragment : BaseFragment<HomeViewModel>(), TrainingIntroDialogFragment.Listener {

    /**
     * Set in createView; setUserVisibleHint treats null as "view not created yet" and skips the
     * Mitra login.
     */
    private var rootView: View? = null
    /**
     * Counts banner button presses by this instance; once it is above zero, showBannerIfNeeded
     * shows no more banners.
     */
    private var popupShownCount = 0
    /**
     * Maps a view id to the view found for it; emptied in onDestroyView so a recreated view never
     * gets views from the old one.
     */
    private val viewCache: MutableMap<Int, View> = mutableMapOf()
    /**
     * Assigned in createViewModel; used by the MPIN reset and mini statement flows.
     */
    lateinit var mainRouter: MpinNavigator
    /**
     * Set by showHomeFragment; null means the home page has not been added, and setUserVisibleHint
     * then starts the Mitra login.
     */
    private var homeFragment: HomeFragment? = null

    companion object {
        fun newInstance(data: Bundle?): MainFragment {
            return MainFragment().apply {
                arguments = data
            }
        }
    }

    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View {
        rootView =
            inflater.inflate(LayoutRes.mboss_fragment_main, container, false)
        return rootView!!
    }

    /**
     * Acts only on true, replacing the host activity with the splash screen; false leaves the
     * screen as it is.
     */
    private fun restartAfterLogout(res: Boolean) {
        if (res) {
            activity?.startActivity(
                Intent(
                    requireActivity(), MBossSplashActivity::class.java
                )
            )
            activity?.finish()
        }
    }

    override fun setupViews(view: View) {
        bindClickListeners()
        setAppVersion()
        val navigationView: NavigationView = view.findViewById(ViewIds.nv_main)
        navigationView.setCheckedItem(ViewIds.home)
        navigationView.setBackgroundColor(resources.getColor(ColorRes.black))
        // Drawable alpha runs from 0 to 255, so the black drawer background is drawn partly
        // transparent.
        navigationView.background.alpha = 184

        getViewById<DrawerLayout>(ViewIds.l_drawer)?.let { drawerLayout ->
            drawerLayout.addDrawerListener(object : DrawerLayout.DrawerListener {
                override fun onDrawerOpened(drawerView: View) {
                }

                override fun onDrawerClosed(drawerView: View) {
                }

                // Hides the keyboard and clears focus as soon as the drawer moves, so a focused
                // field underneath does not keep the keyboard open; any failure here is ignored.
                override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
                    try {
                        CommonUtils.hideKeyboard(
                            context, activity?.currentFocus
                        )
                        activity?.currentFocus?.clearFocus()
                    } catch (e: Exception) {
                    }
                }

                override fun onDrawerStateChanged(newState: Int) {

                }
            })
        }



        getViewById<RecyclerView>(ViewIds.rv_menu_nav)?.let { recyclerView ->
            recyclerView.layoutManager = LinearLayoutManager(context)
        }
        // Each emission replaces the adapter, so writes from onRetailerLoginResponse or
        // updateMenuItems show up here.
        viewModel.fetchMenuItems().observe(this) {
            onMenuItemsChanged(it)
        }
        // Only MBOSS reads the retailer session; under MBOSS_MITRA the name and LAPU number come
        // from the login response instead.
        if (AppState.getTenantId() == "MBOSS") {
            viewModel.fetchRetailerSession().observe(this) {
                onRetailerInfo(it)
            }
        }
        viewModel.fetchWelcomeMessage()
        // MBOSS opens the intent feature and home right away; MBOSS_MITRA does both only after
        // observeLoginState reports a login.
        if (AppState.getTenantId() == "MBOSS") {
            handleIntentFeature()
            showHomeFragment()
        }
    }

    @SuppressLint("WrongConstant")
    override fun onConfirm() {
        // Seeing the intro counts toward the two-showing limit, and confirming opens the drawer so
        // the menu is visible.
        incrementTrainingPopupCount()
        getViewById<DrawerLayout>(ViewIds.l_drawer)?.openDrawer(Gravity.START)
    }

    override fun onCancel() {
        // Cancelling counts too, so after two showings of either outcome the popup stops.
        incrementTrainingPopupCount()
    }

    override fun createViewModel(): HomeViewModel {
        // Assigned before the view model is returned, so mainRouter exists before any click
        // handler can use it.
        mainRouter = ServiceLocator.createLoadingView(
            activity as AppCompatActivity
        )
        // Scoped to the activity, so any fragment that asks the activity's provider for
        // HomeViewModel gets this same instance.
        return ViewModelProvider(requireActivity()).get(HomeViewModel::class.java)
    }

    // Looks up a view in the fragment's view and caches it by id
    @Suppress("UNCHECKED_CAST")
    fun <T : View> getViewById(id: Int): T? {
        var view = viewCache[id]
        if (view == null) {
            // Returns null without caching when the fragment has no view or the id is absent; the
            // cast is unchecked, so a wrong T fails as a ClassCastException where the result is
            // used.
            view = getView()?.findViewById(id) ?: return null
            viewCache[id] = view
        }
        return view as T?
    }

    override fun clearViews() {
        viewCache.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }

    private fun setAppVersion() {
        // Produces the label "v7.1.10-(33)".
        val versionName = String.format(
            "v%s-(%d)",
            "7.1.10",
            33
        )
        getViewById<TextView>(ViewIds.tv_app_version)?.text = versionName
    }

    private fun showTrainingVideoPopup() {
        val dialog = TrainingIntroDialogFragment.newInstance()
        dialog.setListener(this)
        dialog.show(childFragmentManager, "dth_training_video_popup")
    }

    /**
     * Read-modify-write of the stored counter, e.g. 1 becomes 2; apply() writes it asynchronously.
     */
    private fun incrementTrainingPopupCount() {
        ServiceLocator.provideSharedPreferences().edit()
            .putInt(
                "showDthTrainingVideoPopUp",
                ServiceLocator.provideSharedPreferences()
                    .getInt("showDthTrainingVideoPopUp", 0) + 1
            )
            .apply()
    }

    private fun showTrainingPopupIfNeeded() {
        // A count of 0 or 1 shows the intro; from 2 on, the banner check runs instead, so the two
        // never appear in the same pass.
        if (getTrainingPopupCount() < 2) {
            showTrainingVideoPopup()
        } else {
            observeMboss()
        }
    }


    private fun getTrainingPopupCount(): Int {
        return ServiceLocator.provideSharedPreferences()
            .getInt("showDthTrainingVideoPopUp", 0)
    }

    private fun observeMboss() {
        if (AppState.getTenantId() == "MBOSS") {
            viewModel.fetchUserDetails().observe(this) {
                showBannerIfNeeded(it)
            }

        }
    }

    /**
     * When logged in, home is added before the intent feature opens. Otherwise the Mitra login
     * data must exist, and its token, request id and user id must be non-null or the calls below
     * throw. Each attempt makes a fresh UUID, stores it, and sends the same value with the OTP
     * login.
     */
    private fun observeLoginState() {
        viewModel.fetchAuthStatus().observe(this) { isLogin ->
            if (isLogin) {
                showHomeFragment()
                handleIntentFeature()
            } else {
                val mitraLoginData = AppState.getMitraLoginData()
                if (mitraLoginData == null) {
                    showInvalidLoginToast()
                } else {
                    rootView?.findViewById<View>(ViewIds.toolbar)?.let { ViewUtils.showProgress(it) }
                    val uuid = UUID.randomUUID().toString()
                    viewModel.saveUuid(uuid)
                    viewModel.retailerOtpLogin(
                        mitraLoginData.authToken!!,
                        mitraLoginData.requestId!!,
                        mitraLoginData.userId!!,
                        uuid,
                        mitraLoginData.fcmToken
                    ).observe(this) { response ->
                        onRetailerLoginResponse(response)
                    }
                }
            }
        }
    }

    private fun showInvalidLoginToast() {
        Toast.makeText(
            requireContext(),
            "Invalid login data from Mitra.",
            Toast.LENGTH_SHORT
        ).show()
    }


    /**
     * Expects a response whose clientMenu.retailerActions is non-null. Each action becomes a
     * MenuItemVO with its icon name resolved to a drawable. Blocked names are dropped: with
     * blocked ["X"], an action named "X" is left out; a null or empty list keeps every action.
     * Writing the list to getMenuItems() rebuilds the drawer through the observer set in
     * setupViews.
     */
    private fun onRetailerLoginResponse(response: RetailerLoginResponseVO?) {
        rootView?.findViewById<View>(ViewIds.toolbar)?.let { ViewUtils.hideProgress(it) }
        showHomeFragment()
        val packageInfo = AppState.getPrePostPackageInfo()
        val list = packageInfo?.blockedFeatures
        val menuItems = ArrayList<MenuItemVO>()
        for ((featureName, featureId, iconName, params) in response?.clientMenu?.retailerActions!!) {
            val menuItem = MenuItemVO(
                featureName,
                featureId,
                resourceUtil.getDrawableId(iconName),
                params
            )
            if (list != null && list.isNotEmpty()) {
                if (!list.contains(menuItem.featureName)) {
                    menuItems.add(menuItem)
                }
            } else {
                menuItems.add(menuItem)
            }
        }
        viewModel.getMenuItems().value = menuItems
        getViewById<TextView>(ViewIds.tv_retailer_name)?.text = response?.name
        getViewById<TextView>(ViewIds.tv_lapu_number)?.text = response?.lapuNumber
        handleIntentFeature()


    }

    private fun showBannerIfNeeded(data: Pair<String?, String?>?) {
        // Needs both strings present, no banner already showing and no earlier press. The first
        // string goes to BannerDialog.show; the second is opened as a URI.
        if (!BannerDialog.isShowing() && popupShownCount == 0 && data?.first != null && data?.second != null) {
            BannerDialog.show(
                data.first!!,
                requireContext(),
                {
                    // Counts the press, opens the URI in any app that handles it, then finishes
                    // the host activity.
                    popupShownCount++
                    startActivity(
                        Intent(
                            Intent.ACTION_VIEW, Uri.parse(
                                data.second
                            )
                        )
                    )
                    activity?.finish()
                },
                {
                    popupShownCount++
                }
            )
        }
    }

    private fun onMenuItemsChanged(menuItems: List<MenuItemVO>) {
        getViewById<RecyclerView>(ViewIds.rv_menu_nav)?.adapter =
            MenuAdapter(
                menuItems,
                featureCallback
            )
    }

    private fun onRetailerInfo(response: RetailerLoginResponseVO) {
        getViewById<TextView>(ViewIds.tv_retailer_name)?.text = response.name
        getViewById<TextView>(ViewIds.tv_lapu_number)?.text =
            response.lapuNumber
    }

    fun updateMenuItems(menuItems: List<MenuItemVO>) {
        viewModel.getMenuItems().value = menuItems
    }

    /**
     * Under MBOSS_MITRA, when the fragment becomes visible with its view created and no home page
     * yet, the login flow starts.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            if (rootView != null) {
                if (AppState.getTenantId() == "MBOSS_MITRA") {
                    homeFragment?.let {
                    } ?: run {
                        // Trigger login if not already logged in
                        observeLoginState()
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // One-shot flag: it is cleared here, and the home fragment is told to leave its logged-out
        // state.
        if (FeatureFlags.isEnabled) {
            FeatureFlags.isEnabled = false
            homeFragment?.showLoggedOutState(false)
        }
        viewModel.getMessageEvent().observe(this) {
            onLapuBalanceChanged(it)
        }
        // A recharge on another screen stores the new balance, so it is read again here.
        viewModel.fetchWelcomeMessage()
    }
    private fun onLapuBalanceChanged(lapuBalance: String) {
        // An empty balance gives "LAPU balance" and "250" gives "LAPU balance: 250"; the whole
        // text is then shrunk to 80% and greyed.
        val notice: String = if (TextUtils.isEmpty(lapuBalance)) "LAPU balance" else "LAPU balance: $lapuBalance"
        val spannableString = SpannableString(notice)
        spannableString.setSpan(RelativeSizeSpan(0.8f), 0, notice.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        spannableString.setSpan(ForegroundColorSpan(resources.getColor(ColorRes.grey_medium)), 0, spannableString.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        getViewById<TextView>(ViewIds.tv_lapu_balance)?.text = spannableString
    }

    private fun showHomeFragment() {
        try {
            // A failed navigation or cast shows a toast, logs the error and keeps the earlier
            // homeFragment value.
            homeFragment = appRouter.navigateFragmentInContainer(
                AppFeature.HOME,
                ViewIds.l_placeholder,
                activity?.intent?.extras,
                NavigationStackAction.ADD_TO_TOP
            ) as HomeFragment
        } catch (exception: Exception) {
            Toast.makeText(
                context,
                "Error opening DTH home page, please relogin and try again.",
                Toast.LENGTH_SHORT
            ).show()
            Timber.log(1, exception)
        }

        // Runs whether or not navigation succeeded, so the intro popup or banner check happens on
        // every call.
        showTrainingPopupIfNeeded()
    }

    private val featureCallback = OnItemClickListener { data ->
        if (data.size == 1) {
            val feature = data[0] as AppFeature
            openFeature(feature)
            getViewById<DrawerLayout>(ViewIds.l_drawer)?.closeDrawers()
        }
    }

    private fun handleIntentFeature() {
        try {
            // Reads the "appFeature" id from the intent's "bundle" extra; a missing extra or an
            // unknown id gives a null feature, and then nothing opens. A NullPointerException is
            // dropped silently, other errors are logged.
            val bundleExtra = activity?.intent?.getBundleExtra("bundle")
            val feature = AppFeature.getFeatureFromId(
                bundleExtra?.getString("appFeature")
            )
            feature?.let {
                openFeature(it)
            }
        } catch (e: NullPointerException) {
        } catch (exception: Exception) {
            Timber.d(exception)
        }
    }
    private fun openFeature(feature: AppFeature?) {
        // A null feature asks the user to update the app; features without their own branch go to
        // the single-feature screen through appRouter.
        if (feature == null) {
            Toast.makeText(
                requireContext(),
                "Feature not available. Please update the app to the latest version.",
                Toast.LENGTH_SHORT
            ).show()
        } else {
            when (feature) {
                AppFeature.CONTACT_US -> {
                    dialPhone()
                }
                AppFeature.MINI_STATEMENT -> {
                    // The PIN sheet opens and the feature name is shown as a toast at once, before
                    // any PIN is entered.
                    showMpinForTransaction()
                    Toast.makeText(
                        requireContext(),
                        feature.featureName,
                        Toast.LENGTH_SHORT
                    ).show()
                }
                AppFeature.MPIN_FORGOT -> {
                    showResetMpinDialog()
                }
                AppFeature.LAPU_REVERSAL -> {
                    showLapuReversalDialog()
                }
                AppFeature.CLOUD_CALLING -> {
                    observeCloudCalling()
                }
                AppFeature.DTH_TRAINING_VIDEO -> {
                    observeTrainingVideos()
                }
                else -> {
                    appRouter.launchSingle(AppFeature.SINGLE, feature)
                }
            }
        }
    }



    @SuppressLint("WrongConstant")
    private fun bindClickListeners() {
        getViewById<ImageButton>(ViewIds.ib_drawer)?.setOnClickListener { view ->
            getViewById<DrawerLayout>(ViewIds.l_drawer)?.openDrawer(Gravity.START)
        }
        // Refreshing the balance first asks for the MPIN; a good PIN is passed to loginWithPin, a
        // failure shows an error dialog.
        getViewById<ImageView>(ViewIds.iv_refresh_lapu_balance)?.setOnClickListener { view ->
            showMpinVerifyDialog(object : OtpListener {
                override fun onOtpFailed(failureMessage: String) {
                    showError("MPIN Error", failureMessage)
                }

                override fun onOtpReceived(mPin: String) {
                    viewModel.loginWithPin(mPin)
                }
            })
        }
        // logout
        getViewById<ConstraintLayout>(ViewIds._l_logout)?.setOnClickListener { view ->
            if (AppState.getTenantId() == "MBOSS") {
                // MBOSS restarts from the splash screen only when the observed status is true;
                // MBOSS_MITRA hands logout to the Mitra client; other tenants do nothing.
                viewModel.fetchLoggedInStatus().observe(this) {
                    restartAfterLogout(it)
                }
            } else if (AppState.getTenantId() == "MBOSS_MITRA") {
                AppState.getMitraClient().logout()
            }
        }
    }
    private fun showNotFoundDialog(message: String) {
        // Both buttons have null listeners, so each one just closes the dialog.
        dialogUtils.showAlertFull(
            "Not Found", message, "Ok", null, "Cancel", null
        )
    }
    private fun showLapuReversalDialog() {
        dialogUtils.showAlertFull(
            "LAPU Reversal",
            "For ‘LAPU Reversal’ please go to ‘LAPU Summary’ screen",
            "OK",
            { dialog, which ->
                dialog.dismiss()
                // LAPU reversal has no screen of its own; OK opens the LAPU summary screen.
                appRouter.launchSingle(AppFeature.SINGLE, AppFeature.LAPU_SUMMARY)
            },
            "Cancel",
            { dialog, which -> dialog.dismiss() })
    }
    private fun showMpinVerifyDialog(otpListener: OtpListener) {
        OtpBottomSheetFragment.newInstance(null).also { dialog ->
            dialog.setListener(otpListener)
            // Shown on the activity's fragment manager, so the fragment must be attached; the tag
            // is the MPIN_VERIFY feature id.
            dialog.show(activity?.supportFragmentManager!!, AppFeature.MPIN_VERIFY.featureId)
        }
    }

    private fun showResetMpinDialog() {
        AlertDialog.Builder(requireContext()).apply {
            setTitle("Reset MPIN")
            setMessage("Are you sure you want to reset MPIN? Your current MPIN will be deactivated immediately.")
            // Confirming hands control to mainRouter to reset the MPIN.
            setPositiveButton("YES") { _, _ ->
                mainRouter.openMpinForgot()
            }
            setNegativeButton("NO") { dialog, _ -> dialog.dismiss() }
        }.show()
    }
    private fun showMpinForTransaction() {
        showMpinVerifyDialog(object : OtpListener {
            override fun onOtpFailed(failureMessage: String) {
                showError("MPIN Error", failureMessage)
            }

            override fun onOtpReceived(mPin: String) {
                // The verified PIN is passed on to open the mini statement.
                mainRouter.openMiniStatement(mPin)
            }
        })
    }

    private fun dialPhone() {
        try {
            // ACTION_DIAL only opens the dialer with the number filled in; failures such as having
            // no dialer app are ignored.
            startActivity(
                Intent(Intent.ACTION_DIAL).apply {
                    data = Uri.parse("tel:${getString(StringResources.phoneNumber)}")
                }
            )
        } catch (e: Exception) {
            // ignore
        }
    }

    private fun observeCloudCalling() {
        viewModel.fetchCloudCallingUrl().observe(this) { data ->
            onCloudCallingUrl(data)
        }
    }

    private fun onCloudCallingUrl(baseUrl: String?) {
        // Null or empty shows a toast; otherwise the URL and a fixed title are passed as extras to
        // the cloud calling screen.
        if (baseUrl.isNullOrEmpty()) {
            Toast.makeText(
                requireContext(),
                "Cloud calling URL not found on server.",
                Toast.LENGTH_SHORT
            ).show()
        } else {
            val intent = Intent(activity, DTHCloudCallingActivity::class.java).apply {
                putExtra("url", baseUrl)
                putExtra("title", "Cloud Calling")
            }
            startActivity(intent)
        }
    }

    private fun observeTrainingVideos() {
        // Observed with the view lifecycle, so the observer is removed when the view is destroyed.
        viewModel.fetchTrainingVideos().observe(viewLifecycleOwner) { response ->
            onTrainingVideosResponse(response)
        }
    }

    private fun onTrainingVideosResponse(response: DTHTrainingVideosResponse?) {
        // A non-empty video list opens the single-feature screen with the whole response as data.
        // Otherwise the server message is shown if present, and a default text if not.
        if (response != null &&
            !response.dthTrainingVideos.isNullOrEmpty()) {
            val activityIntent = Intent(activity, SingleActivity::class.java)
            activityIntent.putExtra(SingleActivity.getFeatureKey(), AppFeature.DTH_TRAINING_VIDEO)
            activityIntent.putExtra(SingleActivity.getFeatureDataKey(), response)
            activity?.startActivity(activityIntent)
        } else if (response?.message != null) {
            showNotFoundDialog(response.message!!)
        } else {
            showNoTrainingData()
        }
    }

    private fun showNoTrainingData() {
        // Requires an attached context; the resource text is used as the not-found message.
        showNotFoundDialog(context?.resources?.getString(StringResources.no_training_data_received) !!)
    }
}
