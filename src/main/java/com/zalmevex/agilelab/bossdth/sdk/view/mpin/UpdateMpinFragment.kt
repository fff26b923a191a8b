/*
 * Screen for changing the MPIN in one of two modes, chosen by the boolean argument under
 * changeKey. In change mode it requests an OTP during setup and labels the first field "Temporary
 * MPIN". It also starts a 10-second timer that then reveals the Resend link, and submit only
 * appears once the OTP response arrives. Otherwise the field reads "Old MPIN", submit is visible
 * at once and resend stays hidden. Submit checks that both fields are non-empty, opens a progress
 * dialog and calls changeMpin on the activity-shared view model. A true result navigates to the
 * success screen with the new PIN. The timer is cancelled in both onDestroyView and onDestroy.
 */
package com.zalmevex.agilelab.bossdth.sdk.view.mpin

import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.zalmevex.agilelab.bossdth.R
import com.zalmevex.agilelab.bossdth.sdk.domain.AppFeature
import com.zalmevex.agilelab.bossdth.sdk.domain.enums.NavigationStackAction
import com.zalmevex.agilelab.bossdth.sdk.view.BaseFragment
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

class UpdateMpinFragment : BaseFragment<MpinViewModel>() {

    // Read from the arguments: true for the temporary-MPIN (OTP) flow, false for the old-MPIN flow
    private var isChangeMode = false
    /**
     * Null until change mode starts the timer; kept so the timer can be cancelled when the view or
     * fragment goes away.
     */
    private var countDownTimer: CountDownTimer? = null

    private fun onSkipClicked(view: View) {
        // Skip leaves through the activity's back handling without making any request.
        activity!!.onBackPressed()
    }

    private fun onSubmitClicked(view: View) {
        // Only emptiness is checked, and a null or "" text both fail. Each field's error is
        // cleared once it passes, and the first field is checked before the second.
        if (requireView().findViewById<TextInputEditText>(R.id.et_mpin_temp)!!.text == null || TextUtils.isEmpty(
                requireView().findViewById<TextInputEditText>(R.id.et_mpin_temp)!!.text.toString()
            )
        ) {
            requireView().findViewById<EditText>(R.id.et_mpin_temp)!!.error = "Invalid PIN"
            requireView().findViewById<EditText>(R.id.et_mpin_temp)!!.requestFocus()
            return
        }
        requireView().findViewById<EditText>(R.id.et_mpin_temp)!!.error = null
        if (requireView().findViewById<TextInputEditText>(R.id.et_mpin_new)!!.text == null || TextUtils.isEmpty(
                requireView().findViewById<TextInputEditText>(R.id.et_mpin_new)!!.text.toString()
            )
        ) {
            requireView().findViewById<EditText>(R.id.et_mpin_new)!!.error = "Invalid PIN"
            requireView().findViewById<EditText>(R.id.et_mpin_new)!!.requestFocus()
            return
        }
        requireView().findViewById<EditText>(R.id.et_mpin_new)!!.error = null
        // The dialog is opened here; onMpinChanged hides it when the result arrives.
        dialogUtils.showProgress("MPIN Reset", "Processing...")
        // Each submit gets a new event and a new observer tied to this fragment's lifecycle, so
        // earlier submits do not replay into it.
        viewModel!!.changeMpin(
            requireView().findViewById<TextInputEditText>(R.id.et_mpin_temp)!!.text.toString(),
            requireView().findViewById<TextInputEditText>(R.id.et_mpin_new)!!.text.toString()
        )
            .observe(this) { changed: Boolean? -> onMpinChanged(changed) }
    }

    /**
     * Only a true emission leads to the success screen; false or null stays on this screen.
     */
    private fun onMpinChanged(changed: Boolean?) {
        // The dialog is dismissed before the value is checked, so it also closes on a false or
        // null result.
        dialogUtils.dismissProgress()
        if (changed != true) return
        val bundle = Bundle()
        bundle.putString("key_text_title", "MPIN Change")
        bundle.putString("key_text_message", "Your MPIN has been change to")
        // The new PIN is read from the field again when the result arrives, not at submit time.
        bundle.putString("key_text_result", requireView().findViewById<TextInputEditText>(R.id.et_mpin_new)!!.text.toString())
        bundle.putString("key_text_button", "OK")
        appRouter!!.navigateFragment(
            AppFeature.SUCCESS,
            bundle,
            NavigationStackAction.ADD_TO_ORIGIN
        )
    }

    private fun onResendClicked(view: View) {
        resendOtp()
    }

    /**
     * The progress dialog opened here is closed in onOtpReceived when the response arrives.
     */
    private fun requestOtp() {
        dialogUtils.showProgress("MPIN OTP Request", "Processing...")
        viewModel!!.requestOtp()
            .observe(this) { message: String? ->
                onOtpReceived(
                    message
                )
            }
    }

    private fun onOtpReceived(message: String?) {
        dialogUtils.dismissProgress()
        // In change mode, this is the only place that makes submit visible.
        requireView().findViewById<AppCompatButton>(R.id.b_submit)!!.visibility =
            View.VISIBLE
    }

    private fun startResendTimer() {
        // Runs 10000 × 1 = 10000 ms, ticking every 1000 ms. About ten onTick calls keep the resend
        // link hidden, then onFinish shows it.
        countDownTimer = object : CountDownTimer(
            10000 * 1,
            1000
        ) {
            override fun onTick(millisUntilFinished: Long) {
                requireView().findViewById<TextView>(R.id.btn_resend)!!.visibility =
                    View.GONE
                requireView().findViewById<View>(R.id.resend_bootomline)!!.visibility =
                    View.GONE
            }

            override fun onFinish() {
                // When the countdown ends, the link is set to "Resend" in red and shown together
                // with its underline.
                requireView().findViewById<TextView>(R.id.btn_resend)!!.text = "Resend"
                requireView().findViewById<TextView>(R.id.btn_resend)!!.visibility =
                    View.VISIBLE
                requireView().findViewById<TextView>(R.id.btn_resend)!!.setTextColor(
                    ContextCompat.getColor(activity!!, R.color.red)
                )
                requireView().findViewById<View>(R.id.resend_bootomline)!!.visibility =
                    View.VISIBLE
            }
        }.start()
    }

    override fun onDestroy() {
        super.onDestroy()
        // A second cancel after onDestroyView's has no further effect.
        if (countDownTimer != null) countDownTimer!!.cancel()
    }

    /**
     * Sends a fresh OTP request and hides the resend link. The timer is not restarted here, so the
     * link stays hidden after a resend.
     */
    fun resendOtp() {
        requestOtp()
        requireView().findViewById<TextView>(R.id.btn_resend)!!.visibility = View.GONE
        requireView().findViewById<View>(R.id.resend_bootomline)!!.visibility =
            View.GONE
    }

    override fun createViewModel(): MpinViewModel {
        return ViewModelProvider(requireActivity())[MpinViewModel::class.java]
    }

    override fun createView(inflater: LayoutInflater, parent: ViewGroup?): View {
        return inflater.inflate(R.layout.mboss_fragment_update_mpin, parent, false)
    }

    override fun setupViews(view: View) {
        val tvSkip = view.findViewById<TextView>(R.id.tv_skip)
        tvSkip?.setOnClickListener { v: View -> onSkipClicked(v) }
        val button = view.findViewById<Button>(R.id.b_submit)
        button?.setOnClickListener { v: View -> onSubmitClicked(v) }
        val tvResend = view.findViewById<TextView>(R.id.btn_resend)
        tvResend?.setOnClickListener { v: View -> onResendClicked(v) }
        // With no arguments the screen stays in old-MPIN mode, because isChangeMode defaults to
        // false.
        val args = arguments
        if (args != null) {
            isChangeMode = args.getBoolean(changeKey, false)
        }
        if (isChangeMode) {
            // The OTP request starts before the resend timer, so both run together.
            requestOtp()
            view.findViewById<TextInputLayout>(R.id._til_temp_mpin)!!.hint = "Temporary MPIN"
            startResendTimer()
        } else {
            view.findViewById<TextInputLayout>(R.id._til_temp_mpin)!!.hint = "Old MPIN"
            view.findViewById<AppCompatButton>(R.id.b_submit)!!.visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.btn_resend)!!.visibility = View.GONE
            view.findViewById<View>(R.id.resend_bootomline)!!.visibility =
                View.GONE
        }
    }

    override fun onDestroyView() {
        // Cancelled before the view is torn down, so the timer callbacks, which call requireView,
        // stop running.
        countDownTimer?.cancel()
        super.onDestroyView()
    }

    companion object {
        /**
         * The private setter keeps the key fixed at "isChange"; callers read it to build the
         * bundle passed to newInstance.
         */
        var changeKey = "isChange"
            private set

        /**
         * A null bundle leaves the fragment in old-MPIN mode.
         */
        fun newInstance(bundle: Bundle?): UpdateMpinFragment {
            val fragment = UpdateMpinFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
