/*
 * A screen that reverses a wrong mobile recharge, filled in from a transaction passed in through
 * the fragment arguments. setupViews copies that transaction's date, account id, transaction id
 * and amount into fields and labels, and starts in the "DTHW" mode. The radio group switches the
 * mode between "DTHW" and "DTHE". The submit button routes by mode: "DTHW" first validates a
 * corrected customer number, while "DTHE" submits at once. Both paths call
 * LapuViewModel.reverseLapuTransaction and observe its result, which leads to the SUCCESS screen
 * or an error alert.
 */
package com.zalmevex.agilelab.bossdth.sdk.view.lapu2

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.core.text.HtmlCompat
import androidx.lifecycle.ViewModelProvider
import com.zalmevex.agilelab.bossdth.R
import com.zalmevex.agilelab.bossdth.network.CommonUtils
import com.zalmevex.agilelab.bossdth.sdk.domain.AppFeature
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.BaseResponse
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.lapu.LapuTransactionHistoriesItemVO
import com.zalmevex.agilelab.bossdth.sdk.domain.enums.ApiResponseStatus
import com.zalmevex.agilelab.bossdth.sdk.domain.enums.NavigationStackAction
import com.zalmevex.agilelab.bossdth.sdk.view.BaseFragment
import com.zalmevex.agilelab.bossdth.sdk.view.lapu.LapuViewModel
import com.google.android.material.textfield.TextInputLayout

class LapuReversalFragment : BaseFragment<LapuViewModel>() {

    companion object {
        /**
         * The caller must put a LapuTransactionHistoriesItemVO under "key_selected_object" in
         * args, because setupViews reads the transaction from that key.
         */
        fun newInstance(args: Bundle?): LapuReversalFragment {
            val lapuReversalFragment = LapuReversalFragment()
            lapuReversalFragment.arguments = args
            return lapuReversalFragment
        }
    }

    /**
     * These fields stay null until setupViews finds a transaction in the arguments, and the submit
     * paths unwrap them with !!.
     */
    private var wrongAmount: String? = null
    private var selectedTransaction: LapuTransactionHistoriesItemVO? = null
    private var transactionDate: String? = null
    private var wrongCustomerId: String? = null
    private var transactionId: String? = null
    /**
     * Holds either "DTHW" or "DTHE". The value picks the submit path and is sent to the view model
     * as the third argument.
     */
    private var reversalType: String? = null

    override fun createViewModel(): LapuViewModel {
        // Uses the activity as the owner, so this fragment shares one LapuViewModel instance with
        // any other fragment in the same activity that asks for it.
        return ViewModelProvider(requireActivity()).get(LapuViewModel::class.java)
    }

    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View {
        return inflater.inflate(
            R.layout.mboss_fragment_lapu_reversal,
            container, false
        )
    }

    override fun setupViews(view: View) {

        getView()?.findViewById<AppCompatButton>(R.id.b_submit)
            ?.setOnClickListener(::onSubmitClick)

        val selectedObject = arguments
        if (selectedObject != null) {
            // If the bundle has no object under that key, setup stops here. The transaction fields
            // stay null and the radio group listener is never attached.
            val selectedLapuTransaction =
                selectedObject.getSerializable("key_selected_object") ?: return

            selectedTransaction = selectedLapuTransaction as LapuTransactionHistoriesItemVO?

            transactionDate = selectedTransaction!!.date
            wrongCustomerId = selectedTransaction!!.accountId
            transactionId = selectedTransaction!!.transactionId
            wrongAmount = selectedTransaction!!.amount
            // The stored date is expected as "dd-MM-yyyy" and is shown with a short month name in
            // the "dd MMM yyyy" pattern.
            getView()!!.findViewById<TextView>(R.id.tv_date).text =
                CommonUtils.convertDateFormat(transactionDate!!, "dd-MM-yyyy", "dd MMM yyyy")
            getView()!!.findViewById<TextView>(R.id.tv_customer_id).text = wrongCustomerId
            getView()!!.findViewById<TextView>(R.id.tv_transactionId).text = transactionId
            getView()!!.findViewById<TextView>(R.id.tv_balance).text =
                getString(R.string.symbol_rupee) + " " + wrongAmount

            getView()!!.findViewById<TextView>(R.id.bottomDesc)
                .text = HtmlCompat.fromHtml(
                "Send an SMS to MBOSS345 with the following details to reverse the wrong amount<br><br>&#8226;Customer Number<br>&#8226;Wrong Amount<br>&#8226;Correct Amount<br>",
                HtmlCompat.FROM_HTML_MODE_LEGACY
            )
            // Starts in "DTHW" mode to match the initial visibility below: the customer id input
            // is shown and the correct amount input is hidden.
            reversalType = "DTHW"
            getView()!!.findViewById<TextView>(R.id._tv_correct_amount).visibility = View.GONE
            getView()!!.findViewById<TextInputLayout>(R.id._til_correct_amount).visibility = View.GONE
            getView()!!.findViewById<TextInputLayout>(R.id._til_customer_id).visibility = View.VISIBLE
            // The correct amount field is never editable. In "DTHE" mode it only receives the
            // wrong amount for display.
            getView()!!.findViewById<EditText>(R.id.et_correct_amount).isEnabled = false
            val radioGroup = getView()!!.findViewById<RadioGroup>(R.id.radio_Lapu)
            radioGroup.setOnCheckedChangeListener(::onReversalTypeChanged)
        }
    }

    private fun onSubmitClick(view: View) {
        // equals on a null String? is false, so if setup returned early, a click falls through to
        // submitReversal.
        if (reversalType.equals("DTHW", ignoreCase = true)) validateAndSubmit()
        else submitReversal()
    }

    private fun onReversalTypeChanged(group: RadioGroup,  checkedId: Int) {
        // Each branch calls clearInputs first, so text typed for one mode does not carry over to
        // the other.
        if (checkedId == R.id.dthw) {
            clearInputs()
            reversalType = "DTHW"
            view!!.findViewById<TextView>(R.id._tv_correct_amount).visibility = View.GONE
            view!!.findViewById<TextInputLayout>(R.id._til_correct_amount).visibility = View.GONE
            view!!.findViewById<TextInputLayout>(R.id._til_customer_id).visibility = View.VISIBLE
            view!!.findViewById<TextView>(R.id.bottomDesc).visibility =
                View.GONE
        } else {
            clearInputs()
            view!!.findViewById<TextInputLayout>(R.id._til_customer_id).visibility =
                View.GONE
            view!!.findViewById<TextView>(R.id._tv_correct_amount).visibility =
                View.GONE
            view!!.findViewById<TextInputLayout>(R.id._til_correct_amount).visibility =View.GONE
            // This runs after clearInputs, so the wrong amount survives the clearing in "DTHE"
            // mode.
            view!!.findViewById<EditText>(R.id.et_correct_amount).setText(wrongAmount)
            reversalType = "DTHE"
        }
    }

    private fun onReverseResponse(response: BaseResponse<*>) {
        // The progress dialog is dismissed for every status. A status that is neither SUCCESS nor
        // ERROR does nothing else.
        dialogUtils.dismissProgress()
        if (response.baseResponseStatus === ApiResponseStatus.SUCCESS) {
            val data = response.data as String?
            val args = Bundle()
            args.putString("key_text_title", "Thanks")
            // trimIndent drops the leading and trailing blank lines and the shared 16-space
            // indent. The message becomes the SMS notice, two blank lines, then "Amount: "
            // followed by the rupee symbol and wrongAmount with no space between them.
            args.putString(
                "key_text_message", ("\n" +
                        "                You will receive a SMS once the recharge is reversed\n" +
                        "\n" +
                        "\n" +
                        "                Amount: " + getString(R.string.symbol_rupee) + wrongAmount + "\n" +
                        "                ").trimIndent()
            )

            // Opens the SUCCESS feature with the title and message in args, using the
            // ADD_TO_ORIGIN stack action.
            appRouter!!.navigateFragment(
                AppFeature.SUCCESS, args,
                NavigationStackAction.ADD_TO_ORIGIN
            )
        } else if (response.baseResponseStatus === ApiResponseStatus.ERROR) {
            dialogUtils.showAlert("Reverse Wrong Recharge", response.message)
        }
    }

    /**
     * finalCustomerId is captured by the observer lambda in validateAndSubmit, so the success text
     * can show both the incorrect and the corrected id.
     */
    private fun onCorrectIdResponse(finalCustomerId: String, response: BaseResponse<*>) {
        dialogUtils.dismissProgress()
        if (response.baseResponseStatus === ApiResponseStatus.SUCCESS) {
            val data = response.data as String?
            val args = Bundle()
            args.putString("key_text_title", "Request Taken Successfully")
            args.putString(
                "key_text_message", ("\n" +
                        "                You will receive a SMS once the recharge is reversed\n" +
                        "\n" +
                        "\n" +
                        "                Incorrect ID: " + wrongCustomerId + "\n" +
                        "                Correct ID: " + finalCustomerId + "\n" +
                        "                Amount: " + getString(R.string.symbol_rupee) + wrongAmount + "\n" +
                        "                ").trimIndent()
            )
            appRouter!!.navigateFragment(
                AppFeature.SUCCESS, args,
                NavigationStackAction.ADD_TO_ORIGIN
            )
        } else if (response.baseResponseStatus === ApiResponseStatus.ERROR) {
            dialogUtils.showAlert("Reverse Wrong Recharge", response.message)
        }
    }

     /**
      * Clears both inputs. The else branch of onReversalTypeChanged depends on this running before
      * it sets the amount field again.
      */
     fun clearInputs() {
        view!!.findViewById<EditText>(R.id.et_correct_customer_number)
            .setText("")
        view!!.findViewById<EditText>(R.id.et_correct_amount).setText("")
    }

     fun submitReversal() {
        val verifiedAmount = wrongAmount
        dialogUtils.showProgress("Reverse Wrong Recharge", "Performing...")
        // In "DTHE" mode wrongAmount is passed as both the second and sixth arguments, and the
        // fifth argument is an empty string. Each call adds a new observer bound to this
        // fragment's lifecycle.
        viewModel.reverseLapuTransaction(
            wrongCustomerId!!,
            verifiedAmount!!,
            reversalType!!,
            transactionId!!,
            "",
            wrongAmount!!
        )
            .observe(this, ::onReverseResponse)
    }

     fun validateAndSubmit() {
        val editTextCorrectCustomerNumber =
            getView()!!.findViewById<EditText>(R.id.et_correct_customer_number)

        // An empty field sets the lapuCustomernull error and sends no request.
        if (editTextCorrectCustomerNumber.text != null && !TextUtils.isEmpty(
                editTextCorrectCustomerNumber.text.toString()
            )
        ) {
            editTextCorrectCustomerNumber.error = null
            val customerId = editTextCorrectCustomerNumber.getText().toString()

            // The length check uses the raw text but the duplicate check uses trimmed text. For
            // example, the 10-character input " 123456789" passes the length check and is then
            // compared as "123456789". A 10-digit entry equal to the original account id gets the
            // duplicateCustomerid error.
            if (editTextCorrectCustomerNumber.text.length != 10) {
                editTextCorrectCustomerNumber.error =
                    resources.getString(R.string.lapuCustomerid)
                editTextCorrectCustomerNumber.requestFocus()
            } else if (editTextCorrectCustomerNumber.text.toString()
                    .trim { it <= ' ' } == wrongCustomerId
            ) {
                editTextCorrectCustomerNumber.error =
                    resources.getString(R.string.duplicateCustomerid)
                editTextCorrectCustomerNumber.requestFocus()
            } else {
                editTextCorrectCustomerNumber.error = null
                val finalCustomerId = editTextCorrectCustomerNumber.text.toString()
                dialogUtils.showProgress("Reverse Wrong Recharge", "Performing...")
                // Unlike submitReversal, this sends the corrected id first, an empty string second
                // and the original account id fifth, while wrongAmount is still last.
                viewModel.reverseLapuTransaction(
                    finalCustomerId,
                    "",
                    reversalType!!,
                    transactionId!!,
                    this.wrongCustomerId!!,
                    wrongAmount!!
                )
                    .observe(this) { response ->
                        this.onCorrectIdResponse(
                            finalCustomerId,
                            response
                        )
                    }
            }
        } else {
            // Setting the error and requesting focus puts the validation message on the field
            // instead of in a dialog.
            editTextCorrectCustomerNumber.error =
                resources.getString(R.string.lapuCustomernull)
            editTextCorrectCustomerNumber.requestFocus()
        }
    }
}
