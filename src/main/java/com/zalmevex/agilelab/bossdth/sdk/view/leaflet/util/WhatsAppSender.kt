/*
 * Opens a WhatsApp chat with a prefilled message for the given number, using a send URL and a VIEW
 * intent limited to the WhatsApp package. It returns true only when an activity was started; when
 * no activity resolves or any exception is thrown, it shows a long toast and returns false.
 */
package com.zalmevex.agilelab.bossdth.sdk.view.leaflet.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast

import com.zalmevex.agilelab.bossdth.resources.StringResources

object WhatsAppSender {
    fun sendWhatsAppMessage(context: Context, number: String, text: String): Boolean {
        return try {
            // Only the text is URI-encoded, e.g. "hi there" becomes "hi%20there"; the number goes
            // into the query unchanged.
            val uri = "https://api.whatsapp.com/send?phone=$number&text=${Uri.encode(text)}"
            val i = Intent(Intent.ACTION_MAIN)
            i.action = Intent.ACTION_VIEW
            i.setPackage("com.whatsapp")
            i.data = Uri.parse(uri)
            if (i.resolveActivity(context.packageManager) != null) {
                context.startActivity(i)
                true
            } else {
                Toast.makeText(
                    context,
                    context.getString(StringResources.mboss_leaflet_whatsapp_not_found),
                    Toast.LENGTH_LONG
                ).show()
                false
            }
        } catch (e: Exception) {
            Toast.makeText(
                context,
                context.getString(StringResources.mboss_leaflet_whatsapp_not_found),
                Toast.LENGTH_LONG
            ).show()
            e.printStackTrace()
            false
        }
    }
}
