/*
 * Runs a two-step OTP login. The user enters a number and an OTP is requested; a ViewFlipper then
 * slides to OTP entry, and a four-character OTP is verified before routing to the LOGIN feature as
 * already logged in. Typing exactly ten characters in the number field, or four in the OTP field,
 * triggers the request or the verification on its own, alongside the buttons. Results come back as
 * per-call LiveData, while the shared errorMessage and loadingMessage events write into the two
 * input fields.
 */
package com.zalmevex.agilelab.bossdth.sdk.view.login

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.appcompat.widget.AppCompatButton
import androidx.lifecycle.ViewModelProvider

import com.zalmevex.agilelab.bossdth.network.AppSignatureHelper
import com.zalmevex.agilelab.bossdth.resources.AnimationIds
import com.zalmevex.agilelab.bossdth.resources.LayoutRes
import com.zalmevex.agilelab.bossdth.resources.ViewIds
import com.zalmevex.agilelab.bossdth.sdk.domain.AppFeature
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.loginretailer.RetailerLoginResponseVO
import com.zalmevex.agilelab.bossdth.sdk.domain.enums.NavigationStackAction
import com.zalmevex.agilelab.bossdth.sdk.view.BaseFragment
import com.zalmevex.agilelab.bossdth.sdk.view._custom.PinEntryEditTextView
import com.google.android.material.textfield.TextInputEditText

import java.util.UUID

internal class OtpFragment : BaseFragment<LoginViewModel>() {

    companion object {

        fun newInstance(bundle: Bundle?): OtpFragment {
            val loginOtpFragment = OtpFragment()
            loginOtpFragment.arguments = bundle
            return loginOtpFragment
        }
    }

    override fun createViewModel() = ViewModelProvider(requireActivity())[LoginViewModel::class.java]

    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View =
        inflater.inflate(LayoutRes.mboss_fragment_login_otp, container, false)

    override fun setupViews(view: View) {
        view.findViewById<AppCompatButton>(ViewIds.b_otp_request)?.setOnClickListener(::onRequestOtpClicked)
        view.findViewById<AppCompatButton>(ViewIds.b_verify_otp)?.setOnClickListener(::onVerifyOtpClicked)
        view.findViewById<TextView>(ViewIds.tv_lapu_number)?.setOnClickListener(::onLapuNumberClicked)
        view.findViewById<TextView>(ViewIds.tv_did_not_get_otp)?.setOnClickListener(::onDidNotGetOtpClicked)
        view.findViewById<AppCompatButton>(ViewIds.b_login_with_pin)?.setOnClickListener(::onLoginWithPinClicked)
        themeColors.setVisibleOrGone(view.findViewById<AppCompatButton>(ViewIds.b_login_with_pin),false)
        themeColors.setVisibleOrGone(view.findViewById<TextView>(ViewIds.timeout_tv),false)
        themeColors.setVisibleOrGone(view.findViewById<ProgressBar>(ViewIds.pb_timeout),false)


        // A value on errorMessage is written into the number field and loadingMessage is then
        // cleared with an empty string, which in turn empties the OTP field through onOtpUpdated.
        viewModel.errorMessage.observe (this, ::onLapuNumberUpdated)

        viewModel.loadingMessage.observe (this, ::onOtpUpdated)

        view.findViewById<TextInputEditText>(ViewIds.til_lapu_number).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {}
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // The check runs on every change, so deleting a digit and retyping it back to ten
                // characters sends another request.
                if(s.length == 10){
                    view.findViewById<TextInputEditText>(ViewIds.til_lapu_number).clearFocus()
                    requestOtp()
                }
            }
        })

        view.findViewById<PinEntryEditTextView>(ViewIds.et_otp).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {}
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Four matches the length that verifyOtp demands, so an auto-submit never lands in
                // its "Invalid Entry" branch.
                if(s.length == 4){
                    view.findViewById<PinEntryEditTextView>(ViewIds.et_otp).clearFocus()
                    verifyOtp()
                }
            }
        })
    }

    /**
     * showNext advances the flipper one child with the push-left animations; clearing
     * loadingMessage afterwards empties the OTP field through onOtpUpdated.
     */
    private fun showOtpStep() {
        requireView().findViewById<ViewFlipper>(ViewIds.flipper).setInAnimation(AnimationUtils.loadAnimation(activity, AnimationIds.mboss_push_left_in))
        requireView().findViewById<ViewFlipper>(ViewIds.flipper).setOutAnimation(AnimationUtils.loadAnimation(activity, AnimationIds.mboss_push_left_out))
        requireView().findViewById<ViewFlipper>(ViewIds.flipper).showNext()
        viewModel.loadingMessage.postValue("")
    }

    /**
     * showPrevious steps back one child, and ViewFlipper wraps to the last child if it is already
     * on the first. Clearing errorMessage empties the number field, which also clears
     * loadingMessage.
     */
    private fun showLapuStep() {
        requireView().findViewById<ViewFlipper>(ViewIds.flipper).setInAnimation(AnimationUtils.loadAnimation(activity, AnimationIds.mboss_push_left_in))
        requireView().findViewById<ViewFlipper>(ViewIds.flipper).setOutAnimation(AnimationUtils.loadAnimation(activity, AnimationIds.mboss_push_left_out))
        requireView().findViewById<ViewFlipper>(ViewIds.flipper).showPrevious()
        viewModel.errorMessage.postValue("")
    }

    /**
     * Returns the first signature that AppSignatureHelper reports, or null when the list is empty.
     */
    private fun getAppSignature() : String? {
        val appSignatures : List<*> = AppSignatureHelper(activity).appSignatures
        return if (themeColors.isCollectionEmpty(appSignatures)){
            null
        }else {
            appSignatures[0] as String
        }
    }

    private fun onRequestOtpClicked(view: View) {
        requestOtp()
    }

    private fun onVerifyOtpClicked(view: View) {
        verifyOtp()
    }

    private fun onLapuNumberClicked(view: View) {
        goBackToLapuStep()
    }

    private fun onDidNotGetOtpClicked(view: View) {
       goBackToLapuStep()
    }

    private fun onLoginWithPinClicked(view: View) {
       openPinLogin()
    }

    private fun onLapuNumberUpdated(s : String?){
        requireView().findViewById<TextInputEditText>(ViewIds.til_lapu_number).setText(s)
        viewModel.loadingMessage.postValue("")
    }

    private fun onOtpUpdated(s : String?){
        requireView().findViewById<PinEntryEditTextView>(ViewIds.et_otp).setText(s)
    }

    private fun goBackToLapuStep(){
        showLapuStep()
    }

    /**
     * On false the screen stays on the number step; the view model has already passed the error to
     * showError.
     */
    private fun onLapuVerified(isOtpSent : Boolean){
        if (isOtpSent){
            showOtpStep()
        }
    }

    private fun openPinLogin(){
        (activity as LoginActivity).showLoginPin()
    }

    /**
     * The response itself is not read. Success alone routes to LOGIN with isAlreadyLoggedIn set to
     * true and replaces the current screen, and only while the fragment is attached to an
     * activity.
     */
    private fun onLoginSuccess(response : RetailerLoginResponseVO){
        activity?.let {
            val bundle = Bundle()
            bundle.putBoolean("isAlreadyLoggedIn", true)
            appRouter.navigateTo(AppFeature.LOGIN, bundle, NavigationStackAction.REPLACE_CURRENT)
        }
    }

    /**
     * Returns early when validateRtn rejects the number field. Otherwise it copies the number into
     * the tv_lapu_number label, hides the keyboard and observes the result event returned for this
     * call.
     */
    fun requestOtp() {
        if (!messages.validateRtn(requireView().findViewById<TextInputEditText>(ViewIds.til_lapu_number)))
            return
        val lapuNumber = requireView().findViewById<TextInputEditText>(ViewIds.til_lapu_number).text.toString()
        requireView().findViewById<TextView>(ViewIds.tv_lapu_number).text = lapuNumber
        themeColors.hideKeyboard(activity, requireView().findViewById<TextInputEditText>(ViewIds.til_lapu_number))
        // getAppSignature returns null when none exist; an empty signature is sent in that case.
        val otpSignature = getAppSignature() ?: ""
        // Every call adds an observer to a new event, so each request is delivered exactly once.
        viewModel
            .requestOtp(lapuNumber, otpSignature)
            .observe(this, ::onLapuVerified)
    }

    fun verifyOtp() {
        // A new UUID is saved on every call, before validation, so even a rejected entry replaces
        // the stored value.
        val uuid = UUID.randomUUID().toString()
        viewModel.saveDeviceUuid(uuid)
        // Rejects a null, empty or non-four-character entry; e.g. "123" sets the error and moves
        // focus back to the field.
        if ((requireView().findViewById<PinEntryEditTextView>(ViewIds.et_otp).text == null)
                ||(TextUtils.isEmpty(requireView().findViewById<PinEntryEditTextView>(ViewIds.et_otp).text.toString())
                        || requireView().findViewById<PinEntryEditTextView>(ViewIds.et_otp).text.toString().length != 4)){
            requireView().findViewById<PinEntryEditTextView>(ViewIds.et_otp).error = "Invalid Entry"
            requireView().findViewById<PinEntryEditTextView>(ViewIds.et_otp).requestFocus()
        } else {
            val otp = requireView().findViewById<PinEntryEditTextView>(ViewIds.et_otp).text.toString()
            requireView().findViewById<PinEntryEditTextView>(ViewIds.et_otp).error = null
            themeColors.hideKeyboard(activity, requireView().findViewById<PinEntryEditTextView>(ViewIds.et_otp))
            viewModel
            .verifyOtp(otp)
                    .observe(this, ::onLoginSuccess)

        }
    }
}
