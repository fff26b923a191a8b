/*
 * Bottom sheet that collects a four-digit PIN and hands it to an OtpListener instead of verifying
 * it itself. Entry completes when the text watcher sees four characters, or through the submit
 * path after its empty and length checks. Both paths end in verifyOtp, which calls onOtpReceived
 * and dismisses the sheet. Cancel reports onOtpFailed instead. The listener has to be set through
 * setListener before the user types, or the PIN is simply dropped when the sheet closes. The view
 * model comes from the activity scope, so it is the same MpinViewModel instance that
 * UpdateMpinFragment gets, though this sheet calls none of its methods.
 */
package com.zalmevex.agilelab.bossdth.sdk.view.mpin

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatButton
import androidx.lifecycle.ViewModelProvider
import com.zalmevex.agilelab.bossdth.R
import com.zalmevex.agilelab.bossdth.network.CommonUtils
import com.zalmevex.agilelab.bossdth.sdk.view.BaseBottomSheetFragment2
import com.zalmevex.agilelab.bossdth.sdk.view._custom.PinEntryEditTextView

class OtpBottomSheetFragment : BaseBottomSheetFragment2<MpinViewModel>() {
    /**
     * Set only through setListener and checked for null before each callback.
     */
    private var listener: OtpListener? = null

    private fun onSubmitClicked(view: View) {
        submitOtp()
    }

    private fun onCancelClicked(view: View) {
        cancelVerification()
    }

    private fun cancelVerification() {
        // Cancelling is reported through onOtpFailed with a message, not through onOtpReceived.
        // With no listener, the sheet just closes.
        if (listener != null) listener!!.onOtpFailed("MPIN verification cancelled!")
        dismiss()
    }

    private fun submitOtp() {
        val otp = requireView().findViewById<PinEntryEditTextView>(R.id.et_otp)!!.text.toString()
        if (TextUtils.isEmpty(otp)) {
            Toast.makeText(activity, "PIN cannot be empty", Toast.LENGTH_SHORT).show()
            return
        }
        // Only shorter input is rejected here; for example "123" shows this toast and stops.
        if (otp.length < 4) {
            Toast.makeText(activity, "PIN should be of 4 digits", Toast.LENGTH_SHORT)
                .show()
            return
        }
        CommonUtils.hideKeyboard(
            activity,
            requireView().findViewById<PinEntryEditTextView>(R.id.et_otp)
        )
        verifyOtp(otp)
    }

    /**
     * Makes no request itself. The PIN goes to the listener through onOtpReceived, and then the
     * sheet closes.
     */
    private fun verifyOtp(otp: String) {
        // Progress is shown and submit hidden before the listener runs, so a second tap cannot
        // start another submission.
        CommonUtils.setVisibleOrGone(requireView().findViewById<ProgressBar>(R.id.pb)!!, true)
        CommonUtils.setVisibleOrGone(
            requireView().findViewById<AppCompatButton>(R.id.b_submit)!!,
            false
        )
        // Any exception from hiding the keyboard is swallowed, so the listener callback below
        // still runs.
        try {
            CommonUtils.hideKeyboard(
                activity,
                requireView().findViewById<PinEntryEditTextView>(R.id.et_otp)
            )
        } catch (e: Exception) {
            // no-op
        }
        // The listener runs synchronously while the sheet is still showing; dismiss only follows
        // after it returns.
        if (listener != null) listener!!.onOtpReceived(otp)
        CommonUtils.setVisibleOrGone(requireView().findViewById<ProgressBar>(R.id.pb)!!, true)
        CommonUtils.setVisibleOrGone(
            requireView().findViewById<AppCompatButton>(R.id.b_submit)!!,
            false
        )
        dismiss()
    }

    override fun createViewModel(): MpinViewModel {
        // Scoping to requireActivity() returns the instance shared by every fragment in that
        // activity.
        return ViewModelProvider(requireActivity())[MpinViewModel::class.java]
    }

    override fun createView(inflater: LayoutInflater, parent: ViewGroup?): View {
        return inflater.inflate(R.layout.mboss_fragment_bottom_sheet_mpin, parent, false)
    }

    override fun onViewCreated(view: View) {
        val btSubmit = view.findViewById<AppCompatButton>(R.id.b_submit)
        btSubmit?.setOnClickListener { v: View -> onSubmitClicked(v) }
        val tvCancel = view.findViewById<TextView>(R.id.tv_cancel)
        tvCancel?.setOnClickListener { v: View -> onCancelClicked(v) }
        // Submit starts hidden and nothing in this class shows it again, so entry normally
        // completes through the text watcher.
        CommonUtils.setVisibleOrGone(
            view.findViewById<AppCompatButton>(R.id.b_submit)!!,
            false
        )
        view.findViewById<PinEntryEditTextView>(R.id.et_otp)!!
            .addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
                // This fires on every edit, and the length must be exactly 4. The first time the
                // field reaches four characters, the sheet verifies and dismisses.
                override fun afterTextChanged(s: Editable) {
                    // Verify automatically once all four digits are entered
                    if (s.length == 4) {
                        verifyOtp(s.toString())
                    }
                }
            })
        // Any exception from the field lookup or the focus request is ignored, so view setup still
        // finishes.
        try {
            view.findViewById<PinEntryEditTextView>(R.id.et_otp)!!
                .requestFocus()
        } catch (e: Exception) {
            //no-op
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun setListener(listener: OtpListener?) {
        this.listener = listener
    }

    companion object {
        /**
         * The bundle may be null; it is stored as the fragment arguments unchanged.
         */
        fun newInstance(bundle: Bundle?): OtpBottomSheetFragment {
            val fragment = OtpBottomSheetFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
