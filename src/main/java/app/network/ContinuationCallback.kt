package app.network

import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Resumes a suspended caller with a Retrofit call's body; an HTTP error or a failed call resumes it
 * with the exception. Written from its caller, AskAiPromptCoroutine.
 */
class ContinuationCallback<T>(private val continuation: Continuation<T>) : Callback<T> {
    override fun onResponse(call: Call<T>, response: Response<T>) {
        val body = response.body()
        if (response.isSuccessful && body != null) continuation.resume(body)
        else continuation.resumeWithException(HttpException(response))
    }

    override fun onFailure(call: Call<T>, t: Throwable) {
        continuation.resumeWithException(t)
    }
}
