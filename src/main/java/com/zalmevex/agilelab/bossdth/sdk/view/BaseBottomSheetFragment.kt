/*
 * Provides a base bottom-sheet dialog fragment that pairs a subclass's view model with shared
 * dialog handling. On view creation it asks the subclass for its view and view model, gets a
 * dialog helper and a navigation manager from ServiceLocator for the hosting activity, starts
 * observing the view model's viewState, and only then lets the subclass set up the view. Each
 * emitted state goes through handleViewState. Depending on the state, it shows or dismisses a
 * progress dialog, shows an error alert, offers an app URL for update states, or handles session
 * expiry according to AppState's agentId. Subclasses can override the dialog and reset hooks to
 * change how states are shown.
 */
package com.zalmevex.agilelab.bossdth.sdk.view

import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDialogFragment
import com.zalmevex.agilelab.bossdth.resources.AppState
import com.zalmevex.agilelab.bossdth.di.ServiceLocator
import com.zalmevex.agilelab.bossdth.navigation.NavigationManager
import com.zalmevex.agilelab.bossdth.network.DialogHelper
import com.zalmevex.agilelab.bossdth.sdk.view.login.LoginActivity
import com.zalmevex.agilelab.bossdth.sdk.view.mitrahome.MitraNewFlowBaseActivity
import com.zalmevex.agilelab.bossdth.sdk.view.order.acq.OrderActivity
import com.zalmevex.agilelab.bossdth.sdk.view.order.change.ChangeOrderActivity
import com.zalmevex.agilelab.bossdth.sdk.view.servicerequest.SRActivity
import com.zalmevex.agilelab.bossdth.sdk.view.single.SingleActivity

/**
 * T is declared out and appears publicly only as a return type, so a fragment typed with a
 * specific view model can be used where a BaseBottomSheetFragment of BaseViewModel is expected.
 */
abstract class BaseBottomSheetFragment<out T : BaseViewModel> : AppCompatDialogFragment() {

    protected abstract fun createView(inflater: LayoutInflater, container: ViewGroup?): View
    protected abstract fun createViewModel(): T
    protected abstract fun setupView(view: View)

    /**
     * These three stay null until onCreateView runs, so the getters return null before then and
     * every dialogHelper call is skipped through the safe call.
     */
    private var viewModel: T? = null
    private var dialogHelper: DialogHelper? = null
    private var appHelper: NavigationManager? = null

    protected fun getViewModel(): T? = viewModel

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = createView(inflater, container)
        
        // The view model is requested after createView, so a subclass cannot reach it from
        // createView; createViewModel is called again whenever the view is recreated.
        viewModel = createViewModel()
        dialogHelper = ServiceLocator.instance.createPermissionHelper((activity as AppCompatActivity?)!!)
        appHelper = ServiceLocator.instance.createAppRouter((activity as AppCompatActivity?)!!)
        
        // Observation is attached before setupView, so handleViewState is already listening when
        // the subclass starts driving its view model; it is bound to viewLifecycleOwner and ends
        // with the view.
        observeViewState()
        
        setupView(view)
       
        
        return view
    }

    private fun observeViewState() {
        viewModel?.viewState?.observe(viewLifecycleOwner) { viewState ->
            handleViewState(viewState)
        }
    }

    /**
     * A null state is ignored. ERROR is the only type that does not call onStateReset.
     */
    private fun handleViewState(viewState: BaseViewModel.ViewState?) {
        viewState ?: return

        when (viewState.viewStateType) {
            BaseViewModel.ViewStateType.NONE -> {
                onStateReset()
                dismissLoader()
            }
            // The state's title and message become the progress dialog text, so the default
            // loading state from BaseViewModel shows "Loading..." with a null title.
            BaseViewModel.ViewStateType.LOADING -> {
                onStateReset()
                showInfoDialog(viewState.title, viewState.message)
            }
            BaseViewModel.ViewStateType.ERROR -> {
                dismissLoader()
                // The match is exact and case-sensitive. A null title is not equal and falls
                // through to the generic error dialog.
                if (viewState.title.equals("Authentication Failed.")) {
                    dialogHelper?.showAlertWithButton(viewState.title, viewState.message, "OK") { _, _ ->
                        AppState.instance.isMpinEnabled.onAuthenticationFailed()
                    }
                } else {
                    showErrorDialog(viewState.title, viewState.message)
                }
            }
            BaseViewModel.ViewStateType.FORCE_UPDATE, BaseViewModel.ViewStateType.VERSION_MISMATCH -> {
                onStateReset()
                dismissLoader()
                // If metaData is absent or appUrl is not a String, appUrl is null, the button
                // reads OK, and pressing it only finishes the activity. With a non-empty URL, the
                // button opens it through an ACTION_VIEW intent and then finishes the activity.
                val appUrl = viewState.metaData?.get("appUrl") as? String
                val buttonText = if (!appUrl.isNullOrEmpty()) "Update App" else "OK"
                
                dialogHelper?.showAlertWithButton(viewState.title, viewState.message, buttonText) { _, _ ->
                    if (!appUrl.isNullOrEmpty()) {
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(appUrl))
                        startActivity(intent)
                    }
                    activity?.finish()
                }
            }
            BaseViewModel.ViewStateType.SESSION_EXPIRED -> {
                onStateReset()
                dismissLoader()
                dialogHelper?.showAlertWithButton(viewState.title, viewState.message, "Login Again") { dialog, which ->
                    handleMbossLogin(dialog, which)
                }
            }
        }
    }

    /**
     * The dialog and which arguments are not used. For agentId "MBOSS" it starts LoginActivity and
     * finishAffinity closes the activities below it in the task. For "MBOSS_MITRA" it finishes the
     * host only when it is one of the five listed activity types, then calls onSessionExpired. For
     * any other agentId the button press does nothing.
     */
    private fun handleMbossLogin(dialog: DialogInterface?, which: Int) {
        if (AppState.instance.agentId == "MBOSS") {
            val intent = Intent(activity, LoginActivity::class.java)
            startActivity(intent)
            activity?.finishAffinity()
        } else if (AppState.instance.agentId == "MBOSS_MITRA") {
            if (activity is OrderActivity || activity is SingleActivity || activity is SRActivity || activity is ChangeOrderActivity || activity is MitraNewFlowBaseActivity) {
                activity?.finish()
            }
            AppState.instance.isMpinEnabled.onSessionExpired()
        }
    }

    /**
     * handleViewState routes every state through showErrorDialog, showInfoDialog and
     * dismissLoader, so overriding them changes how all states are displayed.
     */
    open fun showErrorDialog(title: String?, message: String?) {
        dialogHelper?.showAlert(title, message)
    }

    open fun showInfoDialog(title: String?, message: String?) {
        dialogHelper?.showProgress(title, message)
    }

    open fun dismissLoader() {
        dialogHelper?.dismissProgress()
    }

    open fun onStateReset() {
        // Override in subclasses if needed
    }

    /**
     * The dialog is a Material BottomSheetDialog built with the fragment's theme, and context must
     * be non-null here.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = com.google.android.material.bottomsheet.BottomSheetDialog(context!!, theme)
        return dialog
    }

    fun getDialogHelper(): DialogHelper? = dialogHelper
    fun getAppHelper(): NavigationManager? = appHelper
}
