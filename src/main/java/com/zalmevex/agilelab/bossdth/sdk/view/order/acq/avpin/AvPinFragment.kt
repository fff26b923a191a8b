/*
 * A bottom sheet takes a 16-character AV pin, checks it through the activity-scoped
 * OrderAcquisitionViewModel and shows a loading, success or failure state. setupView wires up the
 * text watcher, the validate button and the link to the available pins. Unless the arguments ask
 * for editing, it also fills in the view model's selected pin and submits it at once. submitPin
 * checks the length, and validatePin observes the view model's answer. The state helpers all set
 * the same four views. A success either applies the selected tariff on OrderActivity or calls
 * orderRouter.showErrorState(), and then closes the sheet.
 */
package com.zalmevex.agilelab.bossdth.sdk.view.order.acq.avpin

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.zalmevex.agilelab.bossdth.di.ServiceLocator
import com.zalmevex.agilelab.bossdth.navigation.MainView
import com.zalmevex.agilelab.bossdth.resources.LayoutRes
import com.zalmevex.agilelab.bossdth.resources.ViewIds
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.avpin.AvailableAvPin
import com.zalmevex.agilelab.bossdth.sdk.view.BaseBottomSheetFragment
import com.zalmevex.agilelab.bossdth.sdk.view.hide
import com.zalmevex.agilelab.bossdth.sdk.view.show
import com.zalmevex.agilelab.bossdth.sdk.view.order.acq.OrderAcquisitionViewModel
import com.zalmevex.agilelab.bossdth.sdk.view.order.acq.OrderActivity
import com.google.android.material.textfield.TextInputEditText

class AvPinFragment : BaseBottomSheetFragment<OrderAcquisitionViewModel>() {

    /**
     * Holds the inflated layout; every view lookup goes through it with safe calls, so lookups do
     * nothing while it is null.
     */
    private var rootView: View? = null
    /**
     * Set only in createViewModel; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var orderRouter: MainView

    companion object Factory {
        /**
         * The bundle may carry the "is_av_pin_editing" flag; a null bundle counts as not editing.
         */
        fun newInstance(bundle: Bundle?): AvPinFragment {
            val fragment = AvPinFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Besides returning the view model, this assigns orderRouter and casts the host to
     * AppCompatActivity. The view model is scoped to the activity, so it is the same instance
     * AvPinListFragment writes the chosen pin into.
     */
    override fun createViewModel(): OrderAcquisitionViewModel {
        val serviceLocator = ServiceLocator
        orderRouter = serviceLocator.createCartPresenter(activity as AppCompatActivity)
        return ViewModelProvider(this.requireActivity()).get(
            OrderAcquisitionViewModel::class.java
        )
    }

    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View {


        rootView = inflater.inflate(
            LayoutRes.mboss_fragment_avpin,
            container,
            false
        )
        return rootView!!
    }

    override fun setupView(view: View) {
        rootView?.findViewById<ImageView>(ViewIds.b_validate_avpin)
            ?.setOnClickListener {
                submitPin()
            }
        rootView?.findViewById<TextInputEditText>(ViewIds.et_avpin)?.addTextChangedListener(object :
            TextWatcher {
            override fun afterTextChanged(s: Editable) {}

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // The validate button shows only at exactly 16 characters. Any other length, such
                // as 15 or 17, hides every indicator, including an earlier success or failure
                // icon.
                if (s.length == 16) {
                    showValidateButton()
                } else {
                    hideAllStates()
                }
            }

        })

        // Starts with every indicator hidden; a prefilled pin below changes this through the
        // watcher and submitPin.
        hideAllStates()

        // The link to the available pins is shown only when the shared list is non-null and has at
        // least one entry; the cast expects the LiveData to hold an ArrayList.
        if (getViewModel()?.avPinListLiveData?.value != null && (getViewModel()?.avPinListLiveData?.value as ArrayList<AvailableAvPin>).size > 0) {
            rootView?.findViewById<TextView>(ViewIds.tvUseAvailableAVPin)?.show()
        } else {
            rootView?.findViewById<TextView>(ViewIds.tvUseAvailableAVPin)?.hide()
        }
        rootView?.findViewById<TextView>(ViewIds.tvUseAvailableAVPin)?.setOnClickListener {
            // Asks the router to show its content, then closes the sheet even if state has already
            // been saved.
            orderRouter.showContent()
            dismissAllowingStateLoss()
        }

        // A null bundle, or a missing or false flag, means not editing, so a pin already chosen in
        // the view model is reused.
        if (arguments == null || !arguments!!.getBoolean("is_av_pin_editing")) {
            // When not editing, prefill the already selected AV pin and validate it
            if (getViewModel()?.avPinLiveData?.value != null) {
                // setText fires the watcher first, so a 16-character pin shows the validate button
                // before submitPin switches to loading.
                rootView?.findViewById<TextInputEditText>(ViewIds.et_avpin)?.setText(getViewModel()?.avPinLiveData?.value!!.voucherPin)
                submitPin()
            }
        }
    }

    /**
     * Each state helper sets the same four views (progress bar, success icon, failure icon and
     * validate button), so only one state is ever visible.
     */
    private fun showFailure() {
        rootView?.findViewById<ProgressBar>(ViewIds.pb)?.visibility = View.GONE
        rootView?.findViewById<ImageView>(ViewIds.iv_success)?.visibility = View.GONE
        rootView?.findViewById<ImageView>(ViewIds.iv_fail)?.visibility = View.VISIBLE
        rootView?.findViewById<ImageView>(ViewIds.b_validate_avpin)?.visibility = View.GONE
    }

    private fun hideAllStates() {
        rootView?.findViewById<ProgressBar>(ViewIds.pb)?.visibility = View.GONE
        rootView?.findViewById<ImageView>(ViewIds.iv_success)?.visibility = View.GONE
        rootView?.findViewById<ImageView>(ViewIds.iv_fail)?.visibility = View.GONE
        rootView?.findViewById<ImageView>(ViewIds.b_validate_avpin)?.visibility = View.GONE
    }

    private fun showLoading() {
        rootView?.findViewById<ProgressBar>(ViewIds.pb)?.visibility = View.VISIBLE
        rootView?.findViewById<ImageView>(ViewIds.iv_success)?.visibility = View.GONE
        rootView?.findViewById<ImageView>(ViewIds.iv_fail)?.visibility = View.GONE
        rootView?.findViewById<ImageView>(ViewIds.b_validate_avpin)?.visibility = View.GONE
    }

    private fun showSuccess() {
        rootView?.findViewById<ProgressBar>(ViewIds.pb)?.visibility = View.GONE
        rootView?.findViewById<ImageView>(ViewIds.iv_success)?.visibility = View.VISIBLE
        rootView?.findViewById<ImageView>(ViewIds.iv_fail)?.visibility = View.GONE
        rootView?.findViewById<ImageView>(ViewIds.b_validate_avpin)?.visibility = View.GONE
        // Both branches close the sheet. Only when isMduFlag is true and a tariff is selected does
        // it apply the tariff through OrderActivity; otherwise the router shows its error state.
        if (getViewModel()?.isMduFlag!! && getViewModel()?.selectedTariff != null) {
            navigateBack()
            dismiss()
        } else {
            orderRouter.showErrorState()
            dismiss()
        }
    }

    private fun showValidateButton() {
        rootView?.findViewById<ProgressBar>(ViewIds.pb)?.visibility = View.GONE
        rootView?.findViewById<ImageView>(ViewIds.iv_success)?.visibility = View.GONE
        rootView?.findViewById<ImageView>(ViewIds.iv_fail)?.visibility = View.GONE
        rootView?.findViewById<ImageView>(ViewIds.b_validate_avpin)?.visibility = View.VISIBLE
    }


    private fun navigateBack() {
        // Does nothing when detached or finishing; otherwise the cast expects the host to be
        // OrderActivity.
        if (activity == null || activity!!.isFinishing) {
            return
        }

        (activity as OrderActivity).applySelectedTariff()
    }

    private fun validatePin(pin: String) {
        showLoading()
        // Each call observes a new LiveData. A false result shows the failure icon and hides the
        // other indicators, including the validate button, which returns once the text changes to
        // 16 characters again.
        getViewModel()?.validateAvPin(pin)?.observe(this, {
            if (it == true) {
                showSuccess()
            } else {
                showFailure()
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * A null text returns silently. Otherwise only a 16-character pin is validated; for example,
     * "1234" has 4 characters and only shows the toast.
     */
    private fun submitPin() {
        if (rootView?.findViewById<TextInputEditText>(ViewIds.et_avpin)?.text == null) {
            return
        }
        val pin = rootView?.findViewById<TextInputEditText>(ViewIds.et_avpin)?.text.toString()
        if (pin.length == 16) {
            validatePin(pin)
        } else {
            Toast.makeText(activity, "AvPin should be of 16 digits", Toast.LENGTH_SHORT).show()
        }
    }

}
