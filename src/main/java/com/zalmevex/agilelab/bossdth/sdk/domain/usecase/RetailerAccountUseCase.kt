/*
 * Handles retailer login and queries that depend on the retailer profile. OTP login has two steps:
 * verifyLapuNumber stores the OTP token and LAPU number in instance fields, and submitOtpLogin
 * reads them back. Both calls must therefore go to the same instance, in that order. loginRetailer
 * is another path that takes the number from request.userId. After a successful login, both paths
 * start a detached merge that refreshes the stored login and writes a ConfigResponseVO built from
 * the response, then pass the login response through unchanged.
 */
package com.zalmevex.agilelab.bossdth.sdk.domain.usecase

import com.zalmevex.agilelab.bossdth.resources.AppState
import com.zalmevex.agilelab.bossdth.sdk.domain.repository.AvPinLapuService
import com.zalmevex.agilelab.bossdth.sdk.domain.repository.DthApi
import com.zalmevex.agilelab.bossdth.sdk.domain.repository.RetailerService
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.BaseResponse
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.config.ConfigResponseVO
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.loginretailer.RetailerLoginResponseVO
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.loginretailer.RetailerOtpLoginRequestVO
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.ministatement.MiniStatementRequestVO
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.ministatement.MiniStatementResponseVO

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

class RetailerAccountUseCase(
    private val retailerAccountRepository: RetailerService,
    private val appSessionRepository: DthApi,
    private val lapuRepository: AvPinLapuService
) {

    /**
     * Both fields are written only in verifyLapuNumber's map, so they change only when a response
     * is emitted. Each emission overwrites them, and nothing here clears them after login.
     */
    private var otpToken: String? = null
    private var lapuNumber: String? = null

    fun verifyLapuNumber(
        lapuNumber: String,
        otpSignature: String
    ): Observable<BaseResponse<String>> {
        // The stored token is the response's data payload, kept together with the LAPU number that
        // produced it.
        return retailerAccountRepository.getRetailerToken(
            lapuNumber = lapuNumber,
            otpSignature = otpSignature
        ).map {
            otpToken = it.data
            this.lapuNumber = lapuNumber
            it
        }
    }

    /**
     * The profile is fetched first, and its lapuNumber is paired with the caller's mPin. A null
     * lapuNumber throws inside flatMap and arrives as onError.
     */
    fun getMiniStatement(mPin: String): Observable<BaseResponse<MiniStatementResponseVO>> {
        return retailerAccountRepository.getRetailerProfile()
            .flatMap {
                retailerAccountRepository.getMiniStatement(
                    ministatementRequestVO = MiniStatementRequestVO(
                        lapuNumber = it.data.lapuNumber!!,
                        mPin = mPin
                    )
                )
            }
    }

    /**
     * Returns the profile stream as it is. LapuUseCase chains every one of its requests on this
     * stream.
     */
    fun getRetailerSession(): Observable<BaseResponse<RetailerLoginResponseVO>> {
        return retailerAccountRepository.getRetailerProfile()
    }

    /**
     * The result reflects only whether data is non-null. For example, a profile response with null
     * data maps to BaseResponse(false), and the response status is ignored.
     */
    fun checkRetailerSession(): Observable<BaseResponse<Boolean>> {
        return retailerAccountRepository.getRetailerProfile()
            .map {
                BaseResponse(it.data != null)
            }
    }

    /**
     * Leaves the login check to the repository, unlike checkRetailerSession, which infers it from
     * the profile.
     */
    fun isLoggedIn(): Observable<BaseResponse<Boolean>> {
        return retailerAccountRepository.isRetailerLoggedIn()
    }

    fun updateFcmToken(token: String): Observable<BaseResponse<Boolean>> {
        // The map holds the keys "fcmId" and "lapuNumber" and is sent through
        // retailerAccountRepository.checkRetailerSession. A null session data or lapuNumber throws
        // inside flatMap and arrives as onError.
        return getRetailerSession().flatMap {
            val map = hashMapOf<String, String>()
            map["fcmId"] = token
            map["lapuNumber"] = it.data!!.lapuNumber!!
            retailerAccountRepository.checkRetailerSession(map)
        }
    }

    fun loginRetailer(request: RetailerOtpLoginRequestVO): Observable<BaseResponse<RetailerLoginResponseVO>> {
        // This call runs when loginRetailer is invoked, before anyone subscribes to the returned
        // stream.
        lapuRepository.cancelAvPin(request.userId!!)

        return retailerAccountRepository.loginRetailerWithOtp(request = request)
            .map {

                // A null lapuNumber throws inside map. That ends the stream with onError and skips
                // the AppState and config updates below.
                lapuRepository.cancelAvPin(it.data?.lapuNumber!!)

                // Cache FeatureMap in Session
                AppState.featureMap = it.data.dthFeatureMap
                // AppState is set as the response passes through, before the detached refresh
                // below starts.
                AppState.setAgent(it.data.agent)

                // Update Session
                Observable.merge(
                    retailerAccountRepository.refreshRetailerLogin(it.data),
                    appSessionRepository.updateConfig(
                        configResponseVO = ConfigResponseVO(
                            clientMenu = it.data.clientMenu,
                            minimumLapuRechargeAmount = it.data.minimumLapuRechargeAmount,
                            ddPackTariffIds = it.data.ddPackTariffIds,
                            ottStbTypes = it.data.ottStbTypes,
                            hamburgerVersion = it.data.hamburgerVersion,
                            hamburgerUpdateMessage = null,
                            ppvMaxBookingCount = it.data?.ppvMaxBookingCount!!,
                            ppvFeatureFlag = it.data?.isPpvFeatureFlag!!,
                            activeSegmentedOffer = it.data.isActiveSegmentedOffer,
                            enableStbUpgradeJourney = it.data.isEnableStbUpgradeJourney,
                            enableCheckAccountV2ForBothRTN = it.data.isEnableCheckAccountV2ForBothRTN,
                            isLeafletFlowEnabled = it.data.isLeafletFlowEnabled
                        )
                    )
                )
                    .subscribeOn(Schedulers.computation())
                    .subscribe({
                    }, {
                    })
                // The login response is emitted without waiting for the merged session refresh and
                // config update. Those run on the computation scheduler, and their results and
                // errors are discarded.
                it
            }
    }

    fun submitOtpLogin(request: RetailerOtpLoginRequestVO): Observable<BaseResponse<RetailerLoginResponseVO>> {

        // Guards the case where verifyLapuNumber has not yet emitted. It returns a stream that
        // errors on subscribe rather than throwing to the caller.
        if (lapuNumber.isNullOrEmpty()) {
            return Observable.create<BaseResponse<RetailerLoginResponseVO>> {
                it.onError(Throwable("Error handling LAPU number.\n\nPlease try logging in again."))
            }
        }
        // Runs when submitOtpLogin is called, as in loginRetailer, before subscription.
        lapuRepository.cancelAvPin(lapuNumber!!)

        // Changes the caller's request object in place, filling it from the values stored by
        // verifyLapuNumber.
        request.lapuNumber = lapuNumber
        request.otpToken = otpToken

        // Unlike loginRetailer, this path leaves AppState untouched. Its config also carries the
        // two mitraRedirection fields, which loginRetailer's config leaves out.
        return retailerAccountRepository.loginRetailer(request = request)
            .map {

                // Update Session
                Observable.merge(
                    retailerAccountRepository.refreshRetailerLogin(it.data),
                    appSessionRepository.updateConfig(
                        configResponseVO = ConfigResponseVO(
                            clientMenu = it.data.clientMenu,
                            minimumLapuRechargeAmount = it.data.minimumLapuRechargeAmount,
                            ddPackTariffIds = it.data.ddPackTariffIds,
                            ottStbTypes = it.data.ottStbTypes,
                            hamburgerVersion = it.data.hamburgerVersion,
                            hamburgerUpdateMessage = null,
                            ppvMaxBookingCount = it.data?.ppvMaxBookingCount!!,
                            ppvFeatureFlag = it.data?.isPpvFeatureFlag!!,
                            activeSegmentedOffer = it.data.isActiveSegmentedOffer,
                            enableStbUpgradeJourney = it.data.isEnableStbUpgradeJourney,
                            enableCheckAccountV2ForBothRTN = it.data.isEnableCheckAccountV2ForBothRTN,
                            isLeafletFlowEnabled = it.data.isLeafletFlowEnabled,
                            mitraRedirectionImageUrl = it.data.mitraRedirectionImageUrl,
                            mitraRedirectionAppUrl = it.data.mitraRedirectionAppUrl
                        )
                    )
                )
                    .subscribeOn(Schedulers.computation())
                    .subscribe({
                    }, {
                    })
                // The response is emitted without waiting for the detached merge, whose results
                // and errors are discarded.
                it
            }
    }
}
