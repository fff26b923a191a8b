/*
 * Shows one subscription (SI) of a customer account, with its pack tariffs and buttons for
 * changing its packs. The SI arrives through setSelectedSi before the view is set up, and
 * setupViews reads the numeric SI id from it. Each change action follows the same path: check the
 * SI's permission flags and safe-custody status, ask the shared view model to copy the SI into its
 * account, record the SI index in the view model, then navigate with chgRouter. Removing packs
 * also re-fetches the SI afterwards to decide between a minimum-commitment notice and the removal
 * summary.
 */
package com.zalmevex.agilelab.bossdth.sdk.view.order.change

import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalmevex.agilelab.bossdth.R
import com.zalmevex.agilelab.bossdth.resources.AppState
import com.zalmevex.agilelab.bossdth.di.ServiceLocator
import com.zalmevex.agilelab.bossdth.network.parseTrailingInt
import com.zalmevex.agilelab.bossdth.sdk.domain.AppFeature
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.customeraccount.CustomerAccount
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.customeraccount.CustomerAccountSi
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.packs.packsresponse.Tariff
import com.zalmevex.agilelab.bossdth.sdk.domain.usecase.SiDraftManager
import com.zalmevex.agilelab.bossdth.sdk.view.BaseFragment
import com.zalmevex.agilelab.bossdth.sdk.view.ViewUtils
import com.zalmevex.agilelab.bossdth.sdk.view.order.acq.OrderAcquisitionViewModel
import com.zalmevex.agilelab.bossdth.sdk.view.channels.PackTariffAdapter
import kotlinx.android.synthetic.main.mboss_fragment_si_detail.view.*
import timber.log.Timber

/**
 * Uses the activity-scoped OrderAcquisitionViewModel, so the copied SI and the selected index stay
 * visible to the screens that chgRouter opens afterwards.
 */
class AccountSiFragment : BaseFragment<OrderAcquisitionViewModel>() {

    /**
     * Set only in createViewModel, so it is ready once the base class has built the view model,
     * before any click handler can run.
     */
    lateinit var chgRouter: ChangeOrderNavigator

    /**
     * Every action reads this field, and most of them use !!, so setSelectedSi has to be called
     * before setupViews and before any click.
     */
    private var selectedSi: CustomerAccountSi? = null
    /**
     * Replaced in setupViews by the trailing number of the SI id string. Each flow writes it to
     * the view model as both selectedIndex and the selected account index.
     */
    private var siId: Int = 1

    private fun showPackNotAllowedDialog() {
        dialogUtils.showAlertFull(
            "Not Allowed",
            "You are not allowed to view packs for this customer ID.",
            "Ok",
            null,
            "Cancel",
            null
        )
    }

    private fun showSubscriptionNotAllowedDialog() {
        dialogUtils.showAlertFull(
            "Not Allowed",
            "Changes in subscription not allowed for this customer ID.",
            "Ok",
            null,
            "Cancel",
            null
        )
    }

    /**
     * Counts the tariffs that carry a minimum-commitment timestamp and are marked removed. For
     * example, three tariffs where two have a timestamp and one of those two is removed give
     * (true, 1). A null or empty list, or no match, gives (false, -1), so callers read the count
     * only when the flag is true.
     */
    private fun findRemovedTariffs(tariffs: java.util.ArrayList<Tariff>?): Pair<Boolean, Int> {
        var count = 0
        tariffs?.forEach { tariff ->
            if (tariff.minimumCommitmentTimeStamp != null && tariff.isRemoved) {
                count += 1
            }
        }
        return if (count > 0) Pair(true, count) else Pair(false, -1)
    }

    /**
     * The tv_myop view is shown only when the container has a bundle. The tariff grid gets an
     * adapter whose pack selection does nothing, whose STB link stores the STB info in the view
     * model before opening the STB dialog, and whose view-all link runs the permission check.
     */
    private fun bindSiDetails(view: View, siContainer: SiDraftManager.SiContainer) {
        val myopView: TextView = view.findViewById(R.id.tv_myop)
        ViewUtils.setVisible(myopView, siContainer.airtelBundle != null)

        val rvSiDetails: RecyclerView = view.findViewById(R.id.rv_si_details)
        rvSiDetails.adapter = PackTariffAdapter(
            siContainer.outerOfferList, true, onPackSelected = {}, onViewStbDetailClick =
            {
                viewModel.stbInfo = it.stbInfo
                appRouter.showDialog(AppFeature.STB_INFO, null)
            }, onViewAllClick = { checkPackViewAllowed() }
        )
    }

    /**
     * Opens packs only when the SI's allowPackView flag is set. The PPV feature flag is fetched
     * first so the packs screen knows whether box office is enabled.
     */
    private fun checkPackViewAllowed() {
        if (selectedSi?.allowPackView!!) {
            viewModel.fetchPpvFeatureFlag().observe(this) { isOfficeEnabled -> onAllowedCheck(isOfficeEnabled) }
        } else {
            showPackNotAllowedDialog()
        }
    }

    private fun onAllowedCheck(isOfficeEnabled: Boolean) {
        viewModel.copySiToAccount(selectedSi!!).observe(viewLifecycleOwner) { siContainer ->
            onPackViewConfirmed(isOfficeEnabled, siContainer)
        }
    }

    /**
     * Records the SI index before navigating, so the view-packs screen finds the right account in
     * the shared view model.
     */
    private fun onPackViewConfirmed(isOfficeEnabled: Boolean, siContainer: SiDraftManager.SiContainer) {
        viewModel.selectedIndex = siId
        viewModel.selectAccountIndex(siId)
        chgRouter.showViewPacks(isOfficeEnabled)
    }

    /**
     * Shows or hides both box-office views together, driven by the PPV feature flag observed in
     * setupViews.
     */
    private fun updateBoxOfficeVisibility(view: View, isEnabled: Boolean) {
        val btnMovie: TextView = view.findViewById(R.id.tv_airtel_boxoffice)
        ViewUtils.setVisible(btnMovie, isEnabled)

        val btnAirtel: TextView = view.findViewById(R.id.tv_airtel_box_office_btn)
        ViewUtils.setVisible(btnAirtel, isEnabled)
    }

    /**
     * thisRun is the fragment's root view, passed in from setupViews, and performPackUpgrade looks
     * up tv_myop in it. Checks run in order: plan-change permission, then safe custody, and only
     * then is the SI copied.
     */
    private fun onPackUpgradeClick(thisRun: View, view: View) {
        if (selectedSi?.allowPlanChange!!) {
            if (isUnderSafeCustody()) {
                showSafeCustodyDialog()
            } else {
                viewModel.copySiToAccount(selectedSi!!).observe(viewLifecycleOwner) { siContainer ->
                    performPackUpgrade(thisRun, siContainer)
                }
            }
        } else
            showSubscriptionNotAllowedDialog()
    }

    /**
     * A container with a bundle goes straight to the update. Without one, the user first confirms
     * that existing channels will be removed, and Yes leads to the same update.
     */
    private fun performPackUpgrade(thisRun: View, siContainer: SiDraftManager.SiContainer) {
        viewModel.selectedIndex = siId
        viewModel.selectAccountIndex(siId)

        val myopView: TextView = thisRun.findViewById(R.id.tv_myop)
        ViewUtils.setVisible(myopView, siContainer.airtelBundle != null)
        if (siContainer.airtelBundle != null) {
            startSubscriptionUpdate()
        } else {
            dialogUtils.showAlertFull(
                "Package Upgrade",
                "Are you sure you want to perform Package Upgrade?\n\nExisting subscribed channels will be removed as customer is opting for a new Airtel Bundle.",
                "Yes",
                { di, i -> onUpgradeConfirmed(di, i) },
                "Cancel",
                null
            )
        }
    }

    private fun onUpgradeConfirmed(di: DialogInterface, i: Int) {
        startSubscriptionUpdate()
    }

    /**
     * Unlike the other flows, this one asks for confirmation before copying the SI. The copy
     * happens in onMyopConfirmed.
     */
    private fun onMyopClick(view: View) {
        if (selectedSi?.allowPlanChange!!) {
            if (isUnderSafeCustody()) {
                showSafeCustodyDialog()
            } else {
                dialogUtils.showAlertFull(
                    "MYOP",
                    "Are you sure you want to perform MYOP?\n\nExisting Airtel Bundle will be removed.\nOther subscribed channels will remain active.",
                    "Yes",
                    { di, i -> onMyopConfirmed(di, i) },
                    "Cancel",
                    null
                )
            }
        } else
            showSubscriptionNotAllowedDialog()
    }

    private fun onMyopConfirmed(di: DialogInterface, i: Int) {
        viewModel.copySiToAccount(selectedSi!!).observe(viewLifecycleOwner) { siContainer ->
            onMyopComplete(siContainer)
        }
    }

    private fun onMyopComplete(siContainer: SiDraftManager.SiContainer) {
        viewModel.selectedIndex = siId
        viewModel.selectAccountIndex(siId)
        chgRouter.showMyopPacks()
    }

    /**
     * Box office checks only safe custody and skips the plan-change flag. The listener is attached
     * only for active subscriptions.
     */
    private fun onBoxOfficeClick(view: View) {
        if (isUnderSafeCustody()) {
            showSafeCustodyDialog()
        } else {
            viewModel.copySiToAccount(selectedSi!!).observe(viewLifecycleOwner) { siContainer ->
                onBoxOfficeComplete(siContainer)
            }
        }
    }

    private fun onBoxOfficeComplete(siContainer: SiDraftManager.SiContainer) {
        viewModel.selectedIndex = siId
        viewModel.selectAccountIndex(siId)
        chgRouter.showBrowseMovie()
    }

    /**
     * Follows the same permission and safe-custody gate as the upgrade flow, then opens the
     * add-packs screen once the copy is observed.
     */
    private fun onAddPacksClick(view: View) {
        if (selectedSi?.allowPlanChange!!) {
            if (isUnderSafeCustody()) {
                showSafeCustodyDialog()
            } else {
                viewModel.copySiToAccount(selectedSi!!).observe(viewLifecycleOwner) { siContainer ->
                    onAddPacksComplete(siContainer)
                }
            }
        } else
            showSubscriptionNotAllowedDialog()
    }

    private fun onAddPacksComplete(siContainer: SiDraftManager.SiContainer) {
        viewModel.selectedIndex = siId
        viewModel.selectAccountIndex(siId)
        chgRouter.showAddPacks()
    }

    private fun onRemovePacksClick(view: View) {
        if (selectedSi?.allowPlanChange!!) {
            if (isUnderSafeCustody()) {
                showSafeCustodyDialog()
            } else {
                viewModel.copySiToAccount(selectedSi!!).observe(viewLifecycleOwner) { siContainer ->
                    checkRemovePacks(siContainer)
                }
            }
        } else
            showSubscriptionNotAllowedDialog()
    }

    /**
     * The lambda passed to showRemovePacks runs after packs have been removed. It re-fetches the
     * SI by siId so the check below sees the updated removal flags.
     */
    private fun checkRemovePacks(siContainer: SiDraftManager.SiContainer) {
        viewModel.selectedIndex = siId
        viewModel.selectAccountIndex(siId)
        chgRouter.showRemovePacks {
            viewModel.fetchSi(siId).observe(viewLifecycleOwner) { changedContainer ->
                checkTariffChange(changedContainer)
            }
        }
    }

    /**
     * A null container ends the flow with no dialog.
     */
    private fun checkTariffChange(siContainer: SiDraftManager.SiContainer?) {
        if (siContainer == null) return

        // Elvis binds tighter than ||, so each null list counts as false. The result is true when
        // any broadcaster, a-la-carte or VAS bundle is marked removed.
        var isTariffChange = siContainer.broadcasterBundles?.any { it.isRemoved } ?: false || siContainer.aLaCartaBudles?.any {
            it.isRemoved
        } ?: false || siContainer.vasBundles?.any { it.isRemoved } ?: false

        if (!isTariffChange) {
            dialogUtils.showAlert("Cannot proceed", "No change has been made.")
            return
        }

        // Only the a-la-carte list is checked for minimum commitment. For example, one removed
        // committed tariff shows the singular notice, and none goes straight to the summary.
        var pair = findRemovedTariffs(siContainer.aLaCartaBudles)
        if (pair.first) {
            showRemoveTariffsMessage(pair.second)
        } else {
            chgRouter.showRemoveSummary()
        }
    }

    /**
     * An SI that is not yet set is treated as not under safe custody.
     */
    private fun isUnderSafeCustody(): Boolean = selectedSi?.isUnderSafeCustody ?: false

    /**
     * That agent id combined with a retailer login in test mode always counts as inactive.
     * Otherwise only the exact status "ACTIVE" enables the action listeners in setupViews.
     */
    private fun isActiveSubscription(): Boolean {
        return if (AppState.agentId == "MBOSS_MITRA" && AppState.isRetailerLogin() && AppState.isTestMode())
            false
        else
            selectedSi?.status == "ACTIVE"
    }

    /**
     * The view model's SI containers are cleared first, and the SI is copied again only after that
     * result arrives. This chain is observed with the fragment itself as lifecycle owner.
     */
    private fun startSubscriptionUpdate() {
        viewModel.clearSiContainersResult().observe(this) { isConfirmed -> onSubscriptionConfirmed(isConfirmed) }
    }

    private fun onSubscriptionConfirmed(isConfirmed: Boolean?) {
        viewModel.copySiToAccount(selectedSi!!).observe(this) { siContainer -> onSubscriptionUpdated(siContainer) }
    }

    /**
     * Ends the upgrade chain the same way as the other flows: store the index, then open the
     * package-upgrade packs.
     */
    private fun onSubscriptionUpdated(siContainer: SiDraftManager.SiContainer) {
        viewModel.selectedIndex = siId
        viewModel.selectAccountIndex(siId)
        chgRouter.showPackageUpgradePacks()
    }

    private fun showSafeCustodyDialog() {
        dialogUtils.showAlertFull(
            "Not Allowed",
            "This account is under safe custody and changes cannot be made to it.",
            "Ok",
            null,
            "Cancel",
            null
        )
    }

    /**
     * Picks the singular string when count is 1 and the plural one otherwise, then formats count
     * into it. For example, count 3 uses the plural template with 3 filled in. Both lookups use
     * !!, so the fragment must be attached.
     */
    private fun showRemoveTariffsMessage(count: Int) {
        var format = if (count == 1)
            context?.resources?.getString(R.string.min_comm_info_remove_main_message_for_1)!!
        else
            context?.resources?.getString(R.string.min_comm_info_remove_main_message_for_n)!!

        var removeMessage = String.format(format, count)
        var removeSubMessage: String? = context?.resources?.getString(R.string.min_comm_info_remove_sub_message)

        dialogUtils.showAlertWithButton(removeMessage, removeSubMessage, "Ok", { dialog, which ->
            onRemoveMessageDismissed(
                dialog, which
            )
        })
    }

    /**
     * Closes the notice and then continues to the same removal summary shown when nothing
     * committed was removed.
     */
    private fun onRemoveMessageDismissed(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        chgRouter.showRemoveSummary()
    }

    /**
     * Only the SI is stored. The customerAccount argument is not used here.
     */
    fun setSelectedSi(customerAccount: CustomerAccount, customerAccountSi: CustomerAccountSi) {
        this.selectedSi = customerAccountSi
    }

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup?): View {
        return layoutInflater.inflate(R.layout.mboss_fragment_si_detail, parent, false)
    }

    /**
     * If the SI id has no parseable trailing number, an error alert is shown and the method
     * returns before any list, flag observer or listener is set up.
     */
    override fun setupViews(view: View) {
        try {
            siId = selectedSi!!.siId.parseTrailingInt()
        } catch (e: Exception) {
            dialogUtils.showAlert("Error", "Error parsing SI ID")
            Timber.d(e)
            return
        }

        // Shows the tariffs in two columns. The layout manager is set before the adapter arrives
        // through the copy observer.
        view.rv_si_details.layoutManager = GridLayoutManager(activity, 2)
        // This copy happens on every view setup, so the view model holds this SI even before the
        // user takes any action.
        viewModel.copySiToAccount(selectedSi!!).observe(viewLifecycleOwner) { siContainer ->
            bindSiDetails(view, siContainer)
        }
        viewModel.fetchPpvFeatureFlag().observe(viewLifecycleOwner) { isEnabled -> updateBoxOfficeVisibility(view, isEnabled) }

        // Only active subscriptions get normal icons and click listeners. Inactive ones get
        // suspended icons, and their buttons get no listeners here.
        if (isActiveSubscription()) {

            view.iv_add_packs.setCompoundDrawablesWithIntrinsicBounds(
                resources.getDrawable(R.drawable.mboss_ic_add), null, null, null
            )
            view.iv_remove_packs.setCompoundDrawablesWithIntrinsicBounds(
                resources.getDrawable(R.drawable.ic_remove), null, null, null
            )
            view.tv_package_upgrade.setCompoundDrawablesWithIntrinsicBounds(
                resources.getDrawable(R.drawable.ic_pack_upgrade), null, null, null
            )
            view.tv_myop.setCompoundDrawablesWithIntrinsicBounds(
                resources.getDrawable(R.drawable.ic_pack_upgrade), null, null, null
            )
            view.tv_airtel_box_office_btn.setCompoundDrawablesWithIntrinsicBounds(
                null, null, resources.getDrawable(R.drawable.mboss_ic_baseline_videocam_24), null
            )

            view.tv_airtel_box_office_btn.setOnClickListener { onBoxOfficeClick(it) }
            view.iv_add_packs.setOnClickListener { onAddPacksClick(it) }
            view.iv_remove_packs.setOnClickListener { onRemovePacksClick(it) }
            view.tv_package_upgrade.setOnClickListener { onPackUpgradeClick(view, it) }
            view.tv_myop.setOnClickListener { onMyopClick(it) }
        } else {

            view.iv_add_packs.setCompoundDrawablesWithIntrinsicBounds(
                resources.getDrawable(R.drawable.mboss_ic_add_suspended), null, null, null
            )
            view.iv_remove_packs.setCompoundDrawablesWithIntrinsicBounds(
                resources.getDrawable(R.drawable.ic_remove_suspended), null, null, null
            )
            view.tv_package_upgrade.setCompoundDrawablesWithIntrinsicBounds(
                resources.getDrawable(R.drawable.package_upgrade_suspended), null, null, null
            )
            view.tv_myop.setCompoundDrawablesWithIntrinsicBounds(
                resources.getDrawable(R.drawable.package_upgrade_suspended), null, null, null
            )
            view.tv_airtel_box_office_btn.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                resources.getDrawable(R.drawable.mboss_ic_baseline_videocam_24_suspended), null
            )
        }
    }

    /**
     * Builds the navigator here because the base class calls this while setting up, and all
     * navigation depends on it. The view model is scoped to the activity so it is shared with the
     * other change-order screens.
     */
    override fun createViewModel(): OrderAcquisitionViewModel {
        chgRouter = ServiceLocator.createChangeOrderPresenter(activity as AppCompatActivity)
        return ViewModelProvider(requireActivity()).get(OrderAcquisitionViewModel::class.java)
    }
}
