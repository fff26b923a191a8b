/*
 * Holds a view-state stream shared by view models, along with the helpers that publish to it.
 * Subclasses emit loading, error and reset states through the protected helpers. They wrap RxJava
 * calls with getBaseObserver, which turns certain response status codes into update or
 * session-expired states before handing other responses on. The fragment base class observes
 * viewState and turns each ViewState into dialogs or navigation.
 */
package com.zalmevex.agilelab.bossdth.sdk.view

import androidx.lifecycle.ViewModel
import com.zalmevex.agilelab.bossdth.network.SingleLiveEvent
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.BaseResponse
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

open class BaseViewModel : ViewModel() {
    val viewState = SingleLiveEvent<ViewState>()

    enum class ViewStateType {
        NONE,
        LOADING,
        ERROR,
        FORCE_UPDATE,
        VERSION_MISMATCH,
        SESSION_EXPIRED
    }

    /**
     * metaData is filled only for the two update states, where it carries the response metadata.
     * The fragment reads a String appUrl from it.
     */
    data class ViewState(
        val viewStateType: ViewStateType,
        val message: String? = null,
        val title: String? = null,
        val metaData: HashMap<String, Any>? = null
    )

    /**
     * By default, onErrorChild emits an ERROR state carrying the throwable's message and no title.
     * onSubscribe and onComplete do nothing, so only onNext and onError produce effects.
     */
    protected fun <T> getBaseObserver(
        onNextChild: (response: BaseResponse<T>) -> Unit,
        onErrorChild: (e: Throwable) -> Unit = { e -> showError(e.message) }
    ): Observer<BaseResponse<T>> {
        return object : Observer<BaseResponse<T>> {
            override fun onSubscribe(d: Disposable) {
            }

            override fun onNext(response: BaseResponse<T>) {
                // Update and session status codes become view states; any other response goes to the caller
                when {
                    // Example: status 4056 gives VERSION_MISMATCH; 4081, 4083 and 4084 give
                    // FORCE_UPDATE; 5003 gives SESSION_EXPIRED. In these cases onNextChild is
                    // never called, so the caller does not see the response. Status 200, like any
                    // other value, reaches onNextChild unchanged.
                    response.status == 4056 -> {
                        viewState.value = ViewState(
                            viewStateType = ViewStateType.VERSION_MISMATCH,
                            message = response.message,
                            title = "Update Available",
                            metaData = response.metadata
                        )
                    }
                    response.status == 4081 || response.status == 4083 || response.status == 4084 -> {
                        viewState.value = ViewState(
                            viewStateType = ViewStateType.FORCE_UPDATE,
                            message = response.message,
                            title = "Update Available",
                            metaData = response.metadata
                        )
                    }
                    // Unlike the update states, no metadata is attached, and the title is fixed.
                    response.status == 5003 -> {
                        viewState.value = ViewState(
                            viewStateType = ViewStateType.SESSION_EXPIRED,
                            message = response.message,
                            title = "Session Expired"
                        )
                    }
                    else -> {
                        onNextChild(response)
                    }
                }
            }

            override fun onError(e: Throwable) {
                onErrorChild(e)
            }

            override fun onComplete() {
            }
        }
    }

    /**
     * Error and reset states are assigned through value, while the loading helpers below publish
     * through postValue.
     */
    protected fun showError(message: String?) {
        viewState.value = ViewState(
            viewStateType = ViewStateType.ERROR,
            message = message
        )
    }

    protected fun showErrorWithTitle(message: String?, title: String?) {
        viewState.value = ViewState(
            viewStateType = ViewStateType.ERROR,
            message = message,
            title = title
        )
    }

    protected fun showLoading() {
        showLoadingMessage("Loading...")
    }

    protected fun showLoadingMessage(message: String?) {
        viewState.postValue(
            ViewState(
                viewStateType = ViewStateType.LOADING,
                message = message
            )
        )
    }

    protected fun showLoadingWithTitle(message: String?, title: String?) {
        viewState.postValue(
            ViewState(
                viewStateType = ViewStateType.LOADING,
                message = message,
                title = title
            )
        )
    }

    /**
     * Reset publishes NONE with an empty message. The fragment reacts to NONE by calling
     * onStateReset and dismissing the progress dialog, and does not read the message.
     */
    protected fun resetState() {
        resetStateWithMessage("")
    }

    protected fun resetStateWithMessage(message: String?) {
        viewState.value = ViewState(
            viewStateType = ViewStateType.NONE,
            message = message
        )
    }
}
