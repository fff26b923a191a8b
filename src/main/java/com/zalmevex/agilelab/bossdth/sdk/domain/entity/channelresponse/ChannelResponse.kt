package com.zalmevex.agilelab.bossdth.sdk.domain.entity.channelresponse

import java.io.Serializable

/** Channels of the asked tariffs, one entry per tariff. */
data class ChannelResponse(
    val channelTariffList: List<ChannelTariff>
) : Serializable
