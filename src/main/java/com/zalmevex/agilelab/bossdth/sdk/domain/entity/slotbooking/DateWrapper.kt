/*
 * Pairs a date string with a selection flag; carries no Gson annotations.
 */
package com.zalmevex.agilelab.bossdth.sdk.domain.entity.slotbooking

data class DateWrapper(var date: String? = null, var isSelected: Boolean = false)
