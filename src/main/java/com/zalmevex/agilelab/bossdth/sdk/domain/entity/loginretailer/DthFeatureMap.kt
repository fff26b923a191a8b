package com.zalmevex.agilelab.bossdth.sdk.domain.entity.loginretailer

import java.io.Serializable

/** Features the back end blocks for this retailer (feature ids as in AppFeature). */
data class DthFeatureMap(
    var blockedFeatures: List<String>? = null
) : Serializable
