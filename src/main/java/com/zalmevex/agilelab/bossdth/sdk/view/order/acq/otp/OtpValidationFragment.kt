/*
 * A screen that takes a 4-character OTP, requests it through the activity-scoped
 * OrderAcquisitionViewModel and then verifies it. setupViews reads the segmented-flow flag to show
 * or hide the skip button, fires the first OTP request and builds a 30-second countdown. Each OTP
 * response starts that countdown, and its ticks and finish rewrite a status text and reveal the
 * resend button. Submit checks the length and calls verifyRtnOtp. A verified response, like skip,
 * cancels the timer, pops the activity's back stack and clears loading on the router from
 * ServiceLocator. The timer is cancelled again when the view is destroyed.
 */
package com.zalmevex.agilelab.bossdth.sdk.view.order.acq.otp

import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.zalmevex.agilelab.bossdth.resources.LayoutRes
import com.zalmevex.agilelab.bossdth.resources.StringResources
import com.zalmevex.agilelab.bossdth.resources.ViewIds
import com.zalmevex.agilelab.bossdth.di.ServiceLocator
import com.zalmevex.agilelab.bossdth.navigation.NavigationCallbacks
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.rtnverification.RTNVerificationOTPResponse
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.rtnverification.VerifyRTNOTPResponse
import com.zalmevex.agilelab.bossdth.sdk.view.BaseFragment
import com.zalmevex.agilelab.bossdth.sdk.view.ViewUtils
import com.zalmevex.agilelab.bossdth.sdk.view.order.acq.OrderAcquisitionViewModel
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText

class OtpValidationFragment : BaseFragment<OrderAcquisitionViewModel>() {

    private var fromSegmentedFlow = false
    private lateinit var countDownTimer: CountDownTimer
    companion object Factory {
        fun newInstance(args: Bundle?): OtpValidationFragment {
            val paymentFragment = OtpValidationFragment()
            paymentFragment.arguments = args
            return paymentFragment
        }
    }

    /**
     * Assigned only in createViewModel; skip and a verified OTP call setLoading(false) on it, so
     * both rely on that assignment having happened.
     */
    private lateinit var accountSelectionRouter: NavigationCallbacks

    private fun submitOtp(view: View) { // only 4 digit otp is allowed
        val editText = this.view?.findViewById<TextInputEditText>(ViewIds.et_otp)
        val otp = editText?.text

        // Only the character count is checked: 3 or 5 characters, or no field found, show the
        // toast and stop here.
        if(otp == null || otp.length != 4) {
            Toast.makeText(requireActivity(), "Please enter 4 digit correct OTP.", Toast.LENGTH_SHORT).show()
            return
        }
        verifyOtp(otp.toString())
    }

    private fun resendOtp(view: View) {
        // The resend button is hidden while a new request is made; a wrong OTP or the countdown
        // finishing shows it again.
        this.view?.findViewById<MaterialButton>(ViewIds.b_resend_otp)?.let { ViewUtils.hide(it) }
        observeSendOtp()
    }

    private fun skipAccount(view: View) {
        cancelCountDown()
        activity?.supportFragmentManager?.popBackStack()
        accountSelectionRouter.setLoading(false)
    }

    private fun observeSendOtp() {
        viewModel.requestRtnOtp().observe(this) { response ->
            onSendOtpResponse(response)
        }
    }

    private fun onSendOtpResponse(response: RTNVerificationOTPResponse?) {
        startCountDown()
        view?.findViewById<TextView>(ViewIds.tag_otp_should_come_in_30_sec)?.let { ViewUtils.show(it) }
    }

    private fun startCountDown() {
       countDownTimer.start()
    }

    private fun cancelCountDown() {
       countDownTimer.cancel()
    }


    private fun verifyOtp(otp: String) {
        viewModel.verifyRtnOtp(otp).observe(this) { response ->
            onVerifyOtpResponse(response)
        }
    }

    private fun onVerifyOtpResponse(response: VerifyRTNOTPResponse?) {
        response?.let {
        // A null response is ignored entirely. For any verified value other than true, the
        // countdown is stopped, the status text says the OTP was wrong and resend becomes
        // available.
        if(response?.verified == true){
            cancelCountDown()
            activity?.supportFragmentManager?.popBackStack()
            accountSelectionRouter.setLoading(false)
        } else {
            cancelCountDown()
            view?.findViewById<TextView>(ViewIds.tag_otp_should_come_in_30_sec)?.let{it.text = activity?.resources?.getString(StringResources.wrong_otp_entered)}
            view?.findViewById<MaterialButton>(ViewIds.b_resend_otp)?.let { ViewUtils.show(it) }
        }
        }
    }

    override fun createViewModel(): OrderAcquisitionViewModel {
        val serviceLocator: ServiceLocator = ServiceLocator.instance
        accountSelectionRouter = serviceLocator.createPaymentPresenter(activity as AppCompatActivity)
        // Scoped to the activity, so this fragment shares the same ViewModel instance with other
        // fragments of that activity.
        return ViewModelProvider(requireActivity())[OrderAcquisitionViewModel::class.java]
    }

    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View {
        return inflater.inflate(LayoutRes.mboss_acq_otp_validation_fragment, container, false)
    }

    override fun setupViews(view: View) {
        arguments?.let {
            // A null bundle leaves the flag false and shows skip, while a bundle without the key
            // defaults to true and hides it.
            fromSegmentedFlow = it.getBoolean("isFromSegmentedFlow", true)
        }
        if(fromSegmentedFlow) {
            this.view?.findViewById<MaterialButton>(ViewIds.b_skip)?.let { ViewUtils.hide(it) }
        }
        else {
            this.view?.findViewById<MaterialButton>(ViewIds.b_skip)?.let { ViewUtils.show(it) }
        }
        observeSendOtp()

        // Ticks about once a second for 30 seconds; each tick shows whole seconds left by integer
        // division, so 29600 ms becomes 29.
        countDownTimer = object  : CountDownTimer(30000 , 1000) {
            override fun onFinish() {
                this@OtpValidationFragment.view?.findViewById<TextView>(ViewIds.tag_otp_should_come_in_30_sec)?.let{it.text = activity?.resources?.getString(StringResources.did_not_receive_otp_yet)}
                this@OtpValidationFragment.view?.findViewById<MaterialButton>(ViewIds.b_resend_otp)?.let { ViewUtils.show(it) }
            }

            override fun onTick(millisUntilFinished: Long) {
                this@OtpValidationFragment.view?.findViewById<TextView>(ViewIds.tag_otp_should_come_in_30_sec)?.let{it.text = activity?.resources?.getString(StringResources.otp_should_arrive_within_30_seconds, millisUntilFinished/1000)}
            }
        }
        this.view?.findViewById<MaterialButton>(ViewIds.b_submit)?.setOnClickListener { view -> submitOtp(view) }
        this.view?.findViewById<MaterialButton>(ViewIds.b_resend_otp)?.setOnClickListener { view -> resendOtp(view) }
        this.view?.findViewById<MaterialButton>(ViewIds.b_skip)?.setOnClickListener { view -> skipAccount(view) }
    }

    override fun onDestroyView() {
        // The timer is only created in setupViews, so the guard avoids reading an uninitialized
        // lateinit if the view is torn down first; cancelling stops further ticks once the view is
        // gone.
        if (::countDownTimer.isInitialized) {
            cancelCountDown()
        }
        super.onDestroyView()
    }
}
