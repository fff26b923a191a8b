/*
 * Mutable holder for a login result: token, circle, lapu number, agent flag, agent id and name.
 */
package com.zalmevex.agilelab.bossdth.sdk.domain.entity

data class MitraDTHLoginData(
    var accessToken: String? = null,
    var circle: String? = null,
    var lapuNumber: String? = null,
    var agent: Boolean = false,
    var agentId: String? = null,
    var name: String? = null
)
