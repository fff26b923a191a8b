/*
 * Checks AppState.mpinEnabled on every request. While it is true, the primary base prefix in the
 * URL is swapped for the alternate host, port and path. Otherwise the request passes through
 * untouched, so toggling the flag affects later calls without rebuilding the client.
 */
package com.zalmevex.agilelab.bossdth.resources.remote.api

import com.zalmevex.agilelab.bossdth.resources.AppState
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor
import okhttp3.Response

class UrlRewriteInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()

        // Redirects requests to the alternate base URL when enabled
        if (AppState.mpinEnabled) {
            val requestBuilder = originalRequest.newBuilder()

            // A plain string replace: a URL without the prefix comes out unchanged. If the result
            // fails to parse, toHttpUrlOrNull gives null and the original URL is kept.
            val rewrittenUrl = originalRequest.url.toString()
                .replace(
                    "https://primary.example/app/",
                    "https://secondary.example:8443/alt/app/"
                ).toHttpUrlOrNull()

            requestBuilder.url(rewrittenUrl ?: originalRequest.url)
            return chain.proceed(requestBuilder.build())
        }
        return chain.proceed(originalRequest)
    }
}
