/*
 * subscribeAsync runs upstream work on the io scheduler and delivers results to the observer on
 * the Android main thread.
 */
package com.zalmevex.agilelab.bossdth.network

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

inline fun <T> Observable<T>.subscribeAsync(observer: Observer<T>) {
    subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(observer)
}

fun String.parseTrailingInt(): Int {
    val dash = indexOf('-')
    // With no dash, indexOf gives -1 and the whole string is parsed. For example, "ab-12" gives
    // 12, and a non-numeric tail throws NumberFormatException.
    return substring(dash + 1).toInt()
}
