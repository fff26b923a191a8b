/*
 * Shows the result texts passed in the arguments, with one button that acts as back. newInstance
 * attaches the caller's bundle, setupViews reads the four keys once the layout is inflated, and
 * setText decides for each view whether it shows. The view model is scoped to this fragment, not
 * the activity, so no state is shared with the screen that opened it.
 */
package com.zalmevex.agilelab.bossdth.sdk.view.success

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.zalmevex.agilelab.bossdth.R
import com.zalmevex.agilelab.bossdth.resources.ViewIds
import com.zalmevex.agilelab.bossdth.sdk.view.BaseFragment
import com.zalmevex.agilelab.bossdth.sdk.view.BaseViewModel

/**
 * Result screen of a finished request: title, message and result text come from the arguments
 * (key_text_title, key_text_message, key_text_result, key_text_button); an empty text is hidden.
 * The button goes back.
 */
class SuccessFragment : BaseFragment<BaseViewModel>() {

    companion object {
        fun newInstance(bundle: Bundle?): SuccessFragment {
            val fragment = SuccessFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun createViewModel(): BaseViewModel {
        return ViewModelProvider(this).get(BaseViewModel::class.java)
    }

    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View {
        return inflater.inflate(R.layout.mboss_fragment_success, container, false)
    }

    override fun setupViews(view: View) {
        val button = view.findViewById<Button>(ViewIds.b_ok)
        button.setOnClickListener { activity?.onBackPressed() }
        // With no arguments this reads from an empty bundle, so every key gives null and the
        // title, message and result views are all hidden.
        val bundle = arguments ?: Bundle()
        val buttonText = bundle.getString("key_text_button")
        // A null or empty button text falls back to OK.
        button.text = if (TextUtils.isEmpty(buttonText)) "OK" else buttonText
        setText(view.findViewById(ViewIds.tv_title), bundle.getString("key_text_title"))
        setText(view.findViewById(ViewIds.tv_message), bundle.getString("key_text_message"))
        setText(view.findViewById(ViewIds.tv_result), bundle.getString("key_text_result"))
    }

    private fun setText(textView: TextView, text: String?) {
        // A view hidden here is never made visible again, and the text it had from the layout
        // stays in place.
        if (TextUtils.isEmpty(text)) {
            textView.visibility = View.GONE
        } else {
            textView.text = text
        }
    }
}
