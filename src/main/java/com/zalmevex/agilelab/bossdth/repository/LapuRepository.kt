/*
 * Wraps Lapu balance, recharge, reversal, transaction-history and AV-PIN calls as RxJava
 * Observables on top of SecureBaseRepository. The network calls run in two stages. First,
 * getEncryptedRequest2 turns the request into a BaseResponse. Then a private helper passes that
 * response's data to one encryptor method and runs it through executeRequest under a
 * NetworkTaskType. A balance fetch also writes the balance string to diskCache, and
 * getCachedLapuBalance reads it back, so the cache holds whatever the latest fetch returned. Disk
 * writes are fire-and-forget on the io scheduler, so a read made right after a fetch may not see
 * the new value yet.
 */
package com.zalmevex.agilelab.bossdth.repository

import com.zalmevex.agilelab.bossdth.cache.DiskCache
import com.zalmevex.agilelab.bossdth.sdk.domain.repository.AvPinLapuService
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.BaseResponse
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.avpin.AvailableAvPinRequest
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.avpin.AvailableAvPinResponse
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.lapu.LapuBalanceRequestVO
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.lapu.LapuBalanceResponseVO
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.lapu.LapuRechargeRequestVO
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.lapu.LapuReversalRequestVO
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.lapu.LapuTransactionHistoriesRequestVO
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.lapu.LapuTransactionHistoriesVO
import com.zalmevex.agilelab.bossdth.sdk.domain.enums.ApiResponseStatus
import com.zalmevex.agilelab.bossdth.sdk.domain.enums.AppStateKey
import com.zalmevex.agilelab.bossdth.sdk.domain.enums.NetworkTaskType

import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.schedulers.Schedulers

import timber.log.Timber

/**
 * Each call either goes straight to executeRequest or first passes its request through
 * getEncryptedRequest2 and sends that result's data. Both the balance cache and the retailer RTN
 * live in diskCache under AppStateKey enum names.
 */
class LapuRepository(
    private val diskCache: DiskCache,
) : SecureBaseRepository(), AvPinLapuService {

    // -------------------------------------------------------------------------
    // Lapu Balance
    // -------------------------------------------------------------------------

    /**
     * Returns the last Lapu balance stored in the disk cache
     * without making any network call.
     */
    fun getCachedLapuBalance(): Observable<BaseResponse<String>> {
        // The disk read runs on subscription, on the subscriber's thread, because no scheduler is
        // applied here; each new subscription reads the cache again.
        return Observable.create<BaseResponse<String>> { emitter ->
            loadCachedLapuBalance(emitter)
        }
    }

    /**
     * Fetches the current Lapu balance and stores it in the disk cache.
     */
    fun fetchLapuBalance(
        request: LapuBalanceRequestVO,
    ): Observable<BaseResponse<String>> {
        // If getEncryptedRequest2 emits an error, decryptLapuBalance never runs and nothing is
        // cached; otherwise each emitted response leads to one executeRequest call.
        return getEncryptedRequest2(request).flatMap { decryptLapuBalance(it) }
    }

    // -------------------------------------------------------------------------
    // AV-PIN
    // -------------------------------------------------------------------------

    /**
     * Fetches the AV-PINs available for the given [availableAvPinRequest].
     */
    override fun getAvailableAvPins(
        availableAvPinRequest: AvailableAvPinRequest,
    ): Observable<BaseResponse<AvailableAvPinResponse>> {
        return getEncryptedRequest2(availableAvPinRequest).flatMap { decryptAvailableAvPins(it) }
    }

    // -------------------------------------------------------------------------
    // Retailer RTN
    // -------------------------------------------------------------------------

    /**
     * Stores [lapuNumber] in the disk cache as the retailer RTN.
     */
    override fun cancelAvPin(lapuNumber: String) {
        // No network call is made, and the write runs on the io scheduler, so this method returns
        // before the value is stored. subscribe is given no error callback, so a failing put goes
        // to RxJavaPlugins' error handler, not to the caller.
        Observable.create<Any> { emitter ->
            storeRetailerRtn(lapuNumber, emitter)
        }.subscribeOn(Schedulers.io())
            .subscribe { /* no-op */ }
    }

    // -------------------------------------------------------------------------
    // Lapu Transaction
    // -------------------------------------------------------------------------

    /**
     * Reverses the Lapu recharge described by [request].
     */
    fun reverseLapuRecharge(
        request: LapuReversalRequestVO,
    ): Observable<BaseResponse<String>> {
        // Errors from either stage reach the subscriber, and unlike the balance fetch, nothing is
        // written to diskCache.
        return getEncryptedRequest2(request).flatMap { decryptLapuReversal(it) }
    }

    /**
     * Fetches the Lapu transaction histories described by [request].
     */
    override fun getLapuTransactionHistories(
        request: LapuTransactionHistoriesRequestVO,
    ): Observable<BaseResponse<LapuTransactionHistoriesVO>> {
        return getEncryptedRequest2(request).flatMap { decryptLapuTransactionHistories(it) }
    }

    /**
     * Submits the Lapu recharge described by [request].
     */
    override fun rechargeLapuBalance(
        request: LapuRechargeRequestVO,
    ): Observable<BaseResponse<LapuBalanceResponseVO>> {
        // A successful recharge does not refresh the cached balance; only decryptLapuBalance
        // writes it.
        return getEncryptedRequest2(request).flatMap { decryptLapuRecharge(it) }
    }

    // -------------------------------------------------------------------------
    // Private — network → result transformers
    // -------------------------------------------------------------------------

    private fun decryptAvailableAvPins(
        encryptedResponse: BaseResponse<Any>,
    ): Observable<BaseResponse<AvailableAvPinResponse>> {
        // Only the data field of the first-stage response is used, and its status is not checked
        // before the call is built.
        return executeRequest(
            encryptor.reverseAvPin(encryptedResponse.data),
            NetworkTaskType.FETCH_AVAILABLE_AVPINS
        )
    }

    private fun decryptLapuBalance(
        encryptedResponse: BaseResponse<Any>,
    ): Observable<BaseResponse<String>> {
        return executeRequest(
            encryptor.fetchLapuBalance(encryptedResponse.data),
            NetworkTaskType.LAPU_BALANCE
        ).map { response ->
            try {
                // The cast throws if data is null or not a String; the exception is caught and
                // logged, so the response still reaches the subscriber. The write is scheduled
                // asynchronously by cacheLapuBalance, so its failures are not caught here.
                cacheLapuBalance(response.data as String)
            } catch (e: Exception) {
                Timber.e(e)
            }
            response
        }
    }

    private fun decryptLapuTransactionHistories(
        encryptedResponse: BaseResponse<Any>,
    ): Observable<BaseResponse<LapuTransactionHistoriesVO>> {
        // Tagged LAPU_BALANCE, the same task type as the balance fetch.
        return executeRequest(
            encryptor.fetchLapuHistory(encryptedResponse.data),
            NetworkTaskType.LAPU_BALANCE
        )
    }

    private fun decryptLapuRecharge(
        encryptedResponse: BaseResponse<Any>,
    ): Observable<BaseResponse<LapuBalanceResponseVO>> {
        return executeRequest(
            encryptor.rechargeAccount(encryptedResponse.data),
            NetworkTaskType.LAPU_RECHARGE
        )
    }

    private fun decryptLapuReversal(
        encryptedResponse: BaseResponse<Any>,
    ): Observable<BaseResponse<String>> {
        // Tagged LAPU_RECHARGE, the same task type as decryptLapuRecharge.
        return executeRequest(
            encryptor.reverseLapuTransaction(encryptedResponse.data),
            NetworkTaskType.LAPU_RECHARGE
        )
    }

    // -------------------------------------------------------------------------
    // Private — disk cache helpers
    // -------------------------------------------------------------------------

    private fun loadCachedLapuBalance(emitter: ObservableEmitter<BaseResponse<String>>) {
        // The cached entry comes back as a BaseResponse whose data holds the stored JSON text, and
        // this same object is reused as the emitted result.
        val result = diskCache.get(AppStateKey.LAPU_BALANCE.name)
        // If data is null, Gson returns null and the ERROR branch below is taken.
        val balance = gson.fromJson(result.data, String::class.java)

        if (balance != null) {
            // data is replaced with the parsed String, so subscribers receive the balance rather
            // than the stored JSON text.
            result.data         = balance
            result.responseStatus = ApiResponseStatus.SUCCESS
        } else {
            result.responseStatus = ApiResponseStatus.ERROR
        }

        // Exactly one item is emitted, then completion, even on ERROR: a missing balance is
        // reported through responseStatus, not onError. The cast is unchecked.
        emitter.onNext(result as BaseResponse<String>)
        emitter.onComplete()
    }

    /**
     * Called from decryptLapuBalance. The write runs on the io scheduler and this method returns
     * before it completes, so a read made right away may still see the old value.
     */
    fun cacheLapuBalance(balance: String) {
        Observable.create<Any> { emitter ->
            storeLapuBalance(balance, emitter)
        }.subscribeOn(Schedulers.io())
            .subscribe { /* no-op */ }
    }

    private fun storeLapuBalance(balance: String, emitter: ObservableEmitter<Any>) {
        // Only onComplete is signalled, so the no-op onNext lambda in cacheLapuBalance never runs;
        // storeRetailerRtn behaves the same way.
        diskCache.put(AppStateKey.LAPU_BALANCE.name, balance)
        emitter.onComplete()
    }

    private fun storeRetailerRtn(lapuNumber: String, emitter: ObservableEmitter<Any>) {
        diskCache.put(AppStateKey.RETAILER_RTN.name, lapuNumber)
        emitter.onComplete()
    }
}
