/*
 * The two outcomes an API response can be tagged with: SUCCESS or ERROR.
 */
package com.zalmevex.agilelab.bossdth.sdk.domain.enums

enum class ApiResponseStatus {
    SUCCESS,
    ERROR
}
