package com.zalmevex.agilelab.bossdth.sdk.data.persistence.db.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One row of StringDB: an encoded key and its encoded value, both TEXT NOT NULL.
 */
@Entity
data class StringEntity(
    @PrimaryKey val queryKey: String,
    val value: String
)
