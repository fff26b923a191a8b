package com.zalmevex.agilelab.bossdth.sdk.view.order.acq

import com.zalmevex.agilelab.bossdth.network.SingleLiveEvent
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.BaseResponse
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.avpin.AvailableAvPinResponse
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.config.ConfigResponseVO
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.stb.StbTypesResponse
import com.zalmevex.agilelab.bossdth.sdk.domain.enums.ApiResponseStatus
import com.zalmevex.agilelab.bossdth.sdk.domain.usecase.SiDraftManager

class OrderAcquisitionViewModel {
    private class ConfigLoadedHandler(private val ppvFeatureFlag: SingleLiveEvent<Boolean>, private val viewModel: OrderAcquisitionViewModel) : (BaseResponse<ConfigResponseVO>) -> Unit {
        override fun invoke(it: BaseResponse<ConfigResponseVO>) {
            ppvFeatureFlag.value = it.data.ppvFeatureFlag
            // setPage runs only when a max booking count is present; a missing count leaves the
            // page unchanged.
            it.data?.ppvMaxBookingCount?.let { viewModel.run { setPage(it) } }
        }
    }

    private class ErrorStateHandler(private val event: SingleLiveEvent<PackDetailResult>) : (Throwable) -> Unit {
        override fun invoke(it: Throwable) {
            event.value = PackDetailResult(errorMessage = it.message, status = ApiResponseStatus.ERROR)
        }
    }

    private class ResetFlagErrorHandler(private val ppvFeatureFlag: SingleLiveEvent<Boolean>, private val viewModel: OrderAcquisitionViewModel) : (Throwable) -> Unit {
        override fun invoke(it: Throwable) {
            // On failure the PPV flag is forced to false before the error is shown, so observers
            // never keep an earlier true value.
            ppvFeatureFlag.value = false
            viewModel.run { showError(it.message) }
        }
    }

    /**
     * Errors are swallowed here: no event is set and nothing is shown.
     */
    private object IgnoreErrorHandler : (Throwable) -> Unit {
        override fun invoke(it: Throwable) = Unit
    }

    private class ResetFlagErrorLogger(private val ppvFeatureFlag: SingleLiveEvent<Boolean>, private val viewModel: OrderAcquisitionViewModel) : (Throwable) -> Unit {
        override fun invoke(it: Throwable) {
            ppvFeatureFlag.value = false
            viewModel.run { showError(it.message) }
        }
    }

    private class DetailsPostHandler(private val event: SingleLiveEvent<SiDraftManager.Details>) : (BaseResponse<SiDraftManager.Details>) -> Unit {
        /**
         * The details are posted rather than set, so this handler may run off the main thread.
         */
        override fun invoke(it: BaseResponse<SiDraftManager.Details>) = event.postValue(it.data)
    }

    private class DetailsPostObserver(private val event: SingleLiveEvent<SiDraftManager.Details>) : (BaseResponse<SiDraftManager.Details>) -> Unit {
        override fun invoke(it: BaseResponse<SiDraftManager.Details>) {
            event.postValue(it.data)
        }
    }

    private class OrderErrorHandler(private val event: SingleLiveEvent<PackDetailState>) : (Throwable) -> Unit {
        override fun invoke(it: Throwable) {
            event.value = PackDetailState(errorMessage = it.message, status = ApiResponseStatus.ERROR)
        }
    }

    private class BookingErrorHandler(private val event: SingleLiveEvent<PpvResult>) : (Throwable) -> Unit {
        override fun invoke(it: Throwable) {
            event.value = PpvResult(errorMessage = it.message, status = ApiResponseStatus.ERROR)
        }
    }

    private class PpvErrorHandler(private val event: SingleLiveEvent<PackDetailState>) : (Throwable) -> Unit {
        override fun invoke(it: Throwable) {
            event.value = PackDetailState(errorMessage = it.message, status = ApiResponseStatus.ERROR)
        }
    }

    private class StbErrorHandler(private val event: SingleLiveEvent<StbTypesResponse>, private val viewModel: OrderAcquisitionViewModel) : (Throwable) -> Unit {
        override fun invoke(it: Throwable) {
            // The STB types event is cleared to null first, so observers drop any earlier list,
            // then the error is shown under the "STB" title.
            event.value = null
            viewModel.run { showErrorWithTitle(it.message, "STB") }
        }
    }

    private class OrderStatusErrorHandler(private val event: SingleLiveEvent<OfferPackResult>) : (Throwable) -> Unit {
        override fun invoke(it: Throwable) {
            event.value = OfferPackResult(errorMessage = it.message, status = ApiResponseStatus.ERROR)
        }
    }

    private class StbErrorClearHandler(private val event: SingleLiveEvent<StbTypesResponse>, private val viewModel: OrderAcquisitionViewModel) : (Throwable) -> Unit {
        override fun invoke(it: Throwable) {
            event.value = null
            viewModel.run { showErrorWithTitle(it.message, "STB") }
        }
    }

    private object StbIgnoreErrorHandler : (Throwable) -> Unit {
        override fun invoke(it: Throwable) = Unit
    }

    private class OrderStatusErrorPoster(private val event: SingleLiveEvent<OfferPackResult>) : (Throwable) -> Unit {
        override fun invoke(it: Throwable) {
            event.value = OfferPackResult(errorMessage = it.message, status = ApiResponseStatus.ERROR)
        }
    }

    private class AvPinResponseHandler(private val requestedIndex: Int, private val viewModel: OrderAcquisitionViewModel, private val event: SingleLiveEvent<AvailableAvPinListResult>) : (BaseResponse<AvailableAvPinResponse>) -> Unit {
        override fun invoke(it: BaseResponse<AvailableAvPinResponse>) {
            // The loader is hidden only when the request index is 0, so later requests leave the
            // loader state alone.
            if (requestedIndex == 0) {
                viewModel.run { hideLoader() }
            }
            // A status of 5151 is reported as an error carrying the server message; any other
            // status is treated as success and its list is read from the data.
            if (it.status == 5151) {
                event.value = AvailableAvPinListResult(errorMessage = it.message, status = ApiResponseStatus.ERROR)
            } else {
                // On success the list goes both to this result event and to the AV pin list live
                // data, so observers of either see the same list.
                event.value = AvailableAvPinListResult(availableAvPinList = it.data.availableAvPinList)
                viewModel.run { getAvPinListLiveData().value = it.data.availableAvPinList }
            }
        }
    }
}
