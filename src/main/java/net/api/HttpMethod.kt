package net.api

/** HTTP verbs the app's requests use; [ApiClient] sends each under its name. */
enum class HttpMethod {
    GET, POST, PUT, PATCH, DELETE
}
