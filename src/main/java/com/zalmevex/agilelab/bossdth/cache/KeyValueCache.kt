/*
 * Contract for a string-keyed cache: reads return stored text, and writes accept any non-null
 * value.
 */
package com.zalmevex.agilelab.bossdth.cache

import com.zalmevex.agilelab.bossdth.sdk.domain.entity.BaseResponse

interface KeyValueCache {

    operator fun get(key: String): BaseResponse<String?>

    fun <V : Any> put(key: String, value: V): BaseResponse<V>

    fun clear(): BaseResponse<Boolean>
}
