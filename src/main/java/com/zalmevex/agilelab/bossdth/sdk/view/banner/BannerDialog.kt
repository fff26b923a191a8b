/*
 * Builds a non-cancelable, untitled banner dialog and starts a Glide load of its image, but does
 * not display it itself. GlideBannerTarget shows the dialog later through the shared mDialog
 * reference, and only once the bitmap arrives. If the URL fails validation, no load starts and the
 * dialog is never displayed. Tapping the image or the close icon dismisses the dialog and then
 * runs the matching callback.
 */
package com.zalmevex.agilelab.bossdth.sdk.view.banner

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.webkit.URLUtil
import android.widget.ImageView
import com.zalmevex.agilelab.bossdth.resources.ColorRes
import com.zalmevex.agilelab.bossdth.resources.LayoutRes
import com.zalmevex.agilelab.bossdth.resources.ViewIds
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions

object BannerDialog {

    /**
     * Each call to show replaces this reference, and GlideBannerTarget reads it to display the
     * dialog; only this object can assign it.
     */
    var mDialog: Dialog? = null
        private set

    @SuppressLint("InflateParams")
    fun show(
        bannerImage: String?,
        context: Context,
        redirectToPlayStore: () -> Unit,
        onCloseButtonClick: () -> Unit,
    ) {
        try {
            mDialog = Dialog(context)
            mDialog?.apply {
                setCancelable(false)
                // Window features must be requested before setContentView, or the platform throws.
                window?.requestFeature(Window.FEATURE_NO_TITLE)

                // Inflating with a null root ignores the layout's root layout params, which is why
                // the InflateParams lint check is suppressed.
                val dialogView = LayoutInflater.from(context).inflate(
                    LayoutRes.redirection_popup_banner, null
                )

                setContentView(dialogView)

                // Applied after setContentView: full screen width, height sized to the content.
                window?.setLayout(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT
                )
                // A transparent window background means only the inflated layout is drawn, not the
                // default dialog frame.
                window?.setBackgroundDrawableResource(android.R.color.transparent)

                val ivBanner = findViewById<View>(ViewIds.bannerImage) as ImageView
                val viewClose = findViewById<View>(ViewIds.viewDismiss) as ImageView

                viewClose.setOnClickListener {
                    mDialog?.dismiss()
                    onCloseButtonClick()
                }

                ivBanner.setOnClickListener {
                    mDialog?.dismiss()
                    redirectToPlayStore()
                }

                // The close icon keeps the layout's initial visibility unless the load succeeds;
                // nothing changes on failure or a rejected URL.
                loadBannerImage(context, validateUrl(bannerImage), ivBanner) { success ->
                    if (success) {
                        viewClose.visibility = View.VISIBLE
                    }
                }
            }
        } catch (e: Exception) {
            // Dialog creation failed
        }
    }

    /**
     * Returns false when show has never created a dialog.
     */
    fun isShowing(): Boolean =
        mDialog?.isShowing ?: false

    private fun validateUrl(url: String?): String? {
        // URLUtil.isValidUrl rejects null and empty strings, so those become null and no load is
        // started.
        return if (URLUtil.isValidUrl(url)) url else null
    }

    private fun loadBannerImage(
        context: Context,
        imageUrl: String?,
        imageView: ImageView,
        onLoaded: (Boolean) -> Unit,
    ) {
        // With a null URL no request is made, onLoaded never fires and the dialog stays hidden.
        imageUrl?.let {
            // The request times out after 10000 ms, and DiskCacheStrategy.ALL caches both the
            // source and the transformed bitmap.
            Glide.with(context)
                .asBitmap()
                .load(it)
                .apply(
                    RequestOptions()
                        .placeholder(ColorRes.banner_placeholder)
                        .fitCenter()
                        .timeout(10000)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                )
                .into(GlideBannerTarget(imageView, onLoaded))
        }
    }
}
