/*
 * Shows the PIN login screen inside LoginActivity and shares the activity-scoped LoginViewModel
 * with the OTP screen. Its one action hands control back to the host activity, which switches to
 * the OTP step.
 */
package com.zalmevex.agilelab.bossdth.sdk.view.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.lifecycle.ViewModelProvider

import com.zalmevex.agilelab.bossdth.resources.LayoutRes
import com.zalmevex.agilelab.bossdth.resources.ViewIds
import com.zalmevex.agilelab.bossdth.sdk.view.BaseFragment

internal class LoginPinFragment : BaseFragment<LoginViewModel>() {

    companion object {

        fun newInstance(bundle: Bundle?): LoginPinFragment {
            val loginPinFragment = LoginPinFragment()
            loginPinFragment.arguments = bundle
            return loginPinFragment
        }
    }

    /**
     * Scoping the provider to requireActivity gives back the same LoginViewModel instance that
     * OtpFragment gets, so state survives switching between the two screens.
     */
    override fun createViewModel() = ViewModelProvider(requireActivity())[LoginViewModel::class.java]

    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View =
        inflater.inflate(LayoutRes.mboss_fragment_login_pin, container, false)

    override fun setupViews(view: View) {
        view.findViewById<AppCompatButton>(ViewIds.b_login_with_pin)?.setOnClickListener(::onLoginButtonClicked)
    }

    /**
     * The host must be a LoginActivity; any other host makes this cast throw ClassCastException on
     * click.
     */
    private fun onLoginButtonClicked(view: View) {
        (activity as LoginActivity).showLoginOtp()
    }
}
