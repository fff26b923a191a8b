package com.zalmevex.agilelab.bossdth.sdk.view

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ProgressBar
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout

/**
 * View helpers shared by the screens. Hidden views are GONE, so they leave no gap.
 */
object ViewUtils {

    fun show(view: View?) {
        view?.visibility = View.VISIBLE
    }

    fun hide(view: View?) {
        view?.visibility = View.GONE
    }

    fun setGone(view: View?) = hide(view)

    fun setVisible(view: View?, visible: Boolean) = if (visible) show(view) else hide(view)

    fun showIf(view: View?, condition: Boolean) = setVisible(view, condition)

    fun hideKeyboard(view: View?) {
        view ?: return
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    fun hideKeyboard(fragment: Fragment) {
        hideKeyboard(fragment.activity?.currentFocus ?: fragment.view)
    }

    /** Tabs share the width equally, as the movie screens show only a few of them. */
    fun setupTabs(tabLayout: TabLayout?) {
        tabLayout ?: return
        tabLayout.tabMode = TabLayout.MODE_FIXED
        tabLayout.tabGravity = TabLayout.GRAVITY_FILL
    }

    /** Puts an indeterminate ProgressBar into the given view (when it is a container) until hideProgress. */
    fun showProgress(view: View) {
        val group = view as? ViewGroup ?: return
        if (group.findViewWithTag<View>(PROGRESS_TAG) != null) return
        val progressBar = ProgressBar(view.context)
        progressBar.tag = PROGRESS_TAG
        progressBar.isIndeterminate = true
        group.addView(progressBar)
    }

    fun hideProgress(view: View) {
        val group = view as? ViewGroup ?: return
        group.findViewWithTag<View>(PROGRESS_TAG)?.let { group.removeView(it) }
    }

    fun showAlertDialog(activity: AppCompatActivity, title: String?, message: String?) {
        AlertDialog.Builder(activity)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton("OK") { dialog, _ -> dialog.dismiss() }
            .show()
    }

    private const val PROGRESS_TAG = "view_utils_progress"
}
