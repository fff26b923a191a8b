package com.zalmevex.agilelab.bossdth.sdk.view

import android.app.Activity
import android.view.View
import androidx.appcompat.app.AlertDialog

/* View visibility shortcuts used by the screens; hidden means GONE. */

fun View.show() {
    visibility = View.VISIBLE
}

fun View.hide() {
    visibility = View.GONE
}

fun View.gone() = hide()

fun View.visible(makeVisible: Boolean = true) = if (makeVisible) show() else hide()

fun View.showIf(condition: Boolean) = visible(condition)

fun View.setVisible(makeVisible: Boolean) = visible(makeVisible)

fun View.setVisibility(makeVisible: Boolean) = visible(makeVisible)

fun View.showView() = show()

fun View.hideView() = hide()

fun View.showLoading() = show()

fun View.showProgressBar() = show()

fun View.enable(enabled: Boolean) {
    isEnabled = enabled
}

/** An alert with a positive button running onOkClick and, when negativeText is given, a negative button that only closes. */
fun Activity.showAlertDialog(
    title: String?,
    message: String?,
    positiveText: String,
    onOkClick: (() -> Unit)? = null,
    negativeText: String? = null
) {
    val builder = AlertDialog.Builder(this)
        .setTitle(title)
        .setMessage(message)
        .setCancelable(false)
        .setPositiveButton(positiveText) { dialog, _ ->
            dialog.dismiss()
            onOkClick?.invoke()
        }
    if (negativeText != null) builder.setNegativeButton(negativeText) { dialog, _ -> dialog.dismiss() }
    builder.show()
}
