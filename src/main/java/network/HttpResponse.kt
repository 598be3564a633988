/*
 * Holds one HTTP result: body text, headers, status code and Cache-Control max-age, each nullable
 * except status.
 */
package network

data class HttpResponse(
    val response: String?,
    val headers: Map<String, String>?,
    val statusCode: Int,
    val cacheControlMaxAge: Long?
) {
    override fun toString(): String {
        return "HTTPResponse(response=$response, header=$headers, status=$statusCode, cacheControlMaxAge=$cacheControlMaxAge)"
    }
}
