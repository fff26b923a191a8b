/*
 * Holds login values; every field except fcmToken defaults to null.
 */
package com.zalmevex.agilelab.bossdth.sdk.domain.entity

data class MitraLoginData(
    val userId: String? = null,
    val authToken: String? = null,
    val requestId: String? = null,
    val fcmToken: String?
)
