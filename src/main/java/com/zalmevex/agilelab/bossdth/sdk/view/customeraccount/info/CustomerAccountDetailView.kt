/*
 * A FrameLayout that inflates the customer account detail layout into itself and fills it from a
 * CustomerAccount. At construction it reads the show_recharge_button attribute (default true) to
 * show or hide the recharge button, and wires the two buttons to callbacks the host assigns.
 * bindAccount writes the masked rtn, name, balance and validity into their text views.
 * setAccountIds fills the spinner and reports the chosen id through onAccountSelected.
 */
package com.zalmevex.agilelab.bossdth.sdk.view.customeraccount.info

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatSpinner
import com.zalmevex.agilelab.bossdth.R
import com.zalmevex.agilelab.bossdth.network.TextValidator
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.customeraccount.CustomerAccount
import com.zalmevex.agilelab.bossdth.sdk.view.ViewUtils
import timber.log.Timber

class CustomerAccountDetailView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {

    /**
     * Must be assigned for selections to be reported; setAccountIds checks isInitialized and
     * ignores selections until it is set.
     */
    lateinit var onAccountSelected: ((String) -> Unit)
    /**
     * Must be assigned before the user can tap a button, since the click listeners call these
     * without checking; reading an unassigned lateinit throws
     * UninitializedPropertyAccessException.
     */
    lateinit var onLapuRechargeClick: () -> Unit
    lateinit var onRechargeHistoryClick: () -> Unit

    /**
     * Declared before the init block so that it is inflated first; Kotlin runs property
     * initializers and init blocks in order, and bindAttributes looks up buttons in this view.
     */
    val view: View = LayoutInflater.from(getContext()).inflate(R.layout.mboss_view_customer_account_detail, this, true)


    init {
        bindAttributes(context, attrs)
    }

    private fun bindAttributes(context: Context, attrs: AttributeSet) {
        val a = context.theme.obtainStyledAttributes(attrs, R.styleable.CustomerAccountDetailView, 0, 0)

        // The finally block recycles the TypedArray even if reading the attribute throws.
        val showRecharge = try {
            a.getBoolean(R.styleable.CustomerAccountDetailView_show_recharge_button, true)
        } finally {
            a.recycle()
        }

        ViewUtils.setVisible(view.findViewById<AppCompatButton>(R.id.b_recharge), showRecharge)

        view.findViewById<AppCompatButton>(R.id.b_recharge).setOnClickListener {
            onLapuRechargeClick()
        }
        view.findViewById<AppCompatButton>(R.id.b_recharge_history).setOnClickListener {
            onRechargeHistoryClick()
        }
    }

    /**
     * Null balance or validity fields leave whatever those views already show. Any exception is
     * logged and swallowed, so fields written before the failure keep their new text.
     */
    fun bindAccount(account: CustomerAccount) {
        try {
            if (account.rtn != null) {

                val maskRtn = TextValidator.maskString(account.rtn!!, 2, 6)

                view.findViewById<TextView>(R.id.tv_rtn).text = maskRtn
            }
            // Nulls are replaced on the passed account itself so the name never shows "null"; for
            // example, firstName "Sam" with lastName null shows "Sam " with a trailing space.
            if (account.firstName != null) {
                account.firstName = account.firstName
            } else {
                account.firstName = ""
            }
            if (account.lastName != null) {
                account.lastName = account.lastName
            } else {
                account.lastName = ""
            }
            view.findViewById<TextView>(R.id.tv_name).text = account.firstName + " " + account.lastName

            if (account.accountBalance != null) {

                view.findViewById<TextView>(R.id.tv_balance).text = "Balance: " + account.accountBalance
            }
            if (account.balanceValidity != null) {
                view.findViewById<TextView>(R.id.tv_validity).text = "Validity: " + account.balanceValidity
            }
        } catch (e: Exception) {
            Timber.d(e)
        }
    }

    /**
     * Each call builds a new adapter and replaces the listener, and position indexes into this
     * same list that backs the adapter.
     */
    fun setAccountIds(accountIds: List<String>) {
        val adapter = ArrayAdapter<String>(context, R.layout.support_simple_spinner_dropdown_item, accountIds)
        view.findViewById<AppCompatSpinner>(R.id.spinner).adapter = adapter
        view.findViewById<AppCompatSpinner>(R.id.spinner).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                if (::onAccountSelected.isInitialized) {
                    onAccountSelected(accountIds[position])
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>) {

            }
        }
    }
}
