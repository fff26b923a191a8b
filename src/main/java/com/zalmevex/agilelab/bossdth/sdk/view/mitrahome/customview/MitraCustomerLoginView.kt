/*
 * A ConstraintLayout form for finding a customer: the user picks one of four search modes from a
 * horizontal list, types an identifier and submits it. A list click goes through itemClickListener
 * to onModeSelected and then applyAccountSearchType, which changes the field's hints and maximum
 * length and then clears and focuses the field. submit checks the text with the validator for the
 * selected mode and passes the mode's accountType and the text to the SubmitListener. The host
 * calls setSubmitListener to receive searches and balance-link clicks, and setBalance to show
 * either a balance or the link.
 */
package com.zalmevex.agilelab.bossdth.sdk.view.mitrahome.customview

import android.content.Context
import android.text.InputFilter
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalmevex.agilelab.bossdth.R
import com.zalmevex.agilelab.bossdth.network.CommonUtils
import com.zalmevex.agilelab.bossdth.network.TextValidator
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.mitrahome.CustomerLoginMode
import com.zalmevex.agilelab.bossdth.sdk.view.OnItemClickListener
import com.zalmevex.agilelab.bossdth.sdk.view.ViewUtils
import com.zalmevex.agilelab.bossdth.sdk.view.mitrahome.adapter.CustomerLoginModeAdapter
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

/**
 * Only the two-argument constructor exists, and it throws on a null context because of the
 * non-null assertion.
 */
class MitraCustomerLoginView : ConstraintLayout {
    /**
     * This shadows View.getContext inside the class. init sets it before initViews runs, because
     * the inflater and the adapter both read it.
     */
    private var context: Context? = null

    private var submitListener: SubmitListener? = null

    /**
     * This is RTN once initViews finishes and then follows each list click. submit picks its
     * validator from this value.
     */
    private var selectedMode: AccountSearchTypeEnum? = null

    /**
     * Holds the text of the most recent search that passed validation.
     */
    private var accountNumber: String? = null


    /**
     * The adapter reports a click as a vararg array. onModeSelected expects it to hold a single
     * CustomerLoginMode.
     */
    private val itemClickListener = OnItemClickListener { objects -> onModeSelected(objects) }

    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs) {
        init(context)
    }

    private fun initViews() {

        // Attaching the inflated layout to this view lets the findViewById calls below find its
        // children.
        LayoutInflater.from(context).inflate(R.layout.mitra_customer_login_view, this, true)

        findViewById<MaterialButton>(R.id.b_submit)?.apply {
            setOnClickListener { view -> this@MitraCustomerLoginView.onSubmitClick(view) }
        }
        // The default RTN matches the RTN entry created with true below. Its hints and
        // 10-character limit match the RTN branch of applyAccountSearchType, so change both places
        // together.
        selectedMode = AccountSearchTypeEnum.RTN
        findViewById<TextInputEditText>(R.id.et_accountNumber)?.apply {
            hint = resources.getString(R.string.rtnId)
        }

        findViewById<TextInputLayout>(R.id._til_accountNumber)?.apply {
            hint = resources.getString(R.string.rtnId_holder)
        }

        // Assigning filters replaces the whole array, so any input filters set earlier on this
        // field are dropped.
        findViewById<TextInputEditText>(R.id.et_accountNumber)?.apply {
            filters =
                arrayOf<InputFilter>(InputFilter.LengthFilter(10))
        }

        findViewById<RecyclerView>(R.id.rv_customer_login_modes)?.apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        }
        findViewById<RecyclerView>(R.id.rv_customer_login_modes)?.apply {
            // Only the RTN entry is created with true as its second argument, which matches the
            // default mode set above.
            adapter = CustomerLoginModeAdapter(context!!,
                listOf(
                    CustomerLoginMode(AccountSearchTypeEnum.RTN, true),
                    CustomerLoginMode(AccountSearchTypeEnum.ACID),
                    CustomerLoginMode(AccountSearchTypeEnum.STB),
                    CustomerLoginMode(AccountSearchTypeEnum.VC)
                ), itemClickListener
            )
        }
        // This link calls onSubmit and does not search. Until setSubmitListener runs, a tap does
        // nothing.
        findViewById<TextView>(R.id.tv_view_bal)?.apply {
            setOnClickListener { view -> onBalanceClick(view) }
        }
    }

    private fun onSubmitClick(view: View?) {
        submit()
    }

    private fun onBalanceClick(view: View?) {
        submitListener?.onSubmit()
    }


    // Receives the CustomerLoginMode picked in the login mode list.
    private fun onModeSelected(objects: Array<out Any?>) {
        // Arrays of any other size are ignored. An element that is not a CustomerLoginMode throws
        // ClassCastException at the cast.
        if (objects.size == 1) {
            val obj = objects[0]
            selectedMode = (obj as CustomerLoginMode).loginMode
            selectedMode?.let {
                applyAccountSearchType(it)
            }
        }
    }

    /**
     * The maximum lengths differ by mode: RTN and ACID allow 10 characters, while STB and VC allow
     * 11. For example, choosing VC lets the field hold 11 digits where RTN allowed only 10.
     */
    private fun applyAccountSearchType(aste: AccountSearchTypeEnum) {
        when (aste) {
            MitraCustomerLoginView.AccountSearchTypeEnum.ACID -> {
                findViewById<TextInputEditText>(R.id.et_accountNumber)?.apply {
                    hint = resources.getString(R.string.acccountId)
                }

                findViewById<TextInputLayout>(R.id._til_accountNumber)?.apply {
                    hint = resources.getString(R.string.accountId_holder)
                }
                findViewById<TextInputEditText>(R.id.et_accountNumber)?.apply {
                    filters = arrayOf<InputFilter>(
                        InputFilter.LengthFilter(
                            10
                        )
                    )
                }
            }

            MitraCustomerLoginView.AccountSearchTypeEnum.STB -> {
                findViewById<TextInputEditText>(R.id.et_accountNumber)?.apply {
                    hint = resources.getString(R.string.stbId_v2)
                }
                findViewById<TextInputLayout>(R.id._til_accountNumber)?.apply {
                    hint = resources.getString(R.string.stbId_holder)
                }

                findViewById<TextInputEditText>(R.id.et_accountNumber)?.apply {
                    filters = arrayOf<InputFilter>(
                        InputFilter.LengthFilter(
                            11)
                    )

                }
            }

            MitraCustomerLoginView.AccountSearchTypeEnum.VC -> {
                findViewById<TextInputEditText>(R.id.et_accountNumber)?.apply {
                    hint = resources.getString(R.string.vcId_v2)
                }
                findViewById<TextInputLayout>(R.id._til_accountNumber)?.apply {
                    hint = resources.getString(R.string.vcId_holder)
                }

                findViewById<TextInputEditText>(R.id.et_accountNumber)?.apply {
                    filters = arrayOf<InputFilter>(
                        InputFilter.LengthFilter(
                            11
                        )
                    )
                }
            }
            MitraCustomerLoginView.AccountSearchTypeEnum.RTN -> {
                findViewById<TextInputEditText>(R.id.et_accountNumber)?.apply {
                    hint = resources.getString(R.string.rtnId)
                }
                findViewById<TextInputLayout>(R.id._til_accountNumber)?.apply {
                    hint = resources.getString(R.string.rtnId_holder)
                }

                findViewById<TextInputEditText>(R.id.et_accountNumber)?.apply {
                    filters = arrayOf<InputFilter>(
                        InputFilter.LengthFilter(
                            10
                        )
                    )
                }
            }
        }

        // Clearing the field keeps an identifier typed for the previous mode from being checked
        // against the new mode's rules. It also keeps text from exceeding the new length limit.
        clearAccountInput()
        focusAccountInput()
    }

    /**
     * The listener is stored whichever way visible is set. visible only shows or hides the lyt_bal
     * block.
     */
    fun setSubmitListener(visible: Boolean, submitListener: SubmitListener) {
        this.submitListener = submitListener
        if (visible) {
            findViewById<RelativeLayout>(R.id.lyt_bal)?.apply {
                ViewUtils.show(this)
            }
        } else {
            findViewById<RelativeLayout>(R.id.lyt_bal)?.apply {
                ViewUtils.hide(this)
            }
        }
    }

    fun init(context: Context?) {
        this.context = context
        initViews()
    }

    /**
     * At most one validator runs, chosen by selectedMode. If it returns false, nothing is sent to
     * the listener. If selectedMode is null, no validation runs and the accountType assertion
     * throws.
     */
    fun submit() {
        if (selectedMode == AccountSearchTypeEnum.ACID) {
            if (!TextValidator.validateAccountId(findViewById<TextInputEditText>(R.id.et_accountNumber)!!))
                return
        }
        if (selectedMode == AccountSearchTypeEnum.RTN) {
            if (!TextValidator.validateRtn(findViewById<TextInputEditText>(R.id.et_accountNumber)!!))
                return
        }
        if (selectedMode == AccountSearchTypeEnum.STB) {
            if (!TextValidator.validateStbId(findViewById<TextInputEditText>(R.id.et_accountNumber)!!))
                return
        }
        if (selectedMode == AccountSearchTypeEnum.VC) {
            if (!TextValidator.validateVcId(findViewById<TextInputEditText>(R.id.et_accountNumber)!!))
                return
        }

        // Text is read only after validation has passed, so onSearch receives the value the
        // validator accepted.
        accountNumber = findViewById<TextInputEditText>(R.id.et_accountNumber)?.text.toString()
        submitListener?.onSearch(selectedMode?.accountType!!, accountNumber!!)
        // Any exception from hiding the keyboard is swallowed. The search has already been
        // delivered by this point.
        try {
            CommonUtils.hideKeyboard(getContext(), findViewById<TextInputEditText>(R.id.et_accountNumber))
        } catch (exception: Exception) {

        }
    }

    /**
     * A null or empty balance shows the link so the user can ask for a balance. Any other value
     * hides the link and inserts the string into the dth_lapu_balance_value resource format.
     */
    fun setBalance(balance: String?) {
        if (null == balance || balance.isEmpty()) {
            findViewById<TextView>(R.id.tv_view_bal)?.apply {
                ViewUtils.show(this)
            }
        } else {
            findViewById<TextView>(R.id.tv_view_bal)?.apply {
                ViewUtils.hide(this)
            }
            findViewById<TextView>(R.id.tv_balance)?.apply {
                val balText = String.format(resources.getString(R.string.dth_lapu_balance_value), balance)
                text = balText
            }
        }
    }

    /**
     * setText(null) leaves the field empty.
     */
    fun clearAccountInput() {
        findViewById<TextInputEditText>(R.id.et_accountNumber)?.apply {
            setText(null)
        }
    }

    /**
     * requestFocus moves input focus to the account field.
     */
    fun focusAccountInput() {
        findViewById<TextInputEditText>(R.id.et_accountNumber)?.apply {
            requestFocus()
        }
    }

    /**
     * accountType is the string that onSearch receives, for example "STB_ID" for STB. displayName
     * is the key used in the companion map.
     */
    enum class AccountSearchTypeEnum(val accountType: String,
                                     val displayName: String) {
        ACID("ACCOUNT_ID", "Account ID"),
        RTN("RTN", "Mobile no."),
        VC("VC_ID", "VC ID"),
        STB("STB_ID", "STB ID");

        companion object {
            /**
             * The map is built once, when the companion is initialised, by looping over values().
             * It maps each displayName to its constant, for example "VC ID" to VC.
             */
            private val map: HashMap<String, AccountSearchTypeEnum>
            init {
                map = HashMap()
                for (aste in values()) {
                    map.put(aste.displayName, aste)
                }
            }
        }
    }

    /**
     * onSubmit fires on a tap of the balance link. onSearch fires only after submit's validation
     * has passed.
     */
    interface SubmitListener {


        fun onSubmit()

        fun onSearch(accountType: String, accountNumber: String)
    }

}
