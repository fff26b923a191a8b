package com.zalmevex.agilelab.bossdth.sdk.domain.entity.channelresponse

import java.io.Serializable

/** The channels of one tariff by genre name, in the order the back end lists the genres. */
data class ChannelTariff(
    val channelsByGenre: LinkedHashMap<String, List<Channel>>
) : Serializable
