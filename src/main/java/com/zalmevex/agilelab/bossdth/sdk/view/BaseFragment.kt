/*
 * Base fragment that builds its view, wires services from ServiceLocator and a view model, then
 * turns the view model's ViewState stream into progress dialogs, alerts and navigation.
 * onCreateView runs the steps in a fixed order: the subclass view, then dependencies, then the
 * view model, then observation. onViewCreated then hands the arguments to onViewReady before
 * setupViews. Rx subscriptions made through createObserver are kept in a list and disposed in
 * onDestroy. Dialog buttons for expired sessions, authentication failures and update prompts
 * report to AppState or finish the host activity.
 */
package com.zalmevex.agilelab.bossdth.sdk.view

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.zalmevex.agilelab.bossdth.di.ServiceLocator
import com.zalmevex.agilelab.bossdth.navigation.NavigationManager
import com.zalmevex.agilelab.bossdth.network.CommonUtils
import com.zalmevex.agilelab.bossdth.network.DialogHelper
import com.zalmevex.agilelab.bossdth.network.ResourceProvider
import com.zalmevex.agilelab.bossdth.network.TextValidator
import com.zalmevex.agilelab.bossdth.resources.AppState
import com.zalmevex.agilelab.bossdth.sdk.view.login.LoginActivity
import com.zalmevex.agilelab.bossdth.sdk.view.mitrahome.MitraNewFlowBaseActivity
import com.zalmevex.agilelab.bossdth.sdk.view.order.acq.OrderActivity
import com.zalmevex.agilelab.bossdth.sdk.view.order.change.ChangeOrderActivity
import com.zalmevex.agilelab.bossdth.sdk.view.navigation.FragmentNavigator
import com.zalmevex.agilelab.bossdth.sdk.view.servicerequest.SRActivity
import com.zalmevex.agilelab.bossdth.sdk.view.single.SingleActivity
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

abstract class BaseFragment<out T : BaseViewModel> : Fragment() {

    /**
     * Set in initDependencies during onCreateView; every loading and alert call goes through it,
     * so none may run before the view is created.
     */
    lateinit var dialogUtils: DialogHelper

    /**
     * Filled by observers from createObserver as they subscribe and disposed only in onDestroy, so
     * subscriptions outlive onDestroyView and last until the fragment itself is destroyed.
     */
    private val disposables: ArrayList<Disposable> = arrayListOf()
    lateinit var viewModel: @UnsafeVariance T
    lateinit var appRouter: NavigationManager
    protected val themeColors: CommonUtils = CommonUtils
    protected val messages: TextValidator = TextValidator
    lateinit var resourceUtil: ResourceProvider

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // The view is created before dependencies, and the host must already be an
        // AppCompatActivity since initDependencies casts it.
        val view = createView(inflater, container)
        initDependencies()

        // The view model must exist before observeViewState reads its viewState.
        viewModel = createViewModel()
        observeViewState()

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // onViewReady sees the arguments bundle, possibly null, before setupViews wires the views.
        onViewReady(arguments, view)
        setupViews(view)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    protected abstract fun createView(inflater: LayoutInflater, container: ViewGroup?): View

    protected abstract fun setupViews(view: View)

    protected abstract fun createViewModel(): T

    open fun onBeforeViewStateChange() {}

    /** Subclasses drop the views they hold here when their view goes away. */
    open fun clearViews() {}


    open fun showLoading(title: String? = null, message: String? = null) {
        dialogUtils.showProgress(title, message)
    }

    /**
     * The default title applies only to direct callers; handleViewState always passes the state's
     * title, even when that title is null.
     */
    open fun showError(title: String? = "Error occurred!", message: String? = null) {
        dialogUtils.showAlert(title, message)
    }


    open fun hideLoading() {
        dialogUtils.dismissProgress()
    }

    override fun onDestroy() {
        // Each Disposable gathered by createObserver is disposed unless it is already disposed.
        disposables.forEach {
            if (!it.isDisposed)
                it.dispose()
        }
        // appRouter is set only in onCreateView, so a fragment destroyed without ever creating a
        // view skips updateTitle instead of throwing.
        if (::appRouter.isInitialized)
            appRouter.updateTitle()
        pendingDisposables.forEach {
            if (!it.isDisposed)
                it.dispose()
        }
        super.onDestroy()

    }

    fun setBottomBar(navigator: FragmentNavigator) {
    }

    protected open fun onViewReady(args: Bundle?, view: View) {
    }

    /**
     * Wraps two lambdas in an Rx Observer whose subscription is recorded in disposables, tying its
     * lifetime to this fragment; completion is ignored and errors go to subscriberOnError.
     */
    protected fun <T : Any> createObserver(
        subscriberOnNext: (t: T) -> Unit,
        subscriberOnError: (e: Throwable?) -> Unit
    ): Observer<T> {
        return object : Observer<T> {
            override fun onComplete() {

            }

            override fun onSubscribe(d: Disposable) {
                disposables.add(d)
            }

            override fun onNext(t: T) {
                subscriberOnNext(t)
            }

            override fun onError(e: Throwable) {
                subscriberOnError(e)
            }
        }
    }

    private var pendingDisposables: List<Disposable> = ArrayList()

    /**
     * Each cast of activity throws if the fragment has no host or the host is not an
     * AppCompatActivity; appRouter is built first because the navigator needs it.
     */
    private fun initDependencies() {
        appRouter = ServiceLocator.createAppRouter(activity as AppCompatActivity)
        val navigator = ServiceLocator.createPaymentNavigator(
            activity as AppCompatActivity, appRouter
        )
        setBottomBar(navigator)
        dialogUtils =
            ServiceLocator.createPermissionHelper(activity as AppCompatActivity)
        resourceUtil = ServiceLocator.provideAccountStore()
    }


    /**
     * LiveData delivers to viewLifecycleOwner only while that view lifecycle is active, and null
     * states are dropped.
     */
    private fun observeViewState() {
        viewModel.viewState.observe(viewLifecycleOwner) { viewState ->
            viewState?.let { handleViewState(it) }
        }
    }


    private fun handleViewState(viewState: BaseViewModel.ViewState) {
        // ERROR alone skips onBeforeViewStateChange; every other state calls it before changing
        // the dialogs.
        when (viewState.viewStateType) {
            BaseViewModel.ViewStateType.NONE -> {
                onBeforeViewStateChange()
                hideLoading()
            }

            BaseViewModel.ViewStateType.LOADING -> {
                onBeforeViewStateChange()
                showLoading(viewState.title, viewState.message)
            }

            BaseViewModel.ViewStateType.ERROR -> {
                hideLoading()
                // A null title yields null here, which is not true, so it falls through to
                // showError; a title such as "Authentication Failed. Please retry" instead gets an
                // OK button that reports the failure to AppState.
                if (viewState.title?.startsWith("Authentication Failed.") == true) {
                    dialogUtils.showAlertWithButton(
                        viewState.title,
                        viewState.message,
                        "OK"
                    ) { dialog, which ->
                        onDialogDismissed(dialog, which)
                    }
                } else {
                    showError(
                        viewState.title,
                        viewState.message
                    )
                }
            }

            // The Login Again button hands off to handleLoginAgain, which picks its action from
            // AppState.agentId.
            BaseViewModel.ViewStateType.SESSION_EXPIRED -> {
                onBeforeViewStateChange()
                hideLoading()
                dialogUtils.showAlertWithButton(
                    viewState.title,
                    viewState.message,
                    "Login Again"
                ) { dialog, which ->
                    handleLoginAgain(dialog, which)
                }
            }

            // Version mismatch and force update differ only in the click handler; a metaData value
            // under appUrl that is missing or not a String casts to null and gives an OK button.
            BaseViewModel.ViewStateType.VERSION_MISMATCH -> {
                onBeforeViewStateChange()
                hideLoading()

                // Retrieve app updating URL from the metaData map
                val appUrl = viewState.metaData?.get("appUrl") as? String

                // Determine the button label based on appUrl
                val buttonText = if (appUrl.isNullOrEmpty()) "OK" else "Update App"

                // Display an alert with a button
                dialogUtils.showAlertWithButton(
                    viewState.title,
                    viewState.message,
                    buttonText
                ) { dialog, which ->
                    handleVersionUpdate(appUrl, dialog, which)
                }
            }

            BaseViewModel.ViewStateType.FORCE_UPDATE -> {
                onBeforeViewStateChange()
                hideLoading()

                // Retrieve app updating URL from the metaData map
                val appUrl = viewState.metaData?.get("appUrl") as? String

                // Determine the button label based on appUrl
                val buttonText = if (appUrl.isNullOrEmpty()) "OK" else "Update App"

                // Display an alert with a button
                dialogUtils.showAlertWithButton(
                    viewState.title,
                    viewState.message,
                    buttonText
                ) { dialog, which ->
                    handleForceUpdate(appUrl, dialog, which)
                }
            }
        }
    }


    /**
     * With agentId MBOSS the login screen opens and finishAffinity closes this task's activities;
     * with MBOSS_MITRA only the listed flow activities are finished before AppState is told the
     * session expired; any other agentId does nothing once the dialog closes.
     */
    private fun handleLoginAgain(dialog: DialogInterface, which: Int) {
        if (AppState.agentId == "MBOSS") {
            startActivity(Intent(activity, LoginActivity::class.java))
            activity?.finishAffinity()
        } else if (AppState.agentId == "MBOSS_MITRA") {
            val activity = activity

            if (activity is OrderActivity || activity is SingleActivity || activity is SRActivity || activity is ChangeOrderActivity || activity is MitraNewFlowBaseActivity)
                activity?.finish()

            AppState.isMpinEnabled.onSessionExpired()
        }
    }

    /**
     * Opens appUrl with an ACTION_VIEW intent when it is present, then finishes the host activity
     * whether or not a URL was given.
     */
    private fun handleVersionUpdate(
        appUrl: String?,
        dialog: DialogInterface,
        which: Int
    ) {
        // Handle version mismatch case
        if (!appUrl.isNullOrEmpty()) {
            // Open the app URL so the user can get the updated app
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(appUrl))
            // startActivity throws ActivityNotFoundException if no installed app can handle the
            // URL.
            startActivity(intent)
        }
        activity?.finish()
    }

    /**
     * Follows the same steps as handleVersionUpdate, so the host activity is finished even when
     * appUrl is null or empty.
     */
    private fun handleForceUpdate(
        appUrl: String?,
        dialog: DialogInterface,
        which: Int
    ) {
        // Handle force update case
        if (!appUrl.isNullOrEmpty()) {
            // Open the app URL so the user can get the updated app
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(appUrl))
            startActivity(intent)
        }
        activity?.finish()
    }

    /**
     * Called from the OK button of an Authentication Failed alert; the dialog and button index are
     * not consulted.
     */
    private fun onDialogDismissed(dialog: DialogInterface, which: Int) {
        AppState.isMpinEnabled.onAuthenticationFailed()
    }


}
