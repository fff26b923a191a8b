/*
 * Shows alerts and at most one progress dialog, tied to a single Context. Every alert call funnels
 * into showAlertFull. showProgress creates the held progress dialog and dismissProgress releases
 * it, so the two are used in pairs. Exceptions from building, showing or dismissing a dialog are
 * swallowed silently.
 */
package com.zalmevex.agilelab.bossdth.network

import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog

class DialogHelper(private val context: Context)
{
    /**
     * Null whenever no progress dialog is held.
     */
    private var progressDialog: ProgressDialog? = null

    fun dismissProgress()
    {
        try
        {
            if (progressDialog != null)
            {
                progressDialog?.dismiss()
                // Cleared so the next showProgress builds a fresh dialog.
                progressDialog = null
            }
        }
        catch (ignored: Exception){}
    }

    fun showAlert(title: String?, message: String?)
    {
        showAlertWithButton(title, message, "OK", null)
    }

    fun showAlertWithButton(title: String?, message: String?, positiveButtonText: String, onClickListener: DialogInterface.OnClickListener?)
    {
        showAlertFull(title,message,positiveButtonText,onClickListener,null,null)
    }

    fun showAlertFull(title: String?, message: String?, positiveButtonText:String, positiveClick:DialogInterface.OnClickListener?, negative:String? ,negativeClick:DialogInterface.OnClickListener?)
    {
        try
        {
            val builder = AlertDialog.Builder(context)
            builder.apply {
                setTitle(title)
                setMessage(message)
                setPositiveButton(positiveButtonText, positiveClick)
                setNegativeButton(negative, negativeClick)
                // Back presses and outside taps cannot close the alert; only a button can.
                setCancelable(false)
            }.show()
        }
        catch (ignored: Exception){}
    }

    fun showProgress(title: String?, message: String?)
    {
        try
        {
            // While a dialog is showing, this call is ignored and the title and message are not
            // updated. A held dialog that is no longer showing is replaced by a new instance.
            if (progressDialog == null || !progressDialog!!.isShowing)
            {
               progressDialog = ProgressDialog(context)
                val dialog = progressDialog
                dialog?.setCancelable(false)
                dialog?.setCanceledOnTouchOutside(false)
                dialog?.setTitle(title)
                dialog?.setMessage(message)
                dialog?.show()
            }
        }
        catch (ignored: Exception) {}
    }

}
