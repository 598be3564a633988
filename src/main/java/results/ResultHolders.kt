package results

import java.io.IOException

/**
 * The result an API callback resumes its caller with when the backend refuses a request: a failure
 * carrying the backend's text (app.network.response.ResponseContinuation resumes with it on the
 * error path).
 */
fun String.toResultHolder(): Result<Any?> = Result.failure(IOException(this))
