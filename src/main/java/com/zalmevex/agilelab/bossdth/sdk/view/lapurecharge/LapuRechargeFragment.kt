/*
 * Shows a LAPU recharge screen that fills account details and a monthly-pack card from the shared
 * LapuViewModel, loads R-offers into a RofferAdapter list, and on submit checks the amount, asks
 * for an MPIN and sends the recharge. Three sources can set the amount field: the
 * "recharge_amount" argument, the monthly card and an offer tap. A text watcher drops the offer
 * selection whenever the field stops matching the selected offer's price. A completed recharge
 * opens the transaction detail screen.
 */
package com.zalmevex.agilelab.bossdth.sdk.view.lapurecharge

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.zalmevex.agilelab.bossdth.R
import com.zalmevex.agilelab.bossdth.network.TextValidator
import com.zalmevex.agilelab.bossdth.network.subscribeAsync
import com.zalmevex.agilelab.bossdth.sdk.domain.AppFeature
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.BaseResponse
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.roffer.ROfferResponseVO
import com.zalmevex.agilelab.bossdth.sdk.domain.enums.NavigationStackAction
import com.zalmevex.agilelab.bossdth.sdk.view.BaseFragment
import com.zalmevex.agilelab.bossdth.sdk.view.ViewUtils
import com.zalmevex.agilelab.bossdth.sdk.view.lapu.LapuViewModel
import com.zalmevex.agilelab.bossdth.sdk.view.mpin.OtpBottomSheetFragment
import com.zalmevex.agilelab.bossdth.sdk.view.mpin.OtpListener
import kotlinx.android.synthetic.main.mboss_fragment_lapu_recharge.*
import kotlinx.android.synthetic.main.mboss_fragment_lapu_recharge.view.*

class LapuRechargeFragment : BaseFragment<LapuViewModel>() {
    // True while the monthly card is not ticked, so the next card tap ticks it and fills its
    // price. An offer tap sets it back to true, so the card's next tap selects it again.
    private var priceSelected = true
    private var pendingRechargeAmount: String? = null

    // The row holder sets selectedPosition before calling this, so when setText fires
    // afterTextChanged the text already equals the selected offer's price and the selection stays.
    // Choosing an offer also unticks the monthly card.
    private val offersAdapter: RofferAdapter = RofferAdapter { offer ->
        et_recharge_amount.setText(offer.price)
        priceSelected = true
        iv_selected.visibility = View.GONE
    }

    override fun createViewModel(): LapuViewModel {
        // Scoped to the activity, so every fragment of that activity that asks for it this way
        // gets the same LapuViewModel instance.
        return ViewModelProvider(requireActivity()).get(LapuViewModel::class.java)
    }

    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View {
        return inflater.inflate(R.layout.mboss_fragment_lapu_recharge, container, false)
    }

    override fun setupViews(view: View) {
        b_submit?.setOnClickListener { validateAndRecharge() }

        // Pre-fill the recharge amount when one is passed in the arguments
        arguments?.let { args ->
            if (args.containsKey("recharge_amount")) {
                pendingRechargeAmount = args.getString("recharge_amount")
                et_recharge_amount?.setText(pendingRechargeAmount)
            }
        }

        // Runs on each emission, and each run rewrites the fields and reinstalls the card listener
        // with the latest monthly amount.
        viewModel.fetchCustomerAccountDetail().observe(this, androidx.lifecycle.Observer { customerAccountVO ->
            et_lapu_number.setText(TextValidator.maskString(customerAccountVO.rtn!!, 2, 6))
            et_customer_name.setText("${customerAccountVO.firstName} ${customerAccountVO.lastName}")
            tv_name.text = "Rs ${customerAccountVO.monthlyRechargeAmount} = 1 month pack"

            // desc collects pack names from ABP info, while alc and bbp count services that have
            // ALP and BBP info; one service can add to all three.
            val desc = StringBuilder()
            var bbp = 0
            var alc = 0
            for (customerAccountSi in customerAccountVO.customerAccountSis) {
                val abp = customerAccountSi.customerPackInfo?.ABP
                if (abp != null) {
                    if (desc.isNotEmpty()) {
                        desc.append(", ")
                    }
                    // Only the first ABP entry of each service is named.
                    desc.append(abp[0].packName)
                }
                if (customerAccountSi.customerPackInfo?.ALP != null) alc++
                if (customerAccountSi.customerPackInfo?.BBP != null) bbp++
            }
            // Parts are joined with " + " and absent parts are skipped. For example, services with
            // packs A and B, one ALP and no BBP give the bundle prefix, then "A, B + 1 Ala Carte
            // channel(s)". With none of them the text is empty.
            val info = StringBuilder()
            if (desc.isNotEmpty()) {
                info.append("Airtel Bundle(s): ")
                    .append(desc)
            }
            if (alc != 0) {
                if (info.isNotEmpty()) {
                    info.append(" + ")
                }
                info.append("$alc Ala Carte channel(s)")
            }
            if (bbp != 0) {
                if (info.isNotEmpty()) {
                    info.append(" + ")
                }
                info.append("$bbp Broadcaster Bouquet(s)")
            }

            tv_desc.text = info.toString()
            iv_selected.visibility = View.GONE
            // A null monthly amount makes the card fill an empty amount.
            setMonthlyCardClick(customerAccountVO.monthlyRechargeAmount ?: "")
        })

        view.rv_offers.layoutManager = LinearLayoutManager(context)
        view.rv_offers.adapter = offersAdapter

        // Offers load independently of the account detail observer, and the success handler keeps
        // an earlier selection if the same offer is in the new list.
        viewModel.fetchCustomerAccount()
            .subscribeAsync(createObserver(
                OffersLoadedHandler(view, this),
                OffersErrorHandler(view)))

        view.et_recharge_amount.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { /*ignore*/
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {/*ignore*/
            }

            // Drop the offer selection once the amount no longer matches the selected offer's price
            override fun afterTextChanged(s: Editable?) {
                // Setting selectedPosition redraws the list, so the tick on the old offer
                // disappears. The -1 check avoids a redraw on every keystroke when nothing is
                // selected.
                if (offersAdapter.selectedOffer?.price != s.toString() && offersAdapter.selectedPosition != -1) {
                    offersAdapter.selectedPosition = -1
                }
            }
        })
    }

    // A named function object passed where a lambda is expected; it keeps the root view and the
    // fragment so it can reach the adapter.
    private class OffersLoadedHandler(
        private val view: View,
        private val fragment: LapuRechargeFragment
    ) :
        Function1<BaseResponse<ROfferResponseVO>, Unit> {
        override fun invoke(response: BaseResponse<ROfferResponseVO>) {
            onOffersLoaded(response)
        }

        private fun onOffersLoaded(it: BaseResponse<ROfferResponseVO>) {
            ViewUtils.hide(view.tv_rv_offers_error)
            ViewUtils.show(view.rv_offers)
            fragment.offersAdapter.setOffers(it.data.roffers)
        }
    }

    private class OffersErrorHandler(
        private val view: View
    ) : (Throwable?) -> Unit {
        override fun invoke(error: Throwable?) {
            onOffersError(error)
        }

        private fun onOffersError(error: Throwable?) {
            ViewUtils.show(view.tv_rv_offers_error)
            ViewUtils.hide(view.rv_offers)
            // The heading stays on its own line above the error's message.
            view.tv_rv_offers_error.text = "R Offers\n${error?.message}"
        }
    }

    // Tapping the monthly pack card toggles between its price and an empty amount
    private fun setMonthlyCardClick(rechargeAmount: String) {
        // Each call replaces the previous listener, so the card always uses the amount from the
        // latest account emission.
        monthlyrecharge_container.setOnClickListener {
            if (priceSelected) {
                iv_selected.visibility = View.VISIBLE
                priceSelected = false
                et_recharge_amount.setText(rechargeAmount)
            } else {
                priceSelected = true
                iv_selected.visibility = View.GONE
                et_recharge_amount.setText("")
            }
        }
    }

    // Checks run in order: empty amount, then the alternate number via messages.validateRtn, then
    // the minimum amount from the ViewModel. Only after all of them pass is the MPIN sheet set up.
    fun validateAndRecharge() {
        if (TextUtils.isEmpty(et_recharge_amount.text)) {
            et_recharge_amount.error = "Please enter a valid recharge amount"
            et_recharge_amount.requestFocus()
            return
        }

        et_recharge_amount.error = null
        if (!messages.validateRtn(et_alt_number)) return

        // The amount is read when the minimum arrives, not when the button was tapped. For
        // example, with a minimum of 300, "500" proceeds while "250" shows the minimum error.
        viewModel.fetchMinimumRechargeAmount().observe(this) { minRechargeAmount ->
            val rechargeAmount: String = et_recharge_amount.text.toString()
            if (rechargeAmount.toInt() >= minRechargeAmount) {
                val mPinF = appRouter.mpinFragment(AppFeature.MPIN_VERIFY, null) as OtpBottomSheetFragment

                // The sheet hands the entered PIN to onOtpReceived and the cancel text to onOtpFailed.
                mPinF.setListener(object : OtpListener {
                    override fun onOtpFailed(failureMessage: String) {
                        dialogUtils.showAlert("MPIN", failureMessage)
                    }

                    override fun onOtpReceived(mPin: String) {
                        // rechargeAmount is the value captured above, so later edits to the field
                        // do not change what is sent.
                        sendRecharge(rechargeAmount, mPin)
                    }
                })
            } else {
                showError("Recharge Amount", "Minimum recharge amount should be $minRechargeAmount")
            }
        }
    }

    // The offer is read when the PIN arrives. If the text watcher has cleared it, the recharge is
    // sent with a null offer.
    private fun sendRecharge(rechargeAmount: String, mPin: String) {
        val selectedOffer = offersAdapter.selectedOffer
        viewModel.rechargeAndFetchBalance(rechargeAmount, mPin, selectedOffer).observe(this) {
            val bundle = Bundle()
            bundle.putString("key_text_message", "Your request has been captured.")
            bundle.putString("key_text_title", "LAPU Recharge")
            // Any emission from the recharge call leads here, and the bundle keys carry the
            // message and title for the detail screen.
            appRouter.navigateFragment(AppFeature.TRANSACTION_DETAIL, bundle, NavigationStackAction.ADD_TO_ORIGIN)
        }
    }

    companion object {
        /**
         * The bundle may hold "recharge_amount", which setupViews copies into the amount field.
         */
        fun newInstance(bundle: Bundle?): LapuRechargeFragment {
            val fragment = LapuRechargeFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
