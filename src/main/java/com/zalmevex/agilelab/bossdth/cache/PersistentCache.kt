/*
 * Stores values in a database through a string DAO, and passes every key and value through
 * PasswordCipher before they reach storage. put turns the value into JSON with Gson, encodes both
 * the key and the JSON, and saves one entity. get encodes the lookup key the same way so that it
 * matches the stored row, then decodes the value. No method lets an exception escape: each one
 * logs it and reports ERROR with the exception message.
 */
package com.zalmevex.agilelab.bossdth.cache

import com.zalmevex.agilelab.bossdth.crypto.pbe.PasswordCipher
import com.zalmevex.agilelab.bossdth.sdk.data.persistence.db.StringDB
import com.zalmevex.agilelab.bossdth.sdk.data.persistence.db.entity.StringEntity
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.BaseResponse
import com.zalmevex.agilelab.bossdth.sdk.domain.enums.ApiResponseStatus
import com.google.gson.Gson
import timber.log.Timber

class PersistentCache(
    private val stringDB: StringDB,
    private val gson: Gson,
    private val encryption: PasswordCipher
) : DiskCache {

    private val dao = stringDB.getStringDao()

    override fun get(key: String): BaseResponse<String?> {
        val response = BaseResponse<String?>()
        try {
            // A lookup finds its row only if encode gives the same output for the same key each
            // time, because put encoded the stored key.
            val k = encryption.encode(key)
            val rawData = dao.findString(k)
            // A missing row is reported as ERROR with no data, not as SUCCESS with null.
            if (rawData == null) {
                response.responseStatus = ApiResponseStatus.ERROR
                response.message = "No data found!"
            } else {
                // The result is the decoded JSON text, not the original object, so callers must
                // parse it with Gson themselves.
                val data = encryption.decode(rawData.value)
                response.responseStatus = ApiResponseStatus.SUCCESS
                response.data = data
            }
        } catch (e: Exception) {
            Timber.i(e)
            response.responseStatus = ApiResponseStatus.ERROR
            response.message = e.message
        }
        return response
    }

    override fun <V : Any> put(key: String, value: V): BaseResponse<V> {
        val response = BaseResponse<V>()
        try {
            // Both the key and the JSON value are stored encrypted.
            val k = encryption.encode(key)
            val v = encryption.encode(gson.toJson(value))
            dao.saveString(StringEntity(k, v))
            response.responseStatus = ApiResponseStatus.SUCCESS
        } catch (e: Exception) {
            Timber.i(e)
            response.responseStatus = ApiResponseStatus.ERROR
            response.message = e.message
        }
        return response
    }

    override fun clear(): BaseResponse<Boolean> {
        val response = BaseResponse<Boolean>()
        try {
            // This clears every table in the database, not only the strings table that get and put
            // use.
            stringDB.clearAllTables()
            response.responseStatus = ApiResponseStatus.SUCCESS
            response.message = "Database cleared!"
            response.data = true
        } catch (e: Exception) {
            Timber.i(e)
            response.responseStatus = ApiResponseStatus.ERROR
            response.message = e.message
        }
        return response
    }
}
