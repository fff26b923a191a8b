/*
 * One entry of the subscribers list in a new-order request; every field is nullable.
 */
package com.zalmevex.agilelab.bossdth.sdk.domain.entity.provision.neworder

import java.io.Serializable

data class ProvisionNewOrderSubscriber(
    val avpin: String?,
    val stbCategory: String?,
    val stbType: String?
) : Serializable
