/*
 * Turns any request object into an encrypted request body. The object is serialized to JSON and
 * AES-encrypted under a fresh random password. The password, salt and IV are then joined with the
 * retailer RTN and wrapped with RSA. encode emits one BaseResponse whose map holds the Base64
 * ciphertext under "data" and the wrapped key under "key", then completes. The RTN is read from
 * the disk cache on every call.
 */
package com.zalmevex.agilelab.bossdth.crypto.pbe

import android.util.Base64
import com.zalmevex.agilelab.bossdth.cache.DiskCache
import com.zalmevex.agilelab.bossdth.crypto.aes.EncryptedPayload as AesEncryptedData
import com.zalmevex.agilelab.bossdth.crypto.aes.AesEncryptor
import com.zalmevex.agilelab.bossdth.crypto.aes.RsaEncryptor
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.BaseResponse
import com.zalmevex.agilelab.bossdth.sdk.domain.enums.AppStateKey
import com.google.gson.Gson
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import timber.log.Timber
import java.util.UUID

class SecureRequestEncoder(
    private val diskCache: DiskCache,
    private val gson: Gson,
    private val aes: AesEncryptor,
    private val rsa: RsaEncryptor
) {

    /**
     * The work runs at subscription, not at this call. If encryption fails, encryptPayload returns
     * null and the !! throws inside create, which RxJava delivers as onError.
     */
    fun encode(request: Any): Observable<BaseResponse<Any>> {

        return Observable.create { emitter: ObservableEmitter<BaseResponse<Any>> ->

            val requestStr = gson.toJson(request)

            val encryptedPayload = encryptPayload(requestStr)!!

            val requestMap = HashMap<String, String>().apply {
                put("data", encryptedPayload.data)
                put("key", encryptedPayload.key)
            }

            emitter.onNext(BaseResponse(requestMap as Any))
            emitter.onComplete()
        }

    }

    private fun encryptPayload(data: String): EncryptedPayload? {
        return try {
            // A new UUID each call gives every request its own AES password.
            val aesEncryptedPayload =
                aes.encrypt(data, UUID.randomUUID().toString())

            val aesKeyFormatted = buildFormattedAesKey(aesEncryptedPayload)

            val rsaWrappedKey = rsa.encrypt(aesKeyFormatted)

            val cipherBase64 =
                Base64.encodeToString(
                    aesEncryptedPayload!!.cipherText,
                    Base64.DEFAULT
                )

            EncryptedPayload(cipherBase64, rsaWrappedKey)
        } catch (e: Exception) {
            Timber.e(e)
            null
        }
    }

    // The retailer RTN separates the AES password, salt and IV before RSA wrapping
    private fun buildFormattedAesKey(aesData: AesEncryptedData?): String? {
        return try {
            var retailerRtn = diskCache.get(AppStateKey.RETAILER_RTN.name).data
            // The cached value is stored as JSON, so fromJson turns it back into the plain RTN
            // string.
            retailerRtn = gson.fromJson(retailerRtn as String, String::class.java)

            // Base64.DEFAULT output ends with a newline, so the encoded salt and IV each carry one
            // into the wrapped string.
            aesData!!.password +
                    retailerRtn +
                    Base64.encodeToString(aesData.salt, Base64.DEFAULT) +
                    retailerRtn +
                    Base64.encodeToString(aesData.iv, Base64.DEFAULT)
        } catch (e: Exception) {
            Timber.e(e)
            null
        }
    }

}
