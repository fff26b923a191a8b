/*
 * Shows a centred pop-up that introduces leaflets and cannot be cancelled; it offers one positive
 * button and two controls that close it. onCreateView inflates the layout, and onViewCreated
 * clears the window background and binds the buttons. onStart then sizes the window. Each control
 * calls the optional DialogListener and then dismisses the dialog, so setListener must run before
 * a tap for the callback to fire. Views are found through a per-id cache that onDestroyView
 * empties.
 */
package com.zalmevex.agilelab.bossdth.sdk.view.introdialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.DialogFragment
import com.zalmevex.agilelab.bossdth.resources.LayoutRes
import com.zalmevex.agilelab.bossdth.resources.ViewIds

class LeafletIntroDialogFragment : DialogFragment() {
    private val viewCache = mutableMapOf<Int, View>()

    private var listener: DialogListener? = null

    companion object Factory {
        fun newInstance(): LeafletIntroDialogFragment {
            return LeafletIntroDialogFragment()
        }
    }

    interface DialogListener {
        fun onPositiveClick()
        fun onNegativeClick()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Back presses and outside taps do not close the dialog, so only the three bound controls
        // dismiss it.
        isCancelable = false
        return inflater.inflate(LayoutRes.leaflet_introduction_pop_up_dialog_fragment, container)
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.attributes?.let { params ->
            params.gravity = Gravity.CENTER
            // The width is 93% of the screen width, so a 1080 px screen gives 1080 × 0.93 =
            // 1004.4, which truncates to 1004 px.
            params.width = (resources.displayMetrics.widthPixels * 0.93).toInt()
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            // The edited attributes are assigned back to the window so the new size and gravity
            // take effect.
            dialog?.window?.attributes = params
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        bindButtons()
    }

    fun setListener(listener: DialogListener) {
        this.listener = listener
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Emptying the cache drops references to the destroyed hierarchy, so a recreated view is
        // looked up fresh.
        clearViewCache()
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    fun findCachedView(viewId: Int): View? {
        // The cache is checked first and findViewById on the current root is the fallback. Only
        // non-null results are stored, so an id that was not found is searched for again on the
        // next call.
        return viewCache[viewId] ?: view?.findViewById<View>(viewId)?.also {
            viewCache[viewId] = it
        }
    }

    private fun bindButtons() {
        (findCachedView(ViewIds.btn_positive) as AppCompatButton)
            .setOnClickListener {
                listener?.onPositiveClick()
                dismiss()
            }

        (findCachedView(ViewIds.btn_negative) as TextView)
            .setOnClickListener {
                listener?.onNegativeClick()
                dismiss()
            }

        (findCachedView(ViewIds.iv_cross) as ImageView)
            .setOnClickListener {
                // The cross icon reports the same negative callback as the negative text.
                listener?.onNegativeClick()
                dismiss()
            }
    }
}
