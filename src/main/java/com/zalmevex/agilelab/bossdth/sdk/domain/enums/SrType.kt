package com.zalmevex.agilelab.bossdth.sdk.domain.enums

/**
 * Levels of the service-request problem tree: [srType] is the `srCategory` asked for at the level,
 * [srId] the query key that carries the id chosen at the level.
 */
enum class SrType(val type: Int, val srType: String, val srId: String) {
    NONE(0, "", ""),
    SR_TYPE(1, "SR_TYPE", "srTypeId"),
    SR_SUB_TYPE(2, "SR_SUB_TYPE", "srSubTypeId"),
    SR_SUB_SUB_TYPE(3, "SR_SUB_SUB_TYPE", "srSubSubTypeId");

    companion object {
        @JvmStatic
        fun getSrType(type: Int): SrType = values().firstOrNull { it.type == type } ?: NONE
    }
}
