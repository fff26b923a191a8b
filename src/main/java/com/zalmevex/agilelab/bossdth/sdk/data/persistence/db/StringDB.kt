/*
 * Room database base class whose one member hands out the StringDao used for keyed string storage.
 */
package com.zalmevex.agilelab.bossdth.sdk.data.persistence.db

import androidx.room.RoomDatabase
import com.zalmevex.agilelab.bossdth.sdk.data.persistence.db.dao.StringDao

abstract class StringDB : RoomDatabase() {
    abstract fun getStringDao() : StringDao
}
