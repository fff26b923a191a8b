/*
 * A custom ConstraintLayout that inflates a customer lookup form, tracks which kind of identifier
 * is being entered (account ID, RTN, STB or VC, or a new user's number), validates the typed value
 * for that kind and passes it to a SubmitListener. Construction runs initialize, which stores the
 * context and calls setupViews to inflate the layout and attach the leaflet, submit, switch and
 * radio-group listeners. configure must follow to attach the SubmitListener; until then a valid
 * submit only hides the keyboard. The radio group, the new-user switch and validateAndSubmit all
 * read and change the shared searchType and isNewUser fields.
 */
package com.zalmevex.agilelab.bossdth.sdk.view.customeraccount.login

import android.content.Context
import android.text.InputFilter
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Switch
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import com.zalmevex.agilelab.bossdth.resources.AppState
import com.zalmevex.agilelab.bossdth.resources.LayoutRes
import com.zalmevex.agilelab.bossdth.resources.StringResources
import com.zalmevex.agilelab.bossdth.resources.ViewIds
import com.zalmevex.agilelab.bossdth.network.CommonUtils
import com.zalmevex.agilelab.bossdth.network.TextValidator
import com.zalmevex.agilelab.bossdth.sdk.view.ViewUtils
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText

/**
 * The context is force-unwrapped here, so a null context throws during construction.
 */
class CustomerLoginView(context: Context?, attrs: AttributeSet?) : ConstraintLayout(context!!, attrs) {
    private var layoutContext: Context? = null
    private var submitListener: SubmitListener? = null
    /**
     * Set to ACID during setup, then changed by the radio group, the new-user switch and
     * validateAndSubmit.
     */
    private var searchType: AccountSearchTypeEnum? = null
    /**
     * Reset to null whenever the radio selection changes and filled only after validation passes.
     */
    private var accountNumber: String? = null
    private var isNewUser = false

    interface SubmitListener {
        fun onLeafletClicked()

        fun onSubmit(searchType: String, accountNumber: String, isNewUser: Boolean)
    }

    init {
        initialize(context)
    }

    private fun setupViews() {
        LayoutInflater.from(this.layoutContext).inflate(LayoutRes.mboss_view_customer_account_login, this, true)
        // The new-order section is hidden only when the agent id matches and both restriction
        // checks are true; in every other case it is shown.
        if (AppState.agentId == "MBOSS_MITRA" && AppState.isRestrictedAgent() && AppState.isNewOrderRestricted()) {
            findViewById<ConstraintLayout>(ViewIds.new_order_Layout)?.let { ViewUtils.hide(it) }
        } else {
            findViewById<ConstraintLayout>(ViewIds.new_order_Layout)?.let { ViewUtils.show(it) }
        }
        findViewById<CardView>(ViewIds.lyt_leaflet)?.setOnClickListener { notifyLeafletClicked() }
        findViewById<MaterialButton>(ViewIds.b_submit)?.setOnClickListener { validateAndSubmit() }
        // Must be set before any submit, because validateAndSubmit force-unwraps searchType when
        // notifying the listener.
        this.searchType = AccountSearchTypeEnum.ACID
        findViewById<TextInputEditText>(ViewIds.et_accountNumber)!!.hint = resources.getString(StringResources.acccountId)
        val sw = findViewById<Switch>(ViewIds.sw_newUser)!!
        // Turning the switch on enters new-user mode; turning it off restores existing-user mode
        // with account ID selected.
        sw.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                setNewUserMode()
            } else {
                setExistingUserMode()
            }
        }
        findViewById<TextInputEditText>(ViewIds.et_accountNumber)!!.hint = context.resources.getString(StringResources.acccountId)
        // Account IDs are capped at 10 characters; STB and VC choices raise the cap to 11.
        findViewById<TextInputEditText>(ViewIds.et_accountNumber)!!.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(10))
        // Every matching branch clears the text, so a value typed for one identifier type is never
        // validated against another type's rules. An unmatched id still clears accountNumber but
        // leaves searchType, hint and filter unchanged.
        findViewById<RadioGroup>(ViewIds.radioGroup)!!.setOnCheckedChangeListener { _, checkedId ->
            this.accountNumber = null
            if (checkedId == ViewIds.radioaccount) {
                findViewById<TextInputEditText>(ViewIds.et_accountNumber)!!.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(10))
                this.searchType = AccountSearchTypeEnum.ACID
                findViewById<TextInputEditText>(ViewIds.et_accountNumber)!!.hint = resources.getString(StringResources.acccountId)
                findViewById<TextInputEditText>(ViewIds.et_accountNumber)!!.setText("")
            } else if (checkedId == ViewIds.radioRtn) {
                findViewById<TextInputEditText>(ViewIds.et_accountNumber)!!.setText("")
                findViewById<TextInputEditText>(ViewIds.et_accountNumber)!!.hint = resources.getString(StringResources.rtnId)
                findViewById<TextInputEditText>(ViewIds.et_accountNumber)!!.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(10))
                this.searchType = AccountSearchTypeEnum.RTN
            } else if (checkedId == ViewIds.radioStb) {
                findViewById<TextInputEditText>(ViewIds.et_accountNumber)!!.setText("")
                findViewById<TextInputEditText>(ViewIds.et_accountNumber)!!.hint = resources.getString(StringResources.stbId)
                findViewById<TextInputEditText>(ViewIds.et_accountNumber)!!.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(11))
                this.searchType = AccountSearchTypeEnum.STB
            } else if (checkedId == ViewIds.radioVc) {
                findViewById<TextInputEditText>(ViewIds.et_accountNumber)!!.setText("")
                findViewById<TextInputEditText>(ViewIds.et_accountNumber)!!.hint = resources.getString(StringResources.vcId)
                findViewById<TextInputEditText>(ViewIds.et_accountNumber)!!.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(11))
                this.searchType = AccountSearchTypeEnum.VC
            }
        }
    }

    /**
     * Checking radioaccount also fires the radio-group listener whenever the checked id actually
     * changes, which repeats this same ACID reset.
     */
    private fun setExistingUserMode() {
        this.isNewUser = false
        findViewById<TextView>(ViewIds._b_tag)!!.text = "EXISTING USER"
        this.searchType = AccountSearchTypeEnum.ACID
        findViewById<TextInputEditText>(ViewIds.et_accountNumber)!!.hint = resources.getString(StringResources.acccountId)
        findViewById<TextInputEditText>(ViewIds.et_accountNumber)!!.setText("")
        findViewById<RadioButton>(ViewIds.radioaccount)!!.isChecked = true
        // The radio group is hidden in new-user mode, so it has to be made visible again here.
        if (findViewById<RadioGroup>(ViewIds.radioGroup)!!.visibility != View.VISIBLE) {
            findViewById<RadioGroup>(ViewIds.radioGroup)!!.visibility = View.VISIBLE
        }
        findViewById<TextInputEditText>(ViewIds.et_accountNumber)!!.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(10))
    }

    /**
     * Hiding the radio group leaves RTN as the only search type while in new-user mode.
     */
    private fun setNewUserMode() {
        this.isNewUser = true
        findViewById<TextInputEditText>(ViewIds.et_accountNumber)!!.setText("")
        this.searchType = AccountSearchTypeEnum.RTN
        findViewById<TextInputEditText>(ViewIds.et_accountNumber)!!.hint = resources.getString(StringResources.rtnId)
        findViewById<TextInputEditText>(ViewIds.et_accountNumber)!!.visibility = View.VISIBLE
        findViewById<TextView>(ViewIds._b_tag)!!.text = "NEW USER"
        if (findViewById<RadioGroup>(ViewIds.radioGroup)!!.visibility != View.GONE) {
            findViewById<RadioGroup>(ViewIds.radioGroup)!!.visibility = View.GONE
        }
        // Replaces the RTN hint set a few lines above, so the user sees the literal mobile-number
        // prompt.
        findViewById<TextInputEditText>(ViewIds.et_accountNumber)!!.hint = "Enter Mobile Number"
        findViewById<TextInputEditText>(ViewIds.et_accountNumber)!!.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(10))
    }

    private fun notifyLeafletClicked() {
        submitListener?.onLeafletClicked()
    }

    /**
     * Sets the listener that both the leaflet card and submit rely on; calling it again replaces
     * the previous listener.
     */
    fun configure(showLeaflet: Boolean, submitListener: SubmitListener) {
        this.submitListener = submitListener
        if (showLeaflet) {
            findViewById<CardView>(ViewIds.lyt_leaflet)?.let { ViewUtils.show(it) }
        } else {
            findViewById<CardView>(ViewIds.lyt_leaflet)?.let { ViewUtils.hide(it) }
        }
    }

    // New users are always looked up by RTN; input is validated for the selected type before submitting.
    fun validateAndSubmit() {
        this.searchType = if (this.isNewUser) AccountSearchTypeEnum.RTN else this.searchType
        when (this.searchType) {
            AccountSearchTypeEnum.ACID -> {
                if (!TextValidator.validateAccountId(findViewById<TextInputEditText>(ViewIds.et_accountNumber)!!)) {
                    return
                }
            }
            AccountSearchTypeEnum.RTN -> {
                if (!TextValidator.validateRtn(findViewById<TextInputEditText>(ViewIds.et_accountNumber)!!)) {
                    return
                }
            }
            AccountSearchTypeEnum.STB -> {
                if (!TextValidator.validateStbId(findViewById<TextInputEditText>(ViewIds.et_accountNumber)!!)) {
                    return
                }
            }
            AccountSearchTypeEnum.VC -> {
                if (!TextValidator.validateVcId(findViewById<TextInputEditText>(ViewIds.et_accountNumber)!!)) {
                    return
                }
            }
            else -> {}
        }
        // Read only after the type-specific validator has accepted the field.
        this.accountNumber = findViewById<TextInputEditText>(ViewIds.et_accountNumber)!!.text.toString()
        if (this.submitListener != null) {
            // The listener receives the enum's accountType, not its name; for example, an STB
            // search sends "STB_ID" together with the typed text and the new-user flag.
            this.submitListener!!.onSubmit(this.searchType!!.accountType, this.accountNumber!!, this.isNewUser)
        }
        // Any exception from hiding the keyboard is swallowed, so it cannot undo a submission that
        // has already been delivered.
        try {
            CommonUtils.hideKeyboard(context, findViewById<TextInputEditText>(ViewIds.et_accountNumber))
        } catch (e: Exception) {
        }
    }

    /**
     * Clears only the text field; searchType, isNewUser and the stored accountNumber keep their
     * values.
     */
    fun clearAccountNumber() {
        findViewById<TextInputEditText>(ViewIds.et_accountNumber)!!.setText(null)
    }

    /**
     * Inflation attaches to this view, so calling initialize again would add a second copy of the
     * layout and rebind the listeners.
     */
    fun initialize(layoutContext: Context?) {
        this.layoutContext = layoutContext
        setupViews()
    }

    /**
     * accountType is the value sent to the listener, while displayName is the shorter label used
     * as the lookup key.
     */
    private enum class AccountSearchTypeEnum(val accountType: String, val displayName: String) {
        ACID("ACCOUNT_ID", "ACC ID"),
        RTN("RTN", "RTN"),
        VC("VC_ID", "VC"),
        STB("STB_ID", "STB ID"),
        SI("SI", "SI ID");

        companion object {
            /**
             * Filled once, when the enum class is initialised, with one entry per constant keyed
             * by displayName; all five display names are distinct, so no entry overwrites another.
             */
            private val map = HashMap<String, AccountSearchTypeEnum>()

            init {
                for (type in values()) {
                    map[type.displayName] = type
                }
            }
        }
    }
}
