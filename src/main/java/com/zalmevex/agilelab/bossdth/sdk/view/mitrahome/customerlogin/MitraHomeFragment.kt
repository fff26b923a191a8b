/*
 * Shows the landing screen as a list of feature tiles loaded from the activity-scoped
 * HomeViewModel, and routes each tile tap or intent-supplied feature to the right screen or
 * dialog. Tile taps go through onFeatureSelected into openFeature, which applies AppState blocking
 * rules before starting MitraNewFlowBaseActivity, the cloud-calling screen or the leaflet screen.
 * A feature id passed in the activity intent goes through navigateToFeature instead, which has no
 * blocking checks and handles the dialer, MPIN entry, MPIN reset and LAPU reversal. Two intro
 * popups, training video and leaflet, are gated by counters in shared preferences that rise each
 * time the user answers a popup. mainRouter is set in createViewModel and must exist before any
 * MPIN action runs.
 */
package com.zalmevex.agilelab.bossdth.sdk.view.mitrahome.customerlogin

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalmevex.agilelab.bossdth.resources.AppState
import com.zalmevex.agilelab.bossdth.resources.LayoutRes
import com.zalmevex.agilelab.bossdth.di.ServiceLocator
import com.zalmevex.agilelab.bossdth.resources.StringResources
import com.zalmevex.agilelab.bossdth.resources.ViewIds
import com.zalmevex.agilelab.bossdth.sdk.domain.AppFeature
import com.zalmevex.agilelab.bossdth.sdk.domain.entity._ui.MenuItemVO
import com.zalmevex.agilelab.bossdth.sdk.view.BaseFragment
import com.zalmevex.agilelab.bossdth.sdk.view.OnItemClickListener
import com.zalmevex.agilelab.bossdth.sdk.view.cloudcalling.DTHCloudCallingActivity
import com.zalmevex.agilelab.bossdth.sdk.view.home2.HomeViewModel
import com.zalmevex.agilelab.bossdth.sdk.view.home2.MpinNavigator
import com.zalmevex.agilelab.bossdth.sdk.view.introdialog.LeafletIntroDialogFragment
import com.zalmevex.agilelab.bossdth.sdk.view.mitrahome.MitraNewFlowBaseActivity
import com.zalmevex.agilelab.bossdth.sdk.view.mitrahome.adapter.LandingLobAdapter
import com.zalmevex.agilelab.bossdth.sdk.view.mpin.OtpBottomSheetFragment
import com.zalmevex.agilelab.bossdth.sdk.view.mpin.OtpListener
import com.zalmevex.agilelab.bossdth.sdk.view.single.SingleActivity
import com.zalmevex.agilelab.bossdth.sdk.view.trainingvideo.dialog.TrainingIntroDialogFragment
import timber.log.Timber

/**
 * Implements both dialog listener interfaces so the popups report back through onConfirm/onCancel
 * and onPositiveClick/onNegativeClick.
 */
class MitraHomeFragment : BaseFragment<HomeViewModel>(), TrainingIntroDialogFragment.Listener,
    LeafletIntroDialogFragment.DialogListener {
    /**
     * Set on every inflation in createView; the lookups below go through the fragment's view
     * instead.
     */
    private var rootView: View? = null
    /**
     * Holds the last list delivered by the menu observer.
     */
    private var menuItems: List<MenuItemVO>? = null

    /**
     * The adapter passes a vararg array, which is spread back into onFeatureSelected; that method
     * ignores calls that do not carry exactly one element.
     */
    private val menuClickListener = OnItemClickListener { data -> onFeatureSelected(*data) }
    /**
     * Assigned in createViewModel; reading it earlier throws UninitializedPropertyAccessException,
     * so the MPIN mini-statement and reset paths depend on that call having run.
     */
    private lateinit var mainRouter: MpinNavigator

    override fun createView(inflater: LayoutInflater, parent: ViewGroup?) =
        inflater.inflate(LayoutRes.mitra_home_fragment, parent, false)
            .also { rootView = it }

    override fun createViewModel(): HomeViewModel {
        // The cast throws if the host activity is not an AppCompatActivity.
        mainRouter =
            ServiceLocator.createLoadingView(activity as AppCompatActivity)
        // Scoped to the activity, so other fragments of the same activity get the same
        // HomeViewModel instance.
        return ViewModelProvider(requireActivity()).get(HomeViewModel::class.java)
    }

    private fun showMpinDialog(listener: OtpListener) {
        // The !! throws if the fragment has no activity when the sheet is requested.
        OtpBottomSheetFragment.newInstance(null).apply {
            setListener(listener)
        }.show(activity?.supportFragmentManager!!, AppFeature.MPIN_VERIFY.featureId)
    }

    private fun showTrainingVideoIfNeeded() {
        // Counts 0 and 1 still show the popup, and each answer adds one: after one answer the
        // count is 1 and it shows again, after a second it is 2 and stops.
        if (trainingVideoPopupCount < 2) {
            showTrainingVideoPopup()
        }
    }

    override fun setupViews(view: View) {
        // If the RecyclerView is not found, no layout manager is set and nothing fails here.
        this.view?.findViewById<RecyclerView>(ViewIds.rv_landing_page_lobs)
            ?.apply { layoutManager = LinearLayoutManager(this@MitraHomeFragment.context) }

        // Menu data arrives asynchronously; onMenuItemsLoaded fills the adapter and may start the
        // leaflet popup check.
        viewModel.fetchSecondaryMenu().observe(this, ::onMenuItemsLoaded)

        // The intent feature is opened before the training popup check, so both can appear on the
        // same setup.
        openFeatureFromIntent()
        showTrainingVideoIfNeeded()
    }

    // open the feature passed in the activity's intent, if any
    private fun openFeatureFromIntent() {
        try {
            // The feature id is read as "appFeature" from a nested Bundle stored under the
            // "bundle" extra; navigation happens only when the lookup yields a feature.
            val bundle = activity?.intent?.getBundleExtra("bundle")
            AppFeature.getFeatureFromId(bundle?.getString("appFeature"))?.let { it ->
                navigateToFeature(it)
            }
        } catch (error: NullPointerException) {
            // ignored
        } catch (error: Exception) {
            // Any other failure is only logged at debug level.
            Timber.d(error)
        }
    }

    /**
     * The bundle carries "feature_type" and is forwarded unchanged to MitraNewFlowBaseActivity by
     * openLegacyFlow.
     */
    private fun openFeature(feature: AppFeature?, bundle: Bundle) {
        when (feature) {
            null -> {
                Toast.makeText(
                    context!!,
                    "Feature not available/configured.",
                    Toast.LENGTH_SHORT
                ).show()
            }
            // Every block check here needs agentId "MBOSS_MITRA" and a valid session; any other
            // agent always passes through. NEW_ORDER uses isAcqBlocked, CHANGE_ORDER
            // isRechargeBlocked, and the rest isFeatureBlocked with the feature id.
            AppFeature.NEW_ORDER -> {
                if (AppState.agentId == "MBOSS_MITRA" && AppState.isSessionValid && AppState.isAcqBlocked) {
                    showNotAllowedDialog()
                } else {
                    openLegacyFlow(bundle)
                }
            }
            AppFeature.CHANGE_ORDER -> {
                if (AppState.agentId == "MBOSS_MITRA" && AppState.isSessionValid && AppState.isRechargeBlocked) {
                    showNotAllowedDialog()
                } else {
                    openLegacyFlow(bundle)
                }
            }
            AppFeature.SR_HISTORY -> {
                if (AppState.agentId == "MBOSS_MITRA" && AppState.isSessionValid && AppState.isFeatureBlocked(
                        AppFeature.SR_HISTORY.featureId
                    )
                ) {
                    showNotAllowedDialog()
                } else {
                    openLegacyFlow(bundle)
                }
            }
            AppFeature.SERVICE_REQUEST -> {
                if (AppState.agentId == "MBOSS_MITRA" && AppState.isSessionValid && AppState.isFeatureBlocked(
                        AppFeature.SERVICE_REQUEST.featureId
                    )
                ) {
                    showNotAllowedDialog()
                } else {
                    openLegacyFlow(bundle)
                }
            }
            AppFeature.ZEEPLEX_ON_AIRTEL -> {
                if (AppState.agentId == "MBOSS_MITRA" && AppState.isSessionValid && AppState.isFeatureBlocked(
                        AppFeature.ZEEPLEX_ON_AIRTEL.featureId
                    )
                ) {
                    showNotAllowedDialog()
                } else {
                    openLegacyFlow(bundle)
                }
            }
            // Cloud calling ignores the bundle and opens a URL fetched from the view model
            // instead.
            AppFeature.CLOUD_CALLING -> {
                if (AppState.agentId == "MBOSS_MITRA" && AppState.isSessionValid && AppState.isFeatureBlocked(
                        AppFeature.CLOUD_CALLING.featureId
                    )
                ) {
                    showNotAllowedDialog()
                } else {
                    observeCloudCallingUrl()
                }
            }
            AppFeature.LEAFLET -> {
                // The leaflet has no agent block check; it opens only when the retailer status
                // reports it enabled.
                viewModel.fetchRetailerStatus().observe(this) { enabled ->
                    openLeafletIfEnabled(enabled)
                }
            }
            else -> {
                // The !! throws if a feature reaching this branch has no featureId.
                if (AppState.agentId == "MBOSS_MITRA" && AppState.isSessionValid && AppState.isFeatureBlocked(
                        feature.featureId!!
                    )
                ) {
                    showNotAllowedDialog()
                } else {
                    openLegacyFlow(bundle)
                }
            }
        }
    }

    private fun openLeafletIfEnabled(enabled: Boolean?) {
        // Both null and false fall through to the toast.
        if (enabled != null && enabled) {
            Intent(activity, SingleActivity::class.java).also {
                it.putExtra(SingleActivity.getFeatureKey(), AppFeature.LEAFLET)
                activity?.startActivity(it)
            }
        } else {
            Toast.makeText(
                context!!,
                "Feature not available/configured.",
                Toast.LENGTH_SHORT
            )
                .show()
        }
    }

    private fun onMenuItemsLoaded(items: List<MenuItemVO>?) {
        menuItems = items

        view
            ?.findViewById<RecyclerView>(ViewIds.rv_landing_page_lobs)
            ?.run { adapter = LandingLobAdapter(items, menuClickListener) }

        // Runs on every menu delivery, so the leaflet check repeats whenever the list is reloaded.
        checkLeafletMenuItem(items)
    }

    private fun onFeatureSelected(vararg data: Any?) {
        if (data.size == 1) {
            // The cast throws ClassCastException if the adapter sends something other than an
            // AppFeature or null. For example, data holding NEW_ORDER yields a bundle with
            // feature_type set to NEW_ORDER's featureId.
            val feature = data[0] as AppFeature?
            val bundle = Bundle()
            bundle.putString("feature_type", feature?.featureId)
            openFeature(feature, bundle)
        }
    }

    private fun observeCloudCallingUrl() {
        // Uses the cached URL; a null or empty value only shows a toast.
        viewModel.fetchCloudCallingUrlCached().observe(this, Observer<String?> { url ->
            if (url.isNullOrEmpty())
                Toast.makeText(context!!, "Cloud calling URL not found on server.",
                    Toast.LENGTH_SHORT).show()
            else {
                Intent(activity, DTHCloudCallingActivity::class.java).apply {
                    putExtra("url", url)
                    putExtra("title", "Cloud Calling")
                    startActivity(this)
                }
            }
        })
    }

    private fun showMpinEntry() {
        showMpinDialog(object : OtpListener {
            override fun onOtpFailed(failureMessage: String) {
                // Shows the failure text in an error titled "MPIN Error"; no mini statement is
                // opened.
                showError("MPIN Error", failureMessage)
            }

            // In this listener, onOtpReceived receives the entered MPIN and opens the mini statement
            // with it. onOtpFailed receives the error text.
            override fun onOtpReceived(mPin: String) {
                mainRouter.openMiniStatement(mPin)
            }
        })
    }

    private fun openLegacyFlow(bundle: Bundle) {
        // The !! throws if the fragment is detached.
        Intent(activity!!, MitraNewFlowBaseActivity::class.java).apply {
            putExtra("bundle", bundle)
            startActivity(this)
        }
    }

    /**
     * Used only for the intent-supplied feature; unlike openFeature it applies no AppState
     * blocking rules.
     */
    private fun navigateToFeature(feature: AppFeature?) {
        when (feature) {
            null -> {
                Toast.makeText(context!!, "Feature not available/configured.", Toast.LENGTH_SHORT)
                    .show()
            }
            AppFeature.CONTACT_US -> {
                openDialer()
            }
            AppFeature.MINI_STATEMENT -> {
                // The MPIN sheet opens first; the toast with the feature name shows alongside it.
                showMpinEntry()
                Toast.makeText(context!!, feature.featureName, Toast.LENGTH_SHORT)
                    .show()
            }
            AppFeature.MPIN_FORGOT -> {
                showResetMpinDialog()
            }
            AppFeature.LAPU_REVERSAL -> {
                showLapuReversalDialog()
            }

            else -> appRouter.launchSingle(AppFeature.SINGLE, feature)
        }
    }

    /**
     * Read fresh from shared preferences on every access, defaulting to 0.
     */
    private val trainingVideoPopupCount: Int
        get() = ServiceLocator.provideSharedPreferences().getInt(
            "showDthTrainingVideoPopUpInMitra2", 0
        )

    private fun showTrainingVideoPopup() {
        // Uses childFragmentManager, so the popup belongs to this fragment rather than the
        // activity.
        TrainingIntroDialogFragment.newInstance().apply {
            setListener(this@MitraHomeFragment)
        }.show(childFragmentManager, "dth_training_video_popup")
    }

    private fun showLeafletPopup() {
        LeafletIntroDialogFragment.newInstance().apply {
            setListener(this@MitraHomeFragment)
        }.show(childFragmentManager, "leaflet_popup")
    }

    private fun checkLeafletMenuItem(items: List<MenuItemVO>?) {
        val featureId = AppFeature.LEAFLET.featureId
        // Compares each item's featureName with the LEAFLET featureId; a null list or no match
        // skips the status fetch.
        items?.takeIf { it.any { i -> i.featureName.equals(featureId) } }?.also {
            viewModel.fetchRetailerStatus().observe(this) { enabled ->
                showLeafletIfFirstTime(enabled)
            }
        }
    }

    /**
     * Same read-on-access pattern as the training counter, under its own key.
     */
    private val leafletPopupCount: Int
        get() = ServiceLocator.provideSharedPreferences().getInt(
            "showLeafletPopUpInMitra2", 0
        )

    private fun showLeafletIfFirstTime(enabled: Boolean) {
        // Shown only while the count is 0, so one answer of either kind hides it for good, unlike
        // the training popup's two.
        if (enabled && leafletPopupCount == 0) {
            showLeafletPopup()
        }
    }

    private fun showNotAllowedDialog() {
        // Both buttons pass null listeners.
        dialogUtils.showAlertFull(
            "Not Allowed",
            "You are not allowed to perform this operation.",
            "Ok", null, "Cancel", null
        )
    }

    private fun showResetMpinDialog() {
        val message =
            "Are you sure you want to reset MPIN? Your current MPIN will be deactivated immediately."
        // context!! throws if the fragment is not attached.
        AlertDialog.Builder(context!!)
            .apply {
                setTitle("Reset MPIN")
                setMessage(message)
                // The function references match DialogInterface.OnClickListener's (dialog, which)
                // signature.
                setPositiveButton("YES", ::resetMpin)
                setNegativeButton("NO", ::dismissResetDialog)
            }.show()
    }

    private fun resetMpin(dialog: DialogInterface, which: Int) {
        // Does not reset anything itself; it hands off to mainRouter's forgot-MPIN flow.
        mainRouter.openMpinForgot()
    }

    private fun dismissResetDialog(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }

    private fun openDialer() {
        // open native dialer
        try {
            val intent = Intent(Intent.ACTION_DIAL)
            // The number comes from a string resource and is only pre-filled; ACTION_DIAL does not
            // place the call.
            intent.data = Uri.parse("tel:" + getString(StringResources.phoneNumber))
            // Any failure here, such as no app handling the dial intent, is swallowed.
            startActivity(intent)
        } catch (e: Exception) { // ignore
        }
    }

    /**
     * Counts the answer before opening the training video through AppState.communicator.
     */
    override fun onConfirm() {
        incrementTrainingVideoCount()
        AppState.communicator.openTrainingVideo()
    }

    /**
     * Dismissing still counts, so two answers of any kind stop the popup.
     */
    override fun onCancel() {
        incrementTrainingVideoCount()
    }

    /**
     * Declining the leaflet counts as an answer, so the popup will not return.
     */
    override fun onNegativeClick() {
        incrementLeafletCount()
    }

    /**
     * After counting, this takes the same path as tapping the leaflet tile, including the retailer
     * status check.
     */
    override fun onPositiveClick() {
        incrementLeafletCount()
        val bundle = Bundle()
        bundle.putString("feature_type", AppFeature.LEAFLET.featureId)
        openFeature(AppFeature.LEAFLET, bundle)
    }

    private fun incrementTrainingVideoCount() {
        // Read-modify-write: the getter reads the current count and the result plus one is written
        // back. Inside this block the bare apply() resolves to Editor.apply, which updates memory
        // at once and writes to disk asynchronously.
        ServiceLocator.provideSharedPreferences().edit().apply {
            putInt(
                "showDthTrainingVideoPopUpInMitra2",
                trainingVideoPopupCount + 1
            )
            apply()
        }
    }

    private fun incrementLeafletCount() {
        // Same read-plus-one write as the training counter, under the leaflet key.
        ServiceLocator.provideSharedPreferences().edit().apply {
            putInt("showLeafletPopUpInMitra2", leafletPopupCount + 1)
            apply()
        }
    }

    /**
     * Only delegates to the superclass.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * No reversal happens here; OK sends the user to the LAPU summary screen, Cancel just closes.
     */
    private fun showLapuReversalDialog() {
        dialogUtils.showAlertFull(
            "LAPU Reversal",
            "For ‘LAPU Reversal’ please go to ‘LAPU Summary’ screen",
            "OK", DialogInterface.OnClickListener { dialog, _ -> openLapuSummary(dialog) },
            "Cancel", DialogInterface.OnClickListener { dialog, _ -> cancelLapuReversal(dialog) }
        )
    }

    private fun openLapuSummary(dialog: DialogInterface) {
        dialog.dismiss()
        // The dialog is dismissed before launching, so it does not stay over the new screen.
        appRouter.launchSingle(AppFeature.SINGLE, AppFeature.LAPU_SUMMARY)
    }

    private fun cancelLapuReversal(dialog: DialogInterface) {
        dialog.dismiss()
    }

    companion object {
        /**
         * The bundle is stored as arguments, but nothing in this class reads them; features come
         * from the activity intent instead.
         */
        fun newInstance(bundle: Bundle?) = MitraHomeFragment()
            .apply { arguments = bundle }
    }

}
