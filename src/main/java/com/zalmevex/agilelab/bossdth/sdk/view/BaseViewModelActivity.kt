package com.zalmevex.agilelab.bossdth.sdk.view

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleObserver
import com.zalmevex.agilelab.bossdth.resources.AppState
import com.zalmevex.agilelab.bossdth.di.ServiceLocator
import com.zalmevex.agilelab.bossdth.navigation.NavigationManager
import com.zalmevex.agilelab.bossdth.network.CommonUtils
import com.zalmevex.agilelab.bossdth.network.DialogHelper
import com.zalmevex.agilelab.bossdth.sdk.view.BaseViewModel.ViewState
import com.zalmevex.agilelab.bossdth.sdk.view.BaseViewModel.ViewStateType
import com.zalmevex.agilelab.bossdth.sdk.view.login.LoginActivity
import com.zalmevex.agilelab.bossdth.sdk.view.mitrahome.MitraNewFlowBaseActivity
import com.zalmevex.agilelab.bossdth.sdk.view.order.change.ChangeOrderActivity
import com.zalmevex.agilelab.bossdth.sdk.view.servicerequest.SRActivity
import com.zalmevex.agilelab.bossdth.sdk.view.single.SingleActivity
import timber.log.Timber

/**
 * Base Activity with ViewModel integration, included capabilities such as popstack,keyboard hide,execptionHandling,dependecyInjection and more.
 *
 * @param T ViewModel of type [BaseViewModel]
 *
 * @see BaseViewModel
 *
 * @property appRouter Navigation Manager for handling fragment navigation.
 * @property dialogUtils Dialog helper for alerts and progress dialogs.
 * @property viewModel  View model to be handled through base activity
 *
 */
abstract class BaseViewModelActivity<T : BaseViewModel> : AppCompatActivity(), LifecycleObserver {
    lateinit var appRouter: NavigationManager

    lateinit var dialogUtils: DialogHelper

    lateinit var viewModel: T

    /**
     * Creates a view model to be handled through base class.
     */
    protected abstract fun createViewModel(): T

    /**
     * Id of the layout to be inflated on onCreate(), Returns id of the layout file
     */
    protected abstract fun getLayoutId(): Int

    /**
     * Order matters: the layout is inflated before initViews, and appRouter and dialogUtils are
     * assigned before the observer is registered, so handleViewState can use them. viewModel is
     * assigned before observeViewState reads it, since reading a lateinit var earlier throws.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        ensureContext(this)
        initDependencies()
        viewModel = createViewModel()
        observeViewState()
        scheduleHideKeyboard()
        initViews()
    }

    /**
     * Use this function to initialise any view or ui-component.
     */
    protected abstract fun initViews()

    /**
     * Helper function to instantiate all lateinit var in the current class.
     */
    private fun initDependencies() {
        appRouter = ServiceLocator.createAppRouter(this)
        dialogUtils = ServiceLocator.createPermissionHelper(this)
    }

    /**
     * Accepts the activity context; the value is not kept.
     */
    fun ensureContext(context: Context) {
    }

    /**
     * Sets up an observer on the view state of the associated view model.
     */
    private fun observeViewState() = viewModel.viewState.observe(this) { viewState ->
        viewState?.let { handleViewState(it) }
    }

    /**
     * Handles changes in the view state of the associated view model.
     *
     * @param viewState The new view state to be handled.
     *
     */
    private fun handleViewState(viewState: ViewState) {
        when (viewState.viewStateType) {
            ViewStateType.SESSION_EXPIRED -> {
                onLoadingHidden()
                dismissDialog()
                // The button action depends on AppState.agentId. "MBOSS" opens LoginActivity, and
                // finishAffinity closes this activity and those below it in the task.
                // "MBOSS_MITRA" finishes only the listed activity types, then reports to
                // sessionListener. Any other value takes no action here.
                dialogUtils.showAlertWithButton(
                    viewState.title,
                    viewState.message,
                    "Login Again"
                ) { dialog, which ->
                    if(AppState.agentId == "MBOSS") {
                        startActivity(
                            Intent(
                                this@BaseViewModelActivity,
                                LoginActivity::class.java
                            )
                        )
                        finishAffinity()
                    }
                    else if(AppState.agentId == "MBOSS_MITRA") {
                        // Other activity types stay open on this path; sessionListener is still
                        // notified for every type.
                        if (this@BaseViewModelActivity is SingleActivity || this@BaseViewModelActivity is SRActivity || this@BaseViewModelActivity is ChangeOrderActivity || this@BaseViewModelActivity is MitraNewFlowBaseActivity) {
                            finish()
                        }
                        AppState.sessionListener.onSessionExpired()
                    }
                }
            }

            ViewStateType.VERSION_MISMATCH -> {
                onLoadingHidden()
                dismissDialog()
                // The safe cast gives null when the key is missing or holds a non-String. Null and
                // empty both give an "OK" button that opens nothing.
                val appUrl = viewState.metaData?.get("appUrl") as? String
                dialogUtils.showAlertWithButton(
                    viewState.title,
                    viewState.message,
                    if (appUrl.isNullOrEmpty()) "OK" else "Update"
                ) { dialog, which ->
                    if (!appUrl.isNullOrEmpty()) startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse(appUrl)
                        )
                    )
                    // Runs whether or not a URL was opened, so this activity closes on the button
                    // in every case.
                    finish()
                }
            }

            // Same as VERSION_MISMATCH except the "Update App" label.
            ViewStateType.FORCE_UPDATE -> {
                onLoadingHidden()
                dismissDialog()
                val appUrl = viewState.metaData?.get("appUrl") as? String
                dialogUtils.showAlertWithButton(
                    viewState.title,
                    viewState.message,
                    if (appUrl.isNullOrEmpty()) "OK" else "Update App"
                ) { dialog, _ ->
                    if (!appUrl.isNullOrEmpty()) startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse(appUrl)
                        )
                    )
                    finish()
                }
            }

            ViewStateType.LOADING -> {
                // The hook runs before the progress dialog is shown.
                onLoadingHidden()
                showInfoDialog(viewState.title, viewState.message)
            }

            ViewStateType.ERROR -> {
                // onLoadingHidden is not called here; only the progress dialog is dismissed before
                // the error alert.
                dismissDialog()
                showErrorMessage(viewState.title, viewState.message)
            }

            // Clears both the hook state and any progress dialog.
            ViewStateType.NONE -> {
                onLoadingHidden()
                dismissDialog()
            }

            else -> {

            }
        }
    }

    /**
     * Registers a callback that hides the soft keyboard.
     */
    private fun scheduleHideKeyboard() = supportFragmentManager.addOnBackStackChangedListener {
        hideSoftKeyboard()
    }

    /**
     * Hide keyboard from the currently focused view
     */
    private fun hideSoftKeyboard() {
        try {
            // window.currentFocus is null when nothing has focus. Any Exception is handed to
            // Timber.i instead of propagating, so a keyboard failure does not reach the caller.
            CommonUtils.hideKeyboard(this, window.currentFocus)
        } catch (e: Exception) {
            Timber.i(e)
        }
    }

    /**
     * Display error message on ui
     * @param title Title of message
     * @param message Message text
     */
    open fun showErrorMessage(title: String?, message: String?) {
        this.showAlertDialog(title, message)

    }

    /**
     * Show a progress dialog with a title and message.
     *
     * @param title The title of the progress dialog.
     * @param message The message to display in the progress dialog.
     */
    open fun showInfoDialog(title: String?, message: String?) {
        dialogUtils.showProgress(title, message)
    }

    /**
     * Dismiss progress dialog
     */
    open fun dismissDialog() {
        dialogUtils.dismissProgress()
    }

    /**
     * Hook called on view state changes; does nothing by default.
     */
    open fun onLoadingHidden() {}

    /**
     * Pops the back stack through the router if it has entries, else default back handling.
     */
    override fun onBackPressed() {
        // A zero result falls through to the default back handling; any other value goes to the
        // router instead.
        if (supportFragmentManager.backStackEntryCount != 0) {
            appRouter.popBackStack()
        } else super.onBackPressed()
    }

    /**
     * Notifies the router before the activity is destroyed.
     */
    override fun onDestroy() {
        // appRouter is used here before super.onDestroy runs.
        appRouter.updateTitle()
        super.onDestroy()
    }

}
