/*
 * Hosts a single feature screen per launch. It reads an AppFeature and optional parcelable data
 * from the intent extras, then asks appRouter to put the matching fragment into l_placeholder.
 * Most listed features are pushed with ADD_TO_TOP, some with a bundle built here. Any other
 * feature reuses the intent extras and ADD_TO_ORIGIN. Back handling clears the router's stack when
 * the fragment manager is down to its last entry.
 */
package com.zalmevex.agilelab.bossdth.sdk.view.single

import android.os.Bundle
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.lifecycle.ViewModelProvider
import com.zalmevex.agilelab.bossdth.resources.LayoutRes
import com.zalmevex.agilelab.bossdth.resources.ViewIds
import com.zalmevex.agilelab.bossdth.sdk.domain.AppFeature
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.dthtrainingvideos.DTHTrainingVideosResponse
import com.zalmevex.agilelab.bossdth.sdk.domain.enums.NavigationStackAction
import com.zalmevex.agilelab.bossdth.sdk.view.BaseViewModelActivity
import com.zalmevex.agilelab.bossdth.sdk.view.hide
import com.zalmevex.agilelab.bossdth.sdk.view.mpin.UpdateMpinFragment

class SingleActivity : BaseViewModelActivity<SingleViewModel>() {

    /**
     * Callers use these getters to learn which extra keys to put in the launching intent.
     */
    companion object {
        fun getFeatureKey() = FEATURE_KEY

        fun getFeatureDataKey() = FEATURE_DATA_KEY


        private val FEATURE_KEY = "key_fragment_feature"


        private val FEATURE_DATA_KEY = "key_fragment_feature_data"
    }

    /**
     * Filled from the intent in initViews and stays null if the extras are missing.
     */
    private var feature: AppFeature? = null;
    private var featureData: Any? = null
    override fun getLayoutId() = LayoutRes.mboss_activity_single

    override fun initViews() {
        // Routes through the overridden onBackPressed, so the router stack is cleared on the last
        // screen.
        findViewById<ImageView>(ViewIds.b_back)?.setOnClickListener {
            onBackPressed()
        }

        val toolbar = findViewById<Toolbar>(ViewIds.toolbar_custom)
        setSupportActionBar(toolbar)

        // Without extras no fragment is placed, and only the back button and toolbar are set up.
        val bundle = intent.extras ?: return
        // A missing extra gives null; an extra of another type makes this cast throw
        // ClassCastException.
        this.feature = bundle.getSerializable(FEATURE_KEY) as AppFeature?
        this.featureData = bundle.getParcelable(FEATURE_DATA_KEY)

        feature ?: return
        // Features not matched below fall to the else branch, which forwards the original extras
        // and uses ADD_TO_ORIGIN rather than ADD_TO_TOP.
        when (feature) {
            // The full intent bundle is passed on, so the fragment sees the same extras the
            // activity received.
            AppFeature.MINI_STATEMENT -> {
                appRouter.navigateFragmentInContainer(
                    feature,
                    ViewIds.l_placeholder,
                    bundle,
                    NavigationStackAction.ADD_TO_TOP
                )
            }

            AppFeature.LEAFLET -> {
                // The toolbar container is hidden, so this screen is shown without the activity's
                // toolbar.
                findViewById<CardView>(ViewIds.l_toolbar_container)?.hide()
                appRouter.navigateFragmentInContainer(
                    AppFeature.LEAFLET,
                    ViewIds.l_placeholder,
                    null,
                    NavigationStackAction.ADD_TO_TOP
                )
            }

            AppFeature.DTH_TRAINING_VIDEO -> {
                findViewById<CardView>(ViewIds.l_toolbar_container)?.hide()
                // Only a DTHTrainingVideosResponse is forwarded, re-wrapped under the same key in
                // a new bundle; missing data or any other type starts the screen with no
                // arguments.
                if (featureData != null && featureData is DTHTrainingVideosResponse) {
                    val bundle = Bundle()
                    bundle.putParcelable(FEATURE_DATA_KEY, featureData as DTHTrainingVideosResponse)
                    appRouter.navigateFragmentInContainer(
                        AppFeature.DTH_TRAINING_VIDEO,
                        ViewIds.l_placeholder,
                        bundle,
                        NavigationStackAction.ADD_TO_TOP
                    )
                } else {
                    appRouter.navigateFragmentInContainer(
                        AppFeature.DTH_TRAINING_VIDEO,
                        ViewIds.l_placeholder,
                        null,
                        NavigationStackAction.ADD_TO_TOP
                    )
                }

            }

            // The flag under UpdateMpinFragment.changeKey is false here and true for
            // MPIN_FORGOT, which is the only difference between the two branches.
            AppFeature.MPIN_RESET -> {
                val bundle = Bundle()
                bundle.putBoolean(UpdateMpinFragment.changeKey, false)
                appRouter.navigateFragmentInContainer(
                    feature,
                    ViewIds.l_placeholder,
                    bundle,
                    NavigationStackAction.ADD_TO_TOP
                )
            }
            AppFeature.MPIN_FORGOT -> {
                val bundle = Bundle()
                bundle.putBoolean(UpdateMpinFragment.changeKey, true)
                appRouter.navigateFragmentInContainer(
                    feature,
                    ViewIds.l_placeholder,
                    bundle,
                    NavigationStackAction.ADD_TO_TOP
                )
            }
            AppFeature.HD_UPGRADE -> {
                val bundle = Bundle()
                // These keys are plain strings and must match exactly what the receiving fragment
                // reads; HEAVY_REFRESH below sets the same two flags but marks isHeavyRefreshFlow
                // instead.
                bundle.putBoolean("isNewAccountPlaceholderRequired", false)
                bundle.putBoolean("isNewServiceInstancePlaceholderRequired", false)
                bundle.putBoolean("isHDUpgradeFlow", true)
                appRouter.navigateFragmentInContainer(
                    AppFeature.HD_UPGRADE,
                    ViewIds.l_placeholder,
                    bundle,
                    NavigationStackAction.ADD_TO_TOP
                )
            }
            AppFeature.HEAVY_REFRESH ->{
                val bundle = Bundle()
                bundle.putBoolean("isNewAccountPlaceholderRequired",false)
                bundle.putBoolean("isNewServiceInstancePlaceholderRequired",false)
                bundle.putBoolean("isHeavyRefreshFlow",true)
                appRouter.navigateFragmentInContainer(AppFeature.HEAVY_REFRESH, ViewIds.l_placeholder,bundle,NavigationStackAction.ADD_TO_TOP)
            }
            else ->
                appRouter.navigateFragmentInContainer(
                    feature,
                    ViewIds.l_placeholder,
                    bundle,
                    NavigationStackAction.ADD_TO_ORIGIN
                )
        }
    }

    override fun onBackPressed() {
        // Leaving the last fragment also clears the router's stack
        if (supportFragmentManager.backStackEntryCount == 1) {
            // The router is cleared before the default handling runs.
            this.appRouter.clearStack()
            super.onBackPressed()
        } else {
            // With two or more entries the default handling pops just the top fragment and the
            // router stack is left as is.
            super.onBackPressed()
        }
    }

    /**
     * Scoped to this activity alone, unlike the activity-scoped lookups that hosted fragments
     * make.
     */
    override fun createViewModel(): SingleViewModel =
        ViewModelProvider(this).get(SingleViewModel::class.java)
}
