/*
 * Drives the screens of the change-order flow inside the activity's fragment container. Each
 * public show method sets the toolbar title, builds a fragment from an injected factory or
 * directly, and swaps it in with replaceFragment under a tag. For add packs, MyOP packs and
 * package upgrade, the tabs' onProceed opens that flow's cart, and the cart's onProceed opens its
 * order summary, giving a tabs, cart, summary chain. Remove packs hands onProceed to the caller,
 * and the browse movie tabs get no onProceed here.
 */
package com.zalmevex.agilelab.bossdth.sdk.view.order.change

import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.zalmevex.agilelab.bossdth.R
import com.zalmevex.agilelab.bossdth.navigation.NavigationManager
import com.zalmevex.agilelab.bossdth.sdk.domain.AppFeature
import com.zalmevex.agilelab.bossdth.sdk.view.navigation.FragmentNavigator
import com.zalmevex.agilelab.bossdth.sdk.view.order.acq.cart.tabs.ChangeCartTabs as CHGAddPacksCartFactory
import com.zalmevex.agilelab.bossdth.sdk.view.order.acq.cart.tabs.MovieCartTabs as CHGBrowseMovieCartFactory
import com.zalmevex.agilelab.bossdth.sdk.view.order.acq.cart.tabs.ChangeCartVasTabs as CHGMYOPCartFactory
import com.zalmevex.agilelab.bossdth.sdk.view.order.acq.cart.tabs.ChangeAllCartTabs as CHGPackageUpgradeCartFactory
import com.zalmevex.agilelab.bossdth.sdk.view.order.acq.confirm.PlanOrderFragment as CHGAddOrderSummaryFragment
import com.zalmevex.agilelab.bossdth.sdk.view.order.acq.confirm.AddOnOrderFragment as CHGMYOPOrderSummaryFragment
import com.zalmevex.agilelab.bossdth.sdk.view.order.acq.confirm.SubscriptionOrderFragment as CHGPackageUpgradeOrderSummaryFragment
import com.zalmevex.agilelab.bossdth.sdk.view.order.acq.confirm.RechargeOrderFragment as CHGRemoveOrderSummaryFragment
import com.zalmevex.agilelab.bossdth.sdk.view.order.tabs.ChangeOrderTabsBuilder as CHGAddPacksViewPagerFragmentFactory
import com.zalmevex.agilelab.bossdth.sdk.view.order.tabs.PpvTabsBuilder as CHGBrowseMovieViewPagerFragmentFactory
import com.zalmevex.agilelab.bossdth.sdk.view.order.tabs.MyOffersTabsBuilder as CHGMYOPPacksViewPagerFragmentFactory
import com.zalmevex.agilelab.bossdth.sdk.view.order.tabs.UpgradeTabsBuilder as CHGPackageUpgradeViewPagerFragmentFactory
import com.zalmevex.agilelab.bossdth.sdk.view.order.tabs.OrderTabsBuilder2 as CHGRemoveRemotePacksViewPagerFragmentFactory
import com.zalmevex.agilelab.bossdth.sdk.view.order.tabs.BundleTabsBuilder as ViewPacksViewPagerFragmentFactory

/**
 * Navigator class that handles fragment navigation and toolbar titles for the Change Order feature.
 */
class ChangeOrderNavigator internal constructor(
    mActivity: AppCompatActivity,
    appRouter: NavigationManager,
    private val chgAddPacksViewPagerFragmentFactory: CHGAddPacksViewPagerFragmentFactory,
    private val CHGPackageUpgradeViewPagerFragmentFactory: CHGPackageUpgradeViewPagerFragmentFactory,
    private val chgBrowseMovieViewPagerFragmentFactory: CHGBrowseMovieViewPagerFragmentFactory,
    private val chgmyopPacksViewPagerFragmentFactory: CHGMYOPPacksViewPagerFragmentFactory,
    private val viewPacksViewPagerFragmentFactory: ViewPacksViewPagerFragmentFactory,
    private val chgRemoveRemotePacksViewPagerFragmentFactory: CHGRemoveRemotePacksViewPagerFragmentFactory,
    private val chgAddPacksCartFactory: CHGAddPacksCartFactory,
    private val chgBrowseMovieCartFactory: CHGBrowseMovieCartFactory,
    private val chgPackageUpgradeCartFactory: CHGPackageUpgradeCartFactory,
    private val chgmyopCartFactory: CHGMYOPCartFactory,
) : FragmentNavigator(mActivity, appRouter) {

    /**
     * Shows the Packs screen with add pack functionality
     */
    fun showAddPacks() {
        // showMyopPacks and showPackageUpgradePacks use the same title and the same PACKS_ADD tag,
        // so all three appear to the activity as the same pack screen.
        setToolbarTitle("Packs")
        val addPacksTabs = chgAddPacksViewPagerFragmentFactory.buildTabs().apply {
            // The lambda captures this navigator, so proceeding from the tabs replaces them with
            // the add-packs cart in the same container.
            onProceed = {
                openAddPacksCart()
            }
        }

        replaceFragment(addPacksTabs, AppFeature.PACKS_ADD.featureId)
    }

    /**
     * Shows the Browse Movies Cart screen
     */
    fun showBrowseMovieCart() {
        setToolbarTitle("Cart - Browse Movie")
        // No onProceed is attached, so whatever this cart does next is left to the fragment
        // itself.
        val browseMovieCart = chgBrowseMovieCartFactory.createFragment()
        replaceFragment(browseMovieCart, CHGBrowseMovieCartFactory::class.java.name)
    }

    /**
     * Shows the Browse Movies Screen
     */
    fun showBrowseMovie() {
        setToolbarTitle("Browse Movie")
        // No onProceed is set here; the BROWSE_MOVIE tag is the one the activity checks to show
        // the search bar.
        val browseMovieTabs = chgBrowseMovieViewPagerFragmentFactory.buildTabs()
        replaceFragment(browseMovieTabs, AppFeature.BROWSE_MOVIE.featureId)
    }

    /**
     * Shows the Packs screen configured for MyOP packs
     */
    fun showMyopPacks() {
        setToolbarTitle("Packs")
        // Follows the same tabs-to-cart chain as showAddPacks, but ends at the MyOP cart and the
        // MyOP summary.
        val myopPacksTabs = chgmyopPacksViewPagerFragmentFactory.buildTabs().apply {
            onProceed = {
                openMyopCart()
            }
        }
        replaceFragment(myopPacksTabs, AppFeature.PACKS_ADD.featureId)
    }

    /**
     * Shows the Packs screen with package upgrade functionality
     */
    fun showPackageUpgradePacks() {
        setToolbarTitle("Packs")
        // This factory is called through createTabs rather than buildTabs; its onProceed leads to
        // the package upgrade cart.
        val packageUpgradeTabs = CHGPackageUpgradeViewPagerFragmentFactory.createTabs().apply {
            onProceed = {
                openPackageUpgradeCart()
            }
        }
        replaceFragment(packageUpgradeTabs, AppFeature.PACKS_ADD.featureId)
    }

    /**
     * Shows the Packs screen with remove pack functionality
     * Runs navigateUponBusinessValidation when the user proceeds
     */
    fun showRemovePacks(navigateUponBusinessValidation: () -> Unit) {
        setToolbarTitle("Remove Packs")
        // Nothing here moves on to showRemoveSummary; the caller's callback decides what follows
        // the proceed action.
        val removeRemotePacksTabs = chgRemoveRemotePacksViewPagerFragmentFactory.createTabs().apply {
            onProceed = {
                // Delegate to the caller's callback
                navigateUponBusinessValidation()
            }
        }

        // The tag is a class name, not a feature id, so it matches neither id that the activity
        // checks for the search bar.
        replaceFragment(removeRemotePacksTabs, CHGRemoveRemotePacksViewPagerFragmentFactory::class.java.name)
    }

    /**
     * Shows the Order Summary for removing packs
     */
    fun showRemoveSummary() {
        setToolbarTitle("Order Summary - Remove Packs")
        // Created directly, with no factory and no onProceed, as are all the summary screens here.
        val removeSummary = CHGRemoveOrderSummaryFragment()
        replaceFragment(removeSummary, CHGRemoveOrderSummaryFragment::class.java.name)
    }

    /**
     * Shows the View Packs screen
     * @param fromMovie Whether the view is opened from a movie
     */
    fun showViewPacks(fromMovie :Boolean) {
        setToolbarTitle("View Packs")
        // fromMovie is passed straight to the factory, which builds the tabs for that case.
        val viewPacksTabs = viewPacksViewPagerFragmentFactory.createTabs(fromMovie)
        replaceFragment(viewPacksTabs, ViewPacksViewPagerFragmentFactory::class.java.name)
    }

    /**
     * Opens the Add Packs cart screen
     */
    private fun openAddPacksCart() {
        // Reached only from the add-packs tabs' onProceed.
        setToolbarTitle("Cart - Add Pack")
        val addPacksCart = chgAddPacksCartFactory.createFragment()
        // The callback is attached before the swap, so the cart is already wired when it appears.
        addPacksCart.onProceed = {
            openAddPacksSummary()
        }
        replaceFragment(addPacksCart, CHGPackageUpgradeCartFactory::class.java.name)
    }

    /**
     * Opens the Add Packs summary screen
     */
    private fun openAddPacksSummary() {
        // Ends the add-packs chain; this class gives the summary no onProceed.
        setToolbarTitle("Order Summary - Add Packs")
        val addOrderSummaryFragment = CHGAddOrderSummaryFragment()
        replaceFragment(addOrderSummaryFragment, CHGAddOrderSummaryFragment::class.java.name)
    }

    /**
     * Opens the MyOP cart screen
     */
    private fun openMyopCart() {
        // Reached only from the MyOP tabs' onProceed; proceeding from this cart continues to
        // openMyopSummary.
        setToolbarTitle("Cart - MYOP")
        val myopCart = chgmyopCartFactory.createFragment()
        myopCart.onProceed = {
            openMyopSummary()
        }
        replaceFragment(myopCart, CHGPackageUpgradeCartFactory::class.java.name)
    }

    /**
     * Opens the MyOP summary screen
     */
    private fun openMyopSummary() {
        setToolbarTitle("Order Summary - MYOP")
        val myopOrderSummaryFragment = CHGMYOPOrderSummaryFragment()
        replaceFragment(myopOrderSummaryFragment, CHGMYOPOrderSummaryFragment::class.java.name)
    }

    /**
     * Opens the Package Upgrade cart screen
     */
    private fun openPackageUpgradeCart() {
        // Reached only from the package upgrade tabs; its onProceed leads to the upgrade summary.
        setToolbarTitle("Cart - Package Upgrade")
        val packageUpgradeCart = chgPackageUpgradeCartFactory.createFragment()
        packageUpgradeCart.onProceed = {
            openPackageUpgradeSummary()
        }
        replaceFragment(packageUpgradeCart, CHGPackageUpgradeCartFactory::class.java.name)
    }

    /**
     * Opens the Package Upgrade summary screen
     */
    private fun openPackageUpgradeSummary() {
        setToolbarTitle("Order Summary - Package Upgrade")
        val packageUpgradeOrderSummaryFragment = CHGPackageUpgradeOrderSummaryFragment()
        replaceFragment(packageUpgradeOrderSummaryFragment, CHGPackageUpgradeOrderSummaryFragment::class.java.name)
    }

    /**
     * Looks up the title through the window's decor view, so it finds tv_toolbar_title anywhere in
     * the activity's view tree, not only inside the current fragment.
     */
    private fun setToolbarTitle(title: String) {
        getActivity().window.decorView.findViewById<TextView>(R.id.tv_toolbar_title).text = title
    }
}
