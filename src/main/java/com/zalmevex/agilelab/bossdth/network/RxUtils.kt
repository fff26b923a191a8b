package com.zalmevex.agilelab.bossdth.network

import io.reactivex.q.b.a

inline fun <T> io.reactivex.i_2<T>.subscribeAsync(observer: io.reactivex.m<T>) {
    x(io.reactivex.v.a.a())
        .q(a.a())
        .a(observer)
}

fun String.parseTrailingInt(): Int {
    // With no dash, indexOf is -1 and the whole string is parsed. For example, "A-12" gives 12.
    // Non-numeric text throws NumberFormatException.
    val dash = indexOf('-')
    return substring(dash + 1).toInt()
}
