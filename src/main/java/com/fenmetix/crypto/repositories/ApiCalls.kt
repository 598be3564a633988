package com.fenmetix.crypto.repositories

import net.api.ApiClient
import net.api.ResponseCallback
import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

/** One GET to the backend; the body of a 2xx answer, else an IOException with the error. */
internal suspend fun apiGet(path: String): String = suspendCoroutine { cont ->
    ApiClient.INSTANCE.get(ApiClient.BASE_URL + path, object : ResponseCallback() {
        override fun onResponse(response: String) = cont.resume(response)

        override fun onError(error: String?) = cont.resumeWithException(IOException(error ?: "HTTP $statusCode"))
    })
}
