/*
 * One channel of a tariff's genre list: its name and number.
 */
package com.zalmevex.agilelab.bossdth.sdk.domain.entity.channelresponse

import java.io.Serializable

data class Channel(
    val channelName: String,
    val channelNo: String
) : Serializable
