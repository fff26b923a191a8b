/*
 * Shows a customer-details form for an order and collects its values: a new customer fills it in,
 * while an existing customer's account is fetched from the shared OrderAcquisitionViewModel, shown
 * in fields that are then locked, and shown with a masked mobile number. setupViews reads the
 * journey flags from the arguments, wires the pin code, dwelling-type, gender and date-of-birth
 * controls, and then applies the default selections. A six-character pin code starts a lookup that
 * fills city and state and decides whether the MDU option is offered. On submit, a new customer is
 * validated, created through the view model and then run through mobile-number checks before
 * accountSelectionRouter is called, while an existing customer goes straight to
 * accountSelectionRouter. All view access goes through findViewCached, whose cache is emptied when
 * the view is destroyed.
 */
package com.zalmevex.agilelab.bossdth.sdk.view.order.acq.newcustomer

import android.app.DatePickerDialog
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.DatePicker
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.zalmevex.agilelab.bossdth.di.ServiceLocator
import com.zalmevex.agilelab.bossdth.navigation.NavigationCallbacks
import com.zalmevex.agilelab.bossdth.network.TextValidator
import com.zalmevex.agilelab.bossdth.resources.LayoutRes
import com.zalmevex.agilelab.bossdth.resources.StringResources
import com.zalmevex.agilelab.bossdth.resources.ViewIds
import com.zalmevex.agilelab.bossdth.sdk.domain.AppFeature
import com.zalmevex.agilelab.bossdth.sdk.domain.enums.NavigationStackAction
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.customeraccount.CustomerAccount
import com.zalmevex.agilelab.bossdth.sdk.view.BaseFragment
import com.zalmevex.agilelab.bossdth.sdk.view.order.acq.OrderAcquisitionViewModel
import com.google.android.material.textfield.TextInputEditText
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.GregorianCalendar
import java.util.LinkedHashMap
import java.util.Locale

/**
 * The screen's lifecycle is split across createView, createViewModel and setupViews, which
 * BaseFragment is expected to call; the fragment itself holds only journey flags, the chosen name
 * prefix and the picked date.
 */
class NewCustomerFragment : BaseFragment<OrderAcquisitionViewModel>() {

    /**
     * Maps a view id to the view found for it in the current hierarchy; entries stay valid only
     * until onDestroyView clears them.
     */
    val viewCache: MutableMap<Int, View> = LinkedHashMap()

    companion object {
        // The bundle is stored as-is and is read in setupViews for the keys
        // isFromMultiOrderJourney, isNewCustomer and isFromSegmentedFlow; a null bundle leaves all
        // three flags at their defaults.
        fun newInstance(bundle: Bundle?) =
            NewCustomerFragment().apply {
                arguments = bundle
            }
    }

    /**
     * Set only by the gender RadioGroup listener; submitNewCustomer dereferences it with !!, so a
     * gender selection must have fired that listener before submit.
     */
    private var prefix: String? = null
    private var isFromMultiOrderJourney = false
    private var isFromSegmentedFlow = false
    /**
     * Holds the last date picked in the dialog, starting at the current moment; it seeds the
     * picker's initial date each time the dialog opens.
     */
    private val calendar = Calendar.getInstance()
    /**
     * Defaults to true when the argument is absent, and decides between the create-account path
     * and the existing-account path throughout.
     */
    private var isNewCustomer = true
    /**
     * Assigned only in createViewModel, so any call that reaches it before that method has run
     * throws.
     */
    private lateinit var accountSelectionRouter: NavigationCallbacks

    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View {
        return inflater.inflate(LayoutRes.mboss_fragment_new_customer, container, false)
    }

    /**
     * Listeners are registered first and the default selections are made last, so checking
     * radio_male and rb_sdu at the end goes through the listeners registered here.
     */
    override fun setupViews(view: View) {

        (findViewCached(ViewIds.et_pin_code) as TextInputEditText?)?.let { view ->
            view.addTextChangedListener(
                object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                        /* NO-OP */
                    }

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                        /* NO-OP */
                    }

                    override fun afterTextChanged(s: Editable?) {
                        // Assumes the watcher is never given null text; the !! would throw
                        // otherwise.
                        onPinCodeChanged(s!!)
                    }
                },
            )
        }

        findViewCached(ViewIds.b_submit)?.setOnClickListener {
            onSubmitOrNext()
        }

        findViewCached(ViewIds.et_dob)?.setOnClickListener {
            showDatePicker()
        }
        findViewCached(ViewIds.tv_mdu_result)?.setOnClickListener {
            // Loading the MDU list from the label is skipped while SDU is selected, so the label
            // only acts while MDU is the chosen dwelling type.
            if (!(findViewCached(ViewIds.rb_sdu) as RadioButton).isChecked) {
                loadMduList()
            }
        }
        // Each flag is read with its own default, so a missing key gives false, true and false for
        // the three flags respectively.
        arguments?.getBoolean("isFromMultiOrderJourney", false)?.let {
            isFromMultiOrderJourney = it
        }

        arguments?.getBoolean("isNewCustomer", true)?.let {
            isNewCustomer = it
        }

        arguments?.getBoolean("isFromSegmentedFlow", false)?.let {
            isFromSegmentedFlow = it
        }

        // In the segmented flow the secondary mobile field stays locked for the whole screen,
        // including for new customers.
        if (isFromSegmentedFlow) {
            disableSecondaryMobile()
        }

        if (!isNewCustomer) {
            // Only existing customers have their account fetched; the result fills and locks the
            // form through fillCustomerDetails.
            viewModel.fetchCustomerAccountDetail().observe(this) {
                fillCustomerDetails(it)
            }
        }

        (findViewCached(ViewIds.rg_mdu) as RadioGroup).setOnCheckedChangeListener { radioGroup, i ->
            if (i == ViewIds.rb_sdu) {
                // The listener also fires when a button is unchecked, so the isChecked test keeps
                // the selection-change work to the button that became checked; choosing SDU clears
                // the selected MDU in the view model.
                if ((findViewCached(ViewIds.rb_sdu) as RadioButton).isChecked) {
                    themeColors.setVisibleOrGone(findViewCached(ViewIds.tv_mdu_result) as TextView, false)
                    viewModel.selectMduDetail(null)
                }
            } else if (i == ViewIds.rb_mdu) {
                if ((findViewCached(ViewIds.rb_mdu) as RadioButton).isChecked) {
                    themeColors.setVisibleOrGone(findViewCached(ViewIds.tv_mdu_result) as TextView, false)
                    loadMduList()
                }
            }
        }

        (findViewCached(ViewIds.radio_gender) as RadioGroup).setOnCheckedChangeListener { radioGroup, i ->
            if (i == ViewIds.radio_male) {
                // Checking radio_male by default later in setupViews, after this listener is
                // registered, is what gives prefix the value "Mr" when that changes the selection.
                prefix = "Mr"
            } else if (i == ViewIds.radio_female) {
                prefix = "Mrs"
            }
        }
        // An empty value or exactly "SDU" selects SDU; any other value selects MDU and shows the
        // label with the text "Change MDU", for example a value of "MDU01" takes the second
        // branch.
        viewModel.mduIdLiveData.observe(this) { dwellingType ->
            if (TextUtils.isEmpty(dwellingType) || dwellingType == "SDU") {
                (findViewCached(ViewIds.rb_sdu) as RadioButton).isChecked = true
                themeColors.setVisibleOrGone(findViewCached(ViewIds.tv_mdu_result) as TextView, false)
            } else {
                (findViewCached(ViewIds.rb_mdu) as RadioButton).isChecked = true
                themeColors.setVisibleOrGone(findViewCached(ViewIds.tv_mdu_result) as TextView, true)
                (findViewCached(ViewIds.tv_mdu_result) as TextView).text = "Change MDU"
            }
        }
        // Registered before the defaults are applied so that a primary number already held in the
        // view model fills the field once the observer becomes active.
        observePrimaryMobile()
        (findViewCached(ViewIds.radio_male) as RadioButton).isChecked = true
        // The MDU option starts out passed false and is only passed true when a pin code lookup
        // returns a non-empty MDU list or an existing account has a non-SDU dwelling type.
        themeColors.setVisibleOrGone(findViewCached(ViewIds.rb_mdu) as RadioButton, false)
        (findViewCached(ViewIds.rb_sdu) as RadioButton).isChecked = true
    }

    /**
     * Only new customers trigger the lookup, and only when the text is exactly six characters
     * long; typing "56001" does nothing, while "560012" starts a fetch, and each new six-character
     * value starts another observation.
     */
    fun onPinCodeChanged(e: Editable) {
        if (isNewCustomer && e.toString().length == 6) {
            viewModel.fetchMduDetails(e.toString()).observe(this) { mduResponse ->
                if (mduResponse.pincodedetail == null) {
                    // With no pin code details, city, state and the MDU controls are left as they
                    // were.
                    showError("Pin Code", "Details not found.")
                    return@observe
                }
                (findViewCached(ViewIds.et_city) as TextInputEditText).setText(mduResponse.pincodedetail?.cityName)
                (findViewCached(ViewIds.et_state) as TextInputEditText).setText(mduResponse.pincodedetail?.stateName)
                // The MDU option is offered only when the response has a non-empty mduDetails
                // collection, and the selection is reset to SDU either way.
                themeColors.setVisibleOrGone(
                    findViewCached(ViewIds.rb_mdu) as RadioButton,
                    !themeColors.isCollectionEmpty(mduResponse.mduDetails),
                )
                themeColors.setVisibleOrGone(findViewCached(ViewIds.tv_mdu_result) as TextView, false)
                (findViewCached(ViewIds.rb_sdu) as RadioButton).isChecked = true
            }
        }
    }

    /**
     * Getting the view model from requireActivity() means every fragment of the same activity
     * shares one OrderAcquisitionViewModel instance, so account and MDU state survive moving
     * between these screens.
     */
    override fun createViewModel(): OrderAcquisitionViewModel {
        val presenter = ServiceLocator
            .createPaymentPresenter(activity as AppCompatActivity)
        // The payment presenter doubles as the navigation callback used once the customer step is
        // complete.
        accountSelectionRouter = presenter
        return ViewModelProvider(requireActivity()).get(OrderAcquisitionViewModel::class.java)
    }

    /**
     * Fields are locked before they are filled, so an existing customer's details can be shown but
     * not edited; a null account leaves the form untouched and editable.
     */
    private fun fillCustomerDetails(account: CustomerAccount?) {
        if (account == null) return
        lockFields()
        (findViewCached(ViewIds.et_first_name) as TextInputEditText).setText(account.firstName)
        (findViewCached(ViewIds.et_last_name) as TextInputEditText).setText(account.lastName)
        (findViewCached(ViewIds.et_dob) as TextInputEditText).setText(account.dob)
        // This method is only called when isNewCustomer is false, so from setupViews the masked
        // mobile branch is the one taken, and it throws if rtn is null.
        if (isNewCustomer) (findViewCached(ViewIds.et_primary_mobile) as TextInputEditText).setText(account.rtn)
        else (findViewCached(ViewIds.et_primary_mobile) as TextInputEditText).setText(TextValidator.maskString(account.rtn!!, 2, 6))
        (findViewCached(ViewIds.et_primary_address) as TextInputEditText).setText(account.address1)
        (findViewCached(ViewIds.et_secondary_address) as TextInputEditText).setText(account.address2)
        (findViewCached(ViewIds.et_pin_code) as TextInputEditText).setText(account.pin)
        (findViewCached(ViewIds.et_city) as TextInputEditText).setText(account.city)
        (findViewCached(ViewIds.et_state) as TextInputEditText).setText(account.state)
        (findViewCached(ViewIds.et_email) as TextInputEditText).setText(account.email)
        (findViewCached(ViewIds.tv_mdu_result) as TextView).setText(account.getDwellingUnit())
        // A blank dwelling type, or "SDU" in any letter case such as "sdu", takes the SDU branch
        // and hides the MDU controls; any other value, such as "MDU", shows them with the
        // account's MDU id as the label text.
        if (TextUtils.isEmpty(account.dwellingType) ||
            !TextUtils.isEmpty(account.dwellingType) && account.dwellingType.equals("SDU", ignoreCase = true)
        ) {
            (findViewCached(ViewIds.rb_sdu) as RadioButton).isChecked = true
            themeColors.setVisibleOrGone(findViewCached(ViewIds.rb_mdu) as RadioButton, false)
            themeColors.setVisibleOrGone(findViewCached(ViewIds.tv_mdu_result) as TextView, false)
            (findViewCached(ViewIds.tv_mdu_result) as TextView).text = null
        } else {
            themeColors.setVisibleOrGone(findViewCached(ViewIds.rb_mdu) as RadioButton, true)
            themeColors.setVisibleOrGone(findViewCached(ViewIds.tv_mdu_result) as TextView, true)
            (findViewCached(ViewIds.rb_mdu) as RadioButton).isChecked = true
            (findViewCached(ViewIds.tv_mdu_result) as TextView).text = account.getMduId()
        }
        (findViewCached(ViewIds.et_landmark) as TextInputEditText).setText(account.landmark)
        (findViewCached(ViewIds.et_secondary_mobile) as TextInputEditText).setText(account.alternateRtn)

        // A prefix of "Mr" in any case checks male, and any other non-empty prefix checks female;
        // the check goes through the gender listener and so also sets prefix.
        if (!TextUtils.isEmpty(account.getNamePrefix())) {
            if (account.getNamePrefix().equals("Mr", ignoreCase = true)) {
                (findViewCached(ViewIds.radio_male) as RadioButton).isChecked = true
            } else {
                (findViewCached(ViewIds.radio_female) as RadioButton).isChecked = true
            }
        }
    }

    /**
     * Both disabling the field and removing its key listener are used, so it neither takes
     * focus-driven input nor accepts typed keys.
     */
    private fun disableSecondaryMobile() {
        (findViewCached(ViewIds.et_secondary_mobile) as TextInputEditText).isEnabled = false
        (findViewCached(ViewIds.et_secondary_mobile) as TextInputEditText).keyListener = null
    }

    /**
     * Every form field gets the same pair of changes, disabled and without a key listener, and the
     * MDU label is also hidden here even though fillCustomerDetails may show it again right after.
     */
    private fun lockFields() {
        (findViewCached(ViewIds.radio_male) as RadioButton).isEnabled = false
        (findViewCached(ViewIds.radio_female) as RadioButton).isEnabled = false
        (findViewCached(ViewIds.et_first_name) as TextInputEditText).keyListener = null
        (findViewCached(ViewIds.et_first_name) as TextInputEditText).isEnabled = false
        (findViewCached(ViewIds.et_last_name) as TextInputEditText).keyListener = null
        (findViewCached(ViewIds.et_last_name) as TextInputEditText).isEnabled = false
        (findViewCached(ViewIds.et_primary_mobile) as TextInputEditText).isEnabled = false
        (findViewCached(ViewIds.et_primary_mobile) as TextInputEditText).keyListener = null
        (findViewCached(ViewIds.et_dob) as TextInputEditText).keyListener = null
        (findViewCached(ViewIds.et_dob) as TextInputEditText).isEnabled = false
        (findViewCached(ViewIds.et_secondary_mobile) as TextInputEditText).isEnabled = false
        (findViewCached(ViewIds.et_secondary_mobile) as TextInputEditText).keyListener = null
        (findViewCached(ViewIds.et_primary_address) as TextInputEditText).isEnabled = false
        (findViewCached(ViewIds.et_primary_address) as TextInputEditText).keyListener = null
        (findViewCached(ViewIds.et_secondary_address) as TextInputEditText).keyListener = null
        (findViewCached(ViewIds.et_secondary_address) as TextInputEditText).isEnabled = false
        (findViewCached(ViewIds.et_pin_code) as TextInputEditText).keyListener = null
        (findViewCached(ViewIds.et_pin_code) as TextInputEditText).isEnabled = false
        (findViewCached(ViewIds.et_city) as TextInputEditText).keyListener = null
        (findViewCached(ViewIds.et_city) as TextInputEditText).isEnabled = false
        (findViewCached(ViewIds.et_state) as TextInputEditText).keyListener = null
        (findViewCached(ViewIds.et_state) as TextInputEditText).isEnabled = false
        (findViewCached(ViewIds.et_email) as TextInputEditText).isEnabled = false
        (findViewCached(ViewIds.et_email) as TextInputEditText).keyListener = null
        (findViewCached(ViewIds.et_landmark) as TextInputEditText).isEnabled = false
        (findViewCached(ViewIds.et_landmark) as TextInputEditText).keyListener = null
        (findViewCached(ViewIds.tv_mdu_result) as TextView).visibility = View.GONE
        (findViewCached(ViewIds.tv_mdu_result) as TextView).isEnabled = false
        (findViewCached(ViewIds.tv_mdu_result) as TextView).keyListener = null
        (findViewCached(ViewIds.rb_sdu) as RadioButton).isEnabled = false
        (findViewCached(ViewIds.rb_sdu) as RadioButton).keyListener = null
        (findViewCached(ViewIds.rb_mdu) as RadioButton).isEnabled = false
        (findViewCached(ViewIds.rb_mdu) as RadioButton).keyListener = null
        (findViewCached(ViewIds.radio_male) as RadioButton).isEnabled = false
        (findViewCached(ViewIds.radio_female) as RadioButton).isEnabled = false
    }

    /**
     * Earlier observers are removed first so that repeated taps on the label do not stack
     * observers that would each react to the next value.
     */
    private fun loadMduList() {
        viewModel.getMduDetailsLiveData().removeObservers(this)
        viewModel.getMduDetailsLiveData().observe(this) {
            // An empty MDU list only shows a short toast; a non-empty one opens the MDU selection
            // dialog through appRouter.
            if (TextValidator.isCollectionEmpty(it)) {
                Toast.makeText(
                    context,
                    "No MDU for this Pin Code.",
                    Toast.LENGTH_SHORT,
                ).show()
                return@observe
            }
            appRouter.showDialog(AppFeature.MDU_SELECT, null)
        }
    }

    /**
     * The same button creates the account for new customers and simply moves on for existing ones.
     */
    private fun onSubmitOrNext() {
        if (isNewCustomer) {
            submitNewCustomer()
        } else {
            routeToExistingAccount()
        }
    }

    private fun routeToExistingAccount() {
        // Existing customers skip validation and mobile checks entirely; the multi-order flag is
        // the only value passed along.
        accountSelectionRouter.setLoading(isFromMultiOrderJourney)
    }

    /**
     * Nothing is sent unless every required validator passes; the arguments are read from the
     * fields at submit time in the order the view model expects.
     */
    private fun submitNewCustomer() {
        if (!validateForm()) {
            return
        }
        viewModel.createNewAccount(
            prefix!!,
            (findViewCached(ViewIds.et_first_name) as TextInputEditText).text.toString(),
            (findViewCached(ViewIds.et_last_name) as TextInputEditText).text.toString(),
            (findViewCached(ViewIds.et_primary_mobile) as TextInputEditText).text.toString(),
            (findViewCached(ViewIds.et_secondary_mobile) as TextInputEditText).text.toString(),
            (findViewCached(ViewIds.et_primary_address) as TextInputEditText).text.toString(),
            (findViewCached(ViewIds.et_secondary_address) as TextInputEditText).text.toString(),
            (findViewCached(ViewIds.et_landmark) as TextInputEditText).text.toString(),
            (findViewCached(ViewIds.et_state) as TextInputEditText).text.toString(),
            (findViewCached(ViewIds.et_email) as TextInputEditText).text.toString(),
            (findViewCached(ViewIds.et_pin_code) as TextInputEditText).text.toString(),
            (findViewCached(ViewIds.et_dob) as TextInputEditText).text.toString(),
        ).observe(this) {
            // The create-account result triggers the mobile-number checking step.
            checkPrimaryRtnAndNext(it)
        }
    }

    /**
     * The feature flag fetched here picks how the numbers are checked: true runs the combined
     * primary and secondary check, anything else checks only the secondary number if one was
     * entered.
     */
    private fun checkPrimaryRtnAndNext(success: Boolean?) {
        viewModel.fetchEnableCheckAccountV2()
            .observe(this) { handleSecondaryMobileCheck(it) }
    }

    /**
     * A true flag checks both numbers; otherwise a non-empty secondary number is checked alone;
     * otherwise the journey continues at once through accountSelectionRouter.
     */
    private fun handleSecondaryMobileCheck(success: Boolean?) {
        if (success == true) {
            val rtns = (findViewCached(ViewIds.et_primary_mobile) as TextInputEditText).text.toString()
            val vasRtn = (findViewCached(ViewIds.et_secondary_mobile) as TextInputEditText).text.toString()
            // Every loading indicator shown here is hidden as the first step of the matching
            // observer, before its result is examined.
            showLoading("Loading...")
            viewModel.checkRtns(!isFromMultiOrderJourney, rtns, vasRtn).observe(this) {
                hideLoading()
                if (it != null) {
                    // Both flags false, or a null result, moves on; a primary issue wins over a
                    // secondary one, so issueInRTN1 true and issueInRTN2 true shows the primary
                    // dialog; flags that are null without a true flag also move on.
                    if (it.issueInRTN1 == false && it.issueInRTN2 == false) {
                        accountSelectionRouter.setActionsEnabled(isFromSegmentedFlow, isFromMultiOrderJourney)
                    } else if (it.issueInRTN1 == true) {
                        // A server message is preferred over the local fallback string in both
                        // issue dialogs.
                        showPrimaryRtnIssue(it.message ?: context?.getString(StringResources.rtn1_not_allowed_message))
                    } else if (it.issueInRTN2 == true) {
                        showSecondaryRtnIssue(it.message ?: context?.getString(StringResources.rtn2_not_allowed_message_general))
                    } else {
                        accountSelectionRouter.setActionsEnabled(isFromSegmentedFlow, isFromMultiOrderJourney)
                    }
                } else {
                    accountSelectionRouter.setActionsEnabled(isFromSegmentedFlow, isFromMultiOrderJourney)
                }
            }
        } else if ((findViewCached(ViewIds.et_secondary_mobile) as TextInputEditText?)?.text.toString().isNotEmpty()) {
            showLoading("Loading...")
            viewModel.checkSecondRtn(((findViewCached(ViewIds.et_secondary_mobile) as TextInputEditText?)?.text.toString())).observe(this) {
                hideLoading()
                if (it != null) {
                    // A secondary number that does not allow booking shows a long toast and keeps
                    // the user on this screen; a null response moves on.
                    if (it.allowBooking) {
                        accountSelectionRouter.setActionsEnabled(isFromSegmentedFlow, isFromMultiOrderJourney)
                    } else {
                        Toast.makeText(
                            context,
                            it.message ?: context?.getString(StringResources.rtn2_not_allowed_message),
                            Toast.LENGTH_LONG,
                        ).show()
                    }
                } else {
                    accountSelectionRouter.setActionsEnabled(isFromSegmentedFlow, isFromMultiOrderJourney)
                }
            }
        } else {
            accountSelectionRouter.setActionsEnabled(isFromSegmentedFlow, isFromMultiOrderJourney)
        }
    }

    /**
     * A primary number problem ends the whole activity when the button is pressed, not just this
     * screen.
     */
    private fun showPrimaryRtnIssue(content: String?) {
        dialogUtils.showAlertWithButton(
            "Issue with primary RTN.",
            content,
            "Close Journey",
        ) { dialog, _ ->
            activity?.finish()
        }
    }

    /**
     * A secondary number problem only dismisses the dialog, leaving the user free to edit that
     * number and submit again.
     */
    private fun showSecondaryRtnIssue(content: String?) {
        dialogUtils.showAlertWithButton(
            "Issue with secondary RTN.",
            content,
            "Ok",
        ) { dialog, _ ->
            dialog.dismiss()
        }
    }

    /**
     * For a new customer, a known primary number is filled in and locked, while a null one leaves
     * the field editable; an existing customer's field is always locked here.
     */
    private fun observePrimaryMobile() {
        viewModel.fetchPrimaryRtn().observe(this) { rtn ->
            if (isNewCustomer) {
                if (rtn != null) {
                    (findViewCached(ViewIds.et_primary_mobile) as TextInputEditText).setText(rtn)
                    (findViewCached(ViewIds.et_primary_mobile) as TextInputEditText).isEnabled = false
                } else {
                    (findViewCached(ViewIds.et_primary_mobile) as TextInputEditText).isEnabled = true
                }
            } else {
                (findViewCached(ViewIds.et_primary_mobile) as TextInputEditText).isEnabled = false
            }
        }
    }

    /**
     * The required checks use && so they stop at the first failure, while the two optional fields
     * are added with the non-short-circuit and, so their validators run whenever the field has
     * text.
     */
    private fun validateForm(): Boolean {
        var validate = TextValidator.validateName(findViewCached(ViewIds.et_first_name) as TextInputEditText) &&
            TextValidator.validateAlphaName(findViewCached(ViewIds.et_last_name) as TextInputEditText) &&
            TextValidator.validateDate(findViewCached(ViewIds.et_dob) as TextInputEditText) &&
            TextValidator.validateRtn(findViewCached(ViewIds.et_primary_mobile) as TextInputEditText) &&
            TextValidator.validateAddresses(
                findViewCached(ViewIds.et_primary_address) as TextView,
                findViewCached(ViewIds.et_secondary_address) as TextView,
                findViewCached(ViewIds.et_landmark) as TextView,
            ) &&
            TextValidator.validatePinCode(findViewCached(ViewIds.et_pin_code) as TextInputEditText)

        // An empty secondary mobile or email is skipped, so leaving either blank never fails the
        // form.
        if ((findViewCached(ViewIds.et_secondary_mobile) as TextInputEditText).text != null && !TextUtils.isEmpty((findViewCached(ViewIds.et_secondary_mobile) as TextInputEditText).text.toString())) {
            validate = validate and (TextValidator.validateRtn(findViewCached(ViewIds.et_secondary_mobile) as TextInputEditText))
        }
        if ((findViewCached(ViewIds.et_email) as TextInputEditText).text != null && !TextUtils.isEmpty((findViewCached(ViewIds.et_email) as TextInputEditText).text.toString())) {
            validate = validate and (TextValidator.validateEmail(findViewCached(ViewIds.et_email) as TextInputEditText))
        }

        return validate
    }

    private fun showDatePicker() {
        // Throws if the fragment is not attached to an activity when the date field is tapped.
        showDatePickerDialog(activity!!)
    }

    /**
     * The month arrives zero-based, matching Calendar.MONTH, so it is stored without adjustment;
     * the field calendar keeps the pick even when it is rejected.
     */
    private fun onDateSet(view: DatePicker, year: Int, month: Int, day: Int) {
        calendar[Calendar.YEAR] = year
        calendar[Calendar.MONTH] = month
        calendar[Calendar.DAY_OF_MONTH] = day
        // Age is checked by year difference only: picking a year 17 below the current one gives
        // 17, which is under 18, so the error is shown whatever the month and day.
        val currentYear = GregorianCalendar().get(Calendar.YEAR)
        if (currentYear - year < 18) {
            (findViewCached(ViewIds.et_dob) as TextInputEditText).error = "Customer must be 18 years of age"
        } else {
            updateDobField()
        }
    }

    private fun updateDobField() {
        // Locale.US keeps the digits and separators fixed, so a pick of the 5th day of the third
        // month comes out with month 03 and day 05 in the yyyy-MM-dd layout.
        val format = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        (findViewCached(ViewIds.et_dob) as TextInputEditText).setText(format.format(calendar.time))
        (findViewCached(ViewIds.et_dob) as TextInputEditText).error = null
    }

    private fun showDatePickerDialog(context: Context) {
        // The picker opens on the last picked date, or on today if none was picked yet.
        val dialog = DatePickerDialog(context, onDateSet(), calendar[Calendar.YEAR], calendar[Calendar.MONTH], calendar[Calendar.DAY_OF_MONTH])
        // Latest selectable date is today's date 18 years back.
        val calendar = GregorianCalendar.getInstance()
        // The local calendar shadows the field, so only the dialog's upper bound is moved back 18
        // years and the stored pick is left alone.
        calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) - 18)
        dialog.datePicker.maxDate = calendar.time.time
        dialog.show()
    }

    /**
     * Adapts the four-argument onDateSet method to the listener interface the dialog constructor
     * needs.
     */
    private fun onDateSet() = DatePickerDialog.OnDateSetListener { picker, year, month, day ->
        onDateSet(picker, year, month, day)
    }

    /**
     * Finds a view by its [viewId] in the current view, checking first in the local [viewCache] and then in the [View]'s hierarchy.
     * If the view is found, it is stored in the [viewCache] for subsequent calls.
     *
     * @param viewId The unique identifier for the view to find.
     * @return The [View] corresponding to the [viewId], or `null` if the view is not found.
     */
    fun findViewCached(viewId: Int): View? {
        var view = viewCache[viewId]
        if (view == null) {
            // Before the view exists or after it is destroyed getView() is null, so nothing is
            // cached and a later call tries the lookup again.
            view = getView()?.findViewById<View>(viewId)
            if (view != null) {
                viewCache[viewId] = view
            }
        }
        return view
    }

    /**
     * Clearing the cache here stops a recreated view from resolving ids to views of the destroyed
     * hierarchy.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }

    override fun clearViews() {
        viewCache.clear()
    }
}
