/*
 * One MDU found for a pin code: its id, name, city and up to three address lines, any of which may
 * be null.
 */
package com.zalmevex.agilelab.bossdth.sdk.domain.entity.mdu

import java.io.Serializable

data class MduDetail(
    val mduId: String? = null,
    val mduName: String? = null,
    val mduCity: String? = null,
    val mduAddress1: String? = null,
    val mduAddress2: String? = null,
    val mduAddress3: String? = null
) : Serializable
