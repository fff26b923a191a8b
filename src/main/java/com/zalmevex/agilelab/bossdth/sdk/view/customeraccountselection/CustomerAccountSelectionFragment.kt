/*
 * Lets the user pick one of up to two customer account ids, lists that account's service instances
 * (SIs), and routes a tapped SI according to flow flags passed in the arguments. setupViews reads
 * those flags, picks a router, builds the adapter with its click handlers, and starts observing
 * the account ids. When the ids arrive, populateAccountOptions checks the first radio button, and
 * its listener calls selectAccount, which stores the id and loads that account's SIs into the
 * adapter. State lives in a CustomerAccountViewModel scoped to the activity, so the saved account
 * and SI are visible to other screens in the same activity.
 */
package com.zalmevex.agilelab.bossdth.sdk.view.customeraccountselection

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalmevex.agilelab.bossdth.R
import com.zalmevex.agilelab.bossdth.di.ServiceLocator
import com.zalmevex.agilelab.bossdth.navigation.NavigationCallbacks
import com.zalmevex.agilelab.bossdth.sdk.domain.AppFeature
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.customeraccount.CustomerAccountSi
import com.zalmevex.agilelab.bossdth.sdk.domain.enums.NavigationStackAction
import com.zalmevex.agilelab.bossdth.sdk.view.BaseFragment
import com.zalmevex.agilelab.bossdth.sdk.view.ViewUtils
import com.zalmevex.agilelab.bossdth.sdk.view.customeraccount.CustomerAccountViewModel

class CustomerAccountSelectionFragment : BaseFragment<CustomerAccountViewModel>() {

    /**
     * Placeholder and suspended-SI flags come from the arguments; a missing key or missing
     * arguments leaves them false.
     */
    private var isNewAccountPlaceholderRequired: Boolean = false
    private var isNewServiceInstancePlaceholderRequired: Boolean = false
    private var allowSuspendedSis: Boolean = false

    private var customerAccountId : String? = null

    private lateinit var activeSiAdapter: SiListAdapter
    lateinit var customerAccountSelectionRouter: NavigationCallbacks

    /**
     * Flow flags; onSiClick tests heavy refresh first, then HD upgrade, so heavy refresh wins when
     * both are set.
     */
    private var isHeavyRefreshFlow = false
    private var isHDUpgradeFlow = false
    private var isZeeplexFlow = false
    private var isSRFlow = false
    private var isSRHistoryFlow = false
    /**
     * Set only for the Zeeplex and SR flows; it stays null otherwise, so the default click branch
     * saves the SI but opens no feature.
     */
    private var appFeature: AppFeature? = null

    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View {
        return inflater.inflate(R.layout.mboss_fragment_customer_account_selection, container, false)
    }

    override fun createViewModel(): CustomerAccountViewModel {
        // Using the activity as the owner shares one view model instance with other fragments of
        // the same activity.
        return ViewModelProvider(requireActivity())[CustomerAccountViewModel::class.java]
    }

    override fun setupViews(view: View) {

        val bundle = arguments
        isNewAccountPlaceholderRequired = bundle?.getBoolean("isNewAccountPlaceholderRequired") ?: false
        isNewServiceInstancePlaceholderRequired = bundle?.getBoolean("isNewServiceInstancePlaceholderRequired") ?: false
        allowSuspendedSis = bundle?.getBoolean("allowSuspendedSis") ?: false

        isHeavyRefreshFlow = bundle?.getBoolean("isHeavyRefreshFlow") ?: false
        isHDUpgradeFlow = bundle?.getBoolean("isHDUpgradeFlow") ?: false
        isZeeplexFlow =  bundle?.getBoolean("isZeeplexFlow") ?: false
        isSRFlow =  bundle?.getBoolean("isSRFlow") ?: false
        isSRHistoryFlow =  bundle?.getBoolean("isSRHistoryFlow") ?: false

        // When several of these flags are set, Zeeplex takes priority over SR, and SR over SR
        // history.
        if (isZeeplexFlow || isSRFlow || isSRHistoryFlow) {
            if (isZeeplexFlow) {
                appFeature = AppFeature.ZEEPLEX_ON_AIRTEL
            } else if (isSRFlow) {
                appFeature = AppFeature.SERVICE_REQUEST
            } else if (isSRHistoryFlow){
                appFeature = AppFeature.SR_HISTORY
            }

            // The cast requires the host activity to be an AppCompatActivity.
            customerAccountSelectionRouter = ServiceLocator.instance.createHomePresenter(activity as AppCompatActivity)
        } else {
            customerAccountSelectionRouter = ServiceLocator.instance.createPaymentPresenter(activity as AppCompatActivity)
        }

        activeSiAdapter = SiListAdapter(
            allowSuspendedSis,
            onSiClick = { si ->
                if (isHeavyRefreshFlow) {
                    // Heavy refresh accepts only ACTIVE SIs and checks safe custody after status;
                    // it saves the SI and then waits for the pending-request result.
                    if (isActiveStatus(si)) {
                        if (si.isUnderSafeCustody) {
                            showSafeCustodyMessage()
                            return@SiListAdapter
                        }
                        viewModel?.saveAccountSi(si)

                        observeHeavyRefreshResult()

                    } else {
                        Toast.makeText(activity, "SI is ${si.status}", Toast.LENGTH_SHORT).show()
                    }
                } else if (isHDUpgradeFlow) {
                    // HD upgrade applies the same status and safe-custody checks, then asks for
                    // confirmation before any request is made.
                    if (isActiveStatus(si)) {
                        if (si.isUnderSafeCustody) {
                            showSafeCustodyMessage()
                            return@SiListAdapter
                        }
                        viewModel?.saveAccountSi(si)
                        showUpgradeDialog(si)
                    } else {
                        Toast.makeText(activity, "SI is ${si.status}", Toast.LENGTH_SHORT).show()
                    }
                } else {
                    // In the remaining flows only Zeeplex requires ACTIVE status; the SR flows let
                    // any SI through that is not under safe custody.
                    if (isZeeplexFlow && !isActiveStatus(si)) {
                        Toast.makeText(activity, "SI is ${si.status}", Toast.LENGTH_SHORT).show()
                        return@SiListAdapter
                    }

                    if (si.isUnderSafeCustody) {
                        showSafeCustodyMessage()
                        return@SiListAdapter
                    }
                    viewModel?.saveAccountSi(si)
                    appFeature?.let {
                        customerAccountSelectionRouter.openFeature(si, it)
                    }
                }
            },
            onPlaceholderClick = {
                viewModel?.selectAccount(customerAccountId!!)
                viewModel?.fetchCustomerAccountDetail()?.observe(this, { customerAccountModel ->
                    if (customerAccountModel?.isAllowMultiOrder!!) {
                        // Reached from the placeholder click, which first reselects the account
                        // held in customerAccountId, so a radio button must already have gone
                        // through selectAccount; multi-order customers get the back stack cleared,
                        // others a refusal dialog.
                        customerAccountSelectionRouter.clearBackStack()

                    } else {
                        showNewConnectionDialog()
                    }
                })
            }
        )

        requireView().findViewById<RecyclerView>(R.id.rv_si).apply {
            layoutManager = LinearLayoutManager(activity)
            adapter = activeSiAdapter
        }

        // Initial visibility before any ids arrive; populateAccountOptions later also requires
        // fewer than two ids.
        ViewUtils.setVisible(requireView().findViewById<LinearLayout>(R.id.container_customer_account_placeholder),isNewAccountPlaceholderRequired)
        // The checked button's text is used as the account id, so the text has to be set before
        // the button is checked, as populateAccountOptions does.
        requireView().findViewById<AppCompatRadioButton>(R.id.rb1).setOnCheckedChangeListener { _, isChecked ->
            if (isChecked)
                selectAccount(requireView().findViewById<AppCompatRadioButton>(R.id.rb1).getText().toString())
        }
        requireView().findViewById<AppCompatRadioButton>(R.id.rb2).setOnCheckedChangeListener { _, isChecked ->
            if (isChecked)
                selectAccount(requireView().findViewById<AppCompatRadioButton>(R.id.rb2).getText().toString())
        }

        // Tapping the add-account placeholder asks the router to show the card view.
        requireView().findViewById<LinearLayout>(R.id.container_customer_account_placeholder).setOnClickListener {
            customerAccountSelectionRouter.setCardVisibility(true, false);
        }
        viewModel?.fetchAccountIds()?.observe(this, { accountIds ->
            populateAccountOptions(accountIds)
        })

        // A new customer gets the card view at once, without tapping the placeholder.
        viewModel?.checkAccountStatus()?.observe(this, { isNewCustomer ->
            if (isNewCustomer) {
                customerAccountSelectionRouter.setCardVisibility(true, false);
            }
        })

        view.findViewById<LinearLayout>(R.id.container_customer_account_placeholder)?.setOnClickListener {
            customerAccountSelectionRouter.setCardVisibility(true,false)
        }
    }

    /**
     * Expects at least one id, since it reads index 0. For ["A","B","C"], rb1 shows A and is
     * checked, rb2 shows B, the placeholder is hidden and C is not shown; for ["A"], rb2 is hidden
     * and the placeholder shows if it is required.
     */
    private fun populateAccountOptions(accountIds: List<String>) {
        val count = accountIds.size

        // Always show at least the first account id
        requireView().findViewById<AppCompatRadioButton>(R.id.rb1).text = accountIds[0]
        // Checking rb1 fires its listener, which runs selectAccount; CompoundButton notifies only
        // on a state change, so a repeat emission with rb1 already checked does not reload.
        requireView().findViewById<AppCompatRadioButton>(R.id.rb1).isChecked = true  // Always select first account by default

        ViewUtils.setVisible(requireView().findViewById<AppCompatRadioButton>(R.id.rb2), count >= 2)
        ViewUtils.setVisible(requireView().findViewById<LinearLayout>(R.id.container_customer_account_placeholder), isNewAccountPlaceholderRequired && count < 2)

        if (count > 1) {
            requireView().findViewById<AppCompatRadioButton>(R.id.rb2).text = accountIds[1]

        }
    }

    /**
     * Each call adds a new observer tied to the view lifecycle. The new-SI placeholder row is
     * requested only when it is required and there are fewer than four SIs, e.g. 3 SIs gives a
     * placeholder and 4 gives none.
     */
    private fun selectAccount(id: String) {
        viewModel?.selectAccount(id)
        customerAccountId = id
        viewModel?.fetchAccountSiList()?.observe(viewLifecycleOwner, { activeSis ->
            activeSiAdapter?.updateSis(ArrayList(activeSis),isNewServiceInstancePlaceholderRequired && activeSis.size < 4);
        })
    }

    private fun isActiveStatus(si: CustomerAccountSi): Boolean {
        // Exact, case-sensitive match against the string ACTIVE.
        return si.status == "ACTIVE"
    }

    private fun showUpgradeDialog(si: CustomerAccountSi) {
        // On Upgrade the STB upgrade flag decides the path: true opens STB selection, false
        // submits the upgrade request directly; Cancel does nothing.
        dialogUtils.showAlertFull("Xstream Upgrade", "Are you sure you want to upgrade?", "Upgrade", { dialogInterface, i ->
            viewModel?.fetchStbUpgradeFlag()
                ?.observe(this, { flag ->
                    if (flag) {
                        scheduleStbSelect(si)
                    } else {
                        submitUpgradeRequest()
                    }
                })

        }, "Cancel", null)
    }

    private fun scheduleStbSelect(si: CustomerAccountSi) {
        // STB selection opens 200 ms after the flag arrives, posted on the handler of the current
        // thread's looper.
        Handler().postDelayed({
            openStbSelect(si)
        }, 200)
    }

    private fun observeHeavyRefreshResult() {
        // Only a true flag leads to the success screen; false leaves the user on this list with no
        // message.
        viewModel?.checkPendingRequest()?.observe(this, { heavyRefreshFlag ->
            if (heavyRefreshFlag) {
                val params = Bundle()
                params.putString("key_text_title", "Heavy Refresh")
                params.putString("key_text_message", "Your request has been captured.")
                appRouter.navigateFragment(AppFeature.SUCCESS, params, NavigationStackAction.ADD_TO_ORIGIN)
            }
        })
    }

    private fun submitUpgradeRequest() {
        // The success screen also receives the request id returned by the service request.
        viewModel?.fetchServiceRequests()
            ?.observe(this, { serviceRequest ->
                val params = Bundle()
                params.putString("key_text_title", "Xstream Upgrade")
                params.putString("key_text_message", "Your request has been captured.")
                params.putString("key_text_result", serviceRequest.requestId)
                appRouter.navigateFragment(AppFeature.SUCCESS, params, NavigationStackAction.ADD_TO_ORIGIN)
            })
    }

    private fun openStbSelect(si: CustomerAccountSi) {
        val params = Bundle()
        // Marks the STB dialog as opened from the HD upgrade flow and passes the SI's current STB
        // type.
        params.putBoolean("is_from_hd_upgrade_flow", true)
        params.putString("active_stb_type", si.stbType)
        appRouter.showDialog(AppFeature.STB_SELECT, params)
    }

    private fun showSafeCustodyMessage() {
        // Informational only: neither button has a click action.
        dialogUtils.showAlertFull(
            "Not Allowed",
            "This account is under safe custody and changes cannot be made to it.",
            "Ok",
            null,
            "Cancel",
            null
        )
    }

    private fun showNewConnectionDialog() {
        dialogUtils.showAlertFull(
            "Not Allowed",
            "New connection cannot be added for this customer ID.",
            "Ok",
            null,
            "Cancel",
            null
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * newInstance attaches the bundle as arguments, which setupViews reads for all the flags.
     */
    companion object Factory {
        fun newInstance(bundle: Bundle): CustomerAccountSelectionFragment {
            val fragment = CustomerAccountSelectionFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
