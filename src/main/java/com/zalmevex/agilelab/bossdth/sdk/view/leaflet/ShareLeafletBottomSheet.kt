/*
 * Shows a bottom-sheet dialog where the user enters a mobile number, picks WhatsApp or SMS, and
 * shares a leaflet. The share button is enabled when the number has ten characters and a channel
 * is checked, and disabled otherwise. The text watcher and the radio-group listener both make this
 * decision from the shared fields mobileNumber and selectedChannel. On tap, WhatsApp sharing first
 * passes the message from the arguments to WhatsAppSender, then reports the result through the
 * view model, while SMS goes straight to the view model. Either response ends in a toast and the
 * sheet being dismissed.
 */
package com.zalmevex.agilelab.bossdth.sdk.view.leaflet

import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Toast
import androidx.appcompat.widget.AppCompatButton
import androidx.lifecycle.ViewModelProvider
import com.zalmevex.agilelab.bossdth.R
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.leaflet.ShareLeafletRequest
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.leaflet.ShareLeafletResponse
import com.zalmevex.agilelab.bossdth.sdk.view.BaseBottomSheetFragment
import com.zalmevex.agilelab.bossdth.sdk.view.ViewUtils
import com.zalmevex.agilelab.bossdth.sdk.view.home.MenuViewModel
import com.zalmevex.agilelab.bossdth.sdk.view.leaflet.util.WhatsAppSender
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

class ShareLeafletBottomSheet : BaseBottomSheetFragment<MenuViewModel>() {

    private var mobileNumberLayout: TextInputLayout? = null
    private var channelGroup: RadioGroup? = null
    private var shareButton: AppCompatButton? = null
    private var closeButton: ImageView? = null
    private var mobileNumberInput: TextInputEditText? = null
    /**
     * Last radio button reported by the channel group; its id later chooses WhatsApp or SMS.
     */
    private var selectedChannel: RadioButton? = null
    /**
     * Raw text of the number field, refreshed on every keystroke; shareLeaflet asserts it non-null
     * with !!.
     */
    private var mobileNumber: String? = null
    /**
     * Message taken from the WHATSAPP_CONTENT_MESSAGE argument; it stays null when the key is
     * absent, and a WhatsApp share then shows a toast instead of sending.
     */
    private var whatsappContent: String? = null
    private var rootView: View? = null

    companion object {
        /**
         * The bundle becomes the fragment arguments as given, so the caller supplies
         * WHATSAPP_CONTENT_MESSAGE there.
         */
        fun newInstance(bundle: Bundle?): ShareLeafletBottomSheet {
            val fragment = ShareLeafletBottomSheet()
            fragment.arguments = bundle
            return fragment
        }
    }

    private fun onInvalidInput() {
        disableShareButton()
    }

    private fun onValidInput() {
        enableShareButton()
    }

    override fun createViewModel(): MenuViewModel {
        // Scoped to the activity, so this sheet gets the same MenuViewModel instance as other
        // users of that activity's ViewModelProvider.
        return ViewModelProvider(
            requireActivity()
        )[MenuViewModel::class.java]
    }

    private fun disableShareButton() {
        shareButton?.isEnabled = false
        shareButton?.setBackgroundResource(R.drawable.mboss_background_rounded_square_grey)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val dialog = this.dialog
        // Once the dialog is shown, the sheet is forced to the expanded state so the whole form is
        // visible; view.parent is the container that BottomSheetBehavior.from reads the behavior
        // from.
        dialog?.setOnShowListener { dialog ->
            val bs = view.parent as View
            val bt = BottomSheetBehavior.from(bs)
            bt.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    private fun enableShareButton() {
        shareButton?.isEnabled = true
        shareButton?.setBackgroundResource(R.drawable.mboss_background_rounded_square_red_dark)
    }

    /**
     * The hint is red while the field is focused and grey otherwise; ColorStateList uses the first
     * state set that matches.
     */
    private fun buildHintColors(): ColorStateList {
        val states = arrayOf(
            intArrayOf(android.R.attr.state_focused),
            intArrayOf(-android.R.attr.state_focused)
        )

        val colors = intArrayOf(
            Color.RED,
            Color.rgb(168, 168, 168)
        )

        return ColorStateList(states, colors)
    }

    private fun showShareResult(response: ShareLeafletResponse?) {
        // A null response has a null status, so equals returns false and the error branch runs; in
        // both branches the server message wins over the string resource.
        if (response?.status.equals("SUCCESS", ignoreCase = true)) {
            showToast(response?.message ?: context?.getString(R.string.mboss_leaflet_share_success_message)!!)
        } else {
            showToast(response?.message ?: context?.getString(R.string.mboss_leaflet_generic_error_message)!!)
        }
        // The sheet closes whatever the outcome.
        dismiss()

    }

    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View {
        rootView = inflater.inflate(
            R.layout.mboss_fragment_share_leaflet_bottomsheet,
            container,
            false
        )
        rootView?.setBackgroundResource(R.drawable.rounded_bg_bottomsheet)
        return rootView!!
    }

    override fun setupView(view: View) {

        if (arguments?.containsKey("WHATSAPP_CONTENT_MESSAGE") == true) {
            whatsappContent = arguments?.get("WHATSAPP_CONTENT_MESSAGE") as String?
        }

        mobileNumberInput = view.findViewById(R.id.et_mobile_number)
        mobileNumberLayout = view.findViewById(R.id.til_mobile_number)
        mobileNumberLayout?.setDefaultHintTextColor(buildHintColors())
        channelGroup = view.findViewById(R.id.radio_grp)
        shareButton = view.findViewById(R.id.btn_share)
        closeButton = view.findViewById(R.id.iv_cross)

        channelGroup?.setOnCheckedChangeListener { _, checkedId ->
            selectedChannel = view.findViewById(checkedId)
            if (selectedChannel?.isChecked == true) {
                // The channel is known to be checked here, so updateShareButtonState only has to
                // test the number length.
                updateShareButtonState()
            }
        }

        mobileNumberInput?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                mobileNumber = s?.toString()
                // Example: typing the tenth character with a channel checked enables the button,
                // and an eleventh character or a deletion disables it. Only the length is tested,
                // not whether the characters are digits.
                if (mobileNumber?.length == 10) {
                    if (selectedChannel?.isChecked == true) {
                        onValidInput()
                    } else {
                        onInvalidInput()
                    }
                } else {
                    onInvalidInput()
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        shareButton?.setOnClickListener { it ->
            shareButton?.let { ViewUtils.hideKeyboard(it) }
            // No share happens without a checked channel; the number length is not retested here
            // and relies on the button being disabled.
            if (selectedChannel?.isChecked == true) {
                val selectedChannelId = selectedChannel?.id
                // Any checked radio other than rb_whatsapp is shared as SMS.
                if (selectedChannelId == R.id.rb_whatsapp) {
                    shareLeaflet("WHATSAPP")
                } else {
                    shareLeaflet("SMS")
                }
            }
        }

        closeButton?.setOnClickListener {
            dismiss()
        }
    }

    private fun updateShareButtonState() {
        if (mobileNumber?.length == 10) {
            enableShareButton()
        } else {
            disableShareButton()
        }
    }

    private fun shareLeaflet(channel: String) {
        val shareLeafletRequest: ShareLeafletRequest
        if ("WHATSAPP".equals(channel, ignoreCase = true)) {
            if (whatsappContent != null) {
                // The 91 prefix is added only for the WhatsApp send. The request carries the bare
                // number and whether the send on the device succeeded.
                val isSent = WhatsAppSender.sendWhatsAppMessage(requireContext(), ("91" + mobileNumber!!), whatsappContent!!)
                shareLeafletRequest = ShareLeafletRequest(channel, mobileNumber!!, isSent)
                // Observed with the fragment as owner; each tap calls shareLeaflet again and
                // registers another observer.
                getViewModel()?.shareLeaflet(shareLeafletRequest)?.observe(this) { response: ShareLeafletResponse? ->
                    handleWhatsappResponse(
                        response
                    )
                }
            } else {
                showToast(context?.getString(R.string.mboss_leaflet_whatsapp_content_not_found)!!)
            }
        } else {
            // SMS requests pass null for the sent flag because nothing is sent from the device.
            shareLeafletRequest = ShareLeafletRequest(channel, mobileNumber!!, null)
            getViewModel()?.shareLeaflet(shareLeafletRequest)?.observe(this) { response: ShareLeafletResponse? ->
                handleSmsResponse(
                    response
                )
            }
        }
    }

    private fun handleWhatsappResponse(response: ShareLeafletResponse?) {
        showShareResult(response)
    }

    private fun handleSmsResponse(response: ShareLeafletResponse?) {
        showShareResult(response)
    }

    private fun showToast(message: String) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is set in onCreate, before the dialog is created, so it applies to that
        // dialog.
        setStyle(STYLE_NORMAL, R.style.mboss_bottom_sheet_DialogStyle)
    }
}
