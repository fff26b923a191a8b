/*
 * Receives the banner bitmap from Glide and, on success, shows the dialog held in
 * BannerDialog.mDialog, puts the image in the view and reports true. On failure it only reports
 * false, so the dialog is never shown.
 */
package com.zalmevex.agilelab.bossdth.sdk.view.banner

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

class GlideBannerTarget(
    private val imageView: ImageView,
    private val onLoaded: (Boolean) -> Unit,
) : CustomTarget<Bitmap>() {

    override fun onResourceReady(
        resource: Bitmap,
        transition: Transition<in Bitmap>?,
    ) {
        try {
            // If no dialog has been created, the bitmap is dropped and onLoaded is not called.
            BannerDialog.mDialog?.let { dialog ->
                dialog.show()
                imageView.visibility = View.VISIBLE
                imageView.setImageBitmap(resource)
                onLoaded(true)
            }
        } catch (e: Exception) {
            // Dialog could not be shown
        }
    }

    /**
     * Nothing is released when Glide clears the load.
     */
    override fun onLoadCleared(drawable: Drawable?) = Unit

    override fun onLoadFailed(drawable: Drawable?) {
        try {
            onLoaded(false)
        } catch (e: Exception) {
        }
    }
}
