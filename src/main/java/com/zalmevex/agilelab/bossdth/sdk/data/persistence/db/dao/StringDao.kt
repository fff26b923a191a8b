/*
 * Keyed string store: findString reads a StringEntity by its String key and may return null, and
 * saveString writes one.
 */
package com.zalmevex.agilelab.bossdth.sdk.data.persistence.db.dao

import com.zalmevex.agilelab.bossdth.sdk.data.persistence.db.entity.StringEntity

interface StringDao {

    fun findString(key: String) : StringEntity?

    fun saveString(stringEntity: StringEntity)
}
