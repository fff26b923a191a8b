/*
 * Shows an intro popup that stays centered at 93% of the screen width on a transparent window
 * background. The positive button reports onConfirm; the negative button and the cross icon both
 * report onCancel, and every button then closes the dialog. The Listener is a plain field set
 * through setListener, so when none is set the buttons only close the dialog.
 */
package com.zalmevex.agilelab.bossdth.sdk.view.trainingvideo.dialog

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

import com.zalmevex.agilelab.bossdth.R

class TrainingIntroDialogFragment : DialogFragment() {

    private var listener: Listener? = null

    companion object {
        fun newInstance(): TrainingIntroDialogFragment {
            return TrainingIntroDialogFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // With isCancelable false, neither the back key nor a touch outside closes the dialog, so
        // only the three buttons can close it.
        isCancelable = false
        return inflater.inflate(R.layout.dth_training_video_introduction_pop_up_dialog_fragment, container)
    }

    /**
     * Window size and gravity are set in onStart, once the dialog's window exists. For example, a
     * 1080 px wide screen gives a width of (1080 × 0.93 = 1004.4) → 1004 px, with the height
     * wrapping the content.
     */
    override fun onStart() {
        super.onStart()
        val decorView = dialog?.window?.attributes
        decorView?.gravity = Gravity.CENTER
        decorView?.width = (resources.displayMetrics.widthPixels * .93).toInt()
        decorView?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        dialog?.window?.attributes = decorView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The transparent window background lets the layout's own background and shape show in
        // place of the default dialog frame.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setupButtons()
    }

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    private fun setupButtons() {
        // The listener is called before dismiss(), so it receives the choice while the dialog is
        // still attached.
        requireView().findViewById<AppCompatButton>(R.id.btn_positive).setOnClickListener {
            listener?.onConfirm()
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.btn_negative).setOnClickListener {
            listener?.onCancel()
            dismiss()
        }
        requireView().findViewById<ImageView>(R.id.iv_cross).setOnClickListener {
            listener?.onCancel()
            dismiss()
        }
    }

    interface Listener {
        fun onConfirm()
        fun onCancel()
    }
}
