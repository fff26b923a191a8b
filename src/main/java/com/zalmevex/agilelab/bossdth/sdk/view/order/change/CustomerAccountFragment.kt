/*
 * Shows a customer's accounts and, for the chosen account, one tab for each active or suspended
 * SI, using the activity-scoped OrderAcquisitionViewModel. onViewCreated feeds account ids into
 * the detail view. Picking an id calls selectAccount, then binds the observed detail and lets
 * buildSiTabs rebuild the ViewPager with AccountSiFragment pages sorted by tab label. Flags on
 * ChangeOrderActivity choose a branch at setup: with a movie SI it copies that SI and opens movie
 * browsing through chgRouter, and with a recharge amount it may jump straight to LAPU recharge.
 * Every recharge entry point checks isAllowRecharge and otherwise shows a not-allowed dialog.
 */
package com.zalmevex.agilelab.bossdth.sdk.view.order.change

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.zalmevex.agilelab.bossdth.R
import com.zalmevex.agilelab.bossdth.di.ServiceLocator
import com.zalmevex.agilelab.bossdth.network.parseTrailingInt
import com.zalmevex.agilelab.bossdth.sdk.domain.AppFeature
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.customeraccount.CustomerAccount
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.customeraccount.CustomerAccountSi
import com.zalmevex.agilelab.bossdth.sdk.domain.enums.NavigationStackAction
import com.zalmevex.agilelab.bossdth.sdk.domain.usecase.SiDraftManager
import com.zalmevex.agilelab.bossdth.sdk.view.BaseFragment
import com.zalmevex.agilelab.bossdth.sdk.view.TabPagerAdapter
import com.zalmevex.agilelab.bossdth.sdk.view.customeraccount.info.CustomerAccountDetailView
import com.zalmevex.agilelab.bossdth.sdk.view.order.acq.OrderAcquisitionViewModel
import com.google.android.material.tabs.TabLayout

class CustomerAccountFragment(

) : BaseFragment<OrderAcquisitionViewModel>() {

    /**
     * Set in createViewModel and used later by onSiSwitched, so it must not be read before the
     * view model has been created.
     */
    lateinit var chgRouter: ChangeOrderNavigator

    override fun createViewModel(): OrderAcquisitionViewModel {
        // The cast requires the host to be an AppCompatActivity.
        chgRouter = ServiceLocator.createChangeOrderPresenter(activity as AppCompatActivity)
        // The view model is scoped to the activity rather than the fragment, so account and SI
        // selection is shared with other fragments of the same activity that request this type.
        return ViewModelProvider(requireActivity()).get(
            OrderAcquisitionViewModel::class.java)
    }

      override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Observed with the view lifecycle owner, so list updates stop when the view is destroyed.
        viewModel.fetchAccountIds().observe(viewLifecycleOwner, Observer<List<String>> { customerAccounts ->
            showAccountList(view, customerAccounts)

        })
    }

    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View {
        return inflater.inflate(R.layout.mboss_fragment_customer_account_detail, container, false)
    }


    override fun setupViews(view: View) {

        // The movie branch needs both the flow flag and a non-empty selectedSiForMovie; the casts
        // assume the host is ChangeOrderActivity.
        if (activity != null && !requireActivity().isFinishing && (activity as ChangeOrderActivity).isFromZeeplexFlow  && !(activity as ChangeOrderActivity).selectedSiForMovie.isNullOrEmpty()) {
            viewModel.fetchCustomerAccountDetail().observe(
                this) { account ->
                observeSelectedSi(account)
            }
            // In the movie flow the account listeners below are not set up
            return
        } else {
            // A preset recharge amount makes the screen check the account and either open LAPU
            // recharge with that amount or show the refusal dialog; the listeners below are still
            // wired in this case.
            if (activity != null && !requireActivity().isFinishing && (activity as ChangeOrderActivity).rechargeAmount != null) {
                viewModel.fetchCustomerAccountDetail().observe(this, Observer<CustomerAccount?> { account ->
                    onAllowRechargeChecked(account)
                })
            }
        }
        view.findViewById<CustomerAccountDetailView>(R.id.cadview).onLapuRechargeClick = {
            val accountDetail = viewModel.fetchCustomerAccountDetail()
            accountDetail.observe(this,
                object : Observer<CustomerAccount?> {
                    override fun onChanged(tSelectedCustomerAccount: CustomerAccount?) {
                        // Removed on the first value, so one click leads to one recharge check
                        // rather than one for every later account update.
                        accountDetail.removeObserver(this)
                        onLapuRechargeAccount(tSelectedCustomerAccount)
                    }
                })
        }



        // Selecting an id first updates the view model, then binds the fetched detail to the view
        // and rebuilds the SI tabs for it.
        view.findViewById<CustomerAccountDetailView>(R.id.cadview).onAccountSelected = { accountId ->
            viewModel.selectAccount(accountId)
            viewModel.fetchCustomerAccountDetail().observe(this, Observer<CustomerAccount> { account ->

                val cadView = view.findViewById<CustomerAccountDetailView>(R.id.cadview)
                cadView?.bindAccount(account)

                buildSiTabs(account)
            })
        }

        view.findViewById<CustomerAccountDetailView>(R.id.cadview).onRechargeHistoryClick = {
            appRouter.navigateFragment(AppFeature.BALANCE_SUMMARY,  null, NavigationStackAction.ADD_TO_TOP)
        }

        // Swiping between SI tabs keeps the view model's selected index in step with the visible
        // page.
        view.findViewById<ViewPager>(R.id.viewpager)?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int,
            ) {
            }

            override fun onPageSelected(position: Int) {
                // Pages are zero-based while selectAccountIndex is given one-based positions, so
                // page 0 maps to 1, which matches the 1 that buildSiTabs preselects.
                viewModel.selectAccountIndex(position + 1)
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
    }

    private fun observeSelectedSi(account: CustomerAccount) {
        var siItem: CustomerAccountSi? = null
        // Takes the first SI whose id equals the movie SI; if none matches, siItem stays null and
        // onSiChecked does nothing.
        for (si in account.customerAccountSis) {
            if (si.siId == (activity as ChangeOrderActivity).selectedSiForMovie) {
                siItem = si
                break
            }
        }
        viewModel.fetchPpvFeatureFlag().observe(this, Observer<Boolean> { b ->
            onSiChecked(b, siItem)
        })
    }


    private fun onSiChecked(aBoolean: Boolean, siItem: CustomerAccountSi?) {
        // Both the PPV feature flag and a matching SI are required before the SI is copied.
        if (aBoolean && siItem != null) {
            viewModel.copySiToAccount(siItem)
                .observe(viewLifecycleOwner, Observer<SiDraftManager.SiContainer> { container: SiDraftManager.SiContainer ->
                    onSiSwitched(container)
                })
        }
    }

    private fun onSiSwitched(container: SiDraftManager.SiContainer) {
        // The copied SI's index is stored before movie browsing opens.
        viewModel.selectedIndex = container.siIndex
        viewModel.selectAccountIndex(container.siIndex)

        chgRouter.showBrowseMovie()


    }

    private fun onAllowRechargeChecked(account: CustomerAccount?) {
        if (account?.isAllowRecharge()!!) {
            // Carries the activity's recharge amount under the key recharge_amount to the LAPU
            // recharge screen.
            val b = Bundle()
             b.putString("recharge_amount",
                 (activity as ChangeOrderActivity).rechargeAmount
             )
            appRouter.navigateFragment(AppFeature.LAPU_RECHARGE, b, NavigationStackAction.ADD_TO_TOP)
        } else {
            showRechargeNotAllowed()
        }
    }

    /**
     * Reached from the detail view's recharge click; unlike onAllowRechargeChecked it passes no
     * recharge amount.
     */
    private fun onLapuRechargeAccount(account: CustomerAccount?) {

        if (account?.isAllowRecharge()!!) {
            appRouter.navigateFragment(AppFeature.LAPU_RECHARGE, null, NavigationStackAction.ADD_TO_TOP)
        } else {
            showRechargeNotAllowed()
        }

    }


    private fun showAccountList(rootView: View, customerAccounts: List<String>) {
        val view = rootView.findViewById<CustomerAccountDetailView>(R.id.cadview)
        view.setAccountIds(customerAccounts)

    }

    private fun buildSiTabs(account: CustomerAccount) {

        val siNames = ArrayList<String>()
        val siFragmentList = ArrayList<AccountSiFragment>()

        // Index 1 is preselected whenever the account has any SI, even if none of them passes the
        // status filter below.
        if (account.customerAccountSis.isNotEmpty()) {
            viewModel.selectAccountIndex(1)
        }

        for (si in account.customerAccountSis) {
            // Only ACTIVE and SUSPENDED SIs get a tab; every other status is skipped.
            if (si.status != "ACTIVE" && si.status != "SUSPENDED")
                continue

            val trailingInt = si.siId.parseTrailingInt()

            val suffix = if (si.status != "ACTIVE") "\n${si.status}" else ""
            // The label is 00 plus the id's trailing number from parseTrailingInt, with a second
            // line holding the status for non-active SIs; for example, trailing number 5 with
            // SUSPENDED gives 005, a newline, then SUSPENDED.
            siNames.add("00${trailingInt}${suffix}")

            val fragment = AccountSiFragment()
            fragment.setSelectedSi(account, si)
            siFragmentList.add(fragment)
        }
        val fragmentList = orderFragmentsById(siNames, siFragmentList)

        // Old SI pages are removed before the new adapter is set, so fragments from a previously
        // selected account do not stay in the child fragment manager.
        removeExistingTabs(childFragmentManager)
        view?.findViewById<ViewPager>(R.id.viewpager)?.adapter = TabPagerAdapter(childFragmentManager, fragmentList, siNames)
        // Keeps up to three pages on each side of the current one alive off screen.
        view?.findViewById<ViewPager>(R.id.viewpager)?.offscreenPageLimit = 3
        view?.findViewById<TabLayout>(R.id.tab_si)?.setupWithViewPager(view?.findViewById<ViewPager>(R.id.viewpager))
    }

    private fun removeExistingTabs(fm: FragmentManager) {

        // Only AccountSiFragment children are removed; any other child fragment stays.
        val fragments: List<Fragment> = fm.fragments
        if (fragments.isEmpty()) {
            return
        }
        var count = 0
        val ft: FragmentTransaction = fm.beginTransaction()
        for (f in fragments) {
            if ((f is AccountSiFragment)) {
                ++count
                ft.remove(f)
            }
        }
        // Commits only when something was removed; an empty transaction is left uncommitted.
        if (0 < count) {
            ft.commit()
        }
    }


    /**
     * Lapu Services
     * */

    private fun showRechargeNotAllowed() {
        // Both the Ok and Cancel buttons get null actions.
        dialogUtils.showAlertFull("Not Allowed", "You are not allowed to do recharge for this customer ID.", "Ok", null, "Cancel", null)



    }

    private fun orderFragmentsById(
        siNames: ArrayList<String>,
        siFragmentList: ArrayList<AccountSiFragment>,
    ): ArrayList<AccountSiFragment> {
        val holder: MutableMap<String, AccountSiFragment> = HashMap()
        var i = 0
        for (f in siFragmentList) {
            // Maps each label to the fragment built in the same loop step. A repeated label keeps
            // only the last fragment, which then appears twice in the result.
            holder[siNames[i]] = f
            ++i
        }
        // Sorts the labels in place by character, so the adapter's titles and fragments end up in
        // the same order; for example 0012 sorts before 005 because 1 is less than 5.
        siNames.sort()
        val newFrags = ArrayList<AccountSiFragment>()
        for (s in siNames) {
            newFrags.add(holder[s]!!)
        }
        return newFrags
    }

}
