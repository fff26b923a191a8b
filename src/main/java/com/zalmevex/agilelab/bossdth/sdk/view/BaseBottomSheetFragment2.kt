package com.zalmevex.agilelab.bossdth.sdk.view

import android.view.View

/**
 * Bottom sheet whose subclasses bind their view in onViewCreated(view); the view states are handled by
 * BaseBottomSheetFragment.
 */
abstract class BaseBottomSheetFragment2<out T : BaseViewModel> : BaseBottomSheetFragment<T>() {

    abstract fun onViewCreated(view: View)

    override fun setupView(view: View) = onViewCreated(view)
}
