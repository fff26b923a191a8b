package com.zalmevex.agilelab.bossdth.sdk.domain.enums

/** Titles of the service-request status rows (the rows the user taps to go back a level). */
enum class SrTag(val value: String) {
    Category("Category Type"),
    CATEGORY_SUB_TYPE("Category Sub Type"),
    CATEGORY_SUB_SUB_TYPE("Category Sub Sub Type")
}
