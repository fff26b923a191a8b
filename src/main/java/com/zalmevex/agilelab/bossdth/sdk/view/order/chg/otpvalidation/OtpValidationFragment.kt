/*
 * Runs a screen that verifies a one-time password (OTP) sent to one or two RTN values taken from
 * the activity-scoped OrderAcquisitionViewModel. When those values arrive, both labels show them
 * masked and a code is requested at once. Each successful send enables submit, starts a 30-second
 * countdown and shows a toast. Submit verifies a four-character code: success sets otpLiveData and
 * pops the fragment, while failure stops the countdown and reveals resend. The RTN fields keep the
 * values so a resend targets the same ones, and the timer must be created in setupViews before any
 * send result arrives.
 */
package com.zalmevex.agilelab.bossdth.sdk.view.order.chg.otpvalidation

import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import com.zalmevex.agilelab.bossdth.R
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.rtnverification.RTNVerificationOTPResponse
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.rtnverification.VerifyRTNOTPResponse
import com.zalmevex.agilelab.bossdth.sdk.view.BaseFragment
import com.zalmevex.agilelab.bossdth.sdk.view.ViewUtils
import com.zalmevex.agilelab.bossdth.sdk.view.order.acq.OrderAcquisitionViewModel
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText

internal class OtpValidationFragment(
) : BaseFragment<OrderAcquisitionViewModel>() {

    /**
     * Filled by handleRtnResult. Until then they are null, so a resend before that point requests
     * with nulls.
     */
    private var primaryRtn: String? = null
    private var secondaryRtn: String? = null

    /**
     * Created once in setupViews and reused for every send, verify and teardown.
     */
    private lateinit var countDownTimer: CountDownTimer

    override fun createViewModel(): OrderAcquisitionViewModel {
        // Scoped to the activity, so every fragment of that activity shares this instance and its
        // LiveData.
        return ViewModelProvider(requireActivity())[OrderAcquisitionViewModel::class.java]
    }

    override fun createView(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): View {
        return inflater.inflate(
            R.layout.mboss_chg_otp_validation_fragment,
            container,
            false
        )
    }

    override fun setupViews(view: View) {
        // The first non-null result also triggers the first OTP request, through handleRtnResult.
        viewModel.fetchAccountNameAndNumber().observe(this) {
            handleRtnResult(it)
        }

        // Runs 30 000 ms with 1 000 ms ticks. Integer division shows whole seconds, so a tick at
        // 29 500 ms shows 29.
        countDownTimer = object : CountDownTimer(30 * 1000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                this@OtpValidationFragment.view?.findViewById<TextView>(R.id.tag_otp_should_come_in_30_sec)?.apply {
                    text = activity?.resources?.getString(
                        R.string.otp_should_arrive_within_30_seconds,
                        millisUntilFinished / 1000
                    )
                }
            }

            // When the countdown runs out, the hint label switches to the not-received text and
            // the resend button appears.
            override fun onFinish() {
                this@OtpValidationFragment.view?.findViewById<TextView>(R.id.tag_otp_should_come_in_30_sec)?.apply {
                    text = activity?.resources?.getString(
                        R.string.did_not_receive_otp_yet
                    )
                }

                this@OtpValidationFragment.view?.findViewById<MaterialButton?>(R.id.b_resend_otp)?.apply {
                    ViewUtils.show(this)
                }

            }

        }


        this@OtpValidationFragment.view?.findViewById<Button>(R.id.b_submit)?.apply {
            setOnClickListener {
                handleSubmitClick(it)
            }
        }

        this@OtpValidationFragment.view?.findViewById<MaterialButton>(R.id.b_resend_otp)?.apply {
            setOnClickListener {
                handleResendClick(it)
            }
        }

        viewModel.enableLiveData.observe(this) {
            handleResendVisibility(it)
        }
    }

    /**
     * Examples: (null, null) gives "Invalid RTN(s)"; (null, "1234567890") gives "Invalid Primary
     * RTN"; ("9876543210", "1234567890") gives "98xxxx3210 and 12xxxx7890".
     */
    private fun buildRtnLabel(primaryRtn: String?, secondaryRtn: String?) =
        if (primaryRtn == null && secondaryRtn == null) "Invalid RTN(s)"
        else if (primaryRtn == null) "Invalid Primary RTN"
        else buildString {
            append(primaryRtn.maskRtn())

            if (secondaryRtn != null) {
                append(" and ")
                append(secondaryRtn.maskRtn())
            }
        }

    /**
     * A null pair is ignored: labels stay unchanged and no OTP is requested.
     */
    private fun handleRtnResult(it: Pair<String?, String?>?) {
        it?.let {
            primaryRtn = it.first
            secondaryRtn = it.second
            val rtnLabel = buildRtnLabel(primaryRtn, secondaryRtn)

            view?.findViewById<TextView>(R.id.tag_registered_number)?.apply {
                text = String.format(
                    this@OtpValidationFragment.context?.resources?.getString(R.string.chg_otp_text)!!,
                    rtnLabel
                )
            }

            view?.findViewById<TextView>(R.id.tag_enter_otp)?.apply {
                text = String.format(
                    this@OtpValidationFragment.context?.resources?.getString(R.string.chg_order_enter_otp_sent_to)!!,
                    rtnLabel
                )
            }

            // Requests the OTP only after the labels are filled, so the toast and labels use the
            // same masked text.
            requestOtp(primaryRtn, secondaryRtn)
        }
    }

    private fun handleSubmitClick(it: View?) {
        val otpView = view?.findViewById<TextInputEditText?>(R.id.et_otp)
        val otp = otpView?.text

        // Exactly four characters are required. A missing field yields null, which is not equal to
        // 4, so it shows the toast like any other length.
        if (otp?.length == 4)
            verifyOtp(otp.toString())
        else
            Toast.makeText(
                requireActivity(),
                "Please enter 4 digit correct OTP.",
                Toast.LENGTH_SHORT
            ).show()
    }

    /**
     * Hides resend until the countdown finishes again or verification fails, then clears the field
     * and focuses it for the new code.
     */
    private fun handleResendClick(it: View?) {
        view?.findViewById<MaterialButton?>(R.id.b_resend_otp)?.apply {
            ViewUtils.hide(this)
        }

        requestOtp(primaryRtn, secondaryRtn)
        view?.findViewById<TextInputEditText>(R.id.et_otp)?.apply {
            setText("")
        }

        view?.findViewById<TextInputEditText>(R.id.et_otp)?.requestFocus()
    }

    private fun handleResendVisibility(it: Boolean?) {
        if (it == true) {
            view?.findViewById<MaterialButton?>(R.id.b_resend_otp)?.apply {
                ViewUtils.show(this)
            }
        }
    }

    /**
     * Subscribes to the LiveData returned by requestChangeRtnOtp. Every emission runs
     * handleOtpSent with the RTN values passed here.
     */
    private fun requestOtp(primaryRtn: String?, secondaryRtn: String?) {
        viewModel.requestChangeRtnOtp().observe(this) {
            handleOtpSent(primaryRtn, secondaryRtn, it)
        }
    }

    private fun handleOtpSent(
        primaryRtn: String?,
        optRtn: String?,
        it: RTNVerificationOTPResponse?
    ) {
        // Submit is enabled only after a send result arrives.
        view?.findViewById<Button?>(R.id.b_submit)?.apply {
            isEnabled = true
        }

        startCountdown()

        view?.findViewById<TextView?>(R.id.tag_otp_should_come_in_30_sec)?.apply {
            ViewUtils.show(this)
        }

        Toast.makeText(
            requireActivity(),
            "OTP Sent to ${buildRtnLabel(primaryRtn, optRtn)} successfully.",
            Toast.LENGTH_SHORT
        ).show()
    }

    companion object {
        fun newInstance(bundle: Bundle?): OtpValidationFragment {
            return OtpValidationFragment().apply {
                arguments = bundle
            }
        }
    }

    override fun onDestroyView() {
        // The timer exists only once setupViews has run. Reading an uninitialized lateinit
        // property would throw, so cancelling is guarded.
        if (::countDownTimer.isInitialized) stopCountdown()
        super.onDestroyView()
    }

    // Keeps the first two characters, hides the next four and keeps the rest.
    private fun String.maskRtn(): String {
        // "9876543210" becomes "98xxxx3210". Input shorter than six characters makes substring
        // throw, and the catch returns an empty string instead.
        return try {
            "" + this.substring(0, 2) + "xxxx" + this.substring(3 + 3)
        } catch (e: Exception) {
            ""
        }
    }

    private fun startCountdown() {
        countDownTimer.start()
    }

    private fun stopCountdown() {
        countDownTimer.cancel()
    }

    private fun verifyOtp(otp: String) {
        // Hides the keyboard before the request so the result text and toasts are not covered.
        ViewUtils.hideKeyboard(this)
        viewModel.verifyChangeOrderRtn(otp).observe(this) {
            handleVerifyResult(it)
        }
    }

    private fun handleVerifyResult(it: VerifyRTNOTPResponse?) {
        it?.let {
            // Both branches stop the countdown, so onFinish cannot later overwrite the result
            // text.
            if (it.verified) {
                stopCountdown()
                // Setting the shared LiveData lets observers elsewhere in the activity see the
                // success before this fragment is popped.
                viewModel.otpLiveData.value = true
                activity?.supportFragmentManager?.popBackStack()
            } else {
                stopCountdown()
                view?.findViewById<TextView?>(R.id.tag_otp_should_come_in_30_sec)
                    ?.apply {
                        text = activity?.resources?.getString(
                            R.string.wrong_otp_entered
                        )
                    }
                view?.findViewById<MaterialButton?>(R.id.b_resend_otp)?.apply {
                    ViewUtils.show(this)
                }
            }
        }
    }
}
